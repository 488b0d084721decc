/*
 * Exercises RemainderFragment's selection rules. The tests cover which medium a topics-list click
 * opens, depending on whether places or topics lead, and which map pins turn active for a
 * selection. They also cover where DrawableView puts its lines and labels when a selection runs
 * past the view's edges, and that a fragment added to a container shows its lists. activePins
 * finds the active pins by their bitmap and maps them back to place names through their
 * coordinates.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.graphics.Point;
import android.support.v4.app.FragmentManager;

import info.dorroTor.metroZapp.moritzPlatz.AppTestBase;
import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.view.DrawableView;

import org.junit.Test;
import org.mapsforge.map.layer.Layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** RemainderFragment: the selection rules behind the lists, the map pins and the media view. */
public class RemainderFragmentTest extends AppTestBase {

	@Test
	public void itemClickOpensTheEntryOfPersonAndPlace() {
		// Anna Kurz leads; her second place is Modulor, where Ben Vogt has media too.
		remainder().topicsList.performItemClick(null, 1, 1);
		// idle() lets the media view load the entry before its medium is read.
		idle();
		// With places leading, position 1 opens a video, so isAudio is false.
		assertEquals("video_9.mp4", media().currentMedium.mediaPath);
		assertFalse(media().isAudio);
		// Topics lead: Hanno Weiß has clips at Zur Mütze.
		press(remainder().topicsButton);
		remainder().topicsList.performItemClick(null, 6, 6);
		idle();
		assertEquals("audio_3.m4a", media().currentMedium.mediaPath);
		// The same list, with topics now leading, opens an audio entry and flags it as audio.
		assertTrue(media().isAudio);
	}

	@Test
	public void selectedPlacesTurnTheirPinsActive() {
		// Places lead: only the selected one, "ehemals Modulor" pinned as Modulor.
		remainder().selectedPlace = 2;
		remainder().reportSelectedPlaces();
		idle();
		assertEquals(Arrays.asList("Modulor"), activePins());
		// Topics lead: every place that the topic Modulor shows.
		press(remainder().topicsButton);
		remainder().topicsList.performItemClick(null, 1, 1);
		idle();
		// Names come in the map's layer order, so the expected list follows that order.
		assertEquals(Arrays.asList("Aufbau Haus", "Modulor"), activePins());
	}

	@Test
	public void selectionLinesStayInsideTheView() {
		RemainderFragment lists = remainder();
		DrawableView lines = (DrawableView) activity.findViewById(R.id.drawable_textview);
		// Laid out to 60 x 100 px with 10 px spacings, so the expected points can be worked out by
		// hand.
		lines.layout(0, 0, 60, 100);
		lines.verticalSpacing = 10;
		lines.horizontalSpacing = 10;
		// Places lead: the checked place is one point, a line to each topic (-1 above, -2 below).
		lists.updateSelection(Arrays.asList(0), 5, lists.placesAdapter);
		lists.updateSelection(Arrays.asList(-1, 20, 200, -2), 0, lists.topicsAdapter);
		assertEquals(points(0, 0, 0, 0, 0, 10, 0, 20), lines.startPoints);
		// Topic rows -1 and -2 end on the top and bottom edges, at x 45 and x 15; row 200 lies
		// past the 100 px height and ends held at (60, 100).
		assertEquals(points(45, 0, 60, 20, 60, 100, 15, 100), lines.endPoints);
		// Each label sits midway in y between its line's start and end, for example (25, 55)
		// between y 10 and y 100, and label x steps down by 10 from 45.
		assertEquals(points(45, 0, 35, 10, 25, 55, 15, 60), lines.labelPoints);
		// Topics lead: a line from each place to the checked topic.
		lists.topicsPreselected = true;
		lists.updateSelection(Arrays.asList(-1, 30, 150, -2), 0, lists.placesAdapter);
		lists.updateSelection(Arrays.asList(0), 5, lists.topicsAdapter);
		// Mirrored: lines start at the place rows, with 150 held at (0, 100) and -1 and -2 on the
		// top and bottom edges, and all of them end on the right edge at x 60.
		assertEquals(points(15, 0, 0, 30, 0, 100, 45, 100), lines.startPoints);
		assertEquals(points(60, 0, 60, 0, 60, 10, 60, 20), lines.endPoints);
		// Labels again sit midway in y, for example (35, 55) between y 100 and y 10, and their x
		// now steps up by 10 from 15.
		assertEquals(points(15, 0, 25, 15, 35, 55, 45, 60), lines.labelPoints);
	}

	@Test
	public void fragmentAddedToAContainerShowsItsLists() {
		// unlike the one in the activity's layout, this one gets a container
		RemainderFragment lists = new RemainderFragment();
		FragmentManager manager = activity.getSupportFragmentManager();
		// R.id.main is a container in the activity's layout, so the fragment's view goes into it.
		manager.beginTransaction().add(R.id.main, lists).commit();
		manager.executePendingTransactions();
		idle();
		// The container being the view's parent shows that the view was inserted there.
		assertEquals(activity.findViewById(R.id.main), lists.getView().getParent());
		// 11 rows, one for each of the 11 person-place labels the loader builds.
		assertEquals(11, lists.placesList.getCount());
	}

	/**
	 * Takes x, y pairs; an odd count throws ArrayIndexOutOfBoundsException at the last pair.
	 */
	private static List<Point> points(int... xy) {
		List<Point> points = new ArrayList<>();
		for (int i = 0; i < xy.length; i += 2) {
			points.add(new Point(xy[i], xy[i + 1]));
		}
		return points;
	}

	private List<String> activePins() {
		MapFragment map = map();
		List<String> names = new ArrayList<>();
		for (Layer layer : map.mapView.getLayerManager().getLayers()) {
			// Compared by reference: a pin counts as active only when it holds the very bitmap
			// object the map keeps as activePinBitmap.
			if (layer instanceof StationMarker && ((StationMarker) layer).getBitmap() == map.activePinBitmap) {
				for (Place place : (List<Place>) DataLoader.getPlaces()) {
					// A pin matches every place with equal coordinates, so two places at one spot
					// would both be named.
					if (place.latLng.equals(((StationMarker) layer).getLatLong())) names.add(place.name);
				}
			}
		}
		return names;
	}
}
