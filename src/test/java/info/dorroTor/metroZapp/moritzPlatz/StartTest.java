/*
 * Checks the app right after start: the loader's counts, the map and render theme files written to
 * external storage, a pager of three pages on page 0, and a banner that is gone after three
 * seconds.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.view.View;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start. */
public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheMainScreen() {
		assertEquals(10, DataLoader.getPlaces().size());
		// One more label than places: each label pairs a person with a place, so 11 labels can
		// cover 10 places.
		assertEquals(11, DataLoader.getPersonPlaceLabels().size());
		assertEquals(10, DataLoader.getPlaceNames().size());
		// length() is 0 for a file that does not exist, so these checks cover both that the file
		// exists and that it has content.
		assertTrue(new File(activity.getExternalFilesDir(null), "moritzplatz.map").length() > 0);
		assertTrue(new File(activity.getExternalFilesDir(null), "rendertheme.xml").length() > 0);
		assertEquals(3, pager().getAdapter().getCount());
		assertEquals(0, pager().getCurrentItem());
		TextView banner = (TextView) activity.findViewById(R.id.navigation_animation);
		assertEquals("Karte und Medien", banner.getText().toString());
		// Advances the clock by 3000 ms; the banner must be hidden by then.
		idleFor(3000);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
