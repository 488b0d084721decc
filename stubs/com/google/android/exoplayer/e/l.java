package com.google.android.exoplayer.e;

// Stand-in for the unserved video player library: the bandwidth meter, here only holding the handler
// that it would report on (the media are local).

import android.os.Handler;

public final class l {

	final Handler a;

	public l(Handler handler) {
		a = handler;
	}

}
