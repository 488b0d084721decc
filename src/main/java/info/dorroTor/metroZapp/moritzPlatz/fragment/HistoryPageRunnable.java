/*
 * Re-filters the pager's HistoryImageAdapter with the fragment's currentIndex as text, the same
 * call HistoryFragment makes when it creates its view.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import info.dorroTor.metroZapp.moritzPlatz.gallery.HistoryImageAdapter;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalPager;

public final class HistoryPageRunnable implements Runnable {

	final HistoryFragment fragment;
	final HorizontalPager pager;
	
	public HistoryPageRunnable(final HistoryFragment historyFragment, 
			final HorizontalPager historyPager) {
		fragment = historyFragment;
		pager = historyPager;
	}

	@Override
	public final void run() {
		// currentIndex is read when run, not at construction. The adapter must be a
		// HistoryImageAdapter or the cast fails, and a null adapter throws NullPointerException.
		String index = String.valueOf(fragment.currentIndex);
		((HistoryImageAdapter) pager.getAdapter()).getFilter().filter(index);
	}
}
