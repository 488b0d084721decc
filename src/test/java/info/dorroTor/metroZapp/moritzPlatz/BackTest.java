/*
 * Walks Back through its stages in one run: a popup first, then the previous page, the media view,
 * the visited pages and finally the exit confirmation.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back closes a popup, steps back through pages and views, then asks once and exits. */
public class BackTest extends AppTestBase {

	@Test
	public void backStepsBackThenExits() {
		activity.setCurrentIndex(1);
		idle();
		pager().findViewById(R.id.imprint).performClick();
		activity.onBackPressed();
		assertFalse(popup().isShowing());

		activity.setCurrentIndex(0);
		idle();
		press(remainder().mapButton);
		assertFalse(media().isHidden());
		activity.setCurrentIndex(2);
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(0, pager().getCurrentItem());
		assertFalse(media().isHidden());
		activity.onBackPressed();
		idle();
		assertTrue(media().isHidden());

		// back through the pages visited, until Back asks before it exits
		for (int step = 0; step < 10 && ShadowToast.shownToastCount() == 0; step++) {
			activity.onBackPressed();
			idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		// Only the second press after the toast finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
