package com.google.android.exoplayer.f;

// Stand-in for the unserved video player library: the SDK level, and the user agent string.

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class z {

	public static final int a = Build.VERSION.SDK_INT;

	/** For example "App/1.0 (Android 15)". */
	public static String a(Context context, String appName) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "?";
		}
		// ExoPlayer's user agent also names Linux and the library.
		return appName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
	}

}
