/*
 * Builds a modal card with the details of one achievement. The header holds the app icon, the app
 * name, progress text filled from the stats pair, and a close button. A scrollable middle area
 * holds the item icon, a rarity line, and the title and subtitle, with placeholder text when an
 * achievement is neither reached nor visible. The earned date sits at the bottom. The constructor
 * builds every view in code and wraps the card as a centered square in a full-screen transparent
 * dialog. Callers then use show(), and the close button dismisses through the shared dialog field.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsRoundImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DetailDialog {

    /**
     * Assigned only at the end of initLayout. It is read later by the close button listener and by
     * show, getWindow and isShowing, which all check for null.
     */
    private Dialog dialog;

    /**
     * Builds the whole view tree and the Dialog at once but does not display it. The caller must
     * call show(). stats.first and stats.second feed the header progress text.
     */
    public DetailDialog(Activity activity, TapAchievementBean item, Pair<String, String> stats) {
        initLayout(activity, item, stats);
    }

    private void initLayout(Activity mContext, TapAchievementBean item, Pair<String, String> stats) {
        // region LinearLayout Root
        LinearLayout linearLayoutRoot = new LinearLayout(mContext);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The card's 16dp corner radius matches the header radius below, so the header's rounded
        // top follows the card outline.
        gradientDrawable.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE, 16));
        gradientDrawable.setColor(Color.WHITE);
        linearLayoutRoot.setBackground(gradientDrawable);
        linearLayoutRoot.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        {
            // 子控件 LinearLayout 头部
            LinearLayout linearLayoutHead = new LinearLayout(mContext);
            linearLayoutHead.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2pxWithScale(UIManager.SCALE, 68)));
            GradientDrawable drawableHead = new GradientDrawable();
            int radius = UIUtils.dp2pxWithScale(UIManager.SCALE, 16);
            // GradientDrawable radii come in x,y pairs ordered top-left, top-right, bottom-right,
            // bottom-left. Only the top corners are rounded, so the header's bottom edge meets the
            // divider flat.
            drawableHead.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawableHead.setColor(0xFFFAFAFA);
            linearLayoutHead.setBackground(drawableHead);
            {
                // Icon 容器
                TdsRoundImageView imageViewIcon = new TdsRoundImageView(mContext);
                int iconSize = UIUtils.dp2pxWithScale(UIManager.SCALE, 48);
                LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
                int padding = UIUtils.dp2pxWithScale(UIManager.SCALE, 10);
                iconParam.setMargins(padding, padding, padding, padding);
                imageViewIcon.setLayoutParams(iconParam);
                imageViewIcon.setCornerRadius(UIUtils.dp2pxWithScale(UIManager.SCALE, 11));
                imageViewIcon.setImageDrawable(UIUtils.getPackageIconDrawable(mContext));
                linearLayoutHead.addView(imageViewIcon);
            }
            {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Width 0 with weight 1 makes this text column take all horizontal space left
                // between the fixed-size icon and the close button.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setLayoutParams(param);
                {
                    // App 名称
                    TextView textViewAppName = new TextView(mContext);
                    textViewAppName.setTextColor(Color.BLACK);
                    textViewAppName.setTextSize(14);
                    textViewAppName.setText(UIUtils.getAppName(mContext));
                    textViewAppName.setTypeface(Typeface.DEFAULT_BOLD);
                    linearLayout.addView(textViewAppName);
                }
                {
                    // 已获得进度
                    TextView textViewObtain = new TextView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 4);
                    textViewObtain.setLayoutParams(layoutParams);
                    textViewObtain.setTextColor(0xFF999999);
                    textViewObtain.setTextSize(12);
                    // The localized format string receives stats.first and then stats.second in
                    // that order. A null stats pair would fail here while the constructor is still
                    // running.
                    textViewObtain.setText(String.format(UIUtils.getString(mContext, "tds_achievement_string_dialog_status"), stats.first, stats.second));
                    linearLayout.addView(textViewObtain);
                }
                linearLayoutHead.addView(linearLayout);
            }

            {
                ImageView imageViewClose = new ImageView(mContext);
                imageViewClose.setImageResource(UIUtils.getDrawableId(mContext, "ic_achievement_close"));
                int paddingVertical = UIUtils.dp2pxWithScale(UIManager.SCALE, 11);
                int paddingHorizontal = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
                imageViewClose.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        UIUtils.dp2pxWithScale(UIManager.SCALE, 44),
                        UIUtils.dp2pxWithScale(UIManager.SCALE, 42));
                imageViewClose.setLayoutParams(layoutParams);
                // The listener reads the field when clicked rather than capturing a local. The
                // dialog is created only after this listener is attached, so the null and
                // isShowing checks keep a click from dismissing nothing.
                imageViewClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                linearLayoutHead.addView(imageViewClose);
            }

            linearLayoutRoot.addView(linearLayoutHead);
        }

        {
            View dividingLine = new View(mContext);
            dividingLine.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2pxWithScale(UIManager.SCALE, 1)));
            dividingLine.setBackgroundColor(0xFFEEEEEE);
            linearLayoutRoot.addView(dividingLine);
        }

        {
            // Height 0 with weight 1 lets this middle area fill whatever height of the square card
            // is left after the header, the divider and the earned-date line. Its content scrolls
            // when it does not fit.
            FrameLayout frameLayoutCenterContainer = new FrameLayout(mContext);
            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            linearLayoutParams.weight = 1;
            frameLayoutCenterContainer.setLayoutParams(linearLayoutParams);
            {
                // 纵向布局 root
                ScrollView scrollView = new ScrollView(mContext);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Hiding the scrollbar and the overscroll glow keeps the card's edges plain. The
                // fade overlay below marks that more content exists instead.
                scrollView.setVerticalScrollBarEnabled(false);
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                {
                    LinearLayout linearLayoutVertical = new LinearLayout(mContext);
                    linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
                    linearLayoutVertical.setGravity(Gravity.CENTER_HORIZONTAL);
                    linearLayoutVertical.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    {
                        LinearLayout linearLayoutItem = new LinearLayout(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 11);
                        linearLayoutItem.setLayoutParams(layoutParams);
                        linearLayoutItem.setGravity(Gravity.CENTER_HORIZONTAL);

                        // item icon view
                        ItemIconView itemIconView = new ItemIconView(mContext, true);
                        itemIconView.setData(item);
                        linearLayoutItem.addView(itemIconView);
                        linearLayoutVertical.addView(linearLayoutItem);
                    }

                    {
                        // 别的用户解锁这个成就
                        TextView textViewAchieving = new TextView(mContext);
                        textViewAchieving.setTextColor(Color.BLACK);
                        textViewAchieving.setTextSize(10);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 17);
                        textViewAchieving.setLayoutParams(layoutParams);
                        // Rarity is treated as a fraction. Anything under 0.001 (below 0.1%) gets
                        // the fixed low-rarity text. Otherwise the fraction is scaled to a
                        // percentage, e.g. 0.25 is passed to the format string as 25.0.
                        if (item.getStats().getRarity() < 0.001) {
                            textViewAchieving.setText(UIUtils.getString(mContext, "tds_achievement_string_dialog_percent_low"));
                        } else {
                            textViewAchieving.setText(String.format(UIUtils.getString(mContext, "tds_achievement_string_dialog_percent"), 100f * item.getStats().getRarity()));
                        }
                        linearLayoutVertical.addView(textViewAchieving);
                        // 等级为 0 或成就未达成且不可见时，隐藏 textViewAchieving
                        if (item.getStats().getLevel() != 0 && (item.isFullReached() || item.isVisible())) {
                            textViewAchieving.setVisibility(View.VISIBLE);
                        } else {
                            textViewAchieving.setVisibility(View.GONE);
                        }
                    }

                    {
                        // 成就 title
                        TextView textViewTitle = new TextView(mContext);
                        textViewTitle.setTextColor(Color.BLACK);
                        textViewTitle.setTextSize(14);
                        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 20);
                        layoutParams.leftMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 20);
                        layoutParams.rightMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 20);
                        textViewTitle.setLayoutParams(layoutParams);
                        textViewTitle.setGravity(Gravity.CENTER);
                        // An achievement that is neither fully reached nor visible shows the
                        // generic hidden title. The subtitle below uses the same test.
                        if (!item.isFullReached() && !item.isVisible()) {
                            textViewTitle.setText(UIUtils.getString(mContext, "tds_achievement_string_invisible_title"));
                        } else {
                            textViewTitle.setText(item.getTitle());
                        }
                        linearLayoutVertical.addView(textViewTitle);
                    }

                    {
                        // 成就 subTitle
                        TextView textViewSubTitle = new TextView(mContext);
                        textViewSubTitle.setTextColor(0xFF999999);
                        textViewSubTitle.setTextSize(12);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 4);
                        layoutParams.leftMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 10);
                        layoutParams.rightMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 10);
                        layoutParams.bottomMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 10);
                        textViewSubTitle.setLayoutParams(layoutParams);
                        textViewSubTitle.setGravity(Gravity.CENTER);
                        if (!item.isFullReached() && !item.isVisible()) {
                            textViewSubTitle.setText(UIUtils.getString(mContext, "tds_achievement_string_invisible_subtitle"));
                        } else {
                            textViewSubTitle.setText(item.getSubTitle());
                        }
                        linearLayoutVertical.addView(textViewSubTitle);
                    }
                    scrollView.addView(linearLayoutVertical);
                }
                frameLayoutCenterContainer.addView(scrollView);
            }

            {
                // The FrameLayout draws its children in the order they were added, so this 12dp
                // strip sits on top of the scroll view. Its gradient runs from transparent to
                // opaque white toward the bottom and fades out content cut off at the lower edge.
                View view = new View(mContext);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                drawable.setColors(new int[]{0x00FFFFFF, 0xFFFFFFFF});
                view.setBackground(drawable);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2pxWithScale(UIManager.SCALE, 12));
                layoutParams.gravity = Gravity.BOTTOM;
                view.setLayoutParams(layoutParams);
                frameLayoutCenterContainer.addView(view);
            }
            linearLayoutRoot.addView(frameLayoutCenterContainer);
        }

        {
            // 获得时间
            TextView textViewGainTime = new TextView(mContext);
            textViewGainTime.setTextColor(0xFFC8C8C8);
            textViewGainTime.setTextSize(10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 6);
            layoutParams.bottomMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 12);
            textViewGainTime.setLayoutParams(layoutParams);
            // Only reached achievements show a date. getReachedTime is used as epoch milliseconds
            // for java.util.Date.
            if (item.isFullReached()) {
                // A preferred language string containing "zh" selects a numeric year.month.day
                // pattern with the Chinese locale. Any other language gets an abbreviated English
                // month name with the English locale.
                String patten = LocalizeManager.getPreferredLanguageString().contains("zh") ? "yyyy.MM.dd" : "MMM d, yyyy";
                DateFormat format = new SimpleDateFormat(
                        patten, LocalizeManager.getPreferredLanguageString().contains("zh") ? Locale.CHINESE : Locale.ENGLISH);
                String gainDate = format.format(new Date(item.getReachedTime()));
                textViewGainTime.setText(String.format(UIUtils.getString(mContext, "tds_achievement_string_dialog_earned_date"), gainDate));
            } else {
                // The view is still added with empty text, so its margins stay in the layout
                // either way.
                textViewGainTime.setText("");
            }
            linearLayoutRoot.addView(textViewGainTime);
        }

        // endregion

        // region 将 LinearLayout Root 作为正方形放入 FrameLayout Root

        FrameLayout frameLayoutRoot = new FrameLayout(mContext);
        // The card is a square whose side is the window's shorter side minus 48 scaled dp. For
        // example, with a 1080px short side and 48dp scaling to 144px, the card is 936 by 936
        // pixels, centered in the full-screen frame.
        int min = UIUtils.getWindowShortLength(mContext) - UIUtils.dp2pxWithScale(UIManager.SCALE, 48);
        FrameLayout.LayoutParams layoutParamsRoot = new FrameLayout.LayoutParams(min, min);
        layoutParamsRoot.gravity = Gravity.CENTER;
        linearLayoutRoot.setLayoutParams(layoutParamsRoot);
        frameLayoutRoot.addView(linearLayoutRoot);

        //endregion

        dialog = new Dialog(mContext);
        // requestFeature must be called before setContentView. Android throws if a window feature
        // is requested after content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frameLayoutRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The window background is made transparent so only the rounded white card is drawn. The
        // area around it stays see-through instead of showing a default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This runs after setContentView, once the dialog's window views exist for the divider
        // lookup.
        fixHoloDialogBlueLine(dialog);
    }

    /**
     * Displays the dialog built in the constructor. The null check only matters if construction
     * failed before the dialog was assigned.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Returns the dialog's window so callers can adjust it, for example before show(). It returns
     * null only when no dialog exists.
     */
    public Window getWindow() {
        return dialog != null ? dialog.getWindow() : null;
    }

    /**
     * This is false both before show() and after the close button dismisses the dialog.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 将对话框标题分隔线（android:id/titleDivider）设为透明
     *
     * @param dialog 需要处理的对话框
     */
    public static void fixHoloDialogBlueLine(Dialog dialog) {
        // getIdentifier resolves the fully qualified name at runtime because the platform may not
        // define that id. If no matching view is found, nothing is changed. Any exception is
        // printed and swallowed, so building the dialog carries on.
        try {
            Context context = dialog.getContext();
            int dividerId = context.getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
