/*
 * A plain ViewPager with one extra entry point for moving to a page.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the media and history images.
 */
public class HorizontalPager extends ViewPager {

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCurrentPage(int page) {
		// ViewPager clamps a page outside the adapter's range.
		setCurrentItem(page);
	}
}
