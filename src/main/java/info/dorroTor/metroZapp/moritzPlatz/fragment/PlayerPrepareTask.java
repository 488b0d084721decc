/*
 * Prepares a VideoPlayer for MediaFragment in the background. doInBackground takes the player and
 * a Surface as its two arguments. It builds two renderers over one sample source read from the
 * player's URI, hands them to the player's ExoPlayer and attaches the surface. onPostExecute then
 * clears the fragment's playerNeedsPrepare, so later preparePlayer calls only reattach the
 * surface.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.os.AsyncTask;
import android.view.Surface;

import com.google.android.exoplayer.ag;
import com.google.android.exoplayer.au;
import com.google.android.exoplayer.e.o;
import com.google.android.exoplayer.e_2;
import com.google.android.exoplayer.n;
import com.google.android.exoplayer.s;

import info.dorroTor.metroZapp.moritzPlatz.player.VideoPlayer;

final class PlayerPrepareTask extends AsyncTask {
    final MediaFragment fragment;
    
    PlayerPrepareTask(MediaFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    protected final Object doInBackground(Object[] playerAndSurface) {
        // The arguments are positional: index 0 is the VideoPlayer and index 1 is the Surface, in
        // the order preparePlayer passes them.
        VideoPlayer videoPlayer = (VideoPlayer) playerAndSurface[0];
        // A player already at targetState 3 gets c() on its ExoPlayer before being rebuilt.
        if (videoPlayer.targetState == 3) videoPlayer.exoPlayer.c();
        // The old videoRenderer is dropped, and targetState 2 is set and announced before any
        // renderer is built.
        videoPlayer.videoRenderer = null;
        videoPlayer.targetState = 2;
        videoPlayer.notifyStateChanged();
        com.google.android.exoplayer.e.k allocator = new com.google.android.exoplayer.e.k();
        com.google.android.exoplayer.e.l bandwidthMeter = new com.google.android.exoplayer.e.l(videoPlayer.handler);
        o defaultUriDataSource = new o(videoPlayer.activity, bandwidthMeter, videoPlayer.userAgent);
        // Both renderers read from this single sample source.
        com.google.android.exoplayer.c.h sampleSource = new com.google.android.exoplayer.c.h(videoPlayer.videoUri, defaultUriDataSource, allocator);
        au[] renderers = new au[2];
        renderers[0] = new ag(videoPlayer.activity, sampleSource, s.a);
        renderers[1] = new n(sampleSource, s.a);
        for (int index = 0; index < renderers.length; index++) if (renderers[index] == null) renderers[index] =  new e_2();
        videoPlayer.videoRenderer = renderers[0];
        videoPlayer.setSurfaceEnabled(false);
        videoPlayer.exoPlayer.a(renderers);
        // targetState becomes 3 only after the renderers are handed to the ExoPlayer. The surface
        // is attached last.
        videoPlayer.targetState = 3;
        videoPlayer.setSurface((Surface) playerAndSurface[1]);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object o) {
        // AsyncTask runs this on the main thread after doInBackground returns.
        fragment.playerNeedsPrepare = false;
    }
}
