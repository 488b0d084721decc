/*
 * Draws connector lines and dots from three public point lists that other code fills; it computes
 * no points itself. It paints only while drawingEnabled is set. A redraw is requested by posting
 * the view itself to its handler, whose run calls invalidate.
 */
package info.dorroTor.metroZapp.moritzPlatz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import info.dorroTor.metroZapp.moritzPlatz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the lines between the two lists: one from each start point to the end point of the same
 * index, and a dot at each label point. Posted to its own handler, it redraws.
 */
public class DrawableView extends View implements Runnable {

	public boolean drawingEnabled;
	public List<Point> startPoints = new ArrayList<Point>();
	public List<Point> endPoints = new ArrayList<Point>();
	public List<Point> labelPoints = new ArrayList<Point>();
	/**
	 * Distances between neighbouring dots, in pixels.
	 */
	public int verticalSpacing;
	public int horizontalSpacing;
	/**
	 * Created on the UI thread, where the view is inflated.
	 */
	public Handler handler = new Handler();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotRadius;

	public DrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2, both spacings are 24 px, the dot radius is 8 px and the stroke is 4 px
		// wide.
		verticalSpacing = (int) (12 * density);
		horizontalSpacing = (int) (12 * density);
		dotRadius = 4 * density;
		paint.setStrokeWidth(2 * density);
		paint.setColor(ContextCompat.getColor(context, R.color.Media));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawingEnabled) {
			// Line i joins start point i to end point i, so the end list needs at least as many
			// entries as the start list.
			for (int i = 0; i < startPoints.size(); i++) {
				Point start = startPoints.get(i);
				Point end = endPoints.get(i);
				canvas.drawLine(start.x, start.y, end.x, end.y, paint);
			}
			for (Point label : labelPoints) {
				canvas.drawCircle(label.x, label.y, dotRadius, paint);
			}
		}
	}

	@Override
	public final void run() {
		// Runs on the thread of the handler's looper, which is the thread that built the view.
		invalidate();
	}

	/**
	 * Counts the entries of the list that equal the value.
	 */
	public static int countEqualSelections(int value, List<Integer> list) {
		// Compares by equals on the boxed value: 1 in [1, 0, 1] gives 2, and an empty list gives
		// 0.
		return Collections.frequency(list, value);
	}
}
