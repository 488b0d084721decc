/*
 * Runs the topics adapter's filter with several flag strings and checks both the visible items and
 * the order of observer notifications.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.database.DataSetObserver;

import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.list.EntryAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** EntryFilter: a list shows the items whose flag is '1', or all of them without flags. */
public class EntryFilterTest extends AppTestBase {

	@Test
	public void flagsPickTheVisibleItems() {
		EntryAdapter topics = remainder().topicsAdapter;
		List<String> notices = new ArrayList<>();
		topics.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notices.add("changed");
			}

			@Override
			public void onInvalidated() {
				notices.add("invalidated");
			}
		});
		// Filtering is posted to the main looper, so each call needs idle before its result shows.
		topics.getFilter().filter("1000000001");
		idle();
		assertEquals(Arrays.asList("Aufbau Haus", "Just Music"), topics.visibleItems);
		topics.getFilter().filter("");
		idle();
		assertEquals(DataLoader.getPlaceNames(), topics.visibleItems);
		topics.getFilter().filter("0000000000");
		idle();
		assertTrue(topics.visibleItems.isEmpty());
		topics.getFilter().filter(null);
		idle();
		assertEquals(DataLoader.getPlaceNames(), topics.visibleItems);
		// An empty result is the only one reported as invalidated; every other result, including
		// those for null and empty strings, reports changed.
		assertEquals(Arrays.asList("changed", "changed", "invalidated", "changed"), notices);
	}
}
