package com.fenvenia.com.deardiary.mainDiary;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.DiaryMonthYearAdapter;
import com.fenvenia.com.deardiary.adapter.DiaryPagesListAdapter;
import com.fenvenia.com.deardiary.mainDiary.addDiary.AddDiaryActivity;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

/**
 * The diary list page: the pages in a two-column grid, with the month and year summaries above
 * them. Tapping a month or a year lists only its pages; scrolling the full list to its end loads
 * the pages after lastDiaryId.
 */
public class DiaryFragment extends Fragment {
    /**
     * Id of the last page loaded. DiaryRepository.loadDiariesAfter moves it with each batch.
     */
    public static int lastDiaryId = 0;

    private RelativeLayout formRoot;
    private ImageView blurredView;
    private RecyclerView diaryList, monthList, yearList;
    private DiaryPagesListAdapter pagesAdapter;
    private DiaryFacade diaryFacade;
    private ArrayList<FontStyle> fonts;
    // Shared with the adapter, which adds to it and clears it.
    private ArrayList<NativeExpressAdView> ads = new ArrayList<>();
    private int pageCount = 0;
    // More pages are loaded only while the full list is shown, not a month or a year.
    private boolean filtered = false;

    public DiaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diary_list, container, false);
        formRoot = (RelativeLayout) rootView.findViewById(R.id.formRoot);
        blurredView = (ImageView) rootView.findViewById(R.id.blurred);
        diaryList = (RecyclerView) rootView.findViewById(R.id.diaryList);
        monthList = (RecyclerView) rootView.findViewById(R.id.monthList);
        yearList = (RecyclerView) rootView.findViewById(R.id.yearList);

        diaryList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        monthList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        yearList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        diaryFacade = new DiaryFacade(getActivity());
        fonts = diaryFacade.getFonts();

        diaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!filtered && pagesAdapter != null && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    ArrayList<DiaryPage> pages = diaryFacade.getDiariesAfter(lastDiaryId);
                    pageCount += pages.size();
                    pagesAdapter.addItems(pages, createAds());
                }
            }
        });

        rootView.findViewById(R.id.addDiary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddDiaryActivity.class));
            }
        });

        diaryFacade.loadDiaries(this);
        return rootView;
    }

    /**
     * Called by DiaryRepository on the main thread with the first pages and the summaries.
     */
    public void onDiariesLoaded(ArrayList<DiaryPage> pages, ArrayList<DiaryPage> monthSummaries, ArrayList<DiaryPage> yearSummaries) {
        if (getActivity() == null)
            return;
        monthList.setAdapter(new DiaryMonthYearAdapter(monthSummaries, getActivity(), 2, this));
        yearList.setAdapter(new DiaryMonthYearAdapter(yearSummaries, getActivity(), 1, this));
        filtered = false;
        showPages(pages);
    }

    /**
     * Called by DiaryMonthYearAdapter: mode 2 gives a month number, any other mode a year.
     */
    public void onItemSelected(int mode, String value) {
        filtered = true;
        if (mode == 2)
            showPages(diaryFacade.getDiariesForMonth(value));
        else
            showPages(diaryFacade.getDiariesForYear(value));
    }

    /**
     * The blurred copy of this page that ListDiaryPagesActivity lays over it after the splash.
     */
    public ImageView getBlurredView() {
        return blurredView;
    }

    /**
     * The page's root, drawn into the blurred copy.
     */
    public RelativeLayout getFormRoot() {
        return formRoot;
    }

    private void showPages(ArrayList<DiaryPage> pages) {
        ads = new ArrayList<>();
        pageCount = pages.size();
        ads.addAll(createAds());
        pagesAdapter = new DiaryPagesListAdapter(pages, getActivity(), fonts, ads, diaryList);
        // A fresh grid: the used one keeps the old rows' spans and lays out none of the new ones.
        diaryList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        diaryList.setAdapter(pagesAdapter);
    }

    /**
     * The adapter puts an ad at rows 0, 8, 16, ..., so every seven pages need one ad. Returns the
     * ads still missing for pageCount pages.
     */
    private ArrayList<NativeExpressAdView> createAds() {
        ArrayList<NativeExpressAdView> newAds = new ArrayList<>();
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (getResources().getDisplayMetrics().widthPixels / density);
        while (ads.size() + newAds.size() < (pageCount + 6) / 7) {
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            adView.setAdSize(new AdSize(width, 150));
            adView.setAdUnitId(getString(R.string.list_diary_ad));
            adView.loadAd(new AdRequest.Builder().build());
            newAds.add(adView);
        }
        return newAds;
    }
}
