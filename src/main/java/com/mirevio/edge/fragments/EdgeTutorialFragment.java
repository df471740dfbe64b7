package com.mirevio.edge.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;

/**
 * Tutorial pages shown over the report, swiped like TourActivity's tour. It is added on top of
 * one_container with a back stack entry, so Back, the close button or swiping past either end
 * removes it.
 */
public class EdgeTutorialFragment extends Fragment {

    private static final int[] PAGES = {R.drawable.tour1, R.drawable.tour2, R.drawable.tour3, R.drawable.tour4, R.drawable.tour5};
    private static final int[] PAGES_ES = {R.drawable.tour1_es, R.drawable.tour2_es, R.drawable.tour3_es, R.drawable.tour4_es, R.drawable.tour5_es};

    private int mIndex = 0;
    private ImageView mImage = null;
    private GestureDetectorCompat mDetector = null;

    public EdgeTutorialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edge_tutorial, container, false);

        mImage = (ImageView) rootView.findViewById(R.id.img_tutorial);
        mDetector = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings turn the page: left goes forward, right goes back.
                if (Math.abs(velocityX) > Math.abs(velocityY) && velocityX != 0)
                    selectPage(velocityX < 0 ? mIndex + 1 : mIndex - 1);
                return true;
            }
        });
        // The root consumes every touch so nothing reaches the report underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDetector.onTouchEvent(event);
                return true;
            }
        });
        rootView.findViewById(R.id.btn_tutorial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        selectPage(0);
        return rootView;
    }

    /**
     * Any index outside the pages ends the tutorial.
     */
    void selectPage(int idx) {
        if (idx < 0 || idx >= PAGES.length) {
            close();
            return;
        }
        mIndex = idx;
        mImage.setImageResource(CompanionUtils.LANGUAGE_ID == 1 ? PAGES_ES[idx] : PAGES[idx]);
    }

    private void close() {
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();
    }
}
