/*
 * Passes every call straight through to a DiaryRepository built from the given Context and returns
 * its result unchanged, adding no logic of its own. Most calls run synchronously on the caller's
 * thread. loadDiaries and startSearch return at once and deliver their results later: loadDiaries
 * to the fragment passed in, and startSearch to the Context, which the repository treats as a
 * SearchActivity.
 */
package com.fenvenia.com.deardiary.mainDiary;

import android.app.Fragment;
import android.content.Context;

import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.model.PreferenceOption;

import java.util.ArrayList;

public class DiaryFacade {
    Context context;
    DiaryRepository repository;

    /**
     * Building the repository opens the writable database at once. Pass a SearchActivity as c if
     * startSearch will be used, because its results are posted to that Context.
     */
    public DiaryFacade(final Context c) {
        this.context = c;
        repository = new DiaryRepository(c);
    }

    public DiaryPage getDiary(int id) {
        return repository.getDiary(id);
    }

    public ArrayList<PreferenceOption> getOptions() {
        return repository.getOptions();
    }

    public ArrayList<DiaryPage> searchDiaries(int searchType, String inputText) {
        return repository.searchDiaries(searchType, inputText);
    }

    public void loadDiaries(Fragment inputFragment) {
        repository.loadDiaries(inputFragment);
    }

    public void insertDiary(DiaryPage d) {
        repository.insertDiary(d);
    }

    /**
     * Returns immediately; the title and content matches arrive later on the main thread, through
     * the SearchActivity given as context.
     */
    public void startSearch(String inputText) {
        repository.startSearch(inputText);
    }

    public ArrayList<FontStyle> getFonts() {
        return repository.getFonts();
    }

    /**
     * Returns up to 20 pages with ids above lastDiary, and also moves DiaryFragment.lastDiaryId to
     * the id of the last row returned.
     */
    public ArrayList<DiaryPage> getDiariesAfter(int lastDiary) {
        return repository.loadDiariesAfter(lastDiary);
    }

    public ArrayList<DiaryPage> getDiariesForMonth(String month) {
        return repository.loadDiariesForMonth(month);
    }

    public void updateDiary(DiaryPage d) {
        repository.updateDiary(d);
    }

    public int countDiaries() {
        return repository.countDiaries();
    }

    /**
     * Returns 1 when no option row has optionId.
     */
    public Integer getOptionValue(int optionId) {
        return repository.getOptionValue(optionId);
    }

    /**
     * The value is matched as a four-digit year.
     */
    public ArrayList<DiaryPage> getDiariesForYear(String year) {
        return repository.loadDiariesForYear(year);
    }

    public FontStyle getFont(int fontId) {
        return repository.getFont(fontId);
    }
}
