package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the player's listener, called on the main thread.

public interface i {

	/** The state or play-when-ready changed. */
	void a();

	/** The medium could not be played. */
	void b();

}
