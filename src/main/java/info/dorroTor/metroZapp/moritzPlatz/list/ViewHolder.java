/*
 * Caches a row's CheckedTextView so getView calls findViewById only when inflating a new row.
 */
package info.dorroTor.metroZapp.moritzPlatz.list;

import android.view.View;
import android.widget.CheckedTextView;

import info.dorroTor.metroZapp.moritzPlatz.R;

final class ViewHolder {

	final CheckedTextView label;

	ViewHolder(View view) {
		this.label = ((CheckedTextView) view.findViewById(R.id.listentry));
	}
}
