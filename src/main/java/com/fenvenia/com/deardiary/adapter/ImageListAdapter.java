/*
 * Lists image files from a path list as thumbnails, each with a delete button that asks for
 * confirmation and then removes that path. Binding clears the old image and, for a file that
 * exists, posts work to the view so it runs after layout. That work loads the image through Glide
 * at the view's size, or decodes a sampled bitmap when no size is known yet. The list is the one
 * passed in, so deletions and addPath change the caller's list too.
 */
package com.fenvenia.com.deardiary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imagelib.core.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.MiscUtil;
import com.fenvenia.com.deardiary.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {


    ArrayList<String> paths = new ArrayList<>();
    Context context;
    private String tag = "ImageListAdapter";
    private int mode = 0;
    private int thumbWidth = 300;
    private int thumbHeight = 300;
    private MiscUtil bitmapLoader;


    /**
     * mode is read only by the switch in the delete handler; thumbWidth and thumbHeight take the
     * screen size, replacing their 300 defaults.
     */
    public ImageListAdapter(Context context, ArrayList<String> paths, int mode) {

        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.paths = paths;
        bitmapLoader = new MiscUtil(context);
        this.mode = mode;
        thumbWidth = new AppPreferences(context).getScreenWidth();
        thumbHeight = new AppPreferences(context).getScreenHeight();

        ImageLoader.get(context).setEnabled(true);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_list_item, parent, false);
        ImageViewHolder vh = new ImageViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindImageView((ImageViewHolder) holder, position);
    }

    public void bindImageView(final ImageViewHolder holder, int position) {


        try {
            final File file = new File(paths.get(position));
            // A missing file shows an empty image view, not the picture of the row this holder
            // showed before.
            holder.imageView.setImageDrawable(null);
            if (file.exists()) {


                // Posted to the image view so it runs after the next layout pass, when the view's
                // width and height may be set.
                holder.imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Decodes a sampled bitmap at screen width by 300 only to log its size,
                        // then frees it with recycle before the real load.
                        Bitmap bitmap = bitmapLoader.decodeSampledBitmap(file.getPath(), thumbWidth, 300);

                        Log.d(tag, "size is " + bitmap.getWidth() + " , " + bitmap.getHeight() + " , " + holder.imageView.getWidth() + " , " + holder.imageView.getHeight() + " , " + thumbWidth + " , " + thumbHeight);
                        bitmap.recycle();
                        // With a measured view, Glide loads the file at exactly the view size,
                        // center-cropped, with a half-size thumbnail first; otherwise a sampled
                        // bitmap is decoded on the main thread and set directly.
                        if (holder.imageView.getWidth() > 0 && holder.imageView.getHeight() > 0) {
                            Glide.with(context)
                                    .load(file)
                                    .thumbnail(0.5f)
                                    .override(holder.imageView.getWidth(), holder.imageView.getHeight())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .centerCrop()
                                    .crossFade()
                                    .into(holder.imageView);
                        } else {
                            Bitmap bm = bitmapLoader.decodeSampledBitmap(file.getPath(), thumbWidth, 300);
                            holder.imageView.setImageBitmap(bm);
                        }

                    }
                });


            }

        } catch (Exception e) {

            // A failure while building the file or posting the load is only printed, the row stays
            // empty, and the delete button is still wired below; errors inside the posted runnable
            // happen later and are not caught here.
            e.printStackTrace();
        }


        /**
         *  method to delete the image .
         */

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The dialog captures the holder, not a position, so the row is looked up again
                // when the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(bitmapLoader.getStringResource(R.string.do_you_want_to_delete_image))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Removes the path, then reports the single removed row so the
                                // rows below shift up without a full rebind. A row already
                                // removed, e.g. from a second open dialog, has no position left.
                                int position = holder.getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                paths.remove(position);

                                notifyItemRemoved(position);

                                if (paths.size() <= 0) {
                                    switch (mode) {

                                        default:

                                            break;
                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Cancel only closes the dialog and leaves the list unchanged.
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });


    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {


        public ImageViewHolder(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.image);

            deleteButton = (FloatingActionButton) v.findViewById(R.id.delete);


        }


        ImageView imageView;


        FloatingActionButton deleteButton;


    }


    /**
     * Appends to the shared list and rebinds every row.
     */
    public void addPath(String path) {

        paths.add(path);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }
}
