/*
 * Filters EntryAdapter rows by a mask string. A null or empty constraint restores allItems;
 * otherwise each item is kept when the constraint character at its index is '1'. publishResults
 * installs the result as visibleItems and notifies the list.
 */
package info.dorroTor.metroZapp.moritzPlatz.list;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class EntryFilter extends Filter {

	private final EntryAdapter adapter;

	public EntryFilter(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		if ((constraint == null) || (constraint.length() == 0)) {
			filterResults.values = this.adapter.allItems;
			filterResults.count = this.adapter.allItems.size();
		} else {
			// the constraint holds one character per item; '1' keeps the item
			List<String> result = new ArrayList<String>();
			for (String match : this.adapter.allItems) {
				// For items A, B, C, the mask "101" keeps A and C. indexOf finds the first
				// occurrence, so duplicate strings all read the first one's character. A mask
				// shorter than the list throws StringIndexOutOfBoundsException.
				if (constraint.charAt(this.adapter.allItems.indexOf(match)) == '1') {
					result.add(match);
				}
			}
			filterResults.values = result;
			filterResults.count = result.size();
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("noinspection")
	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		this.adapter.visibleItems = ((List<String>) results.values);
		// An empty result invalidates the list rather than reporting a change.
		if (results.count == 0) {
			this.adapter.notifyDataSetInvalidated();
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

}
