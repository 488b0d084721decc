/*
 * Checks the map fragment in one long run. It covers the zoom floor, one marker per place with the
 * active one singled out by its bitmap, the two touch switches and the legend drawer. It then
 * checks a tap that recentres the map and the marker count after a restart.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import info.dorroTor.metroZapp.moritzPlatz.fragment.StationMarker;
import info.dorroTor.metroZapp.moritzPlatz.view.CustomMapView;

import org.junit.Test;
import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.renderer.TileRendererLayer;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The map with one pin per place, active pins, the pager switch, the legend and a map tap. */
public class MapTest extends AppTestBase {

	@Test
	public void mapShowsPinsAndAnswersItsControls() throws InterruptedException {
		CustomMapView mapView = map().getMapView();
		assertEquals(15, mapView.getModel().mapViewPosition.getZoomLevelMin());
		Map<String, Bitmap> pins = pins();
		// Ten places, each found once by its coordinates.
		assertEquals(10, pins.size());
		// the five named places share the plain pin; Aufbau Haus, selected at the start, is active
		assertEquals(pins.get("Aqua Carré"), pins.get("Zur Mütze"));
		assertNotEquals(pins.get("Aqua Carré"), pins.get("Betahaus"));
		assertNotEquals(pins.get("Aufbau Haus"), pins.get("Betahaus"));
		Bitmap active = pins.get("Aufbau Haus");

		// Selecting the fifth entry of the places list moves the active bitmap to another marker.
		remainder().placesList.performItemClick(null, 4, 4);
		idle();
		pins = pins();
		assertEquals(active, pins.get("Betahaus"));
		assertNotEquals(active, pins.get("Aufbau Haus"));

		// The first press sets mapActive on both the pager and the map view; the second press
		// clears it on the pager.
		press(map().getView().findViewById(R.id.map_pager_switch));
		assertTrue(pager().mapActive);
		assertTrue(mapView.mapActive);
		press(map().getView().findViewById(R.id.map_pager_switch));
		assertFalse(pager().mapActive);
		// With the pager on, tapping the frame shows a toast and hands touches back to the map.
		press(map().getView().findViewById(R.id.map_frame_layout));
		assertEquals(activity.getString(R.string.mapToastPager), toastText());
		assertTrue(mapView.mapActive);

		DrawerLayout drawer = (DrawerLayout) map().getView().findViewById(R.id.drawer_layout);
		View legend = map().getView().findViewById(R.id.right_drawer);
		press(map().getView().findViewById(R.id.map_legend_switch));
		// The drawer opens or closes only as computeScroll steps its animation.
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(legend));
		press(map().getView().findViewById(R.id.map_legend_switch));
		slide(drawer);
		assertFalse(drawer.isDrawerOpen(legend));

		LatLong tapped = new LatLong(52.5050, 13.4150);
		for (Layer layer : mapView.getLayerManager().getLayers()) {
			if (layer instanceof TileRendererLayer) {
				// The tile layer must report the tap as handled.
				assertTrue(layer.onTap(tapped, null, null));
			}
		}
		// Polls with real sleeps, at most 100 × 20 ms = 2 s, until the centre equals the tapped
		// point.
		for (int wait = 0; wait < 100 && !tapped.equals(mapView.getModel().mapViewPosition.getCenter()); wait++) {
			Thread.sleep(20);
		}
		assertEquals(tapped, mapView.getModel().mapViewPosition.getCenter());

		// leaving the app and coming back keeps one marker per place
		controller.pause().stop().restart().start().resume();
		idle();
		int markers = 0;
		for (Layer layer : mapView.getLayerManager().getLayers()) {
			if (layer instanceof StationMarker) markers++;
		}
		assertEquals(10, markers);
	}

	/** Runs the drawer's slide frame by frame: nothing draws the views here. */
	private static void slide(DrawerLayout drawer) {
		// Fifty frames of 20 ms advance the looper clock by one second in total.
		for (int frame = 0; frame < 50; frame++) {
			drawer.computeScroll();
			idleFor(20);
		}
	}

	/** The pin of each place's marker, by place name. */
	private Map<String, Bitmap> pins() {
		Map<String, Bitmap> pins = new HashMap<>();
		for (Map.Entry<String, StationMarker> marker : markers().entrySet()) {
			pins.put(marker.getKey(), marker.getValue().getBitmap());
		}
		return pins;
	}
}
