/*
 * Builds the About screen from its layout and gives the tagline and body text views two typefaces
 * loaded from the app's bundled font assets.
 */
package com.mirevio.edge.fragments;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about, container, false);

        // Fonts are read from the APK assets on every onCreateView, so recreating the view loads
        // them again.
        AssetManager am = getResources().getAssets();
        //fonts for the body copy and the tagline
        Typeface boldFont = Typeface.createFromAsset(am,"fonts/InterVariable.ttf");
        Typeface boldItalicFont = Typeface.createFromAsset(am,"fonts/WisdomScript.otf");

        //tagline and body copy
        ((TextView) root.findViewById(R.id.label_tagline)).setTypeface(boldItalicFont);
        ((TextView) root.findViewById(R.id.body_copy)).setTypeface(boldFont);

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        return root;
    }

}
