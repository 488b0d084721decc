/*
 * Callbacks that VideoPlayer sends to each of its registered listeners.
 */
package info.dorroTor.metroZapp.moritzPlatz.player;

public interface PlayerListener {
    void onVideoCompleted();
    void onPlaybackStateChanged(int state);
}
