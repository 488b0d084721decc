/*
 * A MediaController that also implements the player-control interface with fixed answers, and lets
 * other code attach a real player through setPlayerControl.
 */
package info.dorroTor.metroZapp.moritzPlatz.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * The player controls. Until setMediaPlayer hands them the real player, they control this idle
 * player, which is not playing and has neither position nor duration.
 */
public final class MediaController2 extends MediaController implements MediaController.MediaPlayerControl {

	public MediaController2(Context context) {
		super(context);
	}

	public void setPlayerControl(MediaController.MediaPlayerControl playerControl) {
		// Hands the control to MediaController's own setMediaPlayer, and the buttons then drive
		// it.
		setMediaPlayer(playerControl);
	}

	@Override
	public void start() {
	}

	@Override
	public void pause() {
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seekTo(int position) {
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		// Every capability query answers false, so nothing here reports that pausing or seeking is
		// possible.
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
