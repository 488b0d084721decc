/*
 * Turns the horizontal ViewPager into a vertical one in two ways. A page transformer moves each
 * page from its horizontal slot to a vertical one, and every touch reaches ViewPager with its axes
 * swapped and rescaled. While mapActive is true, both touch paths return false without handling
 * the event.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The main screen's pager, swiped vertically: its pages slide up and down, and touches reach the
 * horizontal ViewPager with x and y swapped.
 */
public class VerticalPager extends ViewPager implements ViewPager.PageTransformer {

	/**
	 * True while the map has the pager switched off; the pager then takes no swipes.
	 */
	public boolean mapActive;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself as the transformer, and the overscroll setting removes the edge effect
		// at the first and last page.
		setPageTransformer(false, this);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public final void moveToItem(int item) {
		setCurrentItem(item);
	}

	@Override
	public final void transformPage(View page, float position) {
		// Cancel the horizontal slide and slide the page vertically instead.
		page.setTranslationX(page.getWidth() * -position);
		// For the page below, at position 1, the page is first pulled back one width to x 0 and
		// then pushed one height down.
		page.setTranslationY(page.getHeight() * position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mapActive) {
			return false;
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
		// The children get the event as it came.
		swapXY(event);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !mapActive && super.onTouchEvent(swapXY(event));
	}

	/**
	 * Swaps x and y, scaled so that a swipe over the height scrolls over the width.
	 */
	private MotionEvent swapXY(MotionEvent event) {
		float width = getWidth(), height = getHeight();
		// Example: in a 400 by 800 view, a touch at (100, 600) becomes (300, 200), and swapping
		// that again gives back (100, 600).
		event.setLocation(event.getY() / height * width, event.getX() / width * height);
		return event;
	}
}
