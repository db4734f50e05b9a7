package com.fenvenia.com.deardiary.mainDiary.addDiary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.ArrayList;

/**
 * Hosts AddDiaryFragment first and then AddImageFragment. It is started by the list's add button
 * and by a shared text/plain, which AddDiaryFragment reads from this activity's intent.
 */
public class AddDiaryActivity extends AppCompatActivity implements AddDiaryFragment.AddDiaryListener, AddImageFragment.AddImageListener {

    /**
     * The images picked so far; kept here when back leaves the image screen, so NEXT brings them
     * back.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new MiscUtil(this).setupActivity(this);
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new AddDiaryFragment(), "addDiaryFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void saveDiary(DiaryPage diaryPage) {
        AddImageFragment imageFragment = new AddImageFragment();
        Bundle bundle = new Bundle();
        // The key "DiaryVO" is the one the image fragment reads its page from.
        bundle.putSerializable("DiaryVO", diaryPage);
        imageFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, imageFragment, "addImageFragment");
        // Back returns to the page, whose menu was hidden when it handed the page on.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    private void handleBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof AddImageFragment) {
                    imageList = new ArrayList<>(((AddImageFragment) fragment).getDiary().getImageList());
                }
                if (fragment instanceof AddDiaryFragment) {
                    fragment.setMenuVisibility(true);
                }
            }
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.special_text_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        }
        // done is left to the fragment on screen, which relabels it NEXT or DONE.
        return super.onOptionsItemSelected(item);
    }
}
