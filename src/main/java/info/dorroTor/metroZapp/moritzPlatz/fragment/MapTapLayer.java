package info.dorroTor.metroZapp.moritzPlatz.fragment;

import org.b.b.d.e.o;

final class MapTapLayer extends o {
	
	final MapFragment fragment;
	
	MapTapLayer (MapFragment fragment, org.b.b.d.a.f tileCache, org.b.b.c.a map, org.b.b.e.d mapViewPosition,
			org.b.a.a.l graphicFactory) {
		super(tileCache, map, mapViewPosition, graphicFactory);
		this.fragment = fragment;
	}

	@Override
	public final boolean a(org.b.a.c.c tapLatLong) {
		// Handle the tap in a separate thread
		org.b.b.e.d mvp = fragment.mapView.getModel().d;
		// Every tap starts a new thread with the map position and the tapped point. Returning true
		// marks the tap as handled.
		new Thread(new org.b.b.e.e(mvp, tapLatLong)).start();
		return true;
	}
}
