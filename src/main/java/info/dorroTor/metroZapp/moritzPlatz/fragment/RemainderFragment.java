package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.list.EntryAdapter;
import info.dorroTor.metroZapp.moritzPlatz.data.ClipMedia;
import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.PlaceLink;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;
import info.dorroTor.metroZapp.moritzPlatz.view.DrawableView;
import info.dorroTor.metroZapp.moritzPlatz.view.PageLinkSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment containing the history header, the drawable text view, the place and
 * topic list plus their headings, the title header view, the image button
 * to trigger the map view, as well as navigation listeners.
 */
public class RemainderFragment extends Fragment implements View.OnClickListener,
			AdapterView.OnItemClickListener {
		
	public ArrayList<TextView> historyHeaders;
	public Drawable redIcon;

	public int selectedPlace;
	public int selectedTopic;
	
	public ListView placesList;
	public EntryAdapter placesAdapter;
	public Button placesButton;
	
	public ListView topicsList;
	public EntryAdapter topicsAdapter;
	public Button topicsButton;
	
	public boolean topicsPreselected;
	public ImageButton mapButton;
	public Filter.FilterListener filterListener;
	/**
	 * Each filter string pairs with a list position. placeFilters is indexed by selectedTopic and
	 * topicFilters by selectedPlace, so each array needs at least as many entries as the list that
	 * indexes it.
	 */
	private List<String> places = DataLoader.getPersonPlaceLabels();
	private String[] placeFilters = DataLoader.getPlaceMatrix();
	private List<String> topics = DataLoader.getPlaceNames();
	public String[] topicFilters = DataLoader.getPersonMatrix();
	private List<Integer> placeIndices;
	private List<Integer> topicIndices;
	
	/**
	 * Static, so every instance of this fragment shares one view reference, and onDestroyView() sets it to
	 * null for all of them.
	 */
	private static DrawableView drawableView;
	private LinearLayout imagesLayout;
	private ScrollView titleScroller;
	private ScrollView historyScroller;
	private Activity activity;
	private Resources resources;
	private String packageName;
	private View rootView;
	private Drawable whiteIcon;
	private int historyHeaderHeight;

	
	/**
	 * Looks up the media entry matching the current selections of persons
	 * place and topic and passes it to the calling activity of this fragment,
	 * or null if no entry matches.
	 * 
	 */
	public final void openSelectedEntry() {
		
		// A visible item holds the person's name before its first newline. An item without a newline
		// makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		String selectedPersonName = placesAdapter.visibleItems
				.get(selectedPlace);
		selectedPersonName = selectedPersonName.substring(0, 
				selectedPersonName.indexOf("\n"));
		String selectedTopicName = topicsAdapter.visibleItems
				.get(selectedTopic);
		
		// The first entry whose person name equals the selected place label and whose placeName
		// equals the selected topic wins, and later matches are ignored. Without a match, null and
		// false are passed on.
		Iterator<PlaceLink> iterator = DataLoader.getMedia().iterator();
		
		PlaceLink entry = null;
		boolean isClip = false;
		while (iterator.hasNext()) {
			PlaceLink candidate = iterator.next();
			String person = candidate.person.name;
			String place = candidate.placeName;
			if (selectedPersonName.equals(person) && 
					selectedTopicName.equals(place)) {
				entry = candidate;
				isClip = candidate instanceof ClipMedia;
				break;
			}
		}
		((ScreenListener) activity).showLink(entry, isClip);

	}
	
	/**
	 * Builds header <code>Spannable</code> with clickable, colored,
	 * italicized links to navigating between pages and assigns page numbers
	 * to be processed in calling activity.
	 * 
	 * @return SpannableStringBuilder used to construct header for title text
	 * 	 	   of MoritzPlatz page
	 * @see PageLinkSpan PageLinkSpan
	 */
	private SpannableStringBuilder buildTitleText() {
		
		int arrayLength;
		final String[] titleTexts = resources.
				getStringArray(R.array.title_texts);
		final String[] titleStrings = resources.
				getStringArray(R.array.title_strings);
		final int[] titleColors = resources.
				getIntArray(R.array.title_colors);
		final int[] titlePages = resources.
				getIntArray(R.array.title_pages);
		
		// Texts and links interleave as text, link, text, ..., text, so titleTexts needs exactly
		// one element more than each of the other three arrays. A mismatch is only logged, and
		// building continues and can run past an array end.
		if (titleTexts.length - 1 != titleStrings.length
				|| titleStrings.length != titleColors.length
				|| titleColors.length != titlePages.length) {
			Log.e("TextFragment: ", "unequal number of " +
					"titleTexts, menuEntries, and/or colors");
		}
		// An empty titleTexts gives -1 here and a NegativeArraySizeException just below.
		arrayLength = titleTexts.length - 1;
		
		int[] linkStart = new int[arrayLength];
		int[] linkEnd = new int[arrayLength];
		int currentPosition;
		String titleText = "";
		// Example: texts {"Go to ", " or ", "."} and strings {"A", "B"} give "Go to A or B." with
		// link ranges 6 to 7 and 11 to 12, end exclusive.
		for (int i = 0; i < arrayLength; i++) {
			titleText += titleTexts[i];
			currentPosition = titleText.length();
			linkStart[i] = currentPosition;
			titleText += titleStrings[i];
			currentPosition = titleText.length();
			linkEnd[i] = currentPosition;
		}
		titleText += titleTexts[arrayLength];
		int titleTextLength = titleText.length();
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				titleText);
		for (int i = 0; i < arrayLength; i++) {
			spannable.setSpan(new PageLinkSpan(activity, titlePages[i], 
					titleColors[i]), linkStart[i], linkEnd[i], 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The italic span covers the whole text, links included.
		spannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, 
				titleTextLength, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannable;
	}
	
	/**
	 * Initialize view, menu, and most variables.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		// With attachToRoot false, inflate returns the layout's own root, which the fragment manager
		// adds to the container.
		rootView = inflater.inflate(R.layout.fragment_remainder, 
				container, false);
		
		historyScroller = (ScrollView) rootView
				.findViewById(R.id.history_scroller);
		historyScroller.setSmoothScrollingEnabled(true);
		
		// add history headers including their respective onClickListener
		historyHeaders = new ArrayList<TextView>();
		// Headers are found by name, history_header1 to history_header5, so list position i holds
		// header i+1. Only the first starts with the red icon.
		for (int i = 0; i < 5; i++) {
			int headerId = resources.getIdentifier("history_header" + 
					String.valueOf(i + 1), "id", packageName);
			TextView header = (TextView) rootView.findViewById(headerId);
			header.setOnClickListener(this);
			if (i == 0) {
				header.setCompoundDrawablesWithIntrinsicBounds(redIcon, null, 
						null, null);
			}
			historyHeaders.add(header);
		}
		
		titleScroller = (ScrollView) rootView
				.findViewById(R.id.title_scroller);
		titleScroller.setSmoothScrollingEnabled(true);
		TextView textFragmentTitleLayout = (TextView) rootView
				.findViewById(R.id.title_layout);
		textFragmentTitleLayout.setMovementMethod(LinkMovementMethod
				.getInstance());
		SpannableStringBuilder titleText = buildTitleText();
		textFragmentTitleLayout.setText(titleText);
		
		imagesLayout = (LinearLayout) rootView.findViewById(R.id.images_layout);
		
		mapButton = (ImageButton) rootView.findViewById(R.id.map_media_button);
		mapButton.setSelected(false);
		mapButton.setOnClickListener(this);
		
		drawableView = (DrawableView) rootView
				.findViewById(R.id.drawable_textview);
		
		placesButton = (Button) rootView.findViewById(R.id.places_list_button);
		placesButton.setText(R.string.imagesHeadingLeft);
		placesButton.setSelected(!topicsPreselected);
		placesButton.setOnClickListener(this);
		
		topicsButton = (Button) rootView.findViewById(R.id.topics_list_button);
		topicsButton.setText(R.string.imagesHeadingRight);
		topicsButton.setSelected(topicsPreselected);
		topicsButton.setOnClickListener(this);
		
		placesList = (ListView) rootView.findViewById(R.id.places_list);
		placesAdapter = new EntryAdapter(activity, places, this);
		placesAdapter.getFilter().filter(null, filterListener);
		placesList.setOnItemClickListener(this);
		placesList.setAdapter(placesAdapter);
		
		topicsList = (ListView) rootView.findViewById(R.id.topics_list);
		topicsAdapter = new EntryAdapter(activity, topics, this);
		topicsAdapter.getFilter().filter(topicFilters[selectedPlace], 
				filterListener);
		topicsList.setOnItemClickListener(this);
		topicsList.setAdapter(topicsAdapter);
		
		// Each adapter also serves as the scroll listener of its own list.
		placesList.setOnScrollListener(placesAdapter);
		topicsList.setOnScrollListener(topicsAdapter);
		
		filterListener = new FilterCompleteListener(this);
		
		return rootView;
	}
	
	/**
	 * Set activity when fragment is first connected to it.
	 */
	@Override
	public final void onAttach(Context activity) {
		
		super.onAttach(activity);
		// A context that is not an Activity leaves activity and resources null, and later lookups
		// through them throw NullPointerException.
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			resources = this.activity.getResources();
		}		
	}

	/**
	 * Initialize variables that are not associated with the view.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Keys must match those written in onSaveInstanceState(Bundle). selectedPlace is stored under
		// "selectedPersonPlace".
		if (savedInstanceState != null) {
			selectedPlace = savedInstanceState.getInt(
					"selectedPersonPlace");
			selectedTopic = savedInstanceState.getInt("selectedTopic");
			topicsPreselected = savedInstanceState.getBoolean(
					"isTopicsListPreselected");
			historyHeaderHeight = savedInstanceState.getInt("historyHeaderHeight");
		}
		
		// Uses activity and resources, so onAttach(Context) must already have run with an Activity.
		packageName = activity.getPackageName();
		redIcon = ResourcesCompat.getDrawable(resources, R.drawable.remainder_pic_red_small, null);
		whiteIcon = ResourcesCompat.getDrawable(resources, R.drawable.remainder_pic_white_small, null);
		
		placeIndices = new ArrayList<Integer>();
		topicIndices = new ArrayList<Integer>();
	}
	

	
	/**
	 * Set variables and update drawable view when place or topic list
	 * selection changes.
	 * 
	 * @param newIndices indices in respective list of new selection
	 * @param newTopic index of the new single selection
	 * @param adapter entry adapter that holds list on which selection 
	 * 		  changed
	 */
	public final void updateSelection(List<Integer> newIndices, int newTopic,
			EntryAdapter adapter) {
		
		// The list whose button is selected is single-choice and keeps only newTopic, while the
		// other list keeps all of newIndices. Adapters are told apart with equals, so any other
		// adapter changes neither list.
		if (adapter.equals(placesAdapter)) {
			placeIndices.clear();
			if (!topicsPreselected) {
				placeIndices.add(Integer.valueOf(newTopic));
			}
			else {
				for (Integer index : newIndices) {
					placeIndices.add(index);
				}
			}
		}
		else if (adapter.equals(topicsAdapter)) {
			topicIndices.clear();
			if (topicsPreselected) {
				topicIndices.add(Integer.valueOf(newTopic));
			}
			else {
				for (Integer index : newIndices) {
					topicIndices.add(index);
				}
			}
		}
		
		
		// Lines are rebuilt only when both sides hold at least one index. The null checks cover
		// the lists after onDestroy() has cleared them.
		if (placeIndices != null && placeIndices.size() != 0 
				&& topicIndices != null && topicIndices.size() != 0) {
	    
	    // Drawing is off while the point lists are emptied and refilled. It is switched on again
	    // only after all three lists hold one point per dot.
	    drawableView.drawingEnabled = false;
	    drawableView.startPoints.clear();
		drawableView.endPoints.clear();
		drawableView.labelPoints.clear();
	    
		int h = drawableView.getHeight();
		
		int w = drawableView.getWidth();

		int wm = w / 2;
		
		
		// flag whether selection is single-choice or multiple-choice;
		// if single-choice, point lines to single center point
		boolean singleCenterPoint = placeIndices.size() == 1;
		
		// one line (and dot) per entry of the list that is not reduced
		// to a single center point
		int dotCount = singleCenterPoint ? topicIndices.size() 
				: placeIndices.size();
		
		// prepare offsets in width and height to spread the lines around
		// the vertical axis through the center
		int widthOffsetCounter;
		// equalSelectionCount splits the dots into two columns. The first equalSelectionCount dots
		// use widthOffset and the rest use widthOffsetCounter.
		int equalSelectionCount = singleCenterPoint ? DrawableView.countEqualSelections(placeIndices.get(0), 
				topicIndices) : DrawableView.countEqualSelections(topicIndices.get(0), 
				placeIndices);
		// Centers the stack of dots vertically. Example: 3 dots with verticalSpacing 20 give
		// (2*20+1)/-2 = -20, so the offsets are -20, 0 and 20.
		int heightOffset = ((dotCount - 1) * drawableView.verticalSpacing + 1) / -2;
		// Example: 3 dots, equalSelectionCount 1, horizontalSpacing 10 and a single center point
		// give ((2-1)*10+1)/-2 = -5. The columns start at wm-5 and wm+5, then widthOffset grows
		// and widthOffsetCounter shrinks by 10 per dot.
		int widthOffset = ((Math.max(equalSelectionCount, 
				dotCount - equalSelectionCount) - 1) * drawableView.horizontalSpacing + 1) 
				/ (singleCenterPoint ? -2 : 2);
		
		widthOffsetCounter = widthOffset * -1;
		// Only one side is spread vertically. With a single center point the start points get the
		// growing offset, otherwise the end points do, and the other side keeps offset 0.
		int secondHeightOffset = singleCenterPoint ? 0 : heightOffset;
		heightOffset = singleCenterPoint ? heightOffset : 0;
		
		for (int i = 0; i < dotCount; i++) {
			int placeY = singleCenterPoint ? placeIndices.get(0) : placeIndices.get(i);
			int topicY = singleCenterPoint ? topicIndices.get(i) : topicIndices.get(0);
			
			int x1;
			int y1;
			int x2;
			int y2;
			
			// first check if placeY represents multiple-choice option
			if (placeY < 0) {
				// Negative indices are markers, not positions. -1 puts the point on the top edge
				// at y 0, anything below -1 on the bottom edge at y h, and x comes from the dot's
				// column.
				if (i < equalSelectionCount) {
					x1 = wm + widthOffset;
				}
				else {
					x1 = wm + widthOffsetCounter;
				}
				
				// still have to check if it is lower or upper end point
				if (placeY < -1) {
					y1 = h;
				}
				else {
					y1 = 0;
				}
			}
			
			// all other cases are single-choice options, so values are
			// y positions shifted by the height offset
			else {
				// Start points with a real position sit on the left edge, and end points on the
				// right edge at x = w.
				x1 = 0;
				// keep the point within the view's height
				if (placeY + heightOffset < 0) {
					y1 = 0;
				}
				else if (placeY + heightOffset > h) {
					y1 = h;
				}
				else {
					y1 = placeY + heightOffset;
				}
			}
			
			// now the same for topicY
			if (topicY < 0) {
				if (i < equalSelectionCount) {
					x2 = wm + widthOffset;
				}
				else {
					x2 = wm + widthOffsetCounter;
				}
				
				// still have to check if it is lower or upper end point
				if (topicY < -1) {
					y2 = h;
				}
				else {
					y2 = 0;
				}
			}
			else {
				x2 = w;
				// keep the point within the view's height
				if (topicY + secondHeightOffset < 0) {
					y2 = 0;
				}
				else if (topicY + secondHeightOffset > h) {
					y2 = h;
				}
				else {
					y2 = topicY + secondHeightOffset;
				}
			}			

			drawableView.startPoints.add(new Point(x1, y1));
			drawableView.endPoints.add(new Point(x2, y2));

			// The label sits in the dot's column, halfway between the heights of both ends.
			int labelX = i < equalSelectionCount ? wm + widthOffset
					: wm + widthOffsetCounter;
			int labelY = ((y1 < 0 ? 0 : y1) + (y2 < 0 ? 0 : y2)) / 2;
			
			drawableView.labelPoints.add(new Point(labelX, labelY));     
			
			// Offsets advance after each dot, so dot i sits i spacings away from the first dot.
			heightOffset += singleCenterPoint ? drawableView.verticalSpacing : 0;
			secondHeightOffset += singleCenterPoint ? 0 : drawableView.verticalSpacing;
			widthOffset += singleCenterPoint ? drawableView.horizontalSpacing : -drawableView.horizontalSpacing;
			widthOffsetCounter -= singleCenterPoint ? drawableView.horizontalSpacing : -drawableView.horizontalSpacing;
		    
		}
		

		// (re-)draw drawable
		drawableView.drawingEnabled = true;
		// The view is posted to its own handler as a Runnable, so the redraw runs later rather
		// than inside this call.
		drawableView.handler.post(drawableView);
		}
		
	}
	
	/**
	 * Set visibility of the three different panels, i.e. the image entries, the
	 * title text, and the history text.
	 *
	 * @param visibilities
	 * 		  a three-element array of Integer constants to define visibility
	 * 		  of views displayed throughout the whole application; index 0
	 * 		  corresponds to image entries panel, index 1 to title text
	 * 		  panel, and index 2 to history text panel
	 */
	public final void setPanelVisibility(int[] visibilities) {
		
		// visibilities needs at least three elements holding View visibility constants.
		imagesLayout.setVisibility(visibilities[0]);
		titleScroller.setVisibility(visibilities[1]);
		historyScroller.setVisibility(visibilities[2]);
	}
	
	/**
	 * Store selected indices, list preselection and history header height.
	 */
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		// Keys must match those read back in onCreate(Bundle).
		savedInstanceState.putInt("selectedPersonPlace", selectedPlace);
		savedInstanceState.putInt("selectedTopic", selectedTopic);
		savedInstanceState.putBoolean("isTopicsListPreselected", topicsPreselected);
		savedInstanceState.putInt("historyHeaderHeight", historyHeaderHeight);
	}
	

	
	public final void setMapButtonSelected(boolean selected) {
		
		mapButton.setSelected(selected);
	}
		
	

	@Override
	public final void onResume() {
		
		super.onResume();
		
		// show only the panel the activity reports as visible
		int[] panelVisibilities = new int[]{View.GONE, View.GONE, 
				View.GONE};
		// The reported index must be 0, 1 or 2, or the assignment below throws
		// ArrayIndexOutOfBoundsException.
		int mapPosition = ((ScreenListener) activity).getCurrentIndex();
		panelVisibilities[mapPosition] = View.VISIBLE;
		setPanelVisibility(panelVisibilities);
	}

	@Override
	public final void onDestroyView() {
		
		super.onDestroyView();
		
		// clear onClickListeners
		mapButton.setOnClickListener(null);
		placesButton.setOnClickListener(null);
		topicsButton.setOnClickListener(null);
		placesList.setOnItemClickListener(null);
		topicsList.setOnItemClickListener(null);
		placesList.setOnScrollListener(null);
		topicsList.setOnScrollListener(null);
		placesList.setAdapter(null);
		topicsList.setAdapter(null);
		// Headers are looked up again by id. This needs resources, packageName and rootView, so it
		// must stay before rootView is set to null below.
		for (int i = 0; i < 5; i++) {
			int headerId = resources.getIdentifier("history_header" + 
					String.valueOf(i + 1), "id", packageName);
			TextView header = (TextView) rootView.findViewById(headerId);
			header.setOnClickListener(null);
		}
		
		// resources, the icons, lists, filters and indices stay for a view made again for the same
		// fragment; onDestroy() clears them.
		imagesLayout = null;
		titleScroller = null;
		historyScroller = null;
		historyHeaders = null;
		placesList = null;
		placesAdapter = null;
		placesButton = null;
		topicsList = null;
		topicsAdapter = null;
		topicsButton = null;
		drawableView = null;
		mapButton = null;
		rootView = null;
	}
	
	/**
	 * Passes clicks on history headers to calling activity, re-arranges the
	 * list entries and displays corresponding media or map view
	 * when one of the list buttons is clicked.
	 *
	 * @param view the view that was clicked; either a history header 
	 * 			   or one of the three buttons
	 */
	@Override
	public void onClick(View view) {
		
		// The list buttons are recognized by isPressed, not by the view argument. Switching lists
		// resets both selections to 0, shows the newly leading list unfiltered, and filters the
		// other list by the leading list's first filter string.
		if (placesButton.isPressed() && topicsPreselected) {
			((ScreenListener)activity).showToast(activity.getResources()
					.getString(R.string.mediaToastPlaceslistbutton), 
					R.layout.toast_media);
			topicsPreselected = false;
			placesButton.setSelected(!topicsPreselected);
			topicsButton.setSelected(topicsPreselected);
			selectedPlace = 0;
			placesAdapter.getFilter().filter(null, filterListener);
			selectedTopic = 0;
			topicsAdapter.getFilter().filter(topicFilters[selectedPlace], 
					filterListener);
			// If the map button is already selected, nothing more happens. Otherwise control falls
			// through and the map button is selected below.
			if (mapButton.isSelected()) {
				return;
			}
		}
		else if (topicsButton.isPressed() && !topicsPreselected) {
			((ScreenListener)activity).showToast(activity.getResources()
					.getString(R.string.mediaToastTopicslistbutton), 
					R.layout.toast_media);
			topicsPreselected = true;
			placesButton.setSelected(!topicsPreselected);
			topicsButton.setSelected(topicsPreselected);
			selectedTopic = 0;
			topicsAdapter.getFilter().filter(null, 
					filterListener);
			selectedPlace = 0;
			placesAdapter.getFilter().filter(placeFilters[selectedTopic], 
					filterListener);
			if (mapButton.isSelected()) {
				return;
			}
		}
		else {
			// reached for history headers and the map button.
			// Check which button was hit, update icon accordingly, and use the
			// unique button/label index for the callback.
			if (historyHeaders.contains(view)) {
				// Every header is reset to the white icon and only the clicked one turns red. Its
				// list position is passed to both callbacks.
				for (TextView currentHeader : historyHeaders) {
					currentHeader.setCompoundDrawablesWithIntrinsicBounds(
							whiteIcon, null, null, null);
					if (currentHeader.equals(view)) {
						currentHeader.setCompoundDrawablesWithIntrinsicBounds(
								redIcon, null, null, null);
						((ScreenListener)activity).showHistoryText(historyHeaders
								.indexOf(currentHeader));
						((ScreenListener)activity).showHistoryImages(historyHeaders
								.indexOf(currentHeader));
					}
				}
				return;
			}
			else if (view instanceof ImageButton) {
				// Only mapButton toggles. A selected map button is deselected here, and an
				// unselected one falls through and is selected below.
				if (view != mapButton) {
					return;
				}
				if (mapButton.isSelected()) {
					mapButton.setSelected(false);
					((ScreenListener)activity).showMapView();
					return;
				}
			}
			else return;

		}
		// Reached after a list switch while the map button was not selected, or after a click on
		// the unselected map button.
		mapButton.setSelected(true);
		((ScreenListener)activity).showMediaView();
	}
	
	/**
	 * Stores the clicked position and re-filters the other list or opens
	 * the matching media entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		
		// Clicking a position in the leading list re-filters the other list and resets its
		// selection to 0. Clicking in the other list opens the matching entry instead.
		if (parent.equals(placesList)) {
			// Clicking the position that is already selected changes no selection, but the map
			// button is still selected below.
			if (position != selectedPlace) {
				placesList.setItemChecked(position, true);
				selectedPlace = position;
				if (!topicsPreselected) {
					selectedTopic = 0;
					topicsAdapter.getFilter().filter(
							topicFilters[selectedPlace], filterListener);
				}
				else {
					openSelectedEntry();
				}
			}
		}
		else if (parent.equals(topicsList)) {
			if (position != selectedTopic) {
				topicsList.setItemChecked(position, true);
				selectedTopic = position;
				if (topicsPreselected) {
					selectedPlace = 0;
					placesAdapter.getFilter().filter(
							placeFilters[selectedTopic], filterListener);
				}
				else {
					openSelectedEntry();
				}
			}
		}
		// Any item click leaves the map button selected, and the activity is notified only when
		// that state changes.
		if (!mapButton.isSelected()) {
			mapButton.setSelected(true);
			((ScreenListener)activity).showMediaView();
		}
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		resources = null;
		redIcon = null;
		whiteIcon = null;
		places = null;
		placeFilters = null;
		topics = null;
		topicFilters = null;
		placeIndices = null;
		topicIndices = null;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// From here on, every method that calls back through activity throws NullPointerException.
		activity = null;
	}
	
	/**
	 * Report which place names are selected for display in the map.
	 */
	public final void reportSelectedPlaces() {
		
		List<String> selectedPlaces = new ArrayList<String>();
		// With topics preselected, every visible place is reported. Otherwise only the selected
		// place is reported.
		if (topicsPreselected) {
			Iterator<String> iterator = placesAdapter.visibleItems.iterator();
			while (iterator.hasNext()) {
				String s = iterator.next();
				// The place name is the text between the first and last newline, so "a\nb\nc"
				// gives "b". One newline yields an empty name, and none makes substring(0, -1)
				// throw.
				int idx1 = s.indexOf("\n");
				int idx2 = s.lastIndexOf("\n");
				String selectedPlaceName = s.substring(idx1 + 1, idx2);
				if (selectedPlaceName.equals("ehemals Modulor")) {
					selectedPlaceName = "Modulor";
				}
				selectedPlaces.add(selectedPlaceName);
			}
		}
		else {
			String s = placesAdapter.getItem(selectedPlace);
			int idx1 = s.indexOf("\n");
			int idx2 = s.lastIndexOf("\n");
			String selectedPlaceName = s.substring(idx1 + 1, idx2);
			if (selectedPlaceName.equals("ehemals Modulor")) {
				selectedPlaceName = "Modulor";
			}
			selectedPlaces.add(selectedPlaceName);
		}
		((ScreenListener)activity).setPlaces(selectedPlaces);
	}
	
}
