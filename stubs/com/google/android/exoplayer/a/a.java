package com.google.android.exoplayer.a;

// Stand-in for the unserved video player library: the audio capabilities of the output, compared by
// value.

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

public final class a {

	private final int[] b;
	private final int c;

	private a(int[] encodings, int maxChannels) {
		b = encodings.clone();
		Arrays.sort(b);
		c = maxChannels;
	}

	/** From an HDMI audio plug intent; without one, or unplugged, the default: 16 bit PCM stereo. */
	public static a a(Intent intent) {
		if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
			return new a(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
		}
		int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
		return new a(encodings == null ? new int[0] : encodings,
				intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof a && c == ((a) other).c && Arrays.equals(b, ((a) other).b);
	}

	@Override
	public int hashCode() {
		return 31 * c + Arrays.hashCode(b);
	}

}
