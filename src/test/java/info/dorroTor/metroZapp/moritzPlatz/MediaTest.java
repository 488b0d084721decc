/*
 * Plays the medium of the selected entry in the media fragment. A video comes first and is
 * followed through preparation, its controls, an audio-route change and its end. Then comes an
 * entry whose medium is a sound with clip images.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;

import info.dorroTor.metroZapp.moritzPlatz.fragment.MediaFragment;
import info.dorroTor.metroZapp.moritzPlatz.view.MediaController2;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media view plays a video to its end, or shows the clips of an entry and plays its sound. */
public class MediaTest extends AppTestBase {

	@Test
	public void videoPlaysToItsEndAndClipsShowTheirImages() {
		MediaFragment media = media();
		View view = media.getView();
		// Anna Kurz in the Aufbau Haus: a video
		remainder().mapButton.performClick();
		assertEquals("video_1.mp4", media.mediumName);
		assertEquals(View.VISIBLE, view.findViewById(R.id.surfaceview).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.media_horizontal_pager).getVisibility());
		// The spinner stays visible until the player is prepared.
		assertEquals(View.VISIBLE, view.findViewById(R.id.spinner).getVisibility());
		// a surface that is made later still reaches the player
		SurfaceView surface = (SurfaceView) view.findViewById(R.id.surfaceview);
		assertTrue(shadowOf(surface).getFakeSurfaceHolder().getCallbacks().contains(media));
		// The player prepares in an AsyncTask that the base class runs inline, and idle delivers
		// its posted results.
		idle();
		assertFalse(media.isHidden());
		assertEquals(View.GONE, view.findViewById(R.id.spinner).getVisibility());
		// controller and player are private fields, so they are read by reflection.
		MediaController2 controller = ReflectionHelpers.getField(media, "controller");
		assertTrue(controller.isShowing());
		// The fragment's own button toggles the controls off and on.
		view.findViewById(R.id.playercontrol_button).performClick();
		idle();
		assertFalse(controller.isShowing());
		view.findViewById(R.id.playercontrol_button).performClick();
		idle();
		assertTrue(controller.isShowing());

		// an HDMI audio change rebuilds the player
		Object player = ReflectionHelpers.getField(media, "player");
		activity.sendBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG")
				.putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
		idle();
		// Only the identity of the player object is compared, not its state.
		assertNotSame(player, ReflectionHelpers.getField(media, "player"));

		controller.show(0);
		// Clicks the framework's own pause button inside the controller, looked up by its system
		// id.
		controller.findViewById(Resources.getSystem().getIdentifier("pause", "id", "android")).performClick();
		// After 2.5 s of looper time the video is over: the map button is released and the media
		// view is hidden.
		idleFor(2500);
		assertFalse(remainder().mapButton.isSelected());
		assertTrue(media.isHidden());

		// Clara Reiss at Modulor: a sound with two clips
		remainder().placesList.performItemClick(null, 2, 2);
		idle();
		assertFalse(media.isHidden());
		assertTrue(media.isAudio);
		ViewPager clips = (ViewPager) view.findViewById(R.id.media_horizontal_pager);
		assertEquals(View.VISIBLE, clips.getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.surfaceview).getVisibility());
		// Two clips mean two pages in the clips pager.
		assertEquals(2, clips.getAdapter().getCount());
		idle();
		assertTrue(controller.isShowing());
	}
}
