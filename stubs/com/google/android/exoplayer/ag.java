package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the video renderer, which holds the surface.

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer.c.h;

public final class ag extends au {

	volatile Surface b;

	public ag(Context context, h source, s codecSelector) {
		super(source);
	}

}
