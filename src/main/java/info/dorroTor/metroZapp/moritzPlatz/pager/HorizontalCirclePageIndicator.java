/*
 * Lays the dots out in a row across the width, centred on half the view's height.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page indicator of the media and history pagers: a row of circles.
 */
public class HorizontalCirclePageIndicator extends CirclePageIndicator {

	public HorizontalCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}
}
