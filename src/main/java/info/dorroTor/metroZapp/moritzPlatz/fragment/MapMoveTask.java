/*
 * Holds a map position and a point, and when run centres that map position on the point; it keeps
 * no other state.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.model.MapViewPosition;

/**
 * Started by MapTapLayer on its own thread; moves the map to the tapped point.
 */
final class MapMoveTask implements Runnable {

	final MapViewPosition mapViewPosition;
	final LatLong tapLatLong;

	MapMoveTask(MapViewPosition mapViewPosition, LatLong tapLatLong) {
		this.mapViewPosition = mapViewPosition;
		this.tapLatLong = tapLatLong;
	}

	@Override
	public final void run() {
		// Runs on whatever thread executes the task.
		mapViewPosition.setCenter(tapLatLong);
	}
}
