/*
 * Checks DiaryRepository's paging and its month and year filters against pages stored through
 * Pages.store, and checks that DiaryFacade.updateDiary keeps a changed title font. Paging reads
 * and moves the static DiaryFragment.lastDiaryId, which the first test inspects after each load.
 */
package com.fenvenia.com.deardiary.mainDiary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenvenia.com.deardiary.model.DiaryPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DiaryRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesLoadTwentyAtATimeAfterLastDiaryId() {
        // Stored with no date, the 22 pages take ids 1 to 22 in this order.
        for (int i = 1; i <= 22; i++) Pages.store(context, "page " + i, "text", null);
        DiaryRepository repository = new DiaryRepository(context);

        // A load returns at most 20 rows and sets lastDiaryId to the id of the last row it
        // returned, here 20.
        ArrayList<DiaryPage> first = repository.loadDiariesAfter(0);
        assertEquals(20, first.size());
        assertEquals(20, DiaryFragment.lastDiaryId);
        ArrayList<DiaryPage> next = repository.loadDiariesAfter(DiaryFragment.lastDiaryId);
        assertEquals(2, next.size());
        assertEquals("page 21", next.get(0).getTitle());
        assertEquals(22, DiaryFragment.lastDiaryId);
        // Past the end nothing comes back and the mark stays.
        assertEquals(0, repository.loadDiariesAfter(22).size());
        assertEquals(22, DiaryFragment.lastDiaryId);
    }

    @Test
    public void monthsMatchAcrossYearsWithOneDigitPaddedAndSummariesCountNewestFirst() {
        // The five dates give March in two years, plus August and September, whose months are
        // stored as 08 and 09.
        Pages.store(context, "march 23", "a", "2023-03-10 09:00:00");
        Pages.store(context, "march 24", "b", "2024-03-05 09:00:00");
        Pages.store(context, "december 24", "c", "2024-12-01 09:00:00");
        Pages.store(context, "august 24", "d", "2024-08-01 09:00:00");
        Pages.store(context, "september 23", "e", "2023-09-02 09:00:00");
        DiaryRepository repository = new DiaryRepository(context);

        // Months are passed unpadded: "3" matches both 2023-03 and 2024-03, and "8" still finds
        // 2024-08.
        assertEquals(2, repository.loadDiariesForMonth("3").size());
        assertEquals("december 24", repository.loadDiariesForMonth("12").get(0).getTitle());
        assertEquals("august 24", repository.loadDiariesForMonth("8").get(0).getTitle());
        assertEquals(3, repository.loadDiariesForYear("2024").size());

        // "08" and "09" are decimal months, not octal
        ArrayList<DiaryPage> months = repository.loadMonthSummaries();
        // Newest first by year, then by month: December, August and March 2024, then September and
        // March 2023; each month of each year is its own entry, so March appears twice.
        int[] expected = {12, 8, 3, 9, 3};
        assertEquals(expected.length, months.size());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], months.get(i).getMonth());
        // Index 3 is the September entry, which belongs to 2023.
        assertEquals(2023, months.get(3).getYear());
        ArrayList<DiaryPage> years = repository.loadYearSummaries();
        assertEquals(2024, years.get(0).getYear());
        // A year summary carries its page count in the title: three pages fall in 2024.
        assertEquals("3", years.get(0).getTitle());
    }

    @Test
    public void updateStoresTheChangedTitleFont() {
        int id = Pages.store(context, "title", "content", null);
        DiaryFacade facade = new DiaryFacade(context);
        DiaryPage page = facade.getDiary(id);
        // Pages are stored with title font 1, so 2 is a change that only a stored update can show.
        page.setFontIdTitle(2);
        facade.updateDiary(page);
        assertEquals(2, facade.getDiary(id).getFontIdTitle());
    }
}
