package com.mirevio.edge.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;

/**
 * The "VIDEO" page of the report. It shows the player that ReportActivity creates, prepares and
 * releases (DataUtils.mMediaPlayer) and only gives it a surface and playback controls.
 */
public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

    private SurfaceView surfaceView = null;
    private MediaController mController = null;

    public VideoPlayerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_player, container, false);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.video_surface);
        surfaceView.getHolder().addCallback(this);

        mController = new MediaController(getActivity());
        mController.setMediaPlayer(this);
        mController.setAnchorView(rootView.findViewById(R.id.video_player_layout));

        // A tap shows or hides the controls.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController.isShowing())
                    mController.hide();
                else
                    mController.show();
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null)
            mController.hide();
    }

    private MediaPlayer getPlayer() {
        ReportActivity activity = (ReportActivity) getActivity();
        return activity == null ? null : activity.getMediaPlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MediaPlayer player = getPlayer();
        if (player != null)
            player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void start() {
        MediaPlayer player = getPlayer();
        if (player != null)
            player.start();
    }

    @Override
    public void pause() {
        MediaPlayer player = getPlayer();
        if (player != null)
            player.pause();
    }

    @Override
    public int getDuration() {
        MediaPlayer player = getPlayer();
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        MediaPlayer player = getPlayer();
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        MediaPlayer player = getPlayer();
        if (player != null)
            player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        MediaPlayer player = getPlayer();
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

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
        MediaPlayer player = getPlayer();
        return player == null ? 0 : player.getAudioSessionId();
    }
}
