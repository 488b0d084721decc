package com.google.android.exoplayer.f;

// Stand-in for the unserved video player library: a clock.

public interface c {

	/** The time in ms. */
	long a();

}
