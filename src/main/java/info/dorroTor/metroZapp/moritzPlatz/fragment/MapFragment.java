package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;
import info.dorroTor.metroZapp.moritzPlatz.view.CustomMapView;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.cache.TileCache;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.ExternalRenderTheme;

/**
 * Fragment showing map
 * 
 */
public class MapFragment extends android.support.v4.app.Fragment implements DrawerLayout.DrawerListener,
		View.OnClickListener {

	private Resources resources;
	// The activity this fragment is attached to
	Activity activity;

	// The current zoom level
	private Byte zoomLevel;
	// The minimum zoom level to use on this map (ensuring it is small enough to
	// always be contained in the pre-calculated map as defined in the XML resources)
	private byte minZoomLevel;
	// The current map center based on latitude and longitude
	private LatLong mapCenter;
	// Whether the pager is currently active
	private boolean pagerActive;
	// The map view
	CustomMapView mapView;
	// The current tile cache object in use
	private TileCache tileCache;
	// In order to compare the stations shown by the pager and map
	List stations;
	// To set the location markers in correct positions
	private int pinOffset;
	// Bitmaps to display in the respective screen locations
	Bitmap pinBitmap;
	Bitmap activePinBitmap;
	Bitmap personPinBitmap;
	// The overlay for listening to tap events
	private TileRendererLayer tapLayer;

	// Loads a drawable resource as a map bitmap
	private Bitmap loadBitmap(int resId) {

		Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
		if (drawable != null) {
			return AndroidGraphicFactory.convertToBitmap(drawable);
		}
		return null;
	}

	/**
	 * Handler created on the UI thread so other threads can post work to it
	 */
	public Handler handler = new Handler();

	/**
	 * Inflates the layout and sets up the map view
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// initialize the graphic factory first
		AndroidGraphicFactory.createInstance(activity.getApplication());
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);
		// Set up the DrawerLayout
		DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
		// Set up drawerListener to know if the drawer is closing
		drawerLayout.addDrawerListener(this);
		// Set up each item of the right hand drawer - the legend
		FrameLayout mapFrame = (FrameLayout) rootView.findViewById(R.id.map_frame_layout);
		mapFrame.setOnClickListener(this);
		RelativeLayout mapRel = (RelativeLayout) rootView.findViewById(R.id.custommapview);
		// Keep a reference to the map view for the other lifecycle calls
		mapView = getMapView();
		mapRel.addView(mapView);
		// Allow clicking on the map
		mapView.setClickable(true);
		// Show the scalebar
		mapView.getMapScaleBar().setVisible(true);
		// Don't show the built-in zoom buttons
		mapView.setBuiltInZoomControls(false);
		// Uses minZoomLevel as set in onCreate(Bundle), which therefore has to run before this method.
		mapView.getModel().mapViewPosition.setZoomLevelMin(minZoomLevel);
		mapView.getModel().mapViewPosition.setZoomLevelMax((byte)
						resources.getInteger(R.integer.maxzoomlevel));
		// Create a tile cache sized to the screen
		int tileSize = mapView.getModel().displayModel.getTileSize();
		// A view made again for the same fragment replaces the cache of the view before.
		if (tileCache != null) {
			tileCache.destroy();
		}
		Display display;
		display = this.activity.getWindowManager().getDefaultDisplay();
		int width;
		// Below API 14 the older Display getters are used; from 14 on the size comes from
		// DisplayMetrics. The height is read the same way below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			width = display.getWidth();
		} else {
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			width = outMetrics.widthPixels;
		}
		display = this.activity.getWindowManager().getDefaultDisplay();
		int height;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			height = display.getHeight();
		} else {
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			height = outMetrics.heightPixels;
		}
		// Cache ratio is min(w,h)² / (w·h), so a square screen gives 1 and a 1080×1920 screen
		// gives 1080·1080 / (1080·1920) = 0.5625.
		this.tileCache = AndroidUtil.createTileCache(activity,
				"mapcache",
				tileSize,
				(float) (Math.min(width, height) * Math.min(width, height))
						/ (width * height),
				mapView.getModel().frameBufferModel.getOverdrawFactor());
		ImageButton mapPagerSwitch = (ImageButton) rootView
				.findViewById(R.id.map_pager_switch);
		mapPagerSwitch.setOnClickListener(this);
		// Indicate pager is active
		activatePager();
		// Set up the legend button
		ImageButton mapLegendSwitch = (ImageButton) rootView
				.findViewById(R.id.map_legend_switch);
		mapLegendSwitch.setOnClickListener(this);

		return rootView;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The activity and its resources are only cached when the context is an Activity.
		// Otherwise both keep their previous values.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			resources = activity.getResources();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start takes its defaults from resources. A restore reads the keys written in
		// onSaveInstanceState(Bundle), so the key names must stay identical in both methods.
		if (savedInstanceState == null) {
			minZoomLevel = (byte) resources
					.getInteger(R.integer.minzoomlevel);
			zoomLevel = minZoomLevel;
			// Double.valueOf throws NumberFormatException if the resource string is not a plain
			// number.
			double centerLat = Double.valueOf(resources.getString(R.string.centerlat));
			double centerLon = Double.valueOf(resources.getString(R.string.centerlon));
			mapCenter = new LatLong(centerLat, centerLon);
			pagerActive = true;
		} else {
			// pinOffset is only restored here. On a fresh start it stays 0 until the pin bitmap
			// is loaded in onStart().
			minZoomLevel = savedInstanceState.getByte("minZoomLevel");
			zoomLevel = savedInstanceState.getByte("zoomLevel");
			double latitude = savedInstanceState.getDouble("latitude");
			double longitude = savedInstanceState.getDouble("longitude");
			mapCenter = new LatLong(latitude, longitude);
			pagerActive = savedInstanceState.getBoolean("isPagerActive");
			pinOffset = savedInstanceState.getInt("bitmapHeight");
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		// Reads the live zoom and center from the map model, so a restore shows what was on screen
		// rather than the values from start-up.
		minZoomLevel = mapView.getModel().mapViewPosition.getZoomLevelMin();
		savedInstanceState.putByte("minZoomLevel", minZoomLevel);
		zoomLevel = mapView.getModel().mapViewPosition.getZoomLevel();
		savedInstanceState.putByte("zoomLevel", zoomLevel);
		mapCenter = mapView.getModel().mapViewPosition.getCenter();
		savedInstanceState.putDouble("longitude", mapCenter.longitude);
		savedInstanceState.putDouble("latitude", mapCenter.latitude);
		savedInstanceState.putBoolean("isPagerActive", pagerActive);
		savedInstanceState.putInt("bitmapHeight", pinOffset);
	}

	@Override
	public final void onStart() {
		super.onStart();
		mapView.getModel().mapViewPosition.setZoomLevel(zoomLevel.byteValue());
		mapView.getModel().mapViewPosition.setCenter(mapCenter);	
		// Limit the map to the area given in the resources
		double minLatitude = Double.valueOf(resources.getString(R.string.mapminlat));
		double minLongitude = Double.valueOf(resources.getString(R.string.mapminlon));
		double maxLatitude = Double.valueOf(resources.getString(R.string.mapmaxlat));
		double maxLongitude = Double.valueOf(resources.getString(R.string.mapmaxlon));
		BoundingBox boundingBox = new BoundingBox(minLatitude, minLongitude,
				maxLatitude, maxLongitude);

		// Set the bounding box; the map position notifies its observers
		mapView.getModel().mapViewPosition.setMapLimit(boundingBox);

		// Create the tapLayer over the map file
		// Index 0 of destinationfilenames is the map file and index 1 is the render theme, both in
		// the external files directory.
		File mapFile = new File(activity.getExternalFilesDir(null) + "/" + 
				resources.getStringArray(R.array.destinationfilenames)[0]); 
		MapFile mapDatabase = new MapFile(mapFile);
		tapLayer = new MapTapLayer(this, tileCache,
				mapDatabase, mapView.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
		// Null here when the theme file is missing, because getRenderTheme returns null in that
		// case.
		tapLayer.setXmlRenderTheme(getRenderTheme());
		mapView.getLayerManager().getLayers().add(tapLayer);

		// Each pin is loaded only while its field is null, so repeated calls of onStart() reuse the same
		// bitmaps. loadBitmap returns null when the drawable is not found.
		if (personPinBitmap == null) {
			personPinBitmap = loadBitmap(R.drawable.map_person_pin);
			if (personPinBitmap != null) {
				personPinBitmap.incrementRefCount();
			}
		}
		if (activePinBitmap == null) {
			activePinBitmap = loadBitmap(R.drawable.map_person_pin_active);
			if (activePinBitmap != null) {
				activePinBitmap.incrementRefCount();
			}
		}
		if (pinBitmap == null) {
			pinBitmap = loadBitmap(R.drawable.map_pin);
			int bitmapHeight;
			if (pinBitmap != null) {
				pinBitmap.incrementRefCount();
				bitmapHeight = pinBitmap.getHeight();
				// The marker offset is 40% of the pin height, negated. For a 50 px pin it is -20.
				pinOffset = (int) (-bitmapHeight * 0.4);
			}
		}
		// Add view for each location marker
		stations = DataLoader.getPlaces();
		// Places named here get pinBitmap; every other place gets personPinBitmap. Names must
		// match exactly, including accented characters. PinRefreshTask never changes markers that
		// use pinBitmap.
		String[] stationSelections = {"Aqua Carr\u00e9", "IMA Design Village", "Just Music",
				"Ritter Butzke", "Zur M\u00fctze"};
		for (Place station : (List<Place>) stations) {
			if (!station.name.equals(stationSelections[0]) &&
					!station.name.equals(stationSelections[1]) &&
					!station.name.equals(stationSelections[2]) &&
					!station.name.equals(stationSelections[3]) &&
					!station.name.equals(stationSelections[4])) {
				personPinBitmap.incrementRefCount();
				mapView.getLayerManager().getLayers().add(new StationMarker(this,
						station.latLng, personPinBitmap, pinOffset));
			} else {
				pinBitmap.incrementRefCount();
				mapView.getLayerManager().getLayers().add(new StationMarker(this,
						station.latLng, pinBitmap, pinOffset));
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		mapView.getModel().mapViewPosition.setZoomLevel(zoomLevel.byteValue());
		mapView.getModel().mapViewPosition.setCenter(mapCenter);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Keeps the current zoom and center so onResume() can reapply them. Leaving the screen also turns
		// the pager back on.
		zoomLevel = mapView.getModel().mapViewPosition.getZoomLevel();
		mapCenter = mapView.getModel().mapViewPosition.getCenter();
		if (pagerActive == false) {
			activatePager();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// onStart() creates a new tap layer and a marker per place each time, so these are removed
		// and released here to keep them paired.
		mapView.getLayerManager().getLayers().remove(tapLayer);
		tapLayer.onDestroy();
		Layers layers = mapView.getLayerManager().getLayers();
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i) instanceof StationMarker) {
				layers.remove(i).onDestroy();
			}
		}
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		
		// When no view exists, only the fields below are cleared.
		View rootView = getView();
		if (rootView != null) {
			DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
			// Remove the drawer listener
			drawerLayout.removeDrawerListener(this);
			FrameLayout mapFrame = (FrameLayout) rootView.findViewById(R.id.map_frame_layout);
			mapFrame.setOnClickListener(null);
			// Now tear down the rest of the View
			rootView.findViewById(R.id.map_pager_switch).setOnClickListener(null);
			rootView.findViewById(R.id.map_legend_switch).setOnClickListener(null);
			RelativeLayout mapRel = (RelativeLayout) rootView.findViewById(R.id.custommapview);
			// Detaching the cached map view lets the next inflate call addView on it again. Adding
			// a view that still has a parent throws IllegalStateException.
			mapRel.removeAllViews();
		}
		// And now the rest of the member variables. A view made again for the same fragment still
		// needs resources, mapCenter and handler, so onDestroy() clears those.
		stations = null;
		tapLayer = null;
	}

	@Override
	public void onClick(View clickedView) {
		View rootView = getView();
		if (rootView != null) {
			ImageButton mapPagerSwitch = (ImageButton) rootView
					.findViewById(R.id.map_pager_switch);
			ImageButton mapLegendSwitch = (ImageButton) rootView
					.findViewById(R.id.map_legend_switch);
			FrameLayout mapFrame = (FrameLayout) rootView.findViewById(R.id.map_frame_layout);
	
			// The pager switch and the map frame both toggle the pager. The toast appears only
			// when a tap on the map frame turns the pager off.
			if (mapPagerSwitch.isPressed() || mapFrame.isPressed()) {
				// De-activate the pager
				if (pagerActive == true) {
					if (mapFrame.isPressed()) {
						((ScreenListener) activity).showToast(
											resources.getString(R.string.mapToastPager),
											R.layout.toast_map);
					}
					pagerActive = false;
					mapPagerSwitch.setSelected(false);
					mapPagerSwitch.setColorFilter(ContextCompat.getColor(activity, R.color.Media), PorterDuff.Mode.SRC_ATOP);
					((ScreenListener) activity).setMapActive(true);
				} else {
					// Activate the pager
					activatePager();
				}
			} else if (mapLegendSwitch.isPressed()) {
				// Toggle the legend drawer to the opposite of its current state
				RelativeLayout legendDrawer = (RelativeLayout) rootView
						.findViewById(R.id.right_drawer);
				DrawerLayout drawerLayout = (DrawerLayout) rootView
						.findViewById(R.id.drawer_layout);
				if (drawerLayout.isDrawerOpen(legendDrawer)) {
					drawerLayout.closeDrawer(legendDrawer);
				} else {
					drawerLayout.openDrawer(legendDrawer);
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		// Release the bitmaps that are no longer necessary
		pinBitmap.decrementRefCount();
		activePinBitmap.decrementRefCount();
		personPinBitmap.decrementRefCount();

		if (this.mapView != null) {
			// Removes and destroys every layer, with its tile cache and labels, then the view
			this.mapView.destroyAll();
		}
		
		if (tileCache != null) {
			tileCache.destroy();
		}

		AndroidGraphicFactory.clearResourceMemoryCache();
		AndroidGraphicFactory.clearResourceFileCache();
		resources = null;
		mapCenter = null;
		handler = null;
		super.onDestroy();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	/**
	 * A single map view is created on first use and reused across view recreation. It is built
	 * with the application context, so it does not hold the activity.
	 */
	public final CustomMapView getMapView() {
		if (mapView == null) {
			mapView = new CustomMapView(
					this.activity.getApplicationContext());
		}
		return mapView;
	}

	/**
	 * The activity must implement ScreenListener, or the cast below throws ClassCastException.
	 */
	public final void activatePager() {
		pagerActive = true;
		View root = getView();
		if (root != null) {
			ImageButton mapPagerSwitch = (ImageButton) root.findViewById(R.id.map_pager_switch);
			mapPagerSwitch.setSelected(true);
			mapPagerSwitch.setColorFilter(ContextCompat.getColor(activity, R.color.Media), PorterDuff.Mode.SRC_ATOP);
		}
		((ScreenListener) activity).setMapActive(false);
	}

	/*
	 * Loads the render theme from a file in the external files directory.
	 * Returns null if the file can't be found.
	 */
	private ExternalRenderTheme getRenderTheme() {
		// Index 1 must exist in destinationfilenames. Index 0 is the map file used in onStart().
		String[] allAssetFilenames = resources.getStringArray(R.array.destinationfilenames);
		String renderThemeFilePath = activity.getExternalFilesDir(null) + "/" +
				allAssetFilenames[1];
		File renderThemeFile = new File(renderThemeFilePath);
		ExternalRenderTheme renderTheme = null;
		try {
			renderTheme = new ExternalRenderTheme(renderThemeFile);
		} catch (FileNotFoundException e) {
			Log.e("MapFragment: getRenderTheme",
					"FileNotFoundException");
		}
		return renderTheme;
	}
}
