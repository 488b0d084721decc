package info.dorroTor.metroZapp.moritzPlatz.fragment;

import java.util.Iterator;
import java.util.List;

import org.mapsforge.map.layer.Layer;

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
		Iterator<Layer> layerIterator = fragment.mapView.getLayerManager().getLayers()
				.iterator();
		while (layerIterator.hasNext()) {
			Layer layer = layerIterator.next();
			if (layer instanceof StationMarker) {
				// Markers with pinBitmap are the fixed selection set in onStart() and are skipped here.
				if (((StationMarker) layer).getBitmap() != fragment.pinBitmap) {
					Iterator<info.dorroTor.metroZapp.moritzPlatz.data.Place> stationIterator = fragment.stations
							.iterator();
					while (stationIterator.hasNext()) {
						info.dorroTor.metroZapp.moritzPlatz.data.Place station = stationIterator
								.next();
						// Match the marker by its coordinates
						if (station.latLng
								.equals(((StationMarker) layer).getLatLong())) {
							// Listed names get the active pin and all others revert to the person
							// pin, so each run fully replaces the previous selection.
							if (stationNames.contains(station.name)) {
								// Change the pin icon
								fragment.activePinBitmap.incrementRefCount();
								((StationMarker) layer)
										.setBitmap(fragment.activePinBitmap);
							} else {
								fragment.personPinBitmap.incrementRefCount();
								((StationMarker) layer)
										.setBitmap(fragment.personPinBitmap);
							}
						}
					}
				}
			}
		}
		// Redraw the layers
		fragment.mapView.getLayerManager().redrawLayers();
	}
}
