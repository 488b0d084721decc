/*
 * Clicks the third history header on page 2 and checks the marker icon, the period's popup text
 * and the image pager that follows.
 */
package info.dorroTor.metroZapp.moritzPlatz;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A history header is marked, opens its period's popup and shows its images. */
public class HistoryTest extends AppTestBase {

	@Test
	public void headerOpensItsPeriod() {
		activity.setCurrentIndex(2);
		idle();
		TextView header = remainder().historyHeaders.get(2);
		header.performClick();
		idle();
		// These are identity checks: the clicked header carries the exact red icon object, and the
		// first header does not.
		assertSame(remainder().redIcon, header.getCompoundDrawables()[0]);
		assertTrue(remainder().historyHeaders.get(0).getCompoundDrawables()[0] != remainder().redIcon);
		View popup = popup().getContentView();
		// The popup title is the header string followed by a newline.
		assertEquals(activity.getString(R.string.historyHeader3) + "\n",
				((TextView) popup.findViewById(R.id.history_title)).getText().toString());
		assertEquals(activity.getString(R.string.historyBody3),
				((TextView) popup.findViewById(R.id.history_text)).getText().toString());
		ViewPager images = (ViewPager) pager().findViewById(R.id.history_horizontal_pager);
		String[] captions = activity.getResources().getStringArray(R.array.history_images_titles_3);
		// The pager has one page per caption in that period's title array.
		assertEquals(captions.length, images.getAdapter().getCount());
		assertEquals(captions[0], ((TextView) images.getChildAt(0).findViewById(R.id.history_imagetext)).getText().toString());
	}
}
