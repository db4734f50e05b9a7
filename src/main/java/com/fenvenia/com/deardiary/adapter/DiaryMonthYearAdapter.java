/*
 * Binds DiaryPage entries into a picker of months or years, drawing the header in a font loaded
 * once from assets in the constructor. Each bind sets the header text, the page title as the count
 * line and, in month mode, the year. A tap sends the mode and the chosen month or year, as a
 * string, back to the owning fragment.
 */
package com.fenvenia.com.deardiary.adapter;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.mainDiary.DiaryFragment;

import java.util.ArrayList;

/**
 * Lists months (mode 2) or years (any other mode) and reports the tapped value to the fragment,
 * which must be a DiaryFragment or a tap throws ClassCastException.
 */
public class DiaryMonthYearAdapter extends RecyclerView.Adapter {


    int mode;
    ArrayList<DiaryPage> items = new ArrayList<>();
    Context context;
    Fragment fragment;
    Typeface typeface;

    public DiaryMonthYearAdapter(ArrayList<DiaryPage> items, Context context, int mode, Fragment fragment) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<>(items);
        this.context = context;
        this.mode = mode;
        this.fragment = fragment;
        // Loaded once here and reused by every bind; createFromAsset throws if the font asset is
        // missing.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/mr_dafoe/mr_dafoe.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public MonthYearViewHolder createMonthYearViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diary_month_year_list_item, parent, false);
        MonthYearViewHolder vh = new MonthYearViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindMonthYearView((MonthYearViewHolder) holder, position);
    }

    public void bindMonthYearView(MonthYearViewHolder holder, final int position) {

        final DiaryPage page = items.get(position);


        setHeaderText(holder, page, mode);



        // The entry's title is shown as it is in the count view.
        holder.countView.setText(page.getTitle());
        holder.monthView.setTypeface(typeface);


        // mode 2 lists months, any other mode lists years
        if (mode == 2) {
            holder.yearView.setText(String.valueOf(page.getYear()));
            holder.yearView.setVisibility(View.VISIBLE);
        } else
            holder.yearView.setVisibility(View.GONE);


        // The listener captures this row's page, so each rebind replaces it with one for the
        // current item.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Month mode sends the month number, e.g. month 3 as "3"; every other mode sends
                // the year.
                if (mode == 2) {
                    ((DiaryFragment) fragment).onItemSelected(mode, String.valueOf(page.getMonth()));
                } else
                    ((DiaryFragment) fragment).onItemSelected(mode, String.valueOf(page.getYear()));

            }
        });

    }


    public class MonthYearViewHolder extends RecyclerView.ViewHolder {

        TextView countView, yearView, monthView;

        public MonthYearViewHolder(View v) {
            super(v);

            countView = (TextView) v.findViewById(R.id.diaryCount);
            yearView = (TextView) v.findViewById(R.id.year);
            monthView = (TextView) v.findViewById(R.id.month_name);
            root = (LinearLayout) v.findViewById(R.id.mainLayout);

        }

        LinearLayout root;



    }


    /**
     * Months are numbered from 1, so month 1 reads index 0 of monthNames; a month outside 1 to the
     * array length throws ArrayIndexOutOfBoundsException. In year mode the year fills the header
     * and yearView stays hidden.
     */
    private void setHeaderText(MonthYearViewHolder holder, DiaryPage page, int mode) {
        if (mode == 2) {
            holder.monthView.setText(context.getResources().getStringArray(R.array.monthNames)[page.getMonth() - 1]);
        } else
            holder.monthView.setText(String.valueOf(page.getYear()));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMonthYearViewHolder(parent, viewType);
    }
}
