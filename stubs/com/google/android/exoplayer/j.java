package com.google.android.exoplayer;

// Stand-in for the unserved video player library: the player. It opens the media of its renderers'
// sample sources, then plays them along a clock; its listeners are told on the main thread.

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.f.c;
import com.google.android.exoplayer.f.x;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class j implements g {

	private final Handler h = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<i> l = new CopyOnWriteArrayList<>();
	private final c k = new x();
	/** Tells the listeners of a change. */
	private final Runnable t = new Runnable() {
		@Override
		public void run() {
			for (i listener : l) {
				listener.a();
			}
		}
	};
	/** Ends the playback at the duration. */
	private final Runnable u = new Runnable() {
		@Override
		public void run() {
			synchronized (j.this) {
				m = d;
				s = 5;
			}
			t.run();
		}
	};
	/** State, play-when-ready, duration, the position at clock time n, and the count of prepares and stops. */
	private int s = 1;
	private boolean p;
	private long d = -1;
	private long m;
	private long n;
	private int r;

	@Override
	public synchronized int a() {
		return s;
	}

	@Override
	public synchronized boolean b() {
		return p;
	}

	@Override
	public synchronized void a(boolean playWhenReady) {
		if (p != playWhenReady) {
			m = f();
			n = k.a();
			p = playWhenReady;
			z(s);
		}
	}

	@Override
	public synchronized void a(long positionMs) {
		m = positionMs;
		n = k.a();
		z(s == 5 ? 4 : s);
	}

	@Override
	public synchronized void c() {
		m = f();
		d = -1;
		r++;
		z(1);
	}

	@Override
	public synchronized void d() {
		c();
		l.clear();
	}

	@Override
	public synchronized long e() {
		return d;
	}

	@Override
	public synchronized long f() {
		return (s == 4 && p) ? Math.min(d, m + k.a() - n) : m;
	}

	@Override
	public synchronized int g() {
		return (s >= 4) ? 100 : 0;
	}

	@Override
	public void a(i listener) {
		l.add(listener);
	}

	/** Opens the sample sources on the calling thread; the outcome reaches the listeners on the main thread. */
	@Override
	public void a(au[] renderers) {
		final int run;
		synchronized (this) {
			run = ++r;
			m = 0;
			d = -1;
			z(2);
		}
		// Unlike ExoPlayer, whose prepare returns at once and loads on its playback thread, this
		// stub reads every source before returning.
		long duration = -1;
		try {
			for (au renderer : renderers) {
				if (renderer.a != null) {
					duration = Math.max(duration, renderer.a.a());
				}
			}
		} catch (IOException e) {
			duration = -2;
		}
		final long result = duration;
		h.post(new Runnable() {
			@Override
			public void run() {
				synchronized (j.this) {
					if (run != r) {
						return;
					}
					if (result >= 0) {
						d = result;
						n = k.a();
						z(4);
						return;
					}
					z(1);
				}
				for (i listener : l) {
					listener.b();
				}
			}
		});
	}

	@Override
	public void a(au renderer, Surface surface) {
		if (renderer instanceof ag) {
			((ag) renderer).b = surface;
		}
	}

	@Override
	public void b(au renderer, Surface surface) {
		a(renderer, surface);
	}

	/** Sets the state, schedules the end while playing, and tells the listeners. */
	private void z(int state) {
		s = state;
		h.removeCallbacks(u);
		// This stub never enters state 3, buffering, which ExoPlayer reports while it loads.
		if (s == 4 && p) {
			h.postDelayed(u, Math.max(0, d - m));
		}
		h.post(t);
	}

}
