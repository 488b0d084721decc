/*
 * Orders w objects ascending by their int field a, using the sign of the difference.
 */
package com.google.android.exoplayer.f;

import java.util.Comparator;

final class u implements Comparator {

	u() {
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		w sample1 = (w) obj1;
		w sample2 = (w) obj2;
		return sample1.a - sample2.a;
	}

}
