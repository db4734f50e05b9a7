/*
 * Shows a fragment that lists the entries of a string-array resource. It inflates a layout and
 * finds its LinearLayout. It then appends one TextView per entry, in array order, each with the
 * same size, color and font taken from the app's resources and assets.
 */
package com.fenvenia.com.deardiary.util;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;

public class UpcomingFeaturesFragment extends Fragment {
    public UpcomingFeaturesFragment() {
        // Required empty public constructor
    }


    @TargetApi(Build.VERSION_CODES.M)
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upcoming_features, container, false);
        // The layout must contain this id, or findViewById returns null and the first addView
        // throws.
        LinearLayout mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);
        // An empty array leaves the layout with no added rows.
        String[] upcomingFeatures = getResources().getStringArray(R.array.upcoming_features);


        for (String feature : upcomingFeatures) {
            TextView featureView = new TextView(getActivity());
            // The single-argument setTextSize reads 24 as scaled pixels.
            featureView.setTextSize(24);
            // getColor(int, Theme) exists only from API 23, so older devices take the deprecated
            // one-argument form; the null theme means no theme attributes are resolved.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                featureView.setTextColor(getResources().getColor(R.color.textColorPrimary,null));
            }else {
                featureView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            }

            // This runs inside the loop, so the font asset is read once for each entry; the path
            // must exist in the assets or createFromAsset throws.
            Typeface nunitoRegular = Typeface.createFromAsset(getActivity().getAssets(),"fonts/nunito/nunito_regular.ttf");
            featureView.setTypeface(nunitoRegular);
            // With wrap_content on both axes, each row is sized to its own text.
            featureView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            featureView.setText(feature);
            mainLayout.addView(featureView);

        }

        return rootView;
    }

}
