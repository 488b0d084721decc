/*
 * Builds a VideoPlayer on an asset, registers the test itself as its listener, and prepares it
 * through PlayerPrepareTask as the media view does. Each report lands in reports, so one list
 * shows their order. The states are those of the player interface g: 1 idle, 2 preparing, 4 ready.
 * With the stub player, durations come from the asset's MP4 header.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.net.Uri;
import android.widget.MediaController;

import info.dorroTor.metroZapp.moritzPlatz.AppTestBase;
import info.dorroTor.metroZapp.moritzPlatz.player.PlayerListener;
import info.dorroTor.metroZapp.moritzPlatz.player.VideoPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** VideoPlayer's state reports and the controller's positions, prepared as the media view does it. */
public class VideoPlayerTest extends AppTestBase implements PlayerListener {

	/**
	 * A mixed list: Integers from state changes and Strings from completions, always compared as a
	 * whole.
	 */
	private final List<Object> reports = new ArrayList<>();
	private VideoPlayer player;

	@Override
	public void onPlaybackStateChanged(int state) {
		reports.add(state);
	}

	@Override
	public void onVideoCompleted() {
		// targetState is read when the completion arrives, so the report shows the state the
		// player was aiming at right then.
		reports.add("completed, target " + player.targetState);
	}

	private void player(String asset) {
		player = new VideoPlayer(activity, "test", Uri.parse("file:///android_asset/" + asset));
		player.listeners.add(this);
	}

	/** Prepares the player as the media view does it. */
	private void prepare() {
		// idle() lets the task and the callbacks it posts finish before anything is checked.
		new PlayerPrepareTask(new MediaFragment()).execute(player, null);
		idle();
	}

	@Test
	public void playerReportsOnlyChanges() {
		// preparing (target 2) reports 2, the player's own preparing is no change, then ready
		player("video_1.mp4");
		prepare();
		// 2 then 4: preparing, then ready once the medium's duration has been read.
		assertEquals(Arrays.asList(2, 4), reports);
		// playing changes the flag, not the state; a call without a change reports nothing
		player.playerControl.start();
		idle();
		player.notifyStateChanged();
		// stopped while the target is still 3: preparing; prepared again from there: no change
		player.exoPlayer.c();
		idle();
		prepare();
		// start and notifyStateChanged come before this single check, so any report they added
		// would appear in this list.
		assertEquals(Arrays.asList(2, 4, 4, 2, 4), reports);
	}

	@Test
	public void missingMediumCompletesTheVideo() {
		player("video_0.mp4");
		prepare();
		// In the stub player, the failure callback runs inside the same posted task that only
		// posts the change to state 1, so the completion is reported before the 1.
		assertEquals(Arrays.asList(2, "completed, target 1", 1), reports);
	}

	@Test
	public void controllerKeepsPositionsInsideTheMedium() {
		player("video_1.mp4");
		MediaController.MediaPlayerControl control = player.playerControl;
		// duration unknown: position and duration 0, seeks to 0
		player.exoPlayer.a(500L);
		assertEquals(0, control.getCurrentPosition());
		assertEquals(0, control.getDuration());
		control.seekTo(300);
		// The control's seek to 300 reached the player as 0, because no duration is known yet.
		assertEquals(0, player.exoPlayer.f());
		prepare();
		// 2000 ms, read from the movie header of video_1.mp4.
		assertEquals(2000, control.getDuration());
		// Seeks are held within 0 to 2000: -50 gives 0, 5000 gives 2000, and 700 stays 700.
		control.seekTo(-50);
		assertEquals(0, control.getCurrentPosition());
		control.seekTo(5000);
		assertEquals(2000, control.getCurrentPosition());
		control.seekTo(700);
		assertEquals(700, control.getCurrentPosition());
	}
}
