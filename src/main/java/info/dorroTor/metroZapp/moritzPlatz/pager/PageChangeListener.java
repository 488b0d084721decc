/*
 * Forwards the selected page number to a ScreenListener held in a package-private field.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.support.v4.view.ViewPager;

import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * Reports every page change of the vertical pager to the activity's onPageChanged.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	/**
	 * Set by VerticalCirclePageIndicator.setOnPageChangeListener.
	 */
	ScreenListener screenListener;

	@Override
	public final void onPageSelected(int position) {
		// The field must be set before the first selection, and only the indicator's setter fills
		// it.
		screenListener.onPageChanged(position);
	}
}
