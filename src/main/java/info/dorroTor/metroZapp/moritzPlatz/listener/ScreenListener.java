package info.dorroTor.metroZapp.moritzPlatz.listener;

import info.dorroTor.metroZapp.moritzPlatz.data.Place;
import info.dorroTor.metroZapp.moritzPlatz.data.PlaceLink;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MapFragment;
import info.dorroTor.metroZapp.moritzPlatz.fragment.MediaFragment;

import java.util.List;

/**
 * Screen-side callbacks. getCurrentIndex and setCurrentIndex let callers read and move the current
 * selection, and updateIndex reports a new index to the screen.
 */
public interface ScreenListener {
    void refresh();
    void showPlace(Place place);
    void showLink(PlaceLink pl, boolean showPlace);
    void showFragment(MapFragment mapFragment, MediaFragment mediaFragment);
    void showPage(String url, int tab);
    void setPlaces(List places);
    void updateIndex(int index);
    void setPlaying(boolean playing);
    void showProgress(int progress);
    int getCurrentIndex();
    void setCurrentIndex(int currentIndex);
    void clearSelection();
    void hide();
    void showTitle(int titleRes);
}
