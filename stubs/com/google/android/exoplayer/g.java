package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the player's interface.

import android.view.Surface;

public interface g {

	/** The state: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. */
	int a();

	boolean b();

	void a(boolean playWhenReady);

	void a(long positionMs);

	void c();

	void d();

	/** The duration in ms, -1 while unknown. */
	long e();

	long f();

	int g();

	void a(i listener);

	void a(au[] renderers);

	void a(au renderer, Surface surface);

	/** Returns only once the renderer holds the surface. */
	void b(au renderer, Surface surface);

}
