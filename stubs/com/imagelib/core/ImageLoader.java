/*
 * Stand-in for the image library's loader: one per process (get()). The app only switches it on
 * and loads its images with Glide and Picasso, so switching changes nothing.
 */
package com.imagelib.core;

import android.content.Context;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader get(Context context) {
        return instance;
    }

    public void setEnabled(boolean enabled) {
    }
}
