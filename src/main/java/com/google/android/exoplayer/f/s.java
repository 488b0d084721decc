/*
 * A HandlerThread that sets its own priority to -16 inside run, before its looper starts.
 */
package com.google.android.exoplayer.f;

import android.os.HandlerThread;

public final class s extends HandlerThread {

	private final int a;

	public s(String name) {
		super(name);
		a = -16;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(a);
		super.run();
	}

}
