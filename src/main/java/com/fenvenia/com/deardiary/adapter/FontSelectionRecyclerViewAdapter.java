/*
 * Shows the available fonts as radio-button rows and applies the chosen one to a preview TextView.
 * bindFontView checks only the row at selectedIndex. A click on a checked button moves
 * selectedIndex and selectedFont to that row, sets the preview typeface and rebinds every row so
 * the other buttons uncheck. Callers can preselect a font through selectFont and read the choice
 * through getSelectedFont.
 */
package com.fenvenia.com.deardiary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.FontStyle;

import java.util.ArrayList;

public class FontSelectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;


    ArrayList<FontStyle> fonts;

    TextView previewView;

    /**
     * Null until a radio click or selectFont sets it, even though selectedIndex starts at 0.
     */
    FontStyle selectedFont;
    int selectedIndex = 0;
    private String tag = "FontSelectionRecyclerViewAdapter";

    public FontSelectionRecyclerViewAdapter(Context context, ArrayList<FontStyle> fonts, TextView previewView) {
        this.context = context;
        this.fonts = fonts;
        this.previewView = previewView;
    }


    @Override
    public int getItemCount() {
        return fonts.size();
    }


    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_selection_item, parent, false);
        FontViewHolder vh = new FontViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindFontView((FontViewHolder) holder, position);
    }


    /**
     * Applies the font at selectedIndex at once, so a preview view swapped in later matches the
     * current choice; fonts must hold that index.
     */
    public void setPreviewView(TextView previewView) {
        this.previewView = previewView;
        this.previewView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(selectedIndex).getFont()));

    }


    public void bindFontView(final FontViewHolder holder, int position) {

        FontStyle font = fonts.get(position);

        holder.nameView.setText(font.getFontName());


        if (selectedIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Acts only when the click left the button checked; getAdapterPosition reads the
                // row's current position rather than the one captured at bind time.
                if (holder.radioButton.isChecked()) {

                    previewView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(holder.getAdapterPosition()).getFont()));

                    selectedFont = fonts.get(holder.getAdapterPosition());
                    selectedIndex = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });


    }


    public class FontViewHolder extends RecyclerView.ViewHolder {

        public FontViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.name);
            radioButton = (RadioButton) v.findViewById(R.id.radioButton);

        }


        TextView nameView;
        RadioButton radioButton;


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    public FontStyle getSelectedFont() {
        return selectedFont;
    }

    /**
     * Sets both fields without notifying the adapter or touching the preview, so the rows and the
     * preview change only at the next rebind or setPreviewView call.
     */
    public void selectFont(int position) {
        selectedIndex = position;
        selectedFont = fonts.get(position);

    }
}
