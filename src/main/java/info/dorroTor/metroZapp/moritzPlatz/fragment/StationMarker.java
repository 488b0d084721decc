package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * Map marker for a station; a tap on it shows the matching place
 * 
 */
public final class StationMarker extends org.b.b.d.c.a implements View.OnTouchListener {

	// Weak reference so the marker does not keep the fragment alive
	private final WeakReference fragmentRef;
	// The position of this marker
	private final org.b.a.c.c position;

	public StationMarker(MapFragment fragment, org.b.a.c.c initPos, org.b.a.a.b pin, int bitmapHeight) {
		super(initPos, pin, bitmapHeight);
		this.fragmentRef = new WeakReference(fragment);
		this.position = initPos;
	}

	@Override
	public final boolean a(org.b.a.c.f localPoint,
			org.b.a.c.f realPosition) {
		if (b(localPoint, realPosition)) {
			Iterator<Place> iter = DataLoader.getPlaces()
					.iterator();
			while (iter.hasNext()) {
				Place stationMarker = iter.next();
				// Identity comparison only matches because k() passes each Place's own latLng
				// object as the marker position. DataLoader.getPlaces() must therefore return the
				// same Place objects each time.
				if (stationMarker.latLng == position) {
					// Show the place belonging to this marker
					((ScreenListener) (((MapFragment) fragmentRef.get()).activity)).showPlace(stationMarker);
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}

}
