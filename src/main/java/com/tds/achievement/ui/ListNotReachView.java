/*
 * Lays out one label centred in a LinearLayout that spans the parent across the list's direction:
 * full width in portrait, full height in landscape.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tds.common.utils.UIUtils;

/**
 * Full-row divider before the achievements not reached yet. Landscape turns it into a column
 * with the label running vertically, as ListHeadView does its marker.
 */
class ListNotReachView extends LinearLayout {

    public ListNotReachView(Context context, boolean isLandscape) {
        super(context);
        setGravity(Gravity.CENTER);
        // Scaled spacing of 20 dp before the label and 8 dp after it, placed top and bottom in
        // portrait and left and right in landscape.
        int space = UIUtils.dp2pxWithScale(UIManager.SCALE, 20);
        int small = UIUtils.dp2pxWithScale(UIManager.SCALE, 8);
        if (isLandscape) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setPadding(space, 0, small, 0);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setPadding(0, space, 0, small);
        }
        VerticalTextView label = new VerticalTextView(context, isLandscape);
        label.setTextSize(12f);
        label.setCustomText(UIUtils.getString(context, "tds_achievement_string_not_reached"));
        if (isLandscape) {
            // setEms(1) fixes the label's width at one em, applied only in landscape.
            label.setEms(1);
        }
        label.setTextColor(Color.GRAY);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        addView(label);
    }
}
