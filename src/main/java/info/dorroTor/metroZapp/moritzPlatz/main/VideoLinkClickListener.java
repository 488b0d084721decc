package info.dorroTor.metroZapp.moritzPlatz.main;

import android.view.View;

import info.dorroTor.metroZapp.moritzPlatz.fragment.RemainderFragment;

import java.lang.ref.WeakReference;

/**
 * Jumps from a place popup to an entry: closes the popup, switches to the media view, then
 * selects the category and item the link carries.
 */
final class VideoLinkClickListener implements View.OnClickListener {
	/**
	 * A weak reference, so a listener held by popup views does not keep the activity alive.
	 */
	final WeakReference activityRef;
	final int pageIndex, subIndex;
	
	public VideoLinkClickListener(final MainActivity activity,final int pageIndex,final int subIndex) {
		activityRef=new WeakReference(activity);
		this.pageIndex=pageIndex;
		this.subIndex=subIndex;
	}
	
	@Override
	public final void onClick(final View view) {
		((MainActivity)activityRef.get()).dismissPopup();
		((MainActivity)activityRef.get()).showMediaView();
		final RemainderFragment fragment=((MainActivity)activityRef.get()).remainderFragment;
		fragment.topicsPreselected=false;
		fragment.placesButton.setSelected(true);
		fragment.topicsButton.setSelected(false);
		// The category is set before both filters run, since the item filter reads topicFilters
		// at that index.
		fragment.selectedPlace=pageIndex;
		fragment.placesAdapter.getFilter().filter(null,fragment.filterListener);
		fragment.selectedTopic=subIndex;
		fragment.topicsAdapter.getFilter().filter(fragment.topicFilters[fragment.selectedPlace],fragment.filterListener);
		fragment.placesList.setSelection(pageIndex);
		fragment.topicsList.setSelection(subIndex);
		fragment.mapButton.setSelected(true);
	}
}
