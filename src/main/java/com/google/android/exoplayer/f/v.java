/*
 * Orders w objects ascending by float field c. Because it tests < both ways, a NaN compares equal
 * to any value.
 */
package com.google.android.exoplayer.f;

import java.util.Comparator;

final class v implements Comparator {

	v() {
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		w sample1 = (w) obj1;
		w sample2 = (w) obj2;
		return (sample1.c < sample2.c) ? -1
				: ((sample2.c < sample1.c) ? 1 : 0);
	}

}
