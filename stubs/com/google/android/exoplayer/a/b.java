package com.google.android.exoplayer.a;

// Stand-in for the unserved video player library: the receiver of HDMI audio plug intents, which
// tells its listener when the capabilities differ from the last ones, d. The caller registers c.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class b {

	public final Context a;
	public final BroadcastReceiver c;
	public a d;
	private final d b;

	public b(Context context, d listener) {
		a = context;
		b = listener;
		c = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				a capabilities = com.google.android.exoplayer.a.a.a(intent);
				if (!capabilities.equals(d)) {
					d = capabilities;
					b.a(capabilities);
				}
			}
		};
	}

}
