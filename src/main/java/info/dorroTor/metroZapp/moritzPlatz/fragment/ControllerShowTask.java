/*
 * Runnable posted by MediaFragment.showController() that calls show(2000) on the fragment's
 * controller when its Handler later runs it.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

final class ControllerShowTask implements Runnable {
    final MediaFragment fragment;
    
    ControllerShowTask(MediaFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        fragment.controller.show(2000);
    }
}
