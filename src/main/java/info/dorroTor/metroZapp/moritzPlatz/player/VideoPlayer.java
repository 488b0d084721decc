/*
 * Holds an exoplayer player for one video URI and passes player events on to registered
 * PlayerListeners. It implements the player callback interface i. Callback a() recomputes the
 * reported state through notifyStateChanged. Callback b() resets the target state to 1 and tells
 * each listener the video completed. setSurface stores a surface, and setSurfaceEnabled hands
 * renderer and surface to the player only once videoRenderer has been set.
 */
package info.dorroTor.metroZapp.moritzPlatz.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.au;
import com.google.android.exoplayer.f.q;
import com.google.android.exoplayer.g;
import com.google.android.exoplayer.i;
import com.google.android.exoplayer.j;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoPlayer implements i {

    public final  Activity activity;
    public final  String userAgent;
    public final Uri videoUri;
    public final Handler handler;
    public final g exoPlayer;
    public final q playerControl;
    /**
     * Iteration works on a snapshot of the list, so listeners added or removed during a callback
     * do not disturb the loop in progress.
     */
    public final CopyOnWriteArrayList listeners;
    public Surface surface;
    public au videoRenderer;
    public int targetState;
    /**
     * lastState and lastPlaying hold what was last reported, so an unchanged pair sends no new
     * notification.
     */
    private int lastState;
    private boolean lastPlaying;

    public VideoPlayer(Activity activity, String userAgent, Uri videoUri) {
        this.activity = activity;
        this.userAgent = userAgent;
        this.videoUri = videoUri;
        this.exoPlayer = new j();
        this.exoPlayer.a(this);
        this.playerControl = new q(this.exoPlayer);
        this.handler = new Handler();
        this.listeners = new CopyOnWriteArrayList();
        // Both states start at 1, so the first notifyStateChanged reports only if the player's
        // values differ from state 1 and not playing.
        this.lastState = 1;
        this.targetState = 1;
    }

    @Override
    public final void a() {
        this.notifyStateChanged();
    }

    public final void setSurface(Surface surface) {
        this.surface = surface;
        // A newly stored surface is first handed over through the false branch of
        // setSurfaceEnabled.
        this.setSurfaceEnabled(false);
    }

    public final void setSurfaceEnabled(boolean enabled) {
        // Without videoRenderer this does nothing, but the stored surface is kept for a later call.
        if (this.videoRenderer != null) {
            if (enabled) {
                this.exoPlayer.b(this.videoRenderer, this.surface);
            } else {
                this.exoPlayer.a(this.videoRenderer, this.surface);
            }

        }
    }

    @Override
    public final void b() {
        // Resetting targetState to 1 means later state reports pass the player's own state through
        // unchanged.
        this.targetState = 1;
        for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) this.listeners) {
            listener.onVideoCompleted();
        }

    }

    /**
     * Reports state 2 while state 2 is targeted, or while state 3 is targeted and the player is in state 1;
     * listeners are only told when the playing flag or the reported state changed.
     */
    public final void notifyStateChanged() {
        boolean playing = this.exoPlayer.b();
        int state;
        // Example: with targetState 3 and player state 1, state 2 is reported; with targetState 1
        // and player state 4, state 4 is reported.
        if (this.targetState == 2) {
            state = 2;
        } else {
            int playerState = this.exoPlayer.a();
            if (this.targetState == 3 && playerState == 1) {
                state = 2;
            } else {
                state = playerState;
            }
        }

        if (this.lastPlaying != playing || this.lastState != state) {
            for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) this.listeners) {
                listener.onPlaybackStateChanged(state);
            }

            this.lastPlaying = playing;
            this.lastState = state;
        }

    }


}
