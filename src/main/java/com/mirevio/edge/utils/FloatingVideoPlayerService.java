/*
 * Shows a video player in a floating overlay window anchored bottom-right. The overlay is inflated
 * and added in onCreate, and it toggles between an expanded layout that shows the video surface
 * and a collapsed one. Playback state is not owned here: each control call is forwarded to the
 * MediaPlayer held in DataUtils, guided by its flags bPendingReport and mVideoIsPrepared. The
 * service itself serves as the MediaPlayerControl for a MediaController built on
 * DataUtils.mPIPContext. It also acts as the surface callback that hands the video surface to that
 * player.
 */
package com.mirevio.edge.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.mirevio.edge.R;

public class FloatingVideoPlayerService extends Service implements MediaController.MediaPlayerControl,
        View.OnClickListener, SurfaceHolder.Callback{

    private View mFloatingView;
    private WindowManager mWindowManager;

    View collapsedView;
    View expandedView;

    SurfaceView surfaceViewFrame = null;
    SurfaceView mediaControllerView = null;
    ImageButton bViewOrHide = null;

    /**
     * True while expandedView is visible. Each branch that changes the layouts also swaps the
     * button icon, so the icon always matches this flag.
     */
    boolean bExpanded = true;
    /**
     * Set by the first startVideo call, after the MediaController exists, so later calls only
     * resume playback.
     */
    boolean bVideoStarted = false;

    RelativeLayout frameLayout = null;
    private MediaController mController;

    /**
     * Returning null means this service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    @Override
    public void onCreate() {
        super.onCreate();

        // Inflated with a null root, so the window params below, not the layout's root params,
        // decide the size.
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_vp_widget, null);

        int LAYOUT_FLAG;
        // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from API 26, and
        // TYPE_SYSTEM_ALERT serves older releases; both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // FLAG_NOT_FOCUSABLE leaves key input with whatever is behind the overlay. params is final
        // because the touch listener below reads params.x and params.y.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With bottom-right gravity, params.x and params.y count from the right and bottom edges.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        //Add the view to the window
        try {
            // addView can throw, for example when the overlay permission is missing. Any exception
            // in this block stops the service and returns early, so the listeners below are
            // attached only to a fully built window.
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mFloatingView, params);

            mFloatingView.getParent().requestDisallowInterceptTouchEvent(false);

            //The root element of the collapsed view layout
            collapsedView = mFloatingView.findViewById(R.id.layoutCollapsed);
            //The root element of the expanded view layout
            expandedView = mFloatingView.findViewById(R.id.layoutExpanded);
            surfaceViewFrame = mFloatingView.findViewById(R.id.surface_view1);
            mediaControllerView = mFloatingView.findViewById(R.id.surface_view2);
            bViewOrHide = mFloatingView.findViewById(R.id.view_video_player);
            // Both layouts start visible with bExpanded true and the hide icon, the same state
            // that the expanded branches restore.
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.VISIBLE);
            bViewOrHide.setBackgroundResource(R.drawable.icon_video_player_hide);
            bExpanded = true;
            // startVideo needs mediaControllerView, found above, as the controller's anchor.
            startVideo();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return;
        }

        bViewOrHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // set the video is show or hide
                setView1();
                // setView1 has already flipped bExpanded, so this shows the controller right after
                // a collapse.
                if (!bExpanded) {
                    mController.show();
                }

            }
        });

        mFloatingView.findViewById(R.id.buttonClose).setOnClickListener(this);
        expandedView.setOnClickListener(this);

        // The surface is created on a later layout pass, so a callback registered here still
        // receives surfaceCreated.
        surfaceViewFrame.getHolder().addCallback(this);
        frameLayout = mFloatingView.findViewById(R.id.frameLayout0);

        //Add a OnTouchListener
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            // Recorded on ACTION_DOWN and kept across the events of the same gesture.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true here claims the gesture so that ACTION_UP reaches this
                    // listener; unhandled actions fall through to return false.
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    // initialTouchY is a raw screen coordinate, so the 300 limit is in pixels from
                    // the top of the screen, not of the view. A tap starting at raw y 250
                    // collapses the player, and one starting at 800 expands it.
                    case MotionEvent.ACTION_UP:
                        // a touch that started near the top hides the video, any other shows it
                        if (initialTouchY < 300) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            bExpanded = false;
                            collapsedView.setVisibility(View.VISIBLE);
                            expandedView.setVisibility(View.GONE);
                            bViewOrHide.setBackgroundResource(R.drawable.icon_video_player_view);

                            if (mController != null) {
                                mController.show();
                            }
                        } else {

                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            collapsedView.setVisibility(View.VISIBLE);
                            expandedView.setVisibility(View.VISIBLE);
                            bViewOrHide.setBackgroundResource(R.drawable.icon_video_player_hide);
                            bExpanded = true;

                            // In the expanded branch each tap toggles the controller, whereas
                            // collapsing always shows it.
                            if (mController != null) {
                                if (mController.isShown()) {
                                    mController.hide();
                                } else {
                                    mController.show();
                                }
                            }
                        }
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * When a controller exists but is hidden, it is replaced by a new one anchored to
     * mediaControllerView. Otherwise the current one is shown. Both paths call show on
     * mController, so startVideo must have run first.
     */
    private void showController() {
        if (mController != null && !mController.isShown()) {
            mController = new MediaController(DataUtils.mPIPContext);
            mController.setAnchorView(mediaControllerView);
            mController.setMediaPlayer(this);
            mediaControllerView.setVisibility(View.VISIBLE);
            mController.show();
        } else {
            mediaControllerView.setVisibility(View.VISIBLE);
            mController.show();
        }
    }

    /**
     * Toggles between the expanded and collapsed states, always leaving collapsedView visible. It
     * then calls startVideo, so every toggle also resumes a paused shared player under
     * startVideo's conditions.
     */
    private void setView1() {

        if (bExpanded) {
            bExpanded = false;
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.GONE);
            bViewOrHide.setBackgroundResource(R.drawable.icon_video_player_view);

        } else {
            bExpanded = true;
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.VISIBLE);
            bViewOrHide.setBackgroundResource(R.drawable.icon_video_player_hide);
        }

        startVideo();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resumes playback only while the overlay is attached to the window manager. Since
        // onCreate already built the controller, this never creates a second one. The superclass
        // result is the framework's default restart mode.
        if (mFloatingView.getParent() != null) startVideo();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the view only while it is attached, since removeView throws for a view the
        // window manager does not hold.
        if (mFloatingView != null && mFloatingView.getParent() != null) mWindowManager.removeView(mFloatingView);
    }

    /**
     * With DataUtils.bPendingReport set, the player is started whatever its state. Otherwise it is
     * started only when it is not playing and DataUtils.mVideoIsPrepared is true, because start on
     * an unprepared MediaPlayer is an illegal state. The first call also creates the controller
     * with this service as its player.
     */
    public void startVideo() {

        if (!bVideoStarted) {
            mController = new MediaController(DataUtils.mPIPContext);
            mController.setAnchorView(mediaControllerView);
            mController.setMediaPlayer(this);
            mController.show();

            // INVISIBLE keeps the anchor's layout space, unlike GONE, so the controller can still
            // position against it until showController makes it visible.
            mediaControllerView.setVisibility(View.INVISIBLE);

            if (DataUtils.bPendingReport) {
                if (DataUtils.mMediaPlayer != null)
                    DataUtils.mMediaPlayer.start();
            } else if (DataUtils.mMediaPlayer != null && !DataUtils.mMediaPlayer.isPlaying()) {
                if (DataUtils.mVideoIsPrepared)
                    DataUtils.mMediaPlayer.start();
            }

            bVideoStarted = true;
        } else {
            if (DataUtils.bPendingReport) {
                if (DataUtils.mMediaPlayer != null)
                    DataUtils.mMediaPlayer.start();
            } else if (DataUtils.mMediaPlayer != null && !DataUtils.mMediaPlayer.isPlaying()) {
                if (DataUtils.mVideoIsPrepared)
                    DataUtils.mMediaPlayer.start();
            }

        }
    }

    /**
     * canPause and both seek methods return true unconditionally, so the controller always enables
     * its pause and seek buttons.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // The controller's secondary progress shows a fixed 10 percent, whatever the real
        // buffering.
        return 10;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Hides the controller and pauses the shared player without releasing it. stopSelf
            // then leads to onDestroy, which removes the overlay.
            case R.id.buttonClose:
                mController.hide();

                if (DataUtils.mMediaPlayer != null)
                    DataUtils.mMediaPlayer.pause();

                stopSelf();

                break;

            case R.id.layoutExpanded:

                setView1();

                if ((DataUtils.mMediaPlayer != null)) {
                    // Each click installs a new listener on the shared player, replacing the
                    // previous one. The controller is shown on the next video size change.
                    DataUtils.mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            showController();
                        }
                    });
                }

                break;
            case R.id.layoutCollapsed:

                showController();
                break;
        }

    }

    @Override
    public int getCurrentPosition() {
        // Each control method from here down forwards to DataUtils.mMediaPlayer and returns 0,
        // false or nothing while it is null, so the controller can query this service before a
        // player exists.
        if (DataUtils.mMediaPlayer == null) {
            return 0;
        }
        return DataUtils.mMediaPlayer.getCurrentPosition();

    }

    @Override
    public int getDuration() {
        if (DataUtils.mMediaPlayer == null) {
            return 0;
        }
        return DataUtils.mMediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if (DataUtils.mMediaPlayer == null) {
            return false;
        }

        return DataUtils.mMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (DataUtils.mMediaPlayer == null) {
            return;
        }
        DataUtils.mMediaPlayer.pause();
    }

    @Override
    public void seekTo(int pos) {
        if (DataUtils.mMediaPlayer == null) {
            return;
        }
        DataUtils.mMediaPlayer.seekTo(pos);
    }

    @Override
    public void start() {
        if (DataUtils.mMediaPlayer == null) {
            return;
        }
        DataUtils.mMediaPlayer.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Hands the surface to the player only while surfaceViewFrame is visible. surfaceDestroyed
        // does nothing, so the player keeps the old holder after the surface goes away.
        if (surfaceViewFrame.getVisibility() == View.VISIBLE) {
            if (DataUtils.mMediaPlayer != null)
                DataUtils.mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
