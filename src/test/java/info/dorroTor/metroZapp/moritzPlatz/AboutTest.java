/*
 * Opens the imprint on page 1 and walks the about popup through its licence toggle and two ways of
 * closing.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The imprint opens the about popup; a licence title shows and hides its text; it closes. */
public class AboutTest extends AppTestBase {

	@Test
	public void imprintOpensAboutPopup() {
		// The imprint link lives on page 1 of the vertical pager, so the test moves there first.
		activity.setCurrentIndex(1);
		idle();
		pager().findViewById(R.id.imprint).performClick();
		View about = popup().getContentView();
		assertEquals(R.id.aboutpopup, about.getId());
		View text = about.findViewById(R.id.licensetext1);
		assertEquals(View.GONE, text.getVisibility());
		about.findViewById(R.id.license1).performClick();
		assertEquals(View.VISIBLE, text.getVisibility());
		text.performClick();
		assertEquals(View.GONE, text.getVisibility());
		about.findViewById(R.id.close_button).performClick();
		assertFalse(popup().isShowing());

		// After reopening, a down event dispatched straight to the content view at (1, 1) must
		// also dismiss the popup.
		pager().findViewById(R.id.imprint).performClick();
		assertTrue(popup().isShowing());
		long now = SystemClock.uptimeMillis();
		popup().getContentView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(popup().isShowing());
	}
}
