package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

/**
 * Achievement card in the sheet: the badge above its title. The cards of a section form one
 * rounded block, so each card rounds only the block corners its grid position holds.
 */
class ListItemView extends LinearLayout {

    /**
     * Rounded corners per position, bits 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left:
     * 0-3 the block's corners, 6/7 the left/right of a one-row block, 8/9 the top/bottom of a
     * one-column block, 4, 5, 10 and 11 inner cells.
     */
    private static final int[] CORNERS = {1, 2, 8, 4, 0, 0, 9, 6, 3, 12, 0, 0};

    ItemIconView iconView;
    TextView titleText;
    int position;

    public ListItemView(Context context, boolean isLandscape) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setCardLayoutParams(this, isLandscape);
        int padding = UIUtils.dp2pxWithScale(UIManager.SCALE, 8);
        setPadding(padding, padding, padding, padding);

        iconView = new ItemIconView(context);
        addView(iconView);

        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(12);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxWidth(UIUtils.dp2pxWithScale(UIManager.SCALE, 150));
        addView(titleText);
    }

    public void setSourceBean(TapAchievementBean bean, int position) {
        this.position = position;
        setBackground(getCardBackground(position));
        iconView.setData(bean);
        // same rule as DetailDialog: a hidden achievement not yet reached keeps its title secret
        if (!bean.isFullReached() && !bean.isVisible()) {
            titleText.setText(UIUtils.getString(getContext(), "tds_achievement_string_invisible_title"));
        } else {
            titleText.setText(bean.getTitle());
        }
    }

    static void setCardLayoutParams(View view, boolean isLandscape) {
        view.setLayoutParams(isLandscape
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    static GradientDrawable getCardBackground(int position) {
        float r = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
        int c = position >= 0 && position < CORNERS.length ? CORNERS[position] : 0;
        float tl = (c & 1) != 0 ? r : 0, tr = (c & 2) != 0 ? r : 0, br = (c & 4) != 0 ? r : 0, bl = (c & 8) != 0 ? r : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF2F3F5);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }
}
