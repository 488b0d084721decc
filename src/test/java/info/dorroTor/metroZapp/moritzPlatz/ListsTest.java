/*
 * Drives the places and topics lists against each other through item clicks and the two list
 * buttons, then checks that a scroll refills the line points.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import info.dorroTor.metroZapp.moritzPlatz.fragment.RemainderFragment;
import info.dorroTor.metroZapp.moritzPlatz.view.DrawableView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The two lists filter each other, the list buttons swap the lead, scrolling redraws the lines. */
public class ListsTest extends AppTestBase {

	@Test
	public void listsFilterEachOther() {
		RemainderFragment lists = remainder();
		// At the start, the places list shows all 11 entries and the topics list shows two.
		assertEquals(11, lists.placesList.getCount());
		assertEquals(Arrays.asList("Aufbau Haus", "Modulor"), lists.topicsAdapter.visibleItems);

		// Eva Brandt: her two places
		lists.placesList.performItemClick(null, 4, 4);
		idle();
		assertEquals(Arrays.asList("Prinzessinnengärten", "Betahaus"), lists.topicsAdapter.visibleItems);
		// Picking an entry also selects the map button.
		assertTrue(lists.mapButton.isSelected());

		press(lists.topicsButton);
		assertEquals(activity.getString(R.string.mediaToastTopicslistbutton), toastText());
		// The topics button shows its toast, makes topics the leading list and opens that list to
		// 10 entries.
		assertTrue(lists.topicsPreselected);
		assertEquals(10, lists.topicsList.getCount());
		// Modulor: Ben Vogt, Clara Reiss and Anna Kurz
		lists.topicsList.performItemClick(null, 1, 1);
		idle();
		assertEquals(3, lists.placesList.getCount());
		assertTrue(lists.placesAdapter.visibleItems.get(0).startsWith("Anna Kurz"));

		press(lists.placesButton);
		assertEquals(activity.getString(R.string.mediaToastPlaceslistbutton), toastText());
		assertFalse(lists.topicsPreselected);
		assertEquals(11, lists.placesList.getCount());

		DrawableView lines = (DrawableView) activity.findViewById(R.id.drawable_textview);
		// Clearing the start points first means the size check below passes only if onScroll
		// recomputed them, one per topic item.
		lines.startPoints.clear();
		lists.placesAdapter.onScroll(lists.placesList, lists.placesList.getFirstVisiblePosition(),
				lists.placesList.getChildCount(), lists.placesList.getCount());
		assertTrue(lines.drawingEnabled);
		assertEquals(lists.topicsAdapter.getCount(), lines.startPoints.size());
	}
}
