package info.dorroTor.metroZapp.moritzPlatz.listener;

import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.data.PlaceLink;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MapFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MediaFragment;

import java.util.List;

/**
 * Screen-side callbacks. getCurrentIndex and setCurrentIndex let callers read and move the current
 * page of the vertical pager, and onPageChanged reports the page it moved to.
 */
public interface ScreenListener {
    void showAbout();
    void showPlace(Place place);
    void showLink(PlaceLink link, boolean isAudio);
    void setFragments(MapFragment mapFragment, MediaFragment mediaFragment);
    void showToast(String message, int layoutId);
    void setPlaces(List places);
    void showHistoryText(int index);
    void setMapActive(boolean active);
    void showHistoryImages(int index);
    int getCurrentIndex();
    void setCurrentIndex(int currentIndex);
    void showMapView();
    void showMediaView();
    void onPageChanged(int page);
}
