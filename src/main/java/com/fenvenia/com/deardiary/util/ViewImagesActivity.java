/*
 * Reads the image path list from the starting intent, gives it to an ImagePagerAdapter on the
 * layout's pager, then moves the pager to the requested page.
 */
package com.fenvenia.com.deardiary.util;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * Shows the "imagesPath" images full screen, one a page, opened at "position".
 */
public class ViewImagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_images);
        ArrayList<String> imagesPath = getIntent().getStringArrayListExtra("imagesPath");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(this, imagesPath));
        // Set after the adapter, since a pager without one has no page to move to; a missing
        // position opens page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
