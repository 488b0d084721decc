package info.dorroTor.metroZapp.moritzPlatz.fragment;

import org.mapsforge.core.graphics.GraphicFactory;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.datastore.MapDataStore;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.model.MapViewPosition;

final class MapTapLayer extends TileRendererLayer {
	
	final MapFragment fragment;
	
	MapTapLayer (MapFragment fragment, TileCache tileCache, MapDataStore map, MapViewPosition mapViewPosition,
			GraphicFactory graphicFactory) {
		super(tileCache, map, mapViewPosition, graphicFactory);
		this.fragment = fragment;
	}

	@Override
	public final boolean onTap(LatLong tapLatLong, Point layerXY, Point tapXY) {
		// Handle the tap in a separate thread
		// Every tap starts a new thread with the map position and the tapped point. Returning true
		// marks the tap as handled.
		new Thread(new MapMoveTask(fragment.mapView.getModel().mapViewPosition, tapLatLong)).start();
		return true;
	}
}
