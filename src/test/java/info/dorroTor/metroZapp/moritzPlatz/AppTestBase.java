/*
 * Shared setup for the Robolectric tests. Each test starts the splash activity, follows the intent
 * it fires into MainActivity and ends that activity afterwards. The looper helpers drive the
 * paused main looper by hand, so tests call idle after any action whose effects are posted. The
 * finder methods reach fragments and views through the fragment managers and view ids, and markers
 * matches map layers to places by coordinates.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;

import info.dorroTor.metroZapp.moritzPlatz.fragment.HolderFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MapFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MediaFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.RemainderFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.StationMarker;
import info.dorroTor.metroZapp.moritzPlatz.main.MainActivity;
import info.dorroTor.metroZapp.moritzPlatz.main.SplashActivity;
import info.dorroTor.metroZapp.moritzPlatz.pager.VerticalPager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mapsforge.map.layer.Layer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity, as a user does, and ends it after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() {
		// The player is prepared in an AsyncTask: run it at once, so its reports arrive in order.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Runs the splash through its lifecycle so that it fires the intent for the main screen.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Building from that same intent gives MainActivity whatever extras the splash put in, and
		// setup runs create, start, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle();
		activity = controller.get();
	}

	@After
	public void endApp() {
		// Ends the activity each test began, so no test inherits a running one.
		controller.pause().stop().destroy();
	}

	protected static void idle() {
		// Runs every task already due on the main looper; the clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		// Moves the looper clock forward and runs the tasks that fall due, which covers delays and
		// animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected RemainderFragment remainder() {
		return (RemainderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.remainder_fragment);
	}

	/** The page of the vertical pager that is a fragment of the given class. */
	protected <T> T page(Class<T> fragmentClass) {
		// Takes the first fragment of the class among the top-level fragments; if there is none,
		// Optional.get throws NoSuchElementException.
		return fragmentClass.cast(activity.getSupportFragmentManager().getFragments().stream()
				.filter(fragmentClass::isInstance).findFirst().get());
	}

	protected HolderFragment holder() {
		return page(HolderFragment.class);
	}

	protected MapFragment map() {
		// Relies on the holder adding the map fragment first and the media fragment second.
		return (MapFragment) holder().getChildFragmentManager().getFragments().get(0);
	}

	protected MediaFragment media() {
		return (MediaFragment) holder().getChildFragmentManager().getFragments().get(1);
	}

	protected VerticalPager pager() {
		return (VerticalPager) activity.findViewById(R.id.square_vertical_pager);
	}

	/** Presses and clicks a view, as a finger does: the code checks isPressed. */
	protected static void press(View view) {
		view.setPressed(true);
		view.performClick();
		view.setPressed(false);
		idle();
	}

	protected static PopupWindow popup() {
		// The popup most recently shown in the application.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String toastText() {
		// The toasts use a custom layout, so the text is read from its view with id toast.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
	}

	/** The map's marker of each place, by place name. */
	protected Map<String, StationMarker> markers() {
		Map<String, StationMarker> markers = new HashMap<>();
		// A layer maps to a place when it is a StationMarker at exactly the place's coordinates;
		// two places at one point would both get the same marker.
		for (Layer layer : map().getMapView().getLayerManager().getLayers()) {
			for (Place place : (List<Place>) DataLoader.getPlaces()) {
				if (layer instanceof StationMarker && place.latLng.equals(((StationMarker) layer).getLatLong())) {
					markers.put(place.name, (StationMarker) layer);
				}
			}
		}
		return markers;
	}
}
