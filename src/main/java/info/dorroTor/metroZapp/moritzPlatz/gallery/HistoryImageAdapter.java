/*
 * An ImageAdapter whose pages use the history layout. The ids are set after super returns; the
 * base constructor never reads them, and instantiateItem reads them later.
 */
package info.dorroTor.metroZapp.moritzPlatz.gallery;

import android.app.Activity;

import info.dorroTor.metroZapp.moritzPlatz.R;

import java.util.List;

public final class HistoryImageAdapter extends ImageAdapter {

	public HistoryImageAdapter(Activity activity, List<String[]> imageNamesList, List<String[]> captionsList) {
		super(activity, imageNamesList, captionsList);
		this.itemLayout = R.layout.image_history;
		this.imageViewId = R.id.history_image;
		this.captionViewId = R.id.history_imagetext;
	}

}
