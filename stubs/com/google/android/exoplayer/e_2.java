package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the empty renderer, with no media.

public final class e_2 extends au {

	public e_2() {
		super(null);
	}

}
