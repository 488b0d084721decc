package com.google.android.exoplayer.f;

public interface r {
	boolean a(Object input);
}
