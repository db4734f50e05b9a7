package com.fenvenia.com.deardiary.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Animates the rows of one RecyclerView: a new row fades in, and a row bound further down than
 * any before it slides up into place. Rows scrolled back to are shown as they are.
 */
public class ItemAnimationHelper {
    private RecyclerView recyclerView;
    private int lastAnimatedPosition = -1;

    public ItemAnimationHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void animateNextItem(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300);
    }

    public void animateItemAtPosition(View view, int position) {
        if (position > lastAnimatedPosition) {
            view.setTranslationY(recyclerView.getHeight() / 4f);
            view.animate().translationY(0f).setDuration(300);
            lastAnimatedPosition = position;
        }
    }
}
