package com.google.android.exoplayer.e;

// Stand-in for the unserved video player library: the buffer allocator of the sample source.

public final class k {

	public byte[] a() {
		return new byte[4096];
	}

}
