/*
 * Pages images with captions in a ViewPager, one page per drawable in the current set. It keeps
 * every set of drawable names and captions and shows set 0 at first. ImageFilter swaps in another
 * set by index, and resolveDrawableIds turns the names into drawable ids. Subclasses must set
 * itemLayout, imageViewId and captionViewId before any page is built.
 */
package info.dorroTor.metroZapp.moritzPlatz.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class ImageAdapter extends PagerAdapter implements View.OnClickListener, Filterable {

	final List<String[]> imageNameSets;
	final List<String[]> captionSets;
	int[] imageIds;
	String[] captions;
	int itemLayout;
	int imageViewId;
	int captionViewId;
	private final LayoutInflater inflater;
	private final String packageName;
	private final Resources resources;
	private Activity activity;
	private Filter filter;

	/**
	 * The context must be an Activity: otherwise activity stays null and the getResources call
	 * below throws a NullPointerException. Both lists need at least one entry, because set 0 is
	 * loaded at once.
	 */
	ImageAdapter(Context context, List<String[]> imageNamesList, List<String[]> captionsList) {
		if ((context instanceof Activity)) {
			this.activity = ((Activity) context);
		}
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = this.activity.getResources();
		this.packageName = this.activity.getPackageName();
		this.imageNameSets = imageNamesList;
		this.captionSets = captionsList;
		this.imageIds = resolveDrawableIds(imageNamesList.get(0));
		this.captions = captionsList.get(0);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View layout = this.inflater.inflate(this.itemLayout, container, false);

		ImageView imageView = (ImageView) layout.findViewById(this.imageViewId);
		// The page count comes from imageIds, so captions must hold at least as many entries as
		// imageIds.
		imageView.setImageResource(this.imageIds[position]);
		imageView.setOnClickListener(this);

		TextView captionView = (TextView) layout.findViewById(this.captionViewId);
		captionView.setText(this.captions[position]);
		captionView.setOnClickListener(this);

		container.addView(layout);
		return layout;
	}

	@Override
	public void onClick(View view) {
		// A click on an image or caption toggles that view's selected state.
		view.setSelected(!view.isSelected());
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		TextView captionView = (TextView) ((View) object).findViewById(this.captionViewId);
		captionView.setOnClickListener(null);
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	final int[] resolveDrawableIds(String[] names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// A name with no matching drawable yields 0.
			ids[i] = this.resources.getIdentifier(names[i], "drawable", this.packageName);
		}
		return ids;
	}

	@Override
	public final int getCount() {
		return this.imageIds.length;
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// a set swapped in by ImageFilter replaces the pages already shown.
		return POSITION_NONE;
	}

	@Override
	public Filter getFilter() {
		// The filter is created once on first request and then reused.
		if (this.filter == null) {
			this.filter = new ImageFilter(this);
		}
		return this.filter;
	}
}
