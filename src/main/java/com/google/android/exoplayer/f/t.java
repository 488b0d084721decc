/*
 * Holds a list, a five-slot w array and int counters, with f starting at -1. It also shares
 * orderings of w by field a and by field c.
 */
package com.google.android.exoplayer.f;

import java.util.ArrayList;
import java.util.Comparator;

public final class t {

	public static final Comparator a = new u();
	public static final Comparator b = new v();

	public final int c;
	public final ArrayList d;
	public final w[] e;
	public int f;
	public int g;
	public int h;
	public int i;

	public t() {
		c = 2000;
		e = new w[5];
		d = new ArrayList();
		f = -1;
	}

}
