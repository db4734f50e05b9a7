/*
 * Hosts the diary's main screen, built around a navigation drawer. Each drawer item sets the
 * static selectedIndex and fragmentTag. showSelectedFragment then updates the checked item, the
 * toolbar title and the options menu, and swaps the matching fragment into frameLayout. The drawer
 * header shows the signed-in Firebase user's name and photo and a count of diaries. When the
 * activity came from the splash screen and shows a DiaryFragment, onPause captures the layout and
 * the fragment's form as blurred bitmaps in overlay views, and onResume fades those overlays out
 * over one second.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.login.LoginManager;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.customFonts.CustomTypefaceSpan;
import com.fenvenia.com.deardiary.mainDiary.search.SearchActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ListDiaryPagesActivity extends android.support.v7.app.AppCompatActivity {
    private Context context = this;
    private String logTag = "ListDiaryPagesActivity";
    private String[] navTitles;
    Toolbar toolbar;

    private TextView nameText, diaryCountText;
    private ImageView headerBackground;
    private ImageView profileImage;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View headerView;
    private Handler handler;
    /**
     * Static, so it is shared by every instance and survives recreation; 0 to 3 pick a page and
     * index both navTitles and the drawer menu, while 4 marks a log-out dialog in progress.
     */
    public static int selectedIndex = 0;
    /**
     * Names the fragment in its transaction so showSelectedFragment can tell whether the requested
     * page is already present; each page uses its own tag.
     */
    public static String fragmentTag = "ListDiary";

    /**
     * Read only in onBackPressed; nothing in this class assigns it after initialisation.
     */
    private boolean backNavigationEnabled = true;

    com.fenvenia.com.deardiary.util.AppPreferences sessionManager;
    CoordinatorLayout mainLayout;

    ImageView translucentView;
    ImageView blurredView;
    FrameLayout frameLayout;
    Menu optionsMenu;

    /**
     * Decides whether the first fragment is committed at once and whether onPause builds the
     * blurred overlay; onPause clears it, so at most one pause per launch uses it.
     */
    boolean openedFromSplash = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_diary_pages);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        com.fenvenia.com.deardiary.util.MiscUtil miscUtil = new com.fenvenia.com.deardiary.util.MiscUtil(context);
        miscUtil.applyToolbarFont(ListDiaryPagesActivity.this);


        // Must exist before updateScreenSize, which writes into it.
        sessionManager = new com.fenvenia.com.deardiary.util.AppPreferences(context);

        updateScreenSize();


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentDate = new Date();
        try {
            Date appLockedDate = sdf.parse(sessionManager.getAppLockTimestamp());
            currentDate.compareTo(appLockedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }



        mainLayout = (CoordinatorLayout) findViewById(R.id.mainLayout);
        translucentView = (ImageView) findViewById(R.id.translucent);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        // Missing extra means false, so only launches that pass "fromSplash" take the
        // immediate-commit and blur paths.
        openedFromSplash = getIntent().getBooleanExtra("fromSplash", false);


        handler = new Handler();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);


        headerView = navigationView.getHeaderView(0);

        nameText = (TextView) headerView.findViewById(R.id.name);
        diaryCountText = (TextView) headerView.findViewById(R.id.website);
        headerBackground = (ImageView) headerView.findViewById(R.id.img_header_bg);
        profileImage = (ImageView) headerView.findViewById(R.id.img_profile);


        navTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // Needs the header views looked up just above.
        updateHeader();



        setupNavigation();


        // Only a fresh start forces the diary list; on recreation the fragment manager restores
        // its fragments and the static index still holds the last page.
        if(savedInstanceState == null) {
            selectedIndex = 0;
            fragmentTag = "ListDiary";
            showSelectedFragment();
        }


        // Apply the custom font to every navigation menu item and its submenu items
        Menu menu = navigationView.getMenu();
        for(int i=0; i<menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if(subMenu != null && subMenu.size() > 0) {
                for(int j=0; j<subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            applyMenuFont(item);
        }



    }


    /**
     * Returns a new ARGB_8888 bitmap of the same size with a Gaussian blur from
     * ScriptIntrinsicBlur; a RenderScript context is created and destroyed on every call, and
     * blurLevel becomes the radius, which the intrinsic accepts only above 0 and up to 25.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap image, int blurLevel){
        try{
            image = copyBitmap(image);     // Work on an ARGB_8888 copy of the source
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Create the output bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);


        RenderScript renderScript = RenderScript.create(context);

        // Allocate memory for Renderscript to work with
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, image);
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(inAlloc);
        // Set the blur radius
        scriptIntrinsicBlur.setRadius(blurLevel);
        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(outAlloc);
        // Copy the output to the blurred bitmap
        outAlloc.copyTo(outputBitmap);
        // The result already sits in outputBitmap after copyTo, so the context can be released
        // before returning.
        renderScript.destroy();
        return outputBitmap;
    }


    /**
     * Goes through an int array of width times height pixels so the result is ARGB_8888 whatever
     * the source config; a 1080x1920 source needs 2,073,600 ints, about 8.3 MB, on top of both
     * bitmaps.
     */
    private static Bitmap copyBitmap(Bitmap source){
        int[] sourcePixel = new int[source.getWidth() * source.getHeight()];
        source.getPixels(sourcePixel, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(sourcePixel, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        return outputBitmap;
    }


    /**
     * Loads the Nunito typeface from assets on each call and spans the whole title with it; the
     * span runs from 0 to the title length, so the entire text is styled.
     */
    private void applyMenuFont(MenuItem menuItem) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/nunito/nunito_regular.ttf");
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);

    }


    /**
     * A null menu is ignored; otherwise every item gets the same visibility.
     */
    private void setMenuItemsVisible(Menu menu, boolean visible) {
        if (menu != null) {
            for (int i=0; i < menu.size();i++ ) {
                menu.getItem(i).setVisible(visible);
            }
        }
    }


    /**
     * Stores the default display's full pixel width and height in preferences through
     * sessionManager.
     */
    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        sessionManager.setScreenSize(width, height);
    }


    /**
     * With a signed-in user shows the display name and a circular photo loaded by Picasso; without
     * one shows the welcome string and leaves the profile image as laid out.
     */
    private void updateHeader() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            nameText.setText(user.getDisplayName());
            Picasso.with(context)
                    .load(user.getPhotoUrl())
                    .transform(new com.fenvenia.com.deardiary.util.CircleTransform())
                    .into(profileImage);
        } else {
            nameText.setText(context.getString(R.string.welcome));
        }

        // If counting throws, the trace is printed and the count text keeps its layout value; for
        // 3 diaries the text becomes "Diaries   3", with three spaces.
        try {
            DiaryFacade diaryFacade = new DiaryFacade(context);
            int noOfDiaries = diaryFacade.countDiaries();
            String text = "Diaries";
            text += "   " + noOfDiaries;
            diaryCountText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showSelectedFragment() {
        // Menu check and title run before the early return, so they are correct even when the page
        // is already showing.
        checkSelectedMenuItem();
        updateTitle();

        // When a fragment with this tag is found, only the drawer closes, and the options menu is
        // not invalidated.
        if(getSupportFragmentManager().findFragmentByTag(fragmentTag) != null) {

            drawerLayout.closeDrawers();
            return;
        }

        Runnable fragmentRunnable = null;

        // From the splash screen the fragment is committed at once, so currentFragment is set
        // before onPause may read it; otherwise the swap is posted to run after the current
        // message, such as the drawer click, finishes.
        if(openedFromSplash) {
            currentFragment = createFragment();

            android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.frameLayout, currentFragment, fragmentTag);
            // commitAllowingStateLoss commits even after the state has been saved instead of
            // throwing, at the cost of the change possibly not being kept.
            ft.commitAllowingStateLoss();
        } else {
            fragmentRunnable = new Runnable() {
                @Override
                public void run() {
                    currentFragment = createFragment();

                    android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frameLayout, currentFragment, fragmentTag);
                    ft.commitAllowingStateLoss();
                }
            };
            // If fragmentRunnable is not null, then add it to the message queue
            if (fragmentRunnable != null) {
                handler.post(fragmentRunnable);
            }
        }



        drawerLayout.closeDrawers();

        // Triggers onPrepareOptionsMenu, which shows the toolbar items only on the diary list.
        invalidateOptionsMenu();
    }


    /**
     * The fragment most recently created by showSelectedFragment; onPause casts it to
     * DiaryFragment when it is one.
     */
    Fragment currentFragment;

    /**
     * Builds a new fragment for selectedIndex each time; index 0 and any value outside 1 to 3,
     * including 4, give a DiaryFragment.
     */
    private Fragment createFragment() {
        Fragment fragment;
        switch (selectedIndex) {
            case 0:
                fragment = new DiaryFragment();
                break;
            case 1:
                fragment = new com.fenvenia.com.deardiary.util.UpcomingFeaturesFragment();
                break;

            case 2:
                fragment = new com.fenvenia.com.deardiary.contactUs.ContactUsFragment();
                break;

            case 3:
                fragment = new com.fenvenia.com.deardiary.settings.SettingsFragment();
                break;

            default:
                fragment = new DiaryFragment();
                break;
        }
        return fragment;
    }


    private void updateTitle() {
        // navTitles is indexed directly, so it needs an entry for every index that reaches here;
        // showSelectedFragment is not called while the index is 4.
        getSupportActionBar().setTitle(navTitles[selectedIndex]);
    }

    private void checkSelectedMenuItem() {
        // Assumes the drawer menu lists its top-level items in the same order as the indexes 0 to
        // 3.
        navigationView.getMenu().getItem(selectedIndex).setChecked(true);
    }

    private void setupNavigation() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each page case sets index and tag together; the tags must stay distinct for the
                // early return in showSelectedFragment to work.
                switch (menuItem.getItemId()) {
                    case R.id.list_diary:
                        selectedIndex = 0;
                        fragmentTag = "ListDiary";
                        break;

                    case R.id.upcoming_features:
                        selectedIndex = 1;
                        fragmentTag = "UpcomingFeatures";
                        break;

                    case R.id.contact_us:
                        selectedIndex = 2;
                        fragmentTag = "ContactUs";
                        break;

                    case R.id.settings:
                        selectedIndex = 3;
                        fragmentTag = "Settings";
                        break;


                    case R.id.log_out:
                        // Keeps the page that is shown so cancel can restore it; setting 4 makes
                        // the check below skip any page switch while the dialog is open.
                        final int shownIndex = selectedIndex;
                        selectedIndex = 4;

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        dialogBuilder.setMessage(context.getString(R.string.do_you_want_to_log_out))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming clears preferences, signs out of Firebase and
                                        // Facebook, deletes the "dearDiary" database and recreates
                                        // it empty, then starts the login screen and finishes this
                                        // activity.
                                        com.fenvenia.com.deardiary.util.AppPreferences appPreferences = new com.fenvenia.com.deardiary.util.AppPreferences(context);
                                        appPreferences.clear();

                                        FirebaseAuth.getInstance().signOut();
                                        LoginManager.getInstance()
                                                .logOut();

                                        context.deleteDatabase("dearDiary");
                                        context.openOrCreateDatabase("dearDiary", Context.MODE_PRIVATE, null).close();

                                        Intent intent = new Intent(context, com.fenvenia.com.deardiary.loginAndSignUp.LoginActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The page that is still shown stays the selected one
                                        selectedIndex = shownIndex;
                                    }
                                });

                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.show();

                        // The message view is looked up only after show(), because the dialog's
                        // views are created when it is shown.
                        TextView msgText = (TextView) alertDialog.findViewById(android.R.id.message);
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/nunito/nunito_regular.ttf");
                        msgText.setTypeface(typeface);
                        break;


                    // Any other item id falls back to the diary list.
                    default:
                        selectedIndex = 0;
                        break;
                }

                // Only page selections switch the fragment; log-out waits for the dialog.
                if(selectedIndex != 4) {
                    invalidateOptionsMenu();

                    if (menuItem.isChecked()) {
                        menuItem.setChecked(false);
                    } else {
                        menuItem.setChecked(true);
                    }
                    menuItem.setChecked(true);

                    showSelectedFragment();
                }

                // Returning true tells the NavigationView the selection was handled.
                return true;
            }
        });


        // The toggle drives the toolbar's drawer icon; the same string resource serves as both the
        // open and close description.
        android.support.v7.app.ActionBarDrawerToggle actionBarDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.content, R.string.content) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        //Sync the toggle's state with the drawer
        actionBarDrawerToggle.syncState();
    }


    Bitmap drawViewToBitmap(View view) {
        // Create a bitmap of the view, using the cache
        view.setDrawingCacheEnabled(true);
        // Return a copy of the bitmap instead of the drawing cache directly
        Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
        // Disable drawing cache
        view.setDrawingCacheEnabled(false);
        // Finally return the bitmap
        return bm;
    }


    /**
     * Handled in order: an open drawer is closed; a page other than the list returns to the list;
     * on the list itself the user is asked whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            if(backNavigationEnabled) {
                if(selectedIndex != 0) {
                    selectedIndex = 0;
                    fragmentTag = "ListDiary";
                    showSelectedFragment();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.do_you_want_to_exit))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ListDiaryPagesActivity.this.finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_list_activity, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens SearchActivity; the item still goes to super, whose result is returned.
        if(item.getItemId() == R.id.search) {
            Intent intent = new Intent(context, SearchActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Page 0 shows all toolbar items, and every other page hides them.
        if(selectedIndex != 0) {
            setMenuItemsVisible(menu, false);
        } else {
            setMenuItemsVisible(menu, true);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Runs only on the first pause after a splash launch, because the flag is cleared at the
        // end of this method.
        if(openedFromSplash) {
            if(currentFragment != null && currentFragment instanceof DiaryFragment) {
                // The overlays become visible at once, and their bitmaps are filled in by the
                // posted runnable after the layout has been drawn.
                translucentView.setVisibility(View.VISIBLE);
                blurredView = ((DiaryFragment) currentFragment).getBlurredView();
                if(blurredView != null) {
                    blurredView.setVisibility(View.VISIBLE);
                }


                // Convert the main layout and the fragment's root to bitmaps, blur them and show them in the overlay views
                mainLayout.post( new Runnable(){
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                Bitmap softCopy = drawViewToBitmap(mainLayout);
                                // 25 is the largest radius ScriptIntrinsicBlur accepts, so this
                                // gives the strongest blur it can produce.
                                Bitmap blurCopy = blurBitmap(context, softCopy, 25);
                                translucentView.setImageBitmap(blurCopy);


                                // The fragment's form is blurred separately and shown in the
                                // fragment's own overlay view fetched above.
                                RelativeLayout formRoot = ((DiaryFragment) currentFragment).getFormRoot();
                                Bitmap softCopyFrame = drawViewToBitmap(formRoot);
                                Bitmap blurCopyFrame = blurBitmap(context, softCopyFrame, 25);
                                blurredView.setImageBitmap(blurCopyFrame);

                            }
                        });
                    }
                });

            }
        }

        // Cleared on every pause, so later pauses skip the overlay.
        openedFromSplash = false;

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The overlay is visible only after a splash-launch pause; both overlays start opaque and
        // fade to transparent over 1000 ms.
        if(translucentView.getVisibility() == View.VISIBLE) {
            translucentView.setAlpha(1f);
            if(blurredView != null) {
                blurredView.setAlpha(1f);
            }

            ViewPropertyAnimator animator = translucentView.animate().alpha(0f).setDuration(1000);
            animator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(blurredView != null) {
                        // Starts with the main fade so both overlays disappear together.
                        blurredView.animate().alpha(0f).setDuration(1000);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting GONE after the fade removes the overlays from layout instead of
                    // leaving invisible views in place.
                    translucentView.setVisibility(View.GONE);
                    if(blurredView != null) {
                        blurredView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        // An empty app-lock setting clears the flag, so the next pause builds no blurred overlay;
        // only when a lock is set does a splash launch keep it.
        if(sessionManager.getAppLock().length() <= 0) {
            openedFromSplash = false;
        }

    }


}
