package com.google.android.exoplayer;

// Stand-in for the unserved video player library: a renderer, playing the media of its sample source.

import com.google.android.exoplayer.c.h;

public abstract class au {

	final h a;

	au(h source) {
		a = source;
	}

}
