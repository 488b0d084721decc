package info.dorroTor.metroZapp.moritzPlatz;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.fragment.HistoryFragment;

import org.junit.Test;
import org.mapsforge.map.model.MapViewPosition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 10: recreation after a configuration change. */
public class RecreationTest extends AppTestBase {

	@Test
	public void stateSurvivesRecreation() {
		mapPosition().setZoomLevel((byte) 17);
		press(remainder().topicsButton);
		activity.setCurrentIndex(2);
		remainder().historyHeaders.get(3).performClick();
		idle();
		controller.recreate();
		idle();
		activity = controller.get();
		assertEquals(2, pager().getCurrentItem());
		assertEquals("Geschichte", ((TextView) activity.findViewById(R.id.navigation_animation)).getText().toString());
		assertEquals(ContextCompat.getColor(activity, R.color.History),
				((ColorDrawable) activity.findViewById(R.id.ruler).getBackground()).getColor());
		assertEquals(17, mapPosition().getZoomLevel());
		assertTrue(remainder().topicsPreselected);
		assertFalse(media().isHidden());
		assertTrue(remainder().topicsButton.isSelected());
		assertEquals(3, page(HistoryFragment.class).currentIndex);
	}

	private MapViewPosition mapPosition() {
		return map().getMapView().getModel().mapViewPosition;
	}
}
