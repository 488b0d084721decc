/*
 * A mutable record of two ints and a float. The byte constructor argument is ignored.
 */
package com.google.android.exoplayer.f;

public final class w {

	public int a;
	public int b;
	public float c;

	private w() {
	}

	public w(byte ignored) {
		this();
	}

}
