/*
 * Taps two map pins in turn and checks the popup each one shows: the first has a header text and a
 * hidden video link, the second hides that header and shows two media links. Clicking the second
 * link must close the popup, select list entry 2, mark the map button and open the media view on
 * an audio file. tapPin fires the marker's own onTap and returns the content of the popup that
 * AppTestBase exposes, and text reads a view's text by id.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.fragment.StationMarker;

import org.junit.Test;
import org.mapsforge.core.model.Point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tap on a pin shows the place; a video link selects its entry and opens the media view. */
public class PlacePopupTest extends AppTestBase {

	@Test
	public void pinTapShowsPlaceAndVideoLinkOpensMedia() {
		View popup = tapPin("Ritter Butzke");
		assertEquals("Ritter Butzke", text(popup, R.id.header));
		assertEquals(activity.getString(R.string.butzkeHeader), text(popup, R.id.buehring_header));
		assertEquals(View.GONE, popup.findViewById(R.id.video_link).getVisibility());
		// The first popup is closed with back before the next tap, so the second tapPin checks a
		// window that its own tap opened.
		activity.onBackPressed();
		assertFalse(popup().isShowing());

		popup = tapPin("Modulor");
		assertEquals(View.GONE, popup.findViewById(R.id.buehring_header).getVisibility());
		// The leading newline belongs to the expected text, so the link's text must begin with a
		// line break.
		assertEquals("\nVideo: Ben Vogt bei Modulor", text(popup, R.id.video_link));
		assertEquals("Hörstück: Clara Reiss über Modulor", text(popup, R.id.video_link2));
		popup.findViewById(R.id.video_link2).performClick();
		// The click's effects are checked only after idle(), so that work posted to the main
		// looper has run.
		idle();
		assertFalse(popup().isShowing());
		assertEquals(2, remainder().selectedPlace);
		assertTrue(remainder().mapButton.isSelected());
		assertFalse(media().isHidden());
		// The second link is the audio piece, so the media view must hold the audio file and flag
		// it as audio rather than as video.
		assertEquals("audio_1.m4a", media().mediumName);
		assertTrue(media().isAudio);
	}

	private View tapPin(String name) {
		StationMarker marker = markers().get(name);
		// onTap must return true, which shows the marker took the tap; the two screen points are
		// the same and only need to be valid.
		assertTrue(marker.onTap(marker.getLatLong(), new Point(100, 100), new Point(100, 100)));
		PopupWindow window = popup();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	private static String text(View popup, int id) {
		// Throws ClassCastException when the id belongs to a view that is not a TextView.
		return ((TextView) popup.findViewById(id)).getText().toString();
	}
}
