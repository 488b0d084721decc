package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the codec selector; a is the default one.

public final class s {

	public static final s a = new s();

	private s() {
	}

}
