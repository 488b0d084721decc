/*
 * Builds a MediaAdapter from three image sets with their captions and filters it by index.
 * Constraint "1" swaps in the second set, with its drawable ids and captions. Constraint "2" names
 * an empty set, which leaves the pages and the notification count as they were.
 */
package info.dorroTor.metroZapp.moritzPlatz.gallery;

import android.database.DataSetObserver;

import info.dorroTor.metroZapp.moritzPlatz.AppTestBase;
import info.dorroTor.metroZapp.moritzPlatz.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** ImageFilter: the media pager shows the image set whose index is the constraint. */
public class ImageFilterTest extends AppTestBase {

	@Test
	public void indexPicksTheImageSet() {
		MediaAdapter adapter = new MediaAdapter(activity,
				Arrays.asList(new String[] {"clip_1", "clip_2"}, new String[] {"clip_3"}, new String[0]),
				Arrays.asList(new String[] {"Laden", "Umzug"}, new String[] {"Garten"}, new String[0]));
		// A one-element array, so that the anonymous observer can increment it.
		int[] changes = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.getFilter().filter("1");
		// Filter publishes its result through a handler, so idle() is needed before the adapter is
		// read.
		idle();
		assertEquals(1, adapter.getCount());
		// Image names are resolved to drawable ids, so "clip_3" becomes R.drawable.clip_3.
		assertArrayEquals(new int[] {R.drawable.clip_3}, adapter.imageIds);
		assertArrayEquals(new String[] {"Garten"}, adapter.captions);
		// an empty set leaves the pages as they are
		adapter.getFilter().filter("2");
		idle();
		assertEquals(1, adapter.getCount());
		assertArrayEquals(new String[] {"Garten"}, adapter.captions);
		// One notification only: the first filter changed the pages, and the empty set sent none.
		assertEquals(1, changes[0]);
	}
}
