/*
 * Runs when RemainderFragment's filter finishes. It checks the stored place and topic rows again,
 * then reports the selected places and opens the selected entry, in that order.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.widget.Filter;

final class FilterCompleteListener implements Filter.FilterListener {
    final RemainderFragment fragment;
    
    FilterCompleteListener(RemainderFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onFilterComplete(int count) {
        fragment.placesList.setItemChecked(fragment.selectedPlace, true);
        fragment.topicsList.setItemChecked(fragment.selectedTopic, true);
        fragment.reportSelectedPlaces();
        fragment.openSelectedEntry();
    }
}
