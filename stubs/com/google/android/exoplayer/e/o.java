package com.google.android.exoplayer.e;

// Stand-in for the unserved video player library: the data source that opens a Uri,
// file:///android_asset/NAME from the app's assets, others through the content resolver.

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class o {

	private final Context a;

	public o(Context context, l bandwidthMeter, String userAgent) {
		a = context;
	}

	public InputStream a(Uri uri) throws IOException {
		String path = uri.getPath();
		if ("file".equals(uri.getScheme()) && path != null && path.startsWith("/android_asset/")) {
			return a.getAssets().open(path.substring("/android_asset/".length()));
		}
		// ExoPlayer's data source also opens http Uris; the content resolver cannot.
		return a.getContentResolver().openInputStream(uri);
	}

}
