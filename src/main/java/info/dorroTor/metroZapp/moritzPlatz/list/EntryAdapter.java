/*
 * Lists strings in CheckedTextView rows and reports, on every scroll, where each row's vertical
 * centre lies. allItems keeps the full list, while visibleItems is the copy the rows show and
 * EntryFilter replaces. onScroll marks every item as above, below or at a pixel centre. It then
 * passes those values and the checked item's value to the RemainderFragment.
 */
package info.dorroTor.metroZapp.moritzPlatz.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.fragment.RemainderFragment;

import java.util.ArrayList;
import java.util.List;

public final class EntryAdapter extends ArrayAdapter<String> implements
		AbsListView.OnScrollListener, Filterable {

	final List<String> allItems;
	public List<String> visibleItems;
	private EntryFilter filter;
	private final RemainderFragment fragment;
	private final LayoutInflater inflater;

	public EntryAdapter(Context context, List<String> matches,
			RemainderFragment fragment) {
		super(context, R.layout.list_item, matches);
		// visibleItems is a separate copy, so filtering can replace it without touching matches.
		this.visibleItems = new ArrayList<String>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.allItems = matches;
		for (String match : matches) {
			this.visibleItems.add(match);
		}
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The row count follows the filtered list, not the full one.
		return this.visibleItems.size();
	}

	@Override
	public Filter getFilter() {
		if (this.filter == null) {
			this.filter = new EntryFilter(this);
		}
		return this.filter;
	}

	@Override
	public synchronized void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// vertical centre of every item within the list; -1 marks items above
		// the visible area, -2 items below it
		List<Integer> bounds = new ArrayList<Integer>();
		int checkedItemPos = view.getCheckedItemPosition();
		int checkedItemTop = -1;
		boolean topReached = false;
		boolean bottomReached = false;
		for (int i = 0; i < totalItemCount; i++) {
			CheckedTextView child;
			int last = firstVisibleItem + visibleItemCount - 1;
			if ((i < firstVisibleItem) || (i > last)) {
				// Off-screen items have no child view, so a fresh row is built for them; its
				// height is then treated as 0.
				child = (CheckedTextView) view.getAdapter().getView(i, null, view);
			} else {
				child = (CheckedTextView) view.getChildAt(i - firstVisibleItem);
			}
			int height;
			if ((i < firstVisibleItem) || (i > last)) {
				height = 0;
			} else {
				height = child.getHeight();
			}
			int top = (int) child.getY();
			// topReached turns true at the first on-screen item. bottomReached turns true at the
			// first zero-height item after that, so items before the visible range get -1 and
			// items after it get -2.
			topReached = (topReached) || (height > 0);
			bottomReached = (bottomReached) || ((topReached) && (height <= 0));
			int partlyVisible;
			if (!topReached) {
				partlyVisible = -1;
			} else if (bottomReached) {
				partlyVisible = -2;
			} else {
				// With top 120 and height 60 the centre is 150. With top -40 it is -10, which
				// marks a row mostly scrolled above the list as -1.
				partlyVisible = height / 2 + top;
				if (partlyVisible < 0) {
					partlyVisible = -1;
				} else if (partlyVisible > view.getHeight()) {
					partlyVisible = -2;
				}
			}
			// Because i rises by one each pass, inserting at i appends in item order.
			bounds.add(i, Integer.valueOf(partlyVisible));
			// If nothing is checked, the checked position is -1, so checkedItemTop stays -1.
			if (i == checkedItemPos) {
				checkedItemTop = partlyVisible;
			}
		}
		fragment.updateSelection(bounds, checkedItemTop, this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is offered; a reused row keeps its
		// ViewHolder in the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(this.visibleItems.get(position));

		return convertView;
	}
}
