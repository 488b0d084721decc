/*
 * Shows one entry of DataLoader's media list and manages its VideoPlayer across the fragment
 * lifecycle. Callers set mediaPageVisible directly or call setMediaFragmentVisible.
 * updateVisibility then turns these flags into either showMedia or a release, and saves the pager
 * page for clips. showMedia lays out the pager or the surface and calls preparePlayer, which
 * builds a player on an asset URI and hands its preparation to PlayerPrepareTask on a background
 * thread. Surface callbacks attach or detach the surface. Playback callbacks drive the spinner,
 * the controller and the map view, and controller show and hide are posted as ControllerShowTask
 * and ControllerHideTask.
 */
package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.f.z;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.gallery.MediaAdapter;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;
import info.dorroTor.metroZapp.moritzPlatz.data.ClipMedia;
import info.dorroTor.metroZapp.moritzPlatz.data.DataLoader;
import info.dorroTor.metroZapp.moritzPlatz.data.PlaceLink;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalCirclePageIndicator;
import info.dorroTor.metroZapp.moritzPlatz.pager.HorizontalPager;
import info.dorroTor.metroZapp.moritzPlatz.player.PlayerListener;
import info.dorroTor.metroZapp.moritzPlatz.player.VideoPlayer;
import info.dorroTor.metroZapp.moritzPlatz.view.MediaController2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the selected medium as either an audio clip (a pager of images and captions) or a video on a
 * surface. A player is created only while mediaPageVisible and mediaFragmentVisible are both true.
 */
public class MediaFragment extends android.support.v4.app.Fragment implements SurfaceHolder.Callback, View.OnClickListener,
        com.google.android.exoplayer.a.d, PlayerListener {
    /**
     * The entry of mediaItems being shown. After a restore it is found again by mediaPath and
     * stays null if no entry matches.
     */
    public PlaceLink currentMedium;
    public String mediumName;
    /**
     * True when currentMedium is a ClipMedia. showMedia then shows the pager instead of the video
     * surface, and pausing or hiding captures pagerPosition.
     */
    public boolean isAudio;
    /**
     * Callers assign this field directly and nothing reacts to the write. A caller must call
     * updateVisibility() or showMedia() afterwards for it to take effect.
     */
    public boolean mediaPageVisible;
    public boolean mediaFragmentVisible;
    
    /**
     * Pager page for audio media, restored by showMedia. It is captured on onPause(), when hidden and on
     * save so it survives recreation.
     */
    public int pagerPosition;
    
    private Activity activity;
    private VideoPlayer player;
    /**
     * Package-private so ControllerShowTask and ControllerHideTask can reach it. It is null
     * between onDestroyView() and the next onCreateView().
     */
    MediaController2 controller;
    /**
     * Built in onCreateView with the activity and this fragment, registered in onResume and
     * unregistered in onPause.
     */
    private com.google.android.exoplayer.a.b audioPlugReceiver;
    /**
     * The last value passed to a(), compared with equals to decide whether the player must be
     * rebuilt. It is null before the first call and after onDestroyView.
     */
    private com.google.android.exoplayer.a.a audioCapabilities;
    
    /**
     * mediaItems is read when the fragment is constructed, so it holds DataLoader's list from that
     * moment. onDestroy() sets it to null.
     */
    private List imageNameSets, mediaItems = DataLoader.getMedia();
    /**
     * True while the player still needs PlayerPrepareTask. It is set when a player is created and
     * when a video completes, cleared by the task's onPostExecute, and saved across recreation.
     */
    boolean playerNeedsPrepare;

    /**
     * Bound to the looper of the thread that constructs the fragment. Controller show and hide run
     * through it, and onDestroy sets it to null.
     */
    private Handler handler = new Handler();
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        audioPlugReceiver = new com.google.android.exoplayer.a.b(activity, this);
        imageNameSets = new ArrayList();
        List captionSets = new ArrayList();
        // Only ClipMedia entries feed the pager. imageNameSets and captionSets are filled in the same
        // loop, so index i of each belongs to the same clip.
        for (PlaceLink medium: (List<PlaceLink>) mediaItems) {
            if (medium instanceof ClipMedia) {
                imageNameSets.add(((ClipMedia) medium).imageNames);
                captionSets.add(((ClipMedia) medium).captions);
            }
        }
        HorizontalPager horizontalPager = (HorizontalPager) view.findViewById(R.id.media_horizontal_pager);
        // The adapter gets only the clip sets. showMedia later narrows it with a filter on the
        // current clip's index.
        horizontalPager.setAdapter(new MediaAdapter(activity, imageNameSets, captionSets));
        int typeColor = ContextCompat.getColor(activity, R.color.Media);
        HorizontalCirclePageIndicator circlePageIndicator = (HorizontalCirclePageIndicator) view.findViewById(R.id.media_horizontal_page_indicator);
        circlePageIndicator.setStrokeColor(typeColor);
        circlePageIndicator.setFillColor(typeColor);
        circlePageIndicator.setViewPager(horizontalPager);
        SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
        surfaceView.getHolder().addCallback(this);
        controller = new MediaController2(activity);
        controller.setAnchorView(view);
        controller.setPlayerControl(controller);
        ((FrameLayout) view.findViewById(R.id.playercontrol_button_holder)).bringToFront();
        ImageButton button = (ImageButton) view.findViewById(R.id.playercontrol_button);
        button.setOnClickListener(this);
        button.bringToFront();
        ProgressBar spinner = (ProgressBar) view.findViewById(R.id.spinner);
        // The spinner starts hidden. showMedia shows it, and playback state 4 hides it again.
        spinner.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // The ScreenListener cast requires the attached activity to implement that interface.
        if (state == 5) {
            hideController();
            ((ScreenListener) activity).showMapView();
        }
        if (state == 4) {
            // Nothing is touched while getView() is null.
            View view = getView();
            if (view != null) {
                ProgressBar spinner = (ProgressBar) view.findViewById(R.id.spinner);
                spinner.setVisibility(View.GONE);
                showController();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by onSaveInstanceState. currentMedium is not saved; it is found
        // by matching mediaPath against mediumName, and the last match wins.
        if (savedInstanceState != null) {
            mediumName = savedInstanceState.getString("mediumString");
            for (PlaceLink medium: (List<PlaceLink>) mediaItems) {
                if (medium.mediaPath.equals(mediumName)) currentMedium = medium;
            }
            isAudio = savedInstanceState.getBoolean("audioOrVideo");
            playerNeedsPrepare = savedInstanceState.getBoolean("playerNeedsPrepare");
            mediaPageVisible = savedInstanceState.getBoolean("mediaPageVisible");
            mediaFragmentVisible = savedInstanceState.getBoolean("mediaFragmentVisible");
            pagerPosition = savedInstanceState.getInt("pagerPosition");
        } else {
            // A fresh fragment starts on the first medium, so DataLoader's list must be non-empty.
            // If that entry is a ClipMedia, isAudio becomes true and the pager is shown.
            currentMedium = (PlaceLink) mediaItems.get(0);
            mediumName = currentMedium.mediaPath;
            isAudio = currentMedium instanceof ClipMedia;
        }
    }

    @Override
    public final void a(com.google.android.exoplayer.a.a audioCapabilities) {
        // The player is rebuilt when none exists or when the new value differs from the stored one
        // by equals. The new value is stored before rebuilding. preparePlayer builds nothing while
        // either visibility flag is false, so player can still be null afterwards.
        boolean capabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
        if (player == null || capabilitiesChanged) {
            this.audioCapabilities = audioCapabilities;
            releasePlayer();
            preparePlayer();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mediumString", mediumName);
        outState.putBoolean("audioOrVideo", isAudio);
        outState.putBoolean("playerNeedsPrepare", playerNeedsPrepare);
        outState.putBoolean("mediaPageVisible", mediaPageVisible);
        outState.putBoolean("mediaFragmentVisible", mediaFragmentVisible);
        View view = getView();
        // Reads the live pager when getView() is non-null, otherwise saves the last captured position.
        if (view != null) pagerPosition = ((HorizontalPager) view.findViewById(R.id.media_horizontal_pager)).getCurrentItem();
        outState.putInt("pagerPosition", pagerPosition);
    }

    /**
     * Sets the flag and runs updateVisibility, so the change takes effect at once.
     */
    public final void setMediaFragmentVisible(boolean visible) {
        mediaFragmentVisible = visible;
        updateVisibility();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // listen for HDMI audio plug changes
        com.google.android.exoplayer.a.b receiver = audioPlugReceiver;
        // Registration is skipped when c is null. The registerReceiver result, or null, goes
        // through a.a.a and is stored in d.
        receiver.d = com.google.android.exoplayer.a.a.a(receiver.c == null ? null
                : receiver.a.registerReceiver(receiver.c, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")));
        // onPause releases the player, so a resume after a pause normally finds it null and
        // rebuilds the views and player through showMedia.
        if (player == null) showMedia();
    }
    @Override
    public final void onPause() {
        super.onPause();
        releasePlayer();
        if (isAudio) {
            View view = getView();
            // The audio page is captured here so that showMedia can restore the same page after
            // the resume.
            if (view != null) pagerPosition = ((HorizontalPager) view.findViewById(R.id.media_horizontal_pager)).getCurrentItem();
        }
        com.google.android.exoplayer.a.b receiver = audioPlugReceiver;
        // Unregisters only when c is non-null, matching the check in onResume().
        if (receiver.c != null) receiver.a.unregisterReceiver(receiver.c);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
        View view = getView();
        // Everything below is set to null, so no method using controller may run after
        // onDestroyView() until onCreateView() makes the view again.
        audioPlugReceiver = null;
        audioCapabilities = null;
        if (view != null) {
            SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
            // Removing the surface callback and the click listener leaves the old view with no
            // reference to this fragment.
            surfaceView.getHolder().removeCallback(this);
            ImageButton button = (ImageButton) view.findViewById(R.id.playercontrol_button);
            button.setOnClickListener(null);
        }
        controller.setAnchorView(null);
        controller = null;
        imageNameSets = null;
    }

    @Override
    public void onClick(View view) {
        // A click toggles the controller. It counts only when it comes from the controller itself
        // or the button, and only while a view exists.
        if (getView() != null && (view == controller || view.getId() == R.id.playercontrol_button)) {
            if (controller.isShowing()) hideController();
            else showController();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Calling releasePlayer again is harmless, because it does nothing once player is null.
        releasePlayer();
        mediaItems = null;
        currentMedium = null;
        handler = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        activity = null;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a player the surface is not kept here. preparePlayer reads it from the holder
        // itself.
        if (player != null) player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player's surface field is cleared before the holder's surface goes away.
        // releasePlayer clears it too.
        if (player != null) {
            player.surface = null;
            player.setSurfaceEnabled(true);
        }
    }
    @Override
    public final void onVideoCompleted() {
        // The flag makes the next preparePlayer run PlayerPrepareTask again instead of only
        // reattaching the surface.
        playerNeedsPrepare = true;
        hideController();
    }

    private void preparePlayer() {
        if (mediaPageVisible && mediaFragmentVisible) {
            if (player == null) {
                String userAgent = z.a(activity, "ExoPlayer");
                Uri uri = Uri.parse("file:///android_asset/" + mediumName);
                player = new VideoPlayer(activity, userAgent, uri);
                player.listeners.add(this);
                playerNeedsPrepare = true;
                controller.setMediaPlayer(player.playerControl);
                controller.setEnabled(true);
            }
            View view = getView();
            if (view != null) {
                SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
                // The task gets the player and the surface as its two arguments, in that order,
                // and clears playerNeedsPrepare when it finishes.
                if (playerNeedsPrepare) new PlayerPrepareTask(this).execute(player, surfaceView.getHolder().getSurface());
                else player.setSurface(surfaceView.getHolder().getSurface());
            }
        }
    }
    /**
     * Rebuilds the display for currentMedium. It drops any player, shows either the pager or the
     * video frame and surface, and raises the control button and spinner. Then it calls
     * preparePlayer. Without a view, only the release and preparePlayer happen.
     */
    public final void showMedia() {
        releasePlayer();
        View view = getView();
        if (view != null) {
            HorizontalPager horizontalPager = (HorizontalPager) view.findViewById(R.id.media_horizontal_pager);
            HorizontalCirclePageIndicator circlePageIndicator = (HorizontalCirclePageIndicator) view.findViewById(R.id.media_horizontal_page_indicator);
            SurfaceView surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
            if (isAudio) {
                AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) view.findViewById(R.id.videoframe);
                if (videoFrame != null) videoFrame.setVisibility(View.GONE);
                if (surfaceView != null) surfaceView.setVisibility(View.GONE);
                String[] imageNames = ((ClipMedia) currentMedium).imageNames;
                // Index of the current clip's image names in imageNameSets, compared by content. It stays
                // 0 when nothing matches.
                int setIndex = 0;
                for (String[] names: (List<String[]>) imageNameSets) {
                    // indexOf compares arrays by reference, so it returns the position of the
                    // array the loop is on. When several sets are equal in content, the last one
                    // wins. If the current clip's names equal the third set, setIndex is 2.
                    if (Arrays.equals(names, imageNames)) setIndex = imageNameSets.indexOf(names);
                }
                ((MediaAdapter) horizontalPager.getAdapter()).getFilter().filter(String.valueOf(setIndex));
                horizontalPager.setVisibility(View.VISIBLE);
                // Restores the page captured on pause, hide or save.
                horizontalPager.setCurrentPage(pagerPosition);
                horizontalPager.bringToFront();
                circlePageIndicator.setVisibility(View.VISIBLE);
                circlePageIndicator.bringToFront();
            } else {
                if (horizontalPager != null) horizontalPager.setVisibility(View.GONE);
                if (circlePageIndicator != null) circlePageIndicator.setVisibility(View.GONE);
                AspectRatioFrameLayout videoFrame = (AspectRatioFrameLayout) view.findViewById(R.id.videoframe);
                if (videoFrame != null) {
                    videoFrame.setVisibility(View.VISIBLE);
                    videoFrame.bringToFront();
                }
                if (surfaceView != null) {
                    surfaceView.setVisibility(View.VISIBLE);
                    // Keeping the surface out of the top Z order lets the views raised afterwards
                    // draw over it.
                    surfaceView.setZOrderOnTop(false);
                    surfaceView.bringToFront();
                }
            }
            ((FrameLayout) view.findViewById(R.id.playercontrol_button_holder)).bringToFront();
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.spinner);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
                spinner.bringToFront();
            }
        }
        preparePlayer();
    }
    /**
     * Applies the two visibility flags. When both are true it shows the medium. Otherwise it saves
     * the audio page, hides the controller and drops the player.
     */
    public final void updateVisibility() {
        if (mediaPageVisible && mediaFragmentVisible) showMedia();
        else {
            if (isAudio) {
                View view = getView();
                if (view != null) pagerPosition = ((HorizontalPager) view.findViewById(R.id.media_horizontal_pager)).getCurrentItem();
            }
            hideController();
            releasePlayer();
        }
    }
    
    /**
     * Removes this fragment from the player's listeners before tearing the player down. With
     * player already null it does nothing, so the repeated calls from lifecycle methods are
     * harmless.
     */
    private void releasePlayer() {
        if (player != null) {
            player.listeners.remove(this);
            player.targetState = 1;
            player.surface = null;
            player.exoPlayer.d();
            player = null;
        }
    }
    /**
     * The hide itself is posted to handler and happens later, but the button holder is raised
     * right away.
     */
    private void hideController() {
        handler.post(new ControllerHideTask(this));
        View view = getView();
        if (view != null) ((FrameLayout) view.findViewById(R.id.playercontrol_button_holder)).bringToFront();
    }
    private void showController() {
        handler.post(new ControllerShowTask(this));
        View view = getView();
        if (view != null) ((FrameLayout) view.findViewById(R.id.playercontrol_button_holder)).bringToFront();
    }
}
