package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the frame that holds the video surface.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike ExoPlayer's, this stub never resizes to a video aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

	public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
