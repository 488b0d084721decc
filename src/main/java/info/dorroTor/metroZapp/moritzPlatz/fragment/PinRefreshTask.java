package info.dorroTor.metroZapp.moritzPlatz.fragment;

import java.util.Iterator;
import java.util.List;

import org.b.b.d.a_2;

/**
 * A Runnable for use with Handler.post() that updates the station marker pins
 * according to the given station names
 * 
 */
public final class PinRefreshTask implements Runnable {

	final MapFragment fragment;
	final List stationNames;

	public PinRefreshTask (MapFragment fragment, List stationNames) {
		this.fragment = fragment;
		this.stationNames = stationNames;
	}

	@Override
	public final void run() {
		// Change pin appearances based on the given station names
		Iterator<a_2> iter = ((Iterable<a_2>) fragment.mapView.getLayerManager().a)
				.iterator();
		while (iter.hasNext()) {
			a_2 aL = iter.next();
			if (aL instanceof StationMarker) {
				// Markers with pinBitmap are the fixed selection set in k() and are skipped here.
				if (((StationMarker) aL).a() != fragment.pinBitmap) {
					Iterator<info.dorroTor.metroZapp.moritzPlatz.data.Place> marIter = fragment.stations
							.iterator();
					while (marIter.hasNext()) {
						info.dorroTor.metroZapp.moritzPlatz.data.Place stationMarker = marIter
								.next();
						// Match the marker by its coordinates
						if (stationMarker.latLng
								.equals(((StationMarker) aL).h())) {
							// Listed names get the active pin and all others revert to the person
							// pin, so each run fully replaces the previous selection.
							if (stationNames.contains(stationMarker.name)) {
								// Change the pin icon
								fragment.activePinBitmap.d();
								((StationMarker) aL)
										.a(fragment.activePinBitmap);
							} else {
								fragment.personPinBitmap.d();
								((StationMarker) aL)
										.a(fragment.personPinBitmap);
							}
						}
					}
				}
			}
		}
		// Redraw the layers
		fragment.mapView.getLayerManager().a();
	}
}
