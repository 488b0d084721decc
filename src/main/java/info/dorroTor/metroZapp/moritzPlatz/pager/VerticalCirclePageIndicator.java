/*
 * Lays the dots out in a column. On each selection it redraws the dots and then passes the page
 * number on to an optional PageChangeListener, which it first wires to the hosting context.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.util.AttributeSet;

import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * The page indicator of the vertical pager: a column of circles. It hands each page change on to
 * its PageChangeListener.
 */
public class VerticalCirclePageIndicator extends CirclePageIndicator {

	private PageChangeListener listener;

	public VerticalCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}

	/**
	 * The indicator is inflated in the activity's layout, so its context is the activity, which
	 * the listener reports the page changes to.
	 */
	public final void setOnPageChangeListener(PageChangeListener listener) {
		// A null listener is stored as it is and simply switches the forwarding off.
		if (listener != null) {
			listener.screenListener = (ScreenListener) getContext();
		}
		this.listener = listener;
	}

	@Override
	public final void onPageSelected(int position) {
		// Redraws the dots before the listener reports.
		super.onPageSelected(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
