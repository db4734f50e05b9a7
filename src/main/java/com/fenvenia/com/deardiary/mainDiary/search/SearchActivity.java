package com.fenvenia.com.deardiary.mainDiary.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.SearchResultsAdapter;
import com.fenvenia.com.deardiary.adapter.SearchSpecificAdapter;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    Context context = this;
    private String tag = "SearchActivity";
    RecyclerView resultsView;
    SearchResultsAdapter resultsAdapter;
    SearchSpecificAdapter specificAdapter;
    StaggeredGridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resultsView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Get the intent, verify the action and get the query
        handleSearchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            DiaryFacade diaryFacade = new DiaryFacade(context);
            diaryFacade.startSearch(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_activity, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView =
                (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void showResults(Context context, int searchType, String searchString) {
        DiaryFacade diaryFacade = new DiaryFacade(context);
        ArrayList<DiaryPage> results = diaryFacade.searchDiaries(searchType, searchString);
        if (specificAdapter == null) {
            specificAdapter = new SearchSpecificAdapter(context,results,searchType,searchString);
        }else{
            specificAdapter.updateResults(results,searchType,searchString);
        }
        resultsAdapter.clearResults();
        resultsView.removeAllViews();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultsView.setLayoutManager(layoutManager);
        resultsView.swapAdapter(specificAdapter,true);
    }

    public void showDiaryResults(ArrayList<DiaryPage> title, ArrayList<DiaryPage> content, Context context, String searchTerm, boolean moreTitles,boolean moreContents) {
        if(resultsAdapter==null){
            resultsAdapter = new SearchResultsAdapter(context, title, content, searchTerm, moreTitles,moreContents);
        }else{
            resultsAdapter.updateResults(title,content,searchTerm,moreTitles,moreContents);
        }
        if(specificAdapter!=null){
            specificAdapter.clearResults();
        }
        resultsView.removeAllViews();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        resultsView.setAdapter(resultsAdapter);
        resultsView.setLayoutManager(layoutManager);
    }
}
