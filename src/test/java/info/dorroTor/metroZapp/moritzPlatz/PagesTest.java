/*
 * Moves the vertical pager by clicking the title's page links and by a synthetic upward swipe. For
 * each page it checks the banner text, the ruler colour and which panel is visible.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.view.PageLinkSpan;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A title link or a swipe moves the vertical pager, and the page change reaches onPageChanged. */
public class PagesTest extends AppTestBase {

	@Test
	public void titleLinkAndSwipeChangePage() {
		TextView title = (TextView) activity.findViewById(R.id.title_layout);
		PageLinkSpan[] links = ((Spanned) title.getText()).getSpans(0, title.length(), PageLinkSpan.class);
		assertEquals(2, links.length);
		assertEquals("Willkommen am Moritzplatz! Auf der Karte finden Sie Orte, Menschen und ihre Geschichten,"
				+ " unter Geschichte die Vergangenheit des Platzes.", title.getText().toString());
		// The second link leads to page 2 and the first to page 0.
		links[1].onClick(title);
		idle();
		assertEquals(2, pager().getCurrentItem());
		assertPage("Geschichte", R.color.History, R.id.history_scroller);

		links[0].onClick(title);
		idle();
		assertEquals(0, pager().getCurrentItem());
		swipeUp();
		assertEquals(1, pager().getCurrentItem());
		assertPage("Moritzplatz", R.color.Intro, R.id.title_scroller);
	}

	/**
	 * Only the panel passed in may be visible; the other two must be gone.
	 */
	private void assertPage(String banner, int color, int panel) {
		assertEquals(banner, ((TextView) activity.findViewById(R.id.navigation_animation)).getText().toString());
		assertEquals(ContextCompat.getColor(activity, color),
				((ColorDrawable) activity.findViewById(R.id.ruler).getBackground()).getColor());
		for (int id : new int[] {R.id.images_layout, R.id.title_scroller, R.id.history_scroller}) {
			assertEquals(id == panel ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	/** A finger moving up the pager, to the next page. */
	private void swipeUp() {
		// Example: for a pager 1200 px high, the finger goes down at 1080, moves up 90 px per step
		// to 180 and lifts at 90.
		float x = pager().getWidth() / 2f, bottom = pager().getHeight() * 0.9f;
		long start = SystemClock.uptimeMillis();
		// The pager swaps the axes, so this vertical drag reaches ViewPager as a horizontal one.
		pager().dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int step = 1; step <= 10; step++) {
			// Event times 10 ms apart give the drag a measurable velocity.
			pager().dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x,
					bottom - step * bottom / 12, 0));
		}
		pager().dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, bottom / 12, 0));
		// One second of looper time lets the settle animation reach the next page.
		idleFor(1000);
	}
}
