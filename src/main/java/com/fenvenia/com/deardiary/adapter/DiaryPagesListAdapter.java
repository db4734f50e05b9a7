/*
 * Fills a staggered grid with diary page cards and interleaves native ads, with an ad slot at
 * position 0 and at every eighth position after it. Positions map to pages by subtracting the ad
 * slots before them, and getItemViewType uses that mapping to pick an image card, a text card or
 * an ad card. onCreateViewHolder inflates the matching layout and bindPage fills it. Page cards
 * take text colors from DiaryFacade and typefaces from the fonts list, and image cards load a
 * rotating slideshow. addItems and clearItems change the pages and ads lists together and notify
 * the view.
 */
package com.fenvenia.com.deardiary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.mainDiary.ViewDiaryPageActivity;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;
import com.fenvenia.com.deardiary.util.MiscUtil;
import com.fenvenia.com.deardiary.util.ItemAnimationHelper;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

public class DiaryPagesListAdapter extends RecyclerView.Adapter {


    /**
     * ads.get(position / 8) in bindPage expects an ad for each ad slot counted in getItemCount.
     */
    ArrayList<DiaryPage> pages = new ArrayList<>();
    ArrayList<NativeExpressAdView> ads = new ArrayList<>();

    Context context;
    private String tag = "DiaryPagesListAdapter";
    private DiaryFacade colorResolver;
    ArrayList<FontStyle> fonts;
    private int lastPosition = -1;
    int imageWidth = 0;
    private ItemAnimationHelper viewHelper;
    AppPreferences screenMetrics;
    MiscUtil bitmapLoader;

    /**
     * pages is copied, while fonts and ads are kept as the caller's lists; fonts must hold at
     * least one entry, since findFont falls back to its first item.
     */
    public DiaryPagesListAdapter(ArrayList<DiaryPage> pages, Context context, ArrayList<FontStyle> fonts, ArrayList<NativeExpressAdView> ads, RecyclerView rec) {

        this.pages = new ArrayList<>(pages);
        this.context = context;
        this.fonts = fonts;
        this.ads = ads;
        colorResolver = new DiaryFacade(context);
        viewHelper = new ItemAnimationHelper(rec);
        imageWidth = new AppPreferences(context).getScreenWidth() / 2;
        bitmapLoader = new MiscUtil(context);
        screenMetrics = new AppPreferences(context);


    }

    @Override
    public int getItemCount() {
        // An empty page list shows nothing, even when ads exist; otherwise every page and every ad
        // is a row, e.g. 14 pages and 2 ads give 16 rows.
        return pages.size() > 0 ? (pages.size() + ads.size()) : 0;
    }

    public DiaryPageViewHolder createDiaryPageViewHolder(ViewGroup parent, int viewType) {

        View v;
        // View types come from getItemViewType: 1 is an image card, 2 a text card, and anything
        // else gets the ad layout.
        if (viewType == 1) {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diary_pages_images_list_item, parent, false);


        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diary_pages_text_list_item, parent, false);


        } else
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_layout, parent, false);
        DiaryPageViewHolder vh = new DiaryPageViewHolder(v);

        // Each new view is handed to ItemAnimationHelper as soon as it is inflated, before any
        // data is bound.
        viewHelper.animateNextItem(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindPage((DiaryPageViewHolder) holder, position);
    }

    public void bindPage(final DiaryPageViewHolder holder, final int position) {


        // every eighth position is an ad slot
        if (position % 8 == 0) {

            // With no ads, an ad slot keeps its inflated layout and no span is set.
            if (ads.size() > 0) {
                // Slot k holds ad k, e.g. position 16 takes the ad at index 2.
                NativeExpressAdView adView = ads.get(position / 8);
                holder.adCard.removeAllViews();

                // A View can have only one parent, so an ad still attached to an earlier card is
                // detached before it is added here.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }


                // The ad card replaces its content with this ad, and the ad row then spans every
                // grid column.
                holder.adCard.addView(adView);


                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }


        } else {

            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
            // Page cards first drop the full span a recycled ad card may have set. The page index
            // subtracts the ad slots up to and including this position, e.g. position 9 has slots
            // 0 and 8 before it and maps to page 7, and position 1 maps to page 0.
            final DiaryPage page = pages.get(position - (position / 8 + 1));

            // One listener opens the page viewer with this page's id, and the title, card root and
            // slideshow all share it.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ViewDiaryPageActivity.class);
                    i.putExtra("diaryId", page.getDiaryPageId());
                    context.startActivity(i);
                }
            };


            // Only image cards have a slideshow to fill.
            if (holder.getItemViewType() == 1) {
                loadImages(holder.imageFlipper, page.getImageList());
                holder.imageFlipper.setOnClickListener(listener);
            }

            // getOptionValue turns the page's stored color option into a color resource id;
            // getColor with a Theme exists from API 23, and older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.titleView.setTextColor(context.getResources().getColor(colorResolver.getOptionValue(page.getIsTitleColored()), null));
                holder.contentView.setTextColor(context.getResources().getColor(colorResolver.getOptionValue(page.getIsContentColored()), null));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(colorResolver.getOptionValue(page.getIsTitleColored())));
                holder.contentView.setTextColor(context.getResources().getColor(colorResolver.getOptionValue(page.getIsContentColored())));


            }


            applyTitleTypeface(holder.titleView, page);
            applyContentTypeface(holder.contentView, page);


            holder.titleView.setText(page.getTitle());
            holder.contentView.setText(page.getDiaryContent());

            holder.titleView.setOnClickListener(listener);
            holder.root.setOnClickListener(listener);

        }

        // Runs for ad slots and page cards alike.
        viewHelper.animateItemAtPosition(holder.itemView, position);


    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 and every multiple of 8 are ads; any other position is an image card when its
        // mapped page has at least one image, and a text card otherwise.
        if (position % 8 == 0)
            return 3;

        return pages.get(position - (position / 8 + 1)).getImageList().size() > 0 ? 1 : 2;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiaryPageViewHolder(parent, viewType);
    }

    public void addItems(ArrayList<DiaryPage> pages, ArrayList<NativeExpressAdView> ads) {

        if (pages.size() > 0) {
            // New rows start after the current last row, e.g. 14 pages and 2 ads give start 16,
            // and all new pages and ads are reported as one inserted range. When the pages batch
            // is empty, its ads are not added either.
            int start = this.pages.size() + this.ads.size();
            this.pages.addAll(pages);
            this.ads.addAll(ads);

            notifyItemRangeInserted(start, pages.size() + ads.size());


        }
    }


    public class DiaryPageViewHolder extends RecyclerView.ViewHolder {


        public DiaryPageViewHolder(View v) {
            super(v);

            imageFlipper = (ViewFlipper) v.findViewById(R.id.imageFlipper);
            titleView = (TextView) v.findViewById(R.id.name);

            contentView = (TextView) v.findViewById(R.id.content);
            root = (LinearLayout) v.findViewById(R.id.mainLayout);
            adCard = (CardView) v.findViewById(R.id.native_ad_main_layout);


        }


        TextView titleView, contentView;
        LinearLayout root;
        ViewFlipper imageFlipper;
        CardView adCard;

    }

    /**
     * Linear search by id; an unknown id falls back to the first font, and an empty fonts list
     * throws IndexOutOfBoundsException.
     */
    private FontStyle findFont(int fontId) {

        for (FontStyle font : fonts) {
            if (font.getFontId() == fontId)
                return font;
        }
        return fonts.get(0);
    }


    private void loadImages(ViewFlipper flipper, ArrayList<String> images) {

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A reused holder still holds the slides of the page it showed before
        flipper.removeAllViews();

        for (final String image : images) {
            // Inflated without a parent and attached by flipper.addView below.
            View view = inflater.inflate(R.layout.image_slide_show, null);
            final ImageView img = (ImageView) view.findViewById(R.id.image);


            Log.d(tag, "image is " + new File(image).exists());

            // Posted so it runs after the pending layout pass, when the flipper may already have a
            // measured size.
            flipper.post(new Runnable() {
                @Override
                public void run() {

                    // With a size, Glide loads the image at exactly the flipper size and
                    // center-crops it; before layout, the code falls back to a synchronous decode
                    // at half the screen width and 300 pixels high.
                    if (flipper.getWidth() > 0 && flipper.getHeight() > 0) {
                        Glide.with(context)
                                .load(image)
                                .thumbnail(0.5f)
                                .override(flipper.getWidth(), flipper.getHeight())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .crossFade()
                                .into(img);
                    } else {

                        Bitmap bm = bitmapLoader.decodeSampledBitmap(image, screenMetrics.getScreenWidth() / 2, 300);
                        img.setImageBitmap(bm);
                    }

                }
            });


            flipper.addView(view);

        }

        // A single image stays still; two or more rotate every 3000 ms, sliding in from the right
        // and out to the left.
        if (images.size() > 1) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));
            flipper.setAutoStart(true);
            flipper.setFlipInterval(3000);
            flipper.startFlipping();
        }

    }

    /**
     * Bold and italic together pick the bold-italic asset; otherwise the bold, italic or plain
     * file of the title font is used, and each call loads a new Typeface from assets.
     */
    private void applyTitleTypeface(TextView view, DiaryPage diaryPage) {

        if (diaryPage.getTitleBold() && diaryPage.getTitleItalics())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdTitle()).getBoldItalic()));
        else if (diaryPage.getTitleBold())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdTitle()).getBold()));
        else if (diaryPage.getTitleItalics())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdTitle()).getItalic()));
        else
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdTitle()).getFont()));


    }

    /**
     * Makes the same choice as applyTitleTypeface, driven by the content flags and the content
     * font id.
     */
    private void applyContentTypeface(TextView view, DiaryPage diaryPage) {
        if (diaryPage.getContentBold() && diaryPage.getContentItalics())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdContent()).getBoldItalic()));
        else if (diaryPage.getContentBold())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdContent()).getBold()));
        else if (diaryPage.getContentItalics())
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdContent()).getItalic()));
        else
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(diaryPage.getFontIdContent()).getFont()));

    }

    /**
     * Both lists are emptied and all rows are rebound, so getItemCount then returns 0.
     */
    public void clearItems() {
        pages.clear();
        ads.clear();

        notifyDataSetChanged();
    }

}
