/*
 * A map view whose touch handling can be switched off through a public flag.
 */
package info.dorroTor.metroZapp.moritzPlatz.view;

import android.content.Context;
import android.view.MotionEvent;

import org.mapsforge.map.android.view.MapView;

/**
 * The map, which takes touches only while mapActive is true.
 */
public class CustomMapView extends MapView {

	/**
	 * False while the vertical pager is on: the map then leaves touches to the views below it,
	 * so a tap reaches the map frame.
	 */
	public boolean mapActive;

	public CustomMapView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This short-circuits: with the flag false, super never sees the event and false is
		// returned.
		return mapActive && super.onTouchEvent(event);
	}
}
