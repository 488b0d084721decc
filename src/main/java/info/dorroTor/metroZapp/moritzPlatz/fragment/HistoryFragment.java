package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.gallery.HistoryImageAdapter;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalCirclePageIndicator;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that contains a pager to display history images with their
 * captions and a page indicator.
 * 
 * @see HistoryImageAdapter HistoryImageAdapter
 */
public class HistoryFragment extends Fragment {

	public int currentIndex;
	private Activity activity;
	private Resources resources;
	private List<String[]> historyImages;
	private List<String[]> historyTitles;
	private int indicatorColor;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflated with attachToRoot false, so the returned view is the layout's own root.
		View view = inflater.inflate(R.layout.fragment_history, container, 
				false);
		// load images at current index
		final HorizontalPager horizontalPager = (HorizontalPager) view
				.findViewById(R.id.history_horizontal_pager);
		final HistoryImageAdapter imageAdapter = new HistoryImageAdapter(
				activity, historyImages, historyTitles);
		// The adapter is filtered by currentIndex as text, the same way HistoryPageRunnable
		// refreshes it.
		imageAdapter.getFilter().filter(String.valueOf(currentIndex));

		horizontalPager.setOffscreenPageLimit(7);
		horizontalPager.setAdapter(imageAdapter);
		
		HorizontalCirclePageIndicator pageIndicator = (HorizontalCirclePageIndicator) 
				view.findViewById(R.id.history_horizontal_page_indicator);
		pageIndicator.setStrokeColor(indicatorColor);
		pageIndicator.setFillColor(indicatorColor);
		pageIndicator.setViewPager(horizontalPager);

		return view;
	}
	
	/**
	 * Set activity when fragment is first connected to it.
	 */
	@Override
	public final void onAttach(Context activity) {
		
		super.onAttach(activity);
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			resources = this.activity.getResources();
		}
		
	}

	/**
	 * Restore the current index and load the history image and title arrays
	 * as well as the page indicator color.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Falls back to 0 when no index was saved.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("currentIndex", 0);
		}
		
		else {
			currentIndex = 0;
		}
		// Needs activity and resources from onAttach(Context). A context that is not an Activity leaves
		// both null, and this line throws NullPointerException.
		String packageName = activity.getPackageName();
		
		historyImages = new ArrayList<String[]>(5);
		historyTitles = new ArrayList<String[]>(5);
		// Resource names are 1-based and list positions 0-based, so position i holds
		// history_images_(i+1) and history_images_titles_(i+1). A missing name makes getIdentifier
		// return 0, and getStringArray(0) throws Resources.NotFoundException.
		for (int i = 0; i < 5; i++) {
			int imagesId = resources.getIdentifier("history_images_" + (i + 1),
					"array", packageName);
			historyImages.add(i, resources.getStringArray(imagesId));
			int titlesId = resources.getIdentifier("history_images_titles_" 
					+ (i + 1), "array", packageName);
			historyTitles.add(i, resources.getStringArray(titlesId));
		}
		
		indicatorColor = ContextCompat.getColor(activity, R.color.History);
	}
	
	/**
	 * Store the current page index.
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		
		// The key must match the one read in onCreate(Bundle).
		savedInstanceState.putInt("currentIndex", currentIndex);
	}
		
	@Override
	public final void onDestroyView() {
		
		super.onDestroyView();
		
		// The image lists stay for a view made again for the same fragment; onDestroy() clears them.
		if (getView() != null) {
			((HorizontalPager) getView().findViewById(R.id.history_horizontal_pager))
					.setAdapter(null);
		}
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		resources = null;
		historyImages = null;
		historyTitles = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		activity = null;
	}

}
