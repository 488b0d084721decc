/*
 * Runnable posted by MediaFragment.hideController() that hides the fragment's controller only when
 * its Handler later runs it.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

final class ControllerHideTask implements Runnable {
    final MediaFragment fragment;
    
    ControllerHideTask(MediaFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        fragment.controller.hide();
    }
}
