/*
 * Runs the app's main screen: a vertical pager with three pages sits beside a remainder fragment,
 * under a banner and ruler coloured per page. Page 0 holds the map or media view, page 1 the title
 * and page 2 the history. Fragments call back through the listener methods to switch between map
 * and media, open place, about and history popups, pass places and history indexes on, and move
 * the pager. Back navigation uses an integer stack: onPageChanged, showMapView and showMediaView
 * push onto it and onBackPressed pops it. The page, banner text and colour, and the map-or-media
 * choice survive recreation through the saved Bundle. setFragments must run before the map and
 * media methods, which use those references without null checks.
 */
package info.dorroTor.metroZapp.moritzPlatz.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;
import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.data.PlaceLink;
import info.dorroTor.metroZapp.moritzPlatz.fragment.HistoryFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.HistoryPageRunnable;
import info.dorroTor.metroZapp.moritzPlatz.fragment.HolderFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MapFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MediaFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.PinRefreshTask;
import info.dorroTor.metroZapp.moritzPlatz.fragment.RemainderFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.TitleFragment;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalPager;
import info.dorroTor.metroZapp.moritzPlatz.pager.PageChangeListener;
import info.dorroTor.metroZapp.moritzPlatz.pager.VerticalCirclePageIndicator;
import info.dorroTor.metroZapp.moritzPlatz.pager.VerticalPager;
import info.dorroTor.metroZapp.moritzPlatz.pager.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The activity is its own click, touch and animation listener, so those callbacks tell their
 * sources apart by comparing against the stored popup view and animation.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener, Animation.AnimationListener, ScreenListener
	{
	/**
	 * Banner text of the current page, read from the menu_strings array at index currentPage.
	 */
	private String menuString;
	/**
	 * currentPage is the pager index 0 to 2; it stays 0 on a fresh start, so the first array
	 * entries set the opening banner.
	 */
	private int menuColor, currentPage;
	/**
	 * mapFragmentSelected is true while page 0 shows the map rather than the media view;
	 * exitPending is set by a Back press with an empty stack and cleared by the next Back.
	 */
	private boolean mapFragmentSelected, exitPending;
	private MediaFragment mediaFragment;
	private MapFragment mapFragment;
	private HistoryFragment historyFragment;
	/**
	 * Package-private because VideoLinkClickListener reads it to drive the lists after a link
	 * click.
	 */
	RemainderFragment remainderFragment;
	private HolderFragment holderFragment;
	private TitleFragment titleFragment;
	private Animation fadeOutAnimation;
	/**
	 * Only one popup is tracked at a time: each show method overwrites popupView, and showPopup
	 * replaces popupWindow.
	 */
	private View popupView;
	private PopupWindow popupWindow;
	private Resources resources;
	// pages (below 3) and switches to the map (3) or media view (4) to return to
	private final Stack backStack=new Stack();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DataLoader(this);
		resources=getResources();
		// On a fresh start the banner reads entry 0, falling back to the Intro colour when no
		// colour entry is defined, and the map is preselected; after recreation the four values
		// come from the keys written in onSaveInstanceState.
		if(savedInstanceState==null) {
			final TypedArray obtainedStrings=resources.obtainTypedArray(R.array.menu_strings);
			this.menuString=obtainedStrings.getString(currentPage);
			obtainedStrings.recycle();
			final TypedArray obtainedColors=resources.obtainTypedArray(R.array.menu_colors);
			this.menuColor=obtainedColors.getColor(currentPage,ContextCompat.getColor(this,R.color.Intro));
			obtainedColors.recycle();
			mapFragmentSelected=true;
		} else {
			this.menuString=savedInstanceState.getString("menuString");
			this.menuColor=savedInstanceState.getInt("menuColor");
			this.currentPage=savedInstanceState.getInt("currentPage");
			mapFragmentSelected=savedInstanceState.getBoolean("mapFragmentSelected");
		}
		setContentView(R.layout.activity_main);
		titleFragment=(TitleFragment)FragmentPageAdapter.restoredOrNew(this,getSupportFragmentManager(),TitleFragment.class);
		historyFragment=(HistoryFragment)FragmentPageAdapter.restoredOrNew(this,getSupportFragmentManager(),HistoryFragment.class);
		holderFragment=(HolderFragment)FragmentPageAdapter.restoredOrNew(this,getSupportFragmentManager(),HolderFragment.class);
		// The adapter order fixes the page indexes used everywhere else: 0 holder, 1 title, 2
		// history.
		final ArrayList<Fragment> list=new ArrayList<>();
		list.add(holderFragment);
		list.add(titleFragment);
		list.add(historyFragment);
		final FragmentPageAdapter adapter=new FragmentPageAdapter(getSupportFragmentManager(),list);
		final VerticalPager pager=(VerticalPager)findViewById(R.id.square_vertical_pager);
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		// The listener fires after the first layout; onGlobalLayout then removes it and moves the
		// pager to the restored page.
		pager.getViewTreeObserver().addOnGlobalLayoutListener(this);
		final VerticalCirclePageIndicator pageIndicator=(VerticalCirclePageIndicator)findViewById(R.id.vertical_page_indicator);
		pageIndicator.setFillColor(menuColor);
		pageIndicator.setViewPager(pager);
		pageIndicator.setOnPageChangeListener(new PageChangeListener());
		// The remainder fragment is part of the layout itself, not one of the pager's pages.
		remainderFragment=(RemainderFragment)getSupportFragmentManager().findFragmentById(R.id.remainder_fragment);
		((TextView)findViewById(R.id.ruler)).setBackgroundColor(menuColor);
		final TextView menuTextView=(TextView)findViewById(R.id.navigation_animation);
		menuTextView.setText(menuString);
		menuTextView.setBackgroundColor(menuColor);
		// The same Animation instance is restarted on every page change, and onAnimationEnd hides
		// the banner once it finishes.
		fadeOutAnimation=AnimationUtils.loadAnimation(this,R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(this);
		menuTextView.startAnimation(fadeOutAnimation);
	}
	
	@Override
	public final void showAbout() {
		final LayoutInflater layoutInflater=(LayoutInflater)getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView=layoutInflater.inflate(R.layout.popup_about,(ViewGroup)findViewById(R.id.aboutpopup));
		final String packageName=getPackageName();
		final int numLibraries=resources.getInteger(R.integer.numlibraries);
		final TextView[] softwareTextViews=new TextView[numLibraries],licenseTextViews=
				new TextView[numLibraries],licenseTextTextViews=new TextView[numLibraries];
		// For each i from 0 to numlibraries minus 1, the popup layout must contain views named
		// software<i>, license<i> and licensetext<i>; links in the software text become tappable,
		// and taps on either license view reach onClick, which toggles licensetext<i>.
		for(int i=0;i<numLibraries;i++) {
			final String index=String.valueOf(i);
			softwareTextViews[i]=(TextView)popupView.findViewById(resources.getIdentifier("software"
					+index,"id",packageName));
			softwareTextViews[i].setMovementMethod(LinkMovementMethod.getInstance());
			licenseTextViews[i]=(TextView)popupView.findViewById(resources.getIdentifier("license"
					+index,"id",packageName));
			licenseTextViews[i].setClickable(true);
			licenseTextViews[i].setOnClickListener(this);
			licenseTextTextViews[i]=(TextView)popupView
					.findViewById(resources.getIdentifier("licensetext"+String.valueOf(i),"id",packageName));
			licenseTextTextViews[i].setClickable(true);
			licenseTextTextViews[i].setOnClickListener(this);
		}
		showPopup();
	}
	
	@Override
	public final void showPlace(final Place place) {
		final LayoutInflater layoutInflater=(LayoutInflater)getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView=layoutInflater.inflate(R.layout.popup_place,(ViewGroup)findViewById(R.id.placepopup));
		((TextView)popupView.findViewById(R.id.header)).setText(place.name);
		((ImageView)popupView.findViewById(R.id.image)).setImageResource(place.imageResId);
		((TextView)popupView.findViewById(R.id.body)).setText(place.text);
		final TextView buehringHeader=(TextView)popupView.findViewById(R.id.buehring_header),buehringBody=
				(TextView)popupView.findViewById(R.id.buehring_body);
		final String name=place.name;
		// Only these two names show the extra header and body; for every other place both views
		// are hidden.
		if(name.equals("Ritter Butzke")||name.equals("Zur Mütze")) {
			if(name.equals("Ritter Butzke")) {
				buehringHeader.setText(R.string.butzkeHeader);
				buehringBody.setText(R.string.butzkeBody);
			} else if(name.equals("Zur Mütze")) {
				buehringHeader.setText(R.string.muetzeHeader);
				buehringBody.setText(R.string.muetzeBody);
			}
		} else {
			buehringHeader.setVisibility(View.GONE);
			buehringBody.setVisibility(View.GONE);
		}
		final TextView videoLinkTextView=(TextView)popupView.findViewById(R.id.video_link);
		// Only these five places get a video link; for all others the link view is hidden.
		if(name.equals("Aufbau Haus")||name.equals("Modulor")||name.equals("Prinzessinnengärten")||name
				.equals("Betahaus")||name.equals("Bona-Peißer-Bibliothek")) {
			final TextView videoLinkTextView2=(TextView)popupView.findViewById(R.id.video_link2);
			String link=place.videoLink;
			String pageString=place.selection[0],subIndexString=place.selection[1];
			// For Modulor, videoLink and both selection strings each hold two values split by a
			// line break: the part after it feeds the second link, the part before it the first.
			// For example, a selection[0] of "2\n5" gives page index 5 to the second link and 2 to
			// the first.
			if(name.equals("Modulor")) {
				// a second link follows after the line break
				final String interactiveString=link.substring(link.indexOf("\n")+1);
				videoLinkTextView2.setText(interactiveString);
				videoLinkTextView2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
				final int pageIndex=Integer
						.parseInt(pageString.substring(pageString.indexOf("\n")+1)),subIndex=Integer
								.parseInt(subIndexString.substring(subIndexString.indexOf("\n")+1));
				videoLinkTextView2.setClickable(true);
				videoLinkTextView2.setOnClickListener(new VideoLinkClickListener(this,pageIndex,subIndex));
				link=link.substring(0,link.indexOf("\n"));
				pageString=pageString.substring(0,pageString.indexOf("\n"));
				subIndexString=subIndexString.substring(0,subIndexString.indexOf("\n"));
			} else
				videoLinkTextView2.setVisibility(View.GONE);
			final String text="\n"+link;
			// The other places must hold a single integer in each selection string; anything else
			// makes parseInt throw NumberFormatException.
			final int pageIndex=Integer.parseInt(pageString),subIndex=Integer.parseInt(subIndexString);
			videoLinkTextView.setText(text);
			videoLinkTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			videoLinkTextView.setClickable(true);
			videoLinkTextView.setOnClickListener(new VideoLinkClickListener(this,pageIndex,subIndex));
		} else
			videoLinkTextView.setVisibility(View.GONE);
		showPopup();
	}
	
	@Override
	public final void showToast(final String message,final int layoutId) {
		// The layout passed in must contain a TextView with the id toast; the message shows as a
		// long toast centred vertically.
		final View view=getLayoutInflater().inflate(layoutId,(ViewGroup)findViewById(layoutId));
		final TextView textView=(TextView)view.findViewById(R.id.toast);
		textView.setText(message);
		final Toast toast =new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
	
	@Override
	public final void setCurrentIndex(final int index) {
		((VerticalPager)findViewById(R.id.square_vertical_pager)).moveToItem(index);
	}
	
	@Override
	public final int getCurrentIndex() {
		return((VerticalPager)findViewById(R.id.square_vertical_pager)).getCurrentItem();
	}
	
	@Override
	public final void showLink(final PlaceLink link,final boolean mediumIsAudio) {
		// openSelectedEntry hands on null when no entry matches the selection: nothing changes then.
		if(mediaFragment!=null&&link!=null) {
			// pagerPosition is reset to 0 for each new link; the medium is shown at once only if
			// both the media page and the media fragment are visible, otherwise only the fields
			// change here.
			final MediaFragment fragment=mediaFragment;
			fragment.isAudio=mediumIsAudio;
			fragment.pagerPosition=0;
			fragment.currentMedium=link;
			fragment.mediumName=link.mediaPath;
			if(fragment.mediaPageVisible&&fragment.mediaFragmentVisible) fragment.showMedia();
		}
	}
	
	@Override
	public final void setFragments(final MapFragment mapFragment,final MediaFragment mediaFragment) {
		// showMapView, showMediaView and setMapActive use these references without null checks, so
		// they need this call first.
		this.mapFragment=mapFragment;
		this.mediaFragment=mediaFragment;
	}
	
	@Override
	public final void setPlaces(final List places) {
		// Places are dropped while no map fragment has been registered.
		if(mapFragment!=null) {
			final MapFragment fragment=mapFragment;
			// The pin refresh is queued on the fragment's handler and runs later on the UI thread.
			fragment.handler.post(new PinRefreshTask(fragment,places));
		}
	}
	
	@Override
	public final void showMapView() {
		// The map view is now shown, so Back should return to the media view (4). Entries are
		// recorded only while on page 0.
		if(currentPage==0) backStack.push(4);
		holderFragment.switchFragment(mapFragment);
		// Setting this flag makes a later departure from page 0 record the map view (3).
		mapFragmentSelected=true;
		mediaFragment.setMediaFragmentVisible(false);
		remainderFragment.setMapButtonSelected(false);
	}
	
	@Override
	public final void showMediaView() {
		// The media view is now shown, so Back should return to the map view (3).
		if(currentPage==0) backStack.push(3);
		// openSelectedEntry runs first, so any link it hands to showLink is already set on the
		// media fragment before that fragment is made visible.
		remainderFragment.openSelectedEntry();
		mapFragmentSelected=false;
		holderFragment.switchFragment(mediaFragment);
		mediaFragment.setMediaFragmentVisible(true);
		remainderFragment.setMapButtonSelected(true);
	}
	
	@Override
	public final void setMapActive(final boolean active) {
		((VerticalPager)findViewById(R.id.square_vertical_pager)).mapActive=active;
		mapFragment.getMapView().mapActive=active;
	}
	
	@Override
	public final void showHistoryImages(final int index) {
		// Until the history fragment's view exists, only the index is stored.
		if(historyFragment!=null) {
			historyFragment.currentIndex=index;
			final View view=historyFragment.getView();
			if(view!=null) {
				final HorizontalPager pager=(HorizontalPager)view.findViewById(R.id.history_horizontal_pager);
				// The posted runnable runs after this method returns on the UI thread, so
				// setCurrentItem(0) takes effect first.
				pager.post(new HistoryPageRunnable(historyFragment,pager));
				pager.setCurrentItem(0);
			}
		}
	}
	
	@Override
	public final void showHistoryText(final int index) {
		final LayoutInflater layoutInflater=(LayoutInflater)getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView=layoutInflater.inflate(R.layout.popup_history,(ViewGroup)findViewById(R.id.historypopup));
		final String packageName=getPackageName();
		TextView textView=(TextView)popupView.findViewById(R.id.history_title);
		// Resource names count from 1 while index counts from 0, so index 0 reads historyHeader1
		// and historyBody1.
		textView.setText(resources.getIdentifier("historyHeader"+String.valueOf(index+1),"string",packageName));
		textView.append("\n");
		textView=(TextView)popupView.findViewById(R.id.history_text);
		textView.setText(resources.getIdentifier("historyBody"+String.valueOf(index+1),"string",packageName));
		showPopup();
	}
	
	@Override
	public final void onPageChanged(final int page) {
		// Leaving a page other than 0 records that page. Leaving page 0 records the map or media
		// view, but only once the stack is non-empty, so the first departure from page 0 records
		// nothing.
		if(currentPage>0)
			backStack.push(currentPage);
		else if(!backStack.isEmpty()) {
			if(mapFragmentSelected) {
				backStack.push(3);
				remainderFragment.openSelectedEntry();
			} else
				backStack.push(4);
		}
		// currentPage is overwritten only after the old value has been pushed; for example, moving
		// from page 2 to page 1 pushes 2, so the next Back returns to page 2.
		currentPage=page;
		// The banner text and colour are read again for the new page, with the same fallback
		// colour as in onCreate, before the banner is shown and its fade restarted.
		final TypedArray obtainedStrings=resources.obtainTypedArray(R.array.menu_strings);
		menuString=obtainedStrings.getString(currentPage);
		obtainedStrings.recycle();
		final TypedArray obtainedColors=resources.obtainTypedArray(R.array.menu_colors);
		menuColor=obtainedColors.getColor(currentPage,ContextCompat.getColor(this,R.color.Intro));
		obtainedColors.recycle();
		((VerticalCirclePageIndicator)findViewById(R.id.vertical_page_indicator)).setFillColor(menuColor);
		final TextView menuTextView=(TextView)findViewById(R.id.navigation_animation);
		menuTextView.setText(menuString);
		menuTextView.setBackgroundColor(menuColor);
		menuTextView.setVisibility(View.VISIBLE);
		menuTextView.startAnimation(fadeOutAnimation);
		((TextView)findViewById(R.id.ruler)).setBackgroundColor(menuColor);
		// Only the current page's panel is shown. page
		// must be 0 to 2 or the array index throws.
		final int[] panelVisibilityFlags={View.GONE,View.GONE,View.GONE};
		panelVisibilityFlags[currentPage]=View.VISIBLE;
		remainderFragment.setPanelVisibility(panelVisibilityFlags);
		// The media page counts as visible only on page 0.
		mediaFragment.mediaPageVisible=currentPage==0;
		mediaFragment.updateVisibility();
	}
	
	@Override
	public void onClick(final View view) {
		// The close button dismisses any popup. The remaining clicks come only from the about
		// popup, where tapping license<i> or licensetext<i> switches licensetext<i> between GONE
		// and VISIBLE; a view with any other visibility is left as it is.
		if(view.equals(popupView.findViewById(R.id.close_button)))
			dismissPopup();
		else if(popupView.getId()==R.id.aboutpopup) {
			final String packageName=getPackageName();
			final int numLibraries=resources.getInteger(R.integer.numlibraries);
			final TextView[] licenseTextViews=new TextView[numLibraries],licenseTextTextViews=
					new TextView[numLibraries];
			for(int i=0;i<numLibraries;i++) {
				licenseTextViews[i]=(TextView)popupView.findViewById(resources.getIdentifier("license"
						+String.valueOf(i),"id",packageName));
				licenseTextTextViews[i]=(TextView)popupView.findViewById(resources.getIdentifier("licensetext"
						+String.valueOf(i),"id",packageName));
				if(view.equals(licenseTextViews[i])||view.equals(licenseTextTextViews[i]))
					if(licenseTextTextViews[i].getVisibility()==View.GONE)
						licenseTextTextViews[i].setVisibility(View.VISIBLE);
					else if(licenseTextTextViews[i].getVisibility()==View.VISIBLE)
						licenseTextTextViews[i].setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onGlobalLayout() {
		final VerticalPager pager=(VerticalPager)findViewById(R.id.square_vertical_pager);
		// The listener removes itself on the first callback, so this body runs once per
		// registration; below API 16 only the older method name exists.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
			pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// Only after layout does the pager move to the page restored in currentPage, read before
		// the move to page 1 sets it.
		final int restoredPage=currentPage;
		setCurrentIndex(1);
		pager.moveToItem(restoredPage);
		// The remainder fragment is then reset to the first place and topic. selectedPlace is set
		// before the topic filter runs because that filter reads topicFilters at that index, and
		// the first history header gets the red icon.
		remainderFragment.reportSelectedPlaces();
		remainderFragment.selectedPlace=0;
		remainderFragment.placesAdapter.getFilter().filter(null,remainderFragment.filterListener);
		remainderFragment.selectedTopic=0;
		remainderFragment.topicsAdapter.getFilter().filter(remainderFragment.topicFilters[remainderFragment.selectedPlace],
				remainderFragment.filterListener);
		remainderFragment.historyHeaders.get(0).setCompoundDrawablesWithIntrinsicBounds(remainderFragment.redIcon,
				null,null,null);
	}
	
	@Override
	public void onAnimationStart(final Animation animation) {}
	
	@Override
	public void onAnimationRepeat(final Animation animation) {}
	
	@Override
	public void onAnimationEnd(final Animation animation) {
		// The banner stays only for the fade; onPageChanged makes it visible again before restarting
		// the animation.
		if(animation==fadeOutAnimation) findViewById(R.id.navigation_animation).setVisibility(View.GONE);
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// These keys must match the ones read back in onCreate.
		savedInstanceState.putString("menuString",menuString);
		savedInstanceState.putInt("menuColor",menuColor);
		savedInstanceState.putInt("currentPage",currentPage);
		savedInstanceState.putBoolean("mapFragmentSelected",mapFragmentSelected);
	}
	
	@Override
	public boolean onKeyDown(final int keyCode,final KeyEvent event) {
		// Only the first Back event goes to onBackPressed; auto-repeats while the key is held fall
		// through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onTouch(final View v,final MotionEvent event) {
		// A touch on the popup's root view closes the popup and is consumed; any other view's
		// touches are not handled here.
		if(v.equals(popupView)) {
			dismissPopup();
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open popup, then walks the stack. Only with an empty stack does it
		// ask for a second press: the first press sets exitPending and shows the toast, and the
		// next one finishes through the superclass. Closing a popup leaves exitPending unchanged.
		final boolean popupVisible=popupWindow!=null&&popupWindow.isShowing();
		if(popupVisible)
			dismissPopup();
		else if(!backStack.isEmpty()) {
			// Values below 3 are pager pages to return to; 3 restores the map view through
			// showMapView and anything else restores the media view through showMediaView.
			final int previousState=(Integer)backStack.pop();
			// For example, popping 3 while on page 0 calls showMapView, which pushes 4; the extra
			// pop below removes that 4 again.
			if(previousState<3)
				setCurrentIndex(previousState);
			else if(previousState==3) {
				showMapView();
				setCurrentIndex(0);
			} else {
				showMediaView();
				setCurrentIndex(0);
			}
			// Restoring a state can push an entry of its own (showMapView and showMediaView push when
			// currentPage is 0); dropping one more entry stops Back from bouncing between the two
			// views.
			if(!backStack.isEmpty()) backStack.pop();
			// Any step back through the stack cancels a pending exit, so leaving again needs the
			// warning first.
			exitPending=false;
		} else if(exitPending) {
			exitPending=false;
			super.onBackPressed();
		} else {
			exitPending=true;
			showToast("Wenn Sie die Zurück-Taste ein weiteres Mal betätigen, beenden Sie metroZapp.",
					R.layout.toast_title);
		}
	}
	
	@Override
	protected void onDestroy() {
		// A popup still showing would keep its window after the activity is gone.
		if(popupWindow!=null&&popupWindow.isShowing()) dismissPopup();
		super.onDestroy();
		resources=null;
		holderFragment=null;
		mapFragment=null;
		mediaFragment=null;
		titleFragment=null;
		historyFragment=null;
		remainderFragment=null;
		((VerticalCirclePageIndicator)findViewById(R.id.vertical_page_indicator)).setOnPageChangeListener(null);
		fadeOutAnimation.setAnimationListener(null);
		fadeOutAnimation=null;
	}
	
	/**
	 * Package-private so VideoLinkClickListener can close the popup before switching views. It
	 * detaches the close-button listener and, for a place popup, both video-link listeners, then
	 * clears popupView; popupWindow keeps its reference after dismissal.
	 */
	final void dismissPopup() {
		if(popupWindow!=null) {
			((ImageButton)popupView.findViewById(R.id.close_button)).setOnClickListener(null);
			if(popupView.getId()==R.id.placepopup) {
				final TextView videoLinkTextView=(TextView)popupView.findViewById(R.id.video_link);
				if(videoLinkTextView!=null) {
					videoLinkTextView.setClickable(false);
					videoLinkTextView.setOnClickListener(null);
				}
				final TextView videoLinkTextView2=(TextView)popupView.findViewById(R.id.video_link2);
				if(videoLinkTextView2!=null) {
					videoLinkTextView2.setClickable(false);
					videoLinkTextView2.setOnClickListener(null);
				}
			}
			popupView=null;
			popupWindow.dismiss();
		}
	}
	
	/**
	 * popupView must already be inflated. The window takes the main view's size less one fortieth
	 * of each side, using integer division, and is centred on it: a 1080 by 1920 view gives 1053
	 * by 1872, since 1080/40 is 27 and 1920/40 is 48.
	 */
	private void showPopup() {
		((ImageButton)popupView.findViewById(R.id.close_button)).setOnClickListener(this);
		popupView.setOnTouchListener(this);
		final View mainView=findViewById(R.id.main);
		popupWindow=new PopupWindow(popupView,mainView.getWidth() - mainView.getWidth() / 40,
				mainView.getHeight() - mainView.getHeight() / 40);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
	}
}
