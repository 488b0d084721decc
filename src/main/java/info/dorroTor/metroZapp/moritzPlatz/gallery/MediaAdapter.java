package info.dorroTor.metroZapp.moritzPlatz.gallery;

import android.app.Activity;

import info.dorroTor.metroZapp.moritzPlatz.R;

import java.util.List;

public final class MediaAdapter extends ImageAdapter {

	public MediaAdapter(Activity activity, List<String[]> imageNamesList, List<String[]> captionsList) {
		super(activity, imageNamesList, captionsList);
		this.itemLayout = R.layout.image_media;
		// Set after super(); the superclass reads them only when building or removing pages.
		this.imageViewId = R.id.media_image;
		this.captionViewId = R.id.media_imagetext;
	}

}
