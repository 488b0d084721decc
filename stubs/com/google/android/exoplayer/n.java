package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the audio renderer.

import com.google.android.exoplayer.c.h;

public final class n extends au {

	public n(h source, s codecSelector) {
		super(source);
	}

}
