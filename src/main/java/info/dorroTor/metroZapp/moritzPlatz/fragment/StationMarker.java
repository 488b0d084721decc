package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.layer.overlay.Marker;

import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * Map marker for a station; a tap on it shows the matching place
 * 
 */
public final class StationMarker extends Marker implements View.OnTouchListener {

	// Weak reference so the marker does not keep the fragment alive
	private final WeakReference fragmentRef;
	// The position of this marker
	private final LatLong position;

	public StationMarker(MapFragment fragment, LatLong initPos, Bitmap pin, int verticalOffset) {
		super(initPos, pin, 0, verticalOffset);
		this.fragmentRef = new WeakReference(fragment);
		this.position = initPos;
	}

	@Override
	public final boolean onTap(LatLong tapLatLong, Point localPoint,
			Point realPosition) {
		if (contains(localPoint, realPosition)) {
			Iterator<Place> iter = DataLoader.getPlaces()
					.iterator();
			while (iter.hasNext()) {
				Place station = iter.next();
				// Identity comparison only matches because onStart() passes each Place's own latLng
				// object as the marker position. DataLoader.getPlaces() must therefore return the
				// same Place objects each time.
				if (station.latLng == position) {
					// Show the place belonging to this marker
					((ScreenListener) (((MapFragment) fragmentRef.get()).activity)).showPlace(station);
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
