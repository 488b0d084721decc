/*
 * Switches the image set an ImageAdapter shows. The constraint is an index into the adapter's name
 * and caption lists, and performFiltering packs that pair of arrays into the results.
 * publishResults then resolves the names to drawable ids on the adapter and notifies the pager.
 */
package info.dorroTor.metroZapp.moritzPlatz.gallery;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ImageFilter extends Filter {

	private final ImageAdapter adapter;

	public ImageFilter(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Filter.FilterResults performFiltering(CharSequence position) {
		// the constraint holds the index of the image set to show
		int posIndex = Integer.parseInt(position.toString());
		Filter.FilterResults results = new Filter.FilterResults();
		// The constraint must be a decimal integer for parseInt, and an index outside the lists
		// throws IndexOutOfBoundsException.
		String[] imageNames = this.adapter.imageNameSets.get(posIndex);
		String[] captions = this.adapter.captionSets.get(posIndex);
		List result = new ArrayList();
		result.add(imageNames);
		result.add(captions);
		results.values = result;
		// The count is the number of image names, which publishResults checks before switching.
		results.count = imageNames.length;
		return results;
	}

	@SuppressLint({"noinspection"})
	@Override
	protected void publishResults(CharSequence position, Filter.FilterResults results) {
		// An empty name array leaves the current set on screen.
		if (results.count == 0) {
			return;
		}
		List result = (List) results.values;
		this.adapter.imageIds = this.adapter.resolveDrawableIds((String[]) result.get(0));
		this.adapter.captions = ((String[]) result.get(1));
		// tell the pager and the registered observers that the data changed
		this.adapter.notifyDataSetChanged();
	}
}
