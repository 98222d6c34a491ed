/*
 * Builds the list header in code: a landing icon with the reached count in large text and "/total"
 * beside it, plus a reached-marker row. initLayout fixes the arrangement once for the orientation,
 * and updateText then fills in the numbers and shows or hides the marker on each bind. In
 * landscape the header is a horizontal strip whose icon block and marker stack vertically; in
 * portrait it is a vertical column whose icon block and marker run horizontally.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.common.utils.UIUtils;

class ListHeadView extends LinearLayout {

    /**
     * Kept as fields because updateText changes them after construction.
     */
    TextView reachNumberTextView;
    TextView allNumberTextView;
    LinearLayout reachedContainer;

    public ListHeadView(Context context) {
        super(context);
        // Defaults to the portrait arrangement.
        initLayout(false);
    }

    public ListHeadView(Context context, boolean isLandscape) {
        super(context);
        initLayout(isLandscape);
    }

    private void initLayout(boolean isLandscape) {
        Context context = getContext();
        // Landscape wraps its width and fills the height; portrait fills the width and wraps its
        // height, matching the direction in which the header's children are laid out.
        if (isLandscape) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setOrientation(LinearLayout.VERTICAL);
        }
        setGravity(Gravity.CENTER);

        //icon
        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setGravity(Gravity.CENTER);
        if (isLandscape) {
            iconLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        ImageView iconImageView = new ImageView(context);
        int iconSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 48f);
        iconImageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        iconImageView.setImageResource(UIUtils.getDrawableId(context, "ic_achievement_landing_icon"));

        LinearLayout reachAndAllLayout = new LinearLayout(context);
        reachAndAllLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bottom gravity lines up the 30 sp count and the 14 sp total at their bottom edges, so
        // "/20" sits beside the foot of "3".
        reachAndAllLayout.setGravity(Gravity.BOTTOM);

        //reach number
        reachNumberTextView = new TextView(context);
        reachNumberTextView.setTextColor(Color.BLACK);
        reachNumberTextView.setTextSize(30f);
        reachNumberTextView.setSingleLine();

        //all number
        allNumberTextView = new TextView(context);
        allNumberTextView.setTextColor(Color.BLACK);
        allNumberTextView.setTextSize(14f);
        allNumberTextView.setSingleLine();

        reachAndAllLayout.addView(reachNumberTextView);
        reachAndAllLayout.addView(allNumberTextView);

        iconLayout.addView(iconImageView);
        iconLayout.addView(reachAndAllLayout);
        //reached
        reachedContainer = new LinearLayout(context);
        reachedContainer.setGravity(Gravity.CENTER);
        // The marker's margins follow the layout direction: 50 dp before it and 8 dp after it
        // horizontally in landscape, 30 dp above and 8 dp below in portrait.
        if (isLandscape) {
            reachedContainer.setOrientation(LinearLayout.VERTICAL);
            LayoutParams verticalLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            verticalLayoutParams.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 50f),
                    0,
                    UIUtils.dp2pxWithScale(UIManager.SCALE, 8f),
                    0);
            reachedContainer.setLayoutParams(verticalLayoutParams);
        } else {
            reachedContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams verticalLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            verticalLayoutParams.setMargins(0,
                    UIUtils.dp2pxWithScale(UIManager.SCALE, 30f),
                    0,
                    UIUtils.dp2pxWithScale(UIManager.SCALE, 8f));
            reachedContainer.setLayoutParams(verticalLayoutParams);
        }

        ImageView reachedIcon = new ImageView(context);
        int iconImageWidth = UIUtils.dp2pxWithScale(UIManager.SCALE, 12f);
        reachedIcon.setImageResource(UIUtils.getDrawableId(context, "ic_achievement_reach"));
        reachedIcon.setLayoutParams(new ViewGroup.LayoutParams(iconImageWidth, iconImageWidth));

        LayoutParams sublayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // VerticalTextView receives the orientation flag; in landscape setEms(1) also fixes its
        // width to one em.
        VerticalTextView reachedTextView = new VerticalTextView(context, isLandscape);
        reachedTextView.setTextSize(10f);
        reachedTextView.setCustomText(UIUtils.getString(getContext(), "tds_achievement_string_unlocked"));
        // The 2 dp gap between the reached icon and the label goes on the side facing the icon:
        // above in landscape, to the left in portrait.
        if (isLandscape) {
            sublayoutParams.setMargins(0, UIUtils.dp2pxWithScale(UIManager.SCALE, 2f), 0, 0);
            reachedTextView.setEms(1);
        } else {
            sublayoutParams.setMargins(UIUtils.dp2pxWithScale(UIManager.SCALE, 2f), 0, 0, 0);
        }
        reachedTextView.setLayoutParams(sublayoutParams);
        reachedTextView.setTextColor(Color.BLACK);
        reachedTextView.setTypeface(Typeface.DEFAULT_BOLD);
        reachedContainer.addView(reachedIcon);
        reachedContainer.addView(reachedTextView);

        addView(iconLayout);
        addView(reachedContainer);
    }

    /**
     * Example: 3, 20, true shows "3", "/20" and the marker; with false the marker row is set to
     * GONE, so it also takes no space in the layout.
     */
    public void updateText(int reachNum, int allNum, boolean hasReachedRecord) {
        reachNumberTextView.setText(String.valueOf(reachNum));
        allNumberTextView.setText("/" + allNum);
        if (hasReachedRecord) {
            reachedContainer.setVisibility(View.VISIBLE);
        } else {
            reachedContainer.setVisibility(View.GONE);
        }
    }
}
