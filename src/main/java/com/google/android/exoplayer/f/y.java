/*
 * Begins and ends android.os.Trace sections, skipping both calls when z.a is below 18. Each begin
 * must be paired with an end.
 */
package com.google.android.exoplayer.f;

import android.os.Trace;

public final class y {

	public static void a(String sectionName) {
		if (z.a >= 18) {
			Trace.beginSection(sectionName);
		}
	}

	public static void a() {
		if (z.a >= 18) {
			Trace.endSection();
		}
	}

}
