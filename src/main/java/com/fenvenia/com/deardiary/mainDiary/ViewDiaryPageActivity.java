/*
 * Shows one stored diary page read-only. onCreate takes the "diaryId" extra from the launching
 * intent and loads the page, its title and content fonts and its color options through
 * DiaryFacade, then styles the two text views. populateImageSlides fills a ViewFlipper with one
 * slide per image path and adds an ad view at the end, auto-flips it, and lets swipes move between
 * slides. Scrolling the app bar shows or hides the flipper and the edit menu item, and the share
 * menu item toggles a bottom sheet whose three entries send the page through a chooser.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.mainDiary.editDiary.EditDiaryActivity;
import com.fenvenia.com.deardiary.util.ViewImagesActivity;
import com.fenvenia.com.deardiary.util.MiscUtil;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

public class ViewDiaryPageActivity extends AppCompatActivity {
    Context context = this;
    View bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Taken from the intent extra in onCreate, defaulting to -1 when absent, and passed on
     * unchanged to EditDiaryActivity from both the FAB and the edit menu item.
     */
    int diaryId;
    /**
     * X position recorded on ACTION_DOWN, compared with the ACTION_UP position to tell a left
     * swipe from a right one.
     */
    private float touchStartX;
    /**
     * Null until onCreateOptionsMenu runs, so setEditItemVisible has to check it before use.
     */
    private Menu optionsMenu;
    ViewFlipper imageFlipper;
    private String logTag = "ViewDiaryPageActivity";

    /**
     * Appends one slide per image path, then an ad slide, and wires auto-flip and swipe handling;
     * called once from onCreate after imageFlipper is found.
     */
    private void populateImageSlides(final DiaryPage diaryPage) {
        LayoutInflater inflater = getLayoutInflater();
        final MiscUtil miscUtil = new MiscUtil(context);
        final AppPreferences appPreferences = new AppPreferences(context);
        // A slide is added for every path, even when the file is gone; such a slide keeps the
        // inflated layout with no image loaded.
        for (final String imagePath : diaryPage.getImageList()) {
            View slideView = inflater.inflate(R.layout.image_slide_show, null);
            final ImageView image = (ImageView) slideView.findViewById(R.id.image);
            if (new File(imagePath).exists()) {
                // Loading is posted so it runs after the flipper has been laid out and may know
                // its size. If the width or height is still zero, it decodes a sampled bitmap at
                // screen width by 300 instead.
                imageFlipper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageFlipper.getWidth() > 0 && imageFlipper.getHeight() > 0) {
                            Glide.with(context).load(imagePath).override(imageFlipper.getWidth(), imageFlipper.getHeight()) // load at the flipper's size
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(image);
                        } else {
                            Bitmap bitmap = miscUtil.decodeSampledBitmap(imagePath, appPreferences.getScreenWidth(), 300);
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            imageFlipper.addView(slideView);
        }
        //Add Ad view into the slide show lying at the end of image slides
        imageFlipper.post(new Runnable() {
            @Override
            public void run() {
                // AdSize is given in dp, so the pixel width is divided by density: a 1080 px
                // flipper at density 3 gives a 360 dp wide, 260 dp tall ad. Because this is posted
                // while the slides above are added at once, the ad always ends up as the last
                // child.
                float density = context.getResources().getDisplayMetrics().density;
                int height = 260;
                int width = (int) (imageFlipper.getWidth() / density);
                AdSize adSize = new AdSize(width, height);
                NativeExpressAdView adView = new NativeExpressAdView(context);
                adView.setAdSize(adSize);
                adView.setAdUnitId(context.getString(R.string.view_diary_page_original_ad));
                // Marks the emulator as a test device so ad requests made there are served as test
                // ads.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
                adView.loadAd(adRequest);
                imageFlipper.addView(adView);
            }
        });
        // Auto-flip is set up here only when the page has at least one image, flipping every 3000
        // ms with a right-to-left slide.
        if (diaryPage.getImageList().size() > 0) {
            imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
            imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));
            imageFlipper.setAutoStart(true);
            imageFlipper.setFlipInterval(3000);
            imageFlipper.startFlipping();
        }
        imageFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN and ACTION_UP are handled; move and cancel events fall through
                // untouched.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        imageFlipper.stopFlipping();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchEndX = event.getX();
                        // A start X larger than the end X means the finger moved left, a smaller
                        // one right. Equal X, such as a plain tap, flips nothing.
                        if (touchStartX > touchEndX) {
                            // When flipping to next image
                            if (imageFlipper.getDisplayedChild() == imageFlipper.getChildCount() - 1) {
                                // Already on the last child, which is the ad once it has been
                                // added, so there is nothing to move to.
                                break;
                            }
                            imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
                            imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));
                            imageFlipper.showNext();

                        } else if (touchStartX < touchEndX) {
                            // When flipping to previous image
                            if (imageFlipper.getDisplayedChild() == 0) {
                                break;
                            }
                            imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left));
                            imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right));
                            imageFlipper.showPrevious();
                            // Auto-flips go forward, so they slide in from the right again
                            imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
                            imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));
                        }
                        // Auto-flip was stopped on ACTION_DOWN. It resumes after a tap, or after a
                        // swipe that actually moved the flipper.
                        imageFlipper.startFlipping();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs, which is what triggers the click listener set in onCreate.
                return false;
            }
        });

    }

    /**
     * Builds the whole screen: toolbar and collapsing header, hidden share sheet, app bar scroll
     * handling, page text styling, image slides, entry animations and the three share actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_diary_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        // The expanded title is made invisible, so the date set below shows only once the toolbar
        // collapses.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        final LinearLayout sheetLayout = (LinearLayout) findViewById(R.id.sheet_linear_layout);
        bottomSheet = findViewById(R.id.bottom_sheet1);
        // The sheet layout has no size until laid out, so the bottom sheet is sized to match it in
        // a posted runnable.
        sheetLayout.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheet.getLayoutParams().width = sheetLayout.getWidth();
                        bottomSheet.getLayoutParams().height = sheetLayout.getHeight();
                    }
                });
            }
        });
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Hideable must be on before STATE_HIDDEN can be set, so the sheet starts out of view
        // until the share item is tapped.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        imageFlipper = (ViewFlipper) findViewById(R.id.viewPager);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses. At -80 the flipper stays shown and flipping, and the edit item
                // is hidden; at -200 the flipper is gone and stopped, and the edit item appears.
                if (verticalOffset > -120) {
                    imageFlipper.setVisibility(View.VISIBLE);
                    imageFlipper.startFlipping();
                    setEditItemVisible(false);
                } else {
                    imageFlipper.setVisibility(View.GONE);
                    imageFlipper.stopFlipping();
                    setEditItemVisible(true);
                }
            }
        });
        final TextView contentView = (TextView) findViewById(R.id.addContent);
        final TextView titleView = (TextView) findViewById(R.id.title);
        diaryId = getIntent().getIntExtra("diaryId", -1);

        final FloatingActionButton editFab = (FloatingActionButton) findViewById(R.id.editDiaryPage);
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditDiaryActivity.class);
                intent.putExtra("diaryId", diaryId);
                startActivity(intent);

            }
        });

        // The page is loaded first because its font ids, color flags and size positions drive all
        // the styling below.
        DiaryFacade diaryFacade = new DiaryFacade(context);
        final DiaryPage diaryPage = diaryFacade.getDiary(diaryId);
        final FontStyle contentFont = diaryFacade.getFont(diaryPage.getFontIdContent());
        final FontStyle titleFont = diaryFacade.getFont(diaryPage.getFontIdTitle());
        populateImageSlides(diaryPage);
        // The two style flags pick one of four asset paths from the font: both set gives
        // getBoldItalic, only bold getBold, only italics getItalic, neither getFont.
        if (diaryPage.getTitleBold() && diaryPage.getTitleItalics()) {
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFont.getBoldItalic()));
        } else if (diaryPage.getTitleBold()) {
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFont.getBold()));
        } else if (diaryPage.getTitleItalics()) {
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFont.getItalic()));
        } else {
            titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), titleFont.getFont()));
        }

        if (diaryPage.getContentBold() && diaryPage.getContentItalics()) {
            contentView.setTypeface(Typeface.createFromAsset(context.getAssets(), contentFont.getBoldItalic()));
        } else if (diaryPage.getContentBold()) {
            contentView.setTypeface(Typeface.createFromAsset(context.getAssets(), contentFont.getBold()));
        } else if (diaryPage.getContentItalics()) {
            contentView.setTypeface(Typeface.createFromAsset(context.getAssets(), contentFont.getItalic()));
        } else {
            contentView.setTypeface(Typeface.createFromAsset(context.getAssets(), contentFont.getFont()));
        }

        // getColor with a Theme argument exists from API 23; older versions use the one-argument
        // form. getOptionValue turns the page's colored flag into the color resource id passed
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setTextColor(getResources().getColor(diaryFacade.getOptionValue(diaryPage.getIsTitleColored()), null));
            contentView.setTextColor(getResources().getColor(diaryFacade.getOptionValue(diaryPage.getIsContentColored()), null));
        } else {
            titleView.setTextColor(getResources().getColor(diaryFacade.getOptionValue(diaryPage.getIsTitleColored())));
            contentView.setTextColor(getResources().getColor(diaryFacade.getOptionValue(diaryPage.getIsContentColored())));
        }
        // Text sizes in sp, indexed by the stored size position: position 0 gives 12, 3 gives 18,
        // 7 gives 26. A position outside 0 to 7 makes get throw.
        ArrayList<Integer> fontSizeList = new ArrayList();
        fontSizeList.add(12);
        fontSizeList.add(14);
        fontSizeList.add(16);
        fontSizeList.add(18);
        fontSizeList.add(20);
        fontSizeList.add(22);
        fontSizeList.add(24);
        fontSizeList.add(26);

        titleView.setText(diaryPage.getTitle());
        collapsingToolbar.setTitle(new MiscUtil(context).formatDate(diaryPage.getDateModified()));
        contentView.setText(diaryPage.getDiaryContent());
        titleView.setTextSize(fontSizeList.get(diaryPage.getFontSizePositionTitle()));
        contentView.setTextSize(fontSizeList.get(diaryPage.getFontSizePositionContent()));
        // Opens the full image viewer at the current slide. The displayed index counts slides, so
        // on the ad slide it equals the number of images.
        imageFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewImagesActivity.class);
                intent.putExtra("imagesPath", diaryPage.getImageList());
                intent.putExtra("position", imageFlipper.getDisplayedChild()); //index of current image being viewed
                startActivity(intent);

            }
        });

        // Entry animations are chained: the main layout slides up and becomes visible when that
        // animation starts, and when it ends the FAB animation starts and shows the FAB.
        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        final Animation floatingButtonAnim = AnimationUtils.loadAnimation(context, R.anim.floating_button_anim);
        floatingButtonAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                editFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                final Animation slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
                // setAnimation only schedules the animation for the next draw, which comes after
                // this runnable returns, so the listener set just below is attached before the
                // animation begins.
                mainLayout.setAnimation(slideUpAnim);
                slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d(logTag, "animation end");
                        editFab.startAnimation(floatingButtonAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // The three sheet entries share the page differently: textCamera sends title, content and
        // the first image; text sends the content only; camera sends every image.
        TextView text = (TextView) findViewById(R.id.text);
        TextView camera = (TextView) findViewById(R.id.camera);
        TextView textCamera = (TextView) findViewById(R.id.textCamera);
        textCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create the text message with a string
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Only the first image is attached, and the type becomes an image type whenever
                // an image is attached.
                if (diaryPage.getImageList().size() > 0) {
                    // Images are shared as file URIs built from the stored paths.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(diaryPage.getImageList().get(0)))); //Adding first image
                    sendIntent.setType("image/*");
                } else {
                    sendIntent.setType("text/plain");
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, diaryPage.getTitle());
                sendIntent.putExtra(Intent.EXTRA_TEXT, diaryPage.getDiaryContent());
                startActivity(Intent.createChooser(sendIntent, "Share Deal"));

            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create the text message with a string
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, diaryPage.getDiaryContent());
                startActivity(Intent.createChooser(sendIntent, "Share Content"));
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no images there is nothing to send, so a toast is shown instead of opening
                // a chooser.
                if (diaryPage.getImageList().size() > 0) {
                    ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (String filePath : diaryPage.getImageList()) {
                        imageUris.add(Uri.fromFile(new File(filePath)));
                    }
                    Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.setType("image/*");
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(Intent.createChooser(sendIntent, "Share images"));
                } else {
                    MiscUtil miscUtil = new MiscUtil(context);
                    miscUtil.showToast(miscUtil.getStringResource(R.string.no_image_present));
                }
            }
        });

    }

    /**
     * Keeps the menu so the app bar listener can toggle the edit item later; offset changes that
     * arrive before this are skipped by setEditItemVisible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_view_diary, menu);
        return true;
    }

    /**
     * Shows or hides the edit item, doing nothing while the menu has not been created yet.
     */
    private void setEditItemVisible(boolean visible) {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.edit);
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.share) {
            Log.d(logTag, "state is " + bottomSheetBehavior.getState());
            // Any state other than expanded, including hidden, collapsed or dragging, expands the
            // sheet; only a fully expanded sheet is hidden again.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else if (id == R.id.edit) {
            Intent intent = new Intent(context, EditDiaryActivity.class);
            intent.putExtra("diaryId", diaryId);
            startActivity(intent);
        } else if (id == android.R.id.home) {
            // Up navigation just finishes this activity, returning to whatever launched it.
            finish();
        }

        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
