package com.google.android.exoplayer.a;

// Stand-in for the unserved video player library: told when the audio capabilities change.

public interface d {

	void a(a audioCapabilities);

}
