/*
 * Implements c with SystemClock.elapsedRealtime: milliseconds since boot, unaffected by wall-clock
 * changes.
 */
package com.google.android.exoplayer.f;

import android.os.SystemClock;

public final class x implements c {

	@Override
	public long a() {
		return SystemClock.elapsedRealtime();
	}

}
