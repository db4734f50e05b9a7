/*
 * Shows the color options loaded through DiaryFacade as a list of tinted circle swatches with
 * names, and tracks which option the user picked. The constructor fills the list once. Each bind
 * tints a private copy of a circle drawable with the option's color resource, sets the name and
 * shows the tick on the selected row. A tap stores the tapped option's id and rebinds every row so
 * the tick moves, and the caller reads the result through getSelectedId.
 */
package com.fenvenia.com.deardiary.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.PreferenceOption;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;

import java.util.ArrayList;

public class ColorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    int selection;

    /**
     * selectedId is the option id to mark at start; selection is only stored and handed back by
     * getSelection.
     */
    public ColorsListAdapter(Context context, int selectedId, int selection) {
        this.context = context;
        this.selectedId = selectedId;
        this.selection = selection;
        colorRepository = new DiaryFacade(context);
        // The list is cleared and then replaced by whatever getOptions returns, so the adapter
        // holds that returned list rather than its initial empty one.
        colors.clear();
        colors = colorRepository.getOptions();
    }

    /**
     * Field initializers run before the constructor body, so this -1 is always overwritten by the
     * constructor argument.
     */
    int selectedId = -1;
    DiaryFacade colorRepository;
    private int sentinel = 12321;
    ArrayList<PreferenceOption> colors = new ArrayList<>();
    private String tag = "ColorsListAdapter";

    @Override
    public int getItemCount() {
        return colors.size();
    }


    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_view, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindColorView((ColorViewHolder) holder, position);


    }

    public void bindColorView(final ColorViewHolder holder, final int position) {

        PreferenceOption option = colors.get(position);

        Drawable circle;

        // getDrawable(int, Theme) exists from API 21; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circle = context.getResources().getDrawable(R.drawable.circle_white_boundary, null);
        } else
            circle = context.getResources().getDrawable(R.drawable.circle_white_boundary);

        if (circle != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // mutate() gives this drawable its own state so the color filter does not tint
                // other swatches loaded from the same resource; SRC_IN keeps the circle's shape
                // and replaces its color.
                circle.mutate().setColorFilter(context.getResources().getColor(option.getOptionIntegerValue(),null), PorterDuff.Mode.SRC_IN);
            } else
                circle.mutate().setColorFilter(context.getResources().getColor(option.getOptionIntegerValue()), PorterDuff.Mode.SRC_IN);
            holder.colorSwatch.setBackground(circle);
        }


        holder.nameView.setText(option.getOptionStringValue());

        // The row position is compared with the id minus one, e.g. selectedId 3 ticks the row at
        // position 2; INVISIBLE keeps the icon's space so the names stay aligned.
        if (position == selectedId - 1) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else
            holder.selectedIcon.setVisibility(View.INVISIBLE);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the option id, not the position, then rebinds all rows so the old tick
                // hides and the new one shows.
                selectedId = colors.get(position).getOptionId();
                notifyDataSetChanged();
            }
        });

    }

    public int getSelectedId() {
        return selectedId;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedIcon;

        public ColorViewHolder(View v) {
            super(v);
            selectedIcon = (ImageView) v.findViewById(R.id.colorSelected);

            colorSwatch = (LinearLayout) v.findViewById(R.id.colorValue);
            root = (LinearLayout) v.findViewById(R.id.mainLayout);
            nameView = (TextView) v.findViewById(R.id.colorName);
        }

        TextView nameView;
        LinearLayout colorSwatch, root;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorViewHolder(parent, viewType);
    }

    public int getSelection() {
        return selection;
    }
}
