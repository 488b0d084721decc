/*
 * Runs the launcher activity under Robolectric, follows the intent it started into MainActivity,
 * and prints the banner, the vertical pager's page and both lists to standard output, for a look
 * at the main screen. It asserts nothing and fails only if a step throws. print walks a list's
 * adapter and stars the checked row.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.main.MainActivity;
import info.dorroTor.metroZapp.moritzPlatz.main.SplashActivity;
import info.dorroTor.metroZapp.moritzPlatz.pager.VerticalPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity, then the
 * activity it starts, and prints the main screen. Run by the README's start command only (its name
 * keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The intent the splash started is passed on, so MainActivity gets the extras it would get
		// on a device.
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		// Runs what is queued on the main looper, so that posted work is done before the screen is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity main = controller.get();
		System.out.println("Banner: " + ((TextView) main.findViewById(R.id.navigation_animation)).getText());
		System.out.println("Page: " + ((VerticalPager) main.findViewById(R.id.square_vertical_pager)).getCurrentItem());
		print("Persons and places", (ListView) main.findViewById(R.id.places_list));
		print("Places", (ListView) main.findViewById(R.id.topics_list));
		// Takes the activity through the rest of its lifecycle, so it releases what it holds
		// before the run ends.
		controller.pause().stop().destroy();
	}

	private static void print(String title, ListView list) {
		System.out.println(title + ":");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getCheckedItemPosition gives ListView.INVALID_POSITION (-1) when no row is checked,
			// and then no row gets a star.
			String mark = i == list.getCheckedItemPosition() ? " * " : "   ";
			// A multi-line label such as "name\nplace\nstreet" prints on one row, with " / "
			// between its parts.
			System.out.println(mark + String.valueOf(list.getAdapter().getItem(i)).replace("\n", " / "));
		}
	}
}
