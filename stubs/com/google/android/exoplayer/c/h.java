package com.google.android.exoplayer.c;

// Stand-in for the unserved video player library: the sample source, which opens the medium through
// its data source and reads its duration from the MP4 header (the mvhd box in moov).

import android.net.Uri;

import com.google.android.exoplayer.e.k;
import com.google.android.exoplayer.e.o;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class h {

	private final Uri a;
	private final o b;
	private final k c;
	private long d = -1;

	public h(Uri uri, o dataSource, k allocator) {
		a = uri;
		b = dataSource;
		c = allocator;
	}

	/** Opens the medium, once, and returns its duration in ms. */
	public synchronized long a() throws IOException {
		if (d >= 0) {
			return d;
		}
		byte[] buffer = c.a();
		DataInputStream in = new DataInputStream(new BufferedInputStream(b.a(a)));
		try {
			while (true) {
				long size = (in.readInt() & 0xffffffffL) - 8;
				int type = in.readInt();
				if (size == -7) {
					size = in.readLong() - 16;
				}
				if (type == 0x6d6f6f76) {
					continue; // moov: its boxes follow
				}
				if (type == 0x6d766864) { // mvhd
					int version = in.readInt() >>> 24;
					in.readFully(buffer, 0, version == 1 ? 16 : 8);
					long timescale = in.readInt() & 0xffffffffL;
					long duration = (version == 1) ? in.readLong() : in.readInt() & 0xffffffffL;
					d = duration * 1000 / timescale;
					return d;
				}
				for (long left = size; left > 0; left -= buffer.length) {
					in.readFully(buffer, 0, (int) Math.min(left, buffer.length));
				}
			}
		} finally {
			in.close();
		}
	}

}
