/*
 * Adapts the object held in a to the MediaController control interface, so a standard media
 * controller can drive it. Every query and command forwards to a method of a, and pause and
 * seeking both ways are always allowed. When a.e() returns -1, position and duration read as 0.
 */
package com.google.android.exoplayer.f;

import android.widget.MediaController;

import com.google.android.exoplayer.g;

public final class q implements MediaController.MediaPlayerControl {

	private final g a;

	public q(g player) {
		this.a = player;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getBufferPercentage() {
		return a.g();
	}

	@Override
	public int getCurrentPosition() {
		return (a.e() == -1L)
				? 0 : (int) a.f();
	}

	@Override
	public int getDuration() {
		return (a.e() == -1L)
				? 0 : (int) a.e();
	}

	@Override
	public boolean isPlaying() {
		return a.b();
	}

	@Override
	public void pause() {
		a.a(false);
	}

	@Override
	public void seekTo(int millis) {
		// When a.e() is 60000, for example, millis -500 seeks to 0 and 90000 seeks to 60000. When
		// a.e() is -1, every seek goes to 0.
		long seekPosition = (a.e() == -1L)
				? 0
				: Math.min(Math.max(0, millis), getDuration());
		a.a(seekPosition);
	}

	@Override
	public void start() {
		a.a(true);
	}

}
