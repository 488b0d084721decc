/*
 * Draws a dot indicator for a ViewPager. setViewPager stores the pager and subscribes this view to
 * its page changes. Every callback and colour setter only calls invalidate, so onDraw reads the
 * page count and the current item afresh each time. The orientation flag is fixed at construction
 * and decides whether the dots run along the width or the height. Until a pager with an adapter is
 * set, nothing is drawn.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of its pager in a row or column, centred in the view; the current
 * page's circle is filled, and a page change redraws it.
 */
abstract class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final boolean vertical;
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	CirclePageIndicator(Context context, AttributeSet attrs, boolean vertical) {
		super(context, attrs);
		this.vertical = vertical;
		// The radius is 4 dp: at density 2 it is 8 px, the outline is 2 px wide and the dots sit
		// 24 px apart.
		radius = 4 * getResources().getDisplayMetrics().density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 4);
		strokePaint.setColor(Color.GRAY);
	}

	public final void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	public final void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public final void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No pager or no adapter counts as zero pages, so the loop below draws nothing.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// Circles are three radii apart, centred on the view's middle.
		float step = 3 * radius;
		// Example: width 200, three pages and a step of 24 give first = (200 - 48) / 2 = 76, so
		// the centres fall at 76, 100 and 124.
		float first = ((vertical ? getHeight() : getWidth()) - (count - 1) * step) / 2;
		float across = (vertical ? getWidth() : getHeight()) / 2f;
		for (int i = 0; i < count; i++) {
			float along = first + i * step;
			float x = vertical ? across : along;
			float y = vertical ? along : across;
			// The fill goes down before the outline, so the grey ring stays on top of it.
			if (i == pager.getCurrentItem()) {
				canvas.drawCircle(x, y, radius, fillPaint);
			}
			canvas.drawCircle(x, y, radius, strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Also called when the adapter's data change, so the count is redrawn.
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
