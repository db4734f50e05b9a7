package com.fenvenia.com.deardiary.mainDiary.editDiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.DiaryRepository;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hosts EditDiaryFragment first and then EditImageFragment, and both report back through their
 * ReplaceEditDiary callbacks.
 */
public class EditDiaryActivity extends AppCompatActivity implements EditDiaryFragment.ReplaceEditDiary, EditImageFragment.ReplaceEditDiary {

    private DiaryPage diary;
    int diaryId;
    private String TAG = "EditDiaryActivity";
    private EditImageFragment imageFragment;
    FragmentManager fragmentManager;

    /**
     * Takes the diary from any EditImageFragment before fragmentManager.popBackStack() runs, so
     * image changes made there are kept in this activity. Otherwise the activity finishes.
     */
    private void handleBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {

                if (fragment instanceof EditImageFragment)
                    diary = ((EditImageFragment) fragment).getDiaryVO();
                if (fragment instanceof EditDiaryFragment) {
                    fragment.setMenuVisibility(true);
                }
            }
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void updateDiary(DiaryPage diary) {
        this.diary = diary;
        // The tag must match the one used in add below, so a second call does not add the image
        // fragment twice.
        Fragment fragment = fragmentManager.findFragmentByTag("editImageFragment");
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The key "DiaryVO" is the one the image fragment reads its diary from.
            bundle.putSerializable("DiaryVO", this.diary);
            Log.d("EditDiaryactivity","title is " +this.diary.getImageList().size());
            // The same EditImageFragment instance created in onCreate is reused here rather than
            // built anew.
            imageFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragment_container, imageFragment, "editImageFragment");
            // Added to the back stack so that back returns to the edit fragment.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void updateDate(String title) {
        Log.d(TAG,"title called " + title +" , " + getSupportActionBar());
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_diary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new MiscUtil(this).setupActivity(this);
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the month abbreviation independent of the device language. For
        // example, "05-Mar" becomes "05 Mar" after the dash is replaced.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
        String formattedDate = dateFormat.format(c.getTime());
        formattedDate = formattedDate.replace("-", " ");
        getSupportActionBar().setTitle(formattedDate);
        // Falls back to 0 when the intent carries no diaryId.
        diaryId = getIntent().getIntExtra("diaryId",0);
        if (findViewById(R.id.fragment_container) != null) {
            fragmentManager = getSupportFragmentManager();
            imageFragment = new EditImageFragment();
            if (savedInstanceState != null) {
                // On recreation the fragment manager restores the fragments itself, so adding them
                // again would duplicate them.
                return;
            }
            EditDiaryFragment editDiaryFragment = new EditDiaryFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, editDiaryFragment, "editDiaryFragment");
            fragmentTransaction.commit();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_diary_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // DONE returns false, while delete and home report the item as handled.
        Boolean flag = true;
        switch (item.getItemId()) {
            case R.id.done:
                flag = false;
                break;
            case R.id.delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.do_you_want_to_delete_your_page))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DiaryRepository diaryRepository = new DiaryRepository(EditDiaryActivity.this);
                                // Deletes by the id from the launching intent, opens the list
                                // screen and closes this editor of a page that is gone.
                                diaryRepository.deleteDiary(diaryId);
                                startActivity(new Intent(EditDiaryActivity.this, ListDiaryPagesActivity.class));
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case android.R.id.home:
                handleBack();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
