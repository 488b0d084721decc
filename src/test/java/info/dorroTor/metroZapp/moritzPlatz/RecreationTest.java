/*
 * Checks that the main screen's state comes back after the activity is rebuilt, and that pages
 * keep their state when only their views are rebuilt. The first test sets a zoom level, the topics
 * lead, pager page 2 and history header 3, recreates the activity through the controller, and
 * reads everything again from the new instance. The second test detaches and reattaches the map
 * holder and the history page. It then checks that the map fragment is the same object, that no
 * children or markers were added twice, and that both pagers kept their page counts.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.fragment.HistoryFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MapFragment;

import org.junit.Test;
import org.mapsforge.map.model.MapViewPosition;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Recreation after a configuration change. */
public class RecreationTest extends AppTestBase {

	@Test
	public void stateSurvivesRecreation() {
		mapPosition().setZoomLevel((byte) 17);
		// Each of these steps leaves state that must survive recreation: topics as the leading
		// list, pager page 2, and the history header at index 3.
		press(remainder().topicsButton);
		activity.setCurrentIndex(2);
		remainder().historyHeaders.get(3).performClick();
		idle();
		// recreate destroys the activity and builds a new one, so activity is read again from the
		// controller before any lookup; the old instance's views would still show the old state.
		controller.recreate();
		idle();
		activity = controller.get();
		assertEquals(2, pager().getCurrentItem());
		// Page 2 is the history page, so the banner text and the ruler colour must be the history
		// ones.
		assertEquals("Geschichte", ((TextView) activity.findViewById(R.id.navigation_animation)).getText().toString());
		assertEquals(ContextCompat.getColor(activity, R.color.History),
				((ColorDrawable) activity.findViewById(R.id.ruler).getBackground()).getColor());
		assertEquals(17, mapPosition().getZoomLevel());
		// The topics lead must survive both as the fragment's flag and as the selected state of
		// its button.
		assertTrue(remainder().topicsPreselected);
		assertFalse(media().isHidden());
		assertTrue(remainder().topicsButton.isSelected());
		// currentIndex is 3 because header 3 was clicked before recreation.
		assertEquals(3, page(HistoryFragment.class).currentIndex);
	}

	@Test
	public void pagesKeepTheirStateWhenTheirViewsAreMadeAgain() {
		mapPosition().setZoomLevel((byte) 17);
		// Kept to compare, by identity, with the map fragment found after the views are rebuilt.
		MapFragment map = map();
		// Clara Reiss at Modulor: a sound with two clips
		remainder().placesList.performItemClick(null, 2, 2);
		remainder().historyHeaders.get(3).performClick();
		idle();
		FragmentManager manager = activity.getSupportFragmentManager();
		// Each page is detached and reattached, with executePendingTransactions after each commit,
		// so its view is destroyed and rebuilt synchronously before the next page and before the
		// checks.
		for (Fragment page : Arrays.asList(holder(), page(HistoryFragment.class))) {
			manager.beginTransaction().detach(page).commit();
			manager.executePendingTransactions();
			manager.beginTransaction().attach(page).commit();
			manager.executePendingTransactions();
		}
		idle();
		// assertSame: the map fragment must be the same object, not a replacement built during
		// reattach.
		assertSame(map, map());
		// The holder still has exactly two child fragments, so reattaching added no duplicates.
		assertEquals(2, holder().getChildFragmentManager().getFragments().size());
		assertEquals(17, mapPosition().getZoomLevel());
		// Ten markers, one per place as StartTest counts them; a second set of pins added on
		// reattach would raise this number.
		assertEquals(10, markers().size());
		// Two pages in the media pager, one for each of the two clips of the entry clicked above.
		assertEquals(2, ((ViewPager) media().getView().findViewById(R.id.media_horizontal_pager)).getAdapter().getCount());
		ViewPager images = (ViewPager) page(HistoryFragment.class).getView().findViewById(R.id.history_horizontal_pager);
		// One image page per title in history_images_titles_4, the array that goes with the header
		// clicked at index 3.
		assertEquals(activity.getResources().getStringArray(R.array.history_images_titles_4).length,
				images.getAdapter().getCount());
	}

	/**
	 * Looked up through map() on every call, so after recreation it reads the new map's position.
	 */
	private MapViewPosition mapPosition() {
		return map().getMapView().getModel().mapViewPosition;
	}
}
