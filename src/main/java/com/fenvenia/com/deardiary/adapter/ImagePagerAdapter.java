/*
 * Supplies a ViewPager with one full-size ImageView per path string, decoding each image at the
 * display size measured in the constructor. A path that names an existing local file is loaded
 * with Glide, center-cropped and cached on disk; any other string goes to Picasso, scaled down
 * only, to fit inside. Each view is its own key object: instantiateItem adds and returns it,
 * isViewFromObject compares by identity, and destroyItem removes it.
 */
package com.fenvenia.com.deardiary.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	ArrayList<String> imagePaths = new ArrayList<>();
	Context context;
	int screenWidth, screenHeight;

	public ImagePagerAdapter(Context context, ArrayList<String> imagePaths){
		this.context = context;
		this.imagePaths = imagePaths;

		// The display size is read only here, so every later load uses the width and height
		// measured when the adapter was built.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	@Override
	public int getCount() {
        return imagePaths.size();
    }

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		 if (new File(imagePaths.get(position)).exists()) {
			 Glide.with(context).load(imagePaths.get(position)).override(screenWidth, screenHeight).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(imageView);
			 container.addView(imageView, 0);
		 } else {
			 // Spaces become %20 before Picasso parses the string, so "a b.jpg" is requested as
			 // "a%20b.jpg"; no other characters are escaped.
			 Picasso.with(context).load(imagePaths.get(position).replace(" ", "%20")).resize(screenWidth, screenHeight).centerInside().onlyScaleDown().into(imageView);
			 container.addView(imageView, 0);
		 }
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
