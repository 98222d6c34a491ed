package com.tds.achievement.ui;

import android.content.Context;
import android.view.View;

/**
 * Empty card that fills the last cell of a section with an odd count; the grid stretches it to
 * its neighbour's size.
 */
class ListPlaceHolderView extends View {

    int position;

    public ListPlaceHolderView(Context context, boolean isLandscape) {
        super(context);
        ListItemView.setCardLayoutParams(this, isLandscape);
    }

    public void setPosition(int position) {
        this.position = position;
        setBackground(ListItemView.getCardBackground(position));
    }
}
