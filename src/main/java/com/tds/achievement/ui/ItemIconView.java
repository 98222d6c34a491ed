/*
 * Builds, entirely in code, a fixed-size achievement tile: a centered icon with cover overlays, a
 * translucent mask that shrinks as steps are reached, a crown, a percentage bubble and a rarity
 * banner along the bottom. The constructor records whether the larger detail sizing applies, then
 * initLayout creates every child once and keeps references in fields. setData later only toggles
 * visibility, swaps images and resizes the mask for a given bean, and passes the rarity banner to
 * setLevelInfo, so one instance can be rebound to different achievements.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.TdsImage;

/**
 * Children are stacked in FrameLayout order, so views added later in initLayout draw over the ones
 * added earlier.
 */
class ItemIconView extends FrameLayout {
    ImageView iconImage;
    ImageView iconHighlightCoverImage;
    ImageView iconHexagonCoverImage;
    ImageView ultraRareBgImage;
    ImageView progressImage;
    ImageView levelImage;
    ImageView crownImage;
    View progressCoverImage;
    ImageView leftRarityImage;
    TextView levelText;
    ImageView rightRarityImage;
    TextView progressText;
    /**
     * Chooses the detail sizes (tile 178 by 136 dp, icon 100 dp) instead of the list sizes (150 by
     * 108 dp, icon 72 dp); it only has an effect if set before initLayout runs.
     */
    boolean isDetail = false;

    public ItemIconView(Context context, boolean isDetail) {
        super(context);
        // Assigned before initLayout because every size computed there reads this flag.
        this.isDetail = isDetail;
        initLayout();
    }

    public ItemIconView(Context context) {
        // isDetail keeps its false default, so this builds the smaller list tile.
        super(context);
        initLayout();
    }

    private void initLayout() {
        removeAllViews();

        // FrameLayout
        int roundLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 108f);
        int roundDetailLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 136f);
        // Every length goes through dp2pxWithScale with UIManager.SCALE, so all parts of the tile
        // scale together by that factor.
        setLayoutParams(new LayoutParams(UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 178f : 150f),
                isDetail ? roundDetailLength : roundLength));

        // icon
        iconImage = new ImageView(getContext());
        int iconHeight = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 100f : 72f);
        // This single params object is shared by the icon and both cover images, so the covers sit
        // exactly over the icon; changing a field on it moves all three.
        LayoutParams iconParams = new LayoutParams(iconHeight, iconHeight);
        iconParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 21f);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconImage.setLayoutParams(iconParams);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconHighlightCoverImage = new ImageView(getContext());
        iconHighlightCoverImage.setLayoutParams(iconParams);
        iconHighlightCoverImage.setImageResource(UIUtils.getDrawableId(getContext(),
                "ic_achievement_icon_highlight_cover"));

        iconHexagonCoverImage = new ImageView(getContext());
        iconHexagonCoverImage.setLayoutParams(iconParams);
        iconHexagonCoverImage.setImageResource(UIUtils.getDrawableId(getContext(),
                "ic_achievement_icon_hexagon_cover"));

        // crown
        crownImage = new ImageView(getContext());
        crownImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_full_crown"));
        int crownLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 14f);
        LayoutParams crownParams = new LayoutParams(crownLength, crownLength);
        crownParams.gravity = Gravity.TOP | Gravity.END;
        crownParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 13f);
        crownParams.rightMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 47f);
        crownImage.setLayoutParams(crownParams);

        // step mask cover
        progressCoverImage = new View(getContext());
        // Starts at zero height with the icon's width and the same 21 dp top margin, so once
        // setData sets a height the mask hides the icon from its top edge downward.
        LayoutParams progressCoverParams = new LayoutParams(iconHeight, 0);
        progressCoverParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 21f);
        progressCoverParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressCoverImage.setLayoutParams(progressCoverParams);
        progressCoverImage.setBackground(getProgressCoverDrawable());

        // progress
        progressImage = new ImageView(getContext());
        int progressImageLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 34f);
        LayoutParams progressParams = new LayoutParams(progressImageLength, progressImageLength);
        progressParams.gravity = Gravity.TOP | Gravity.END;
        progressParams.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 9f);
        progressImage.setLayoutParams(progressParams);
        progressImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_progress_bubble"));
        // Bubble and its text start hidden; setData shows them only for partly progressed
        // multi-step achievements.
        progressImage.setVisibility(GONE);

        progressText = new TextView(getContext());
        // Shares the bubble's params object, so the centered percentage sits on the bubble.
        progressText.setLayoutParams(progressParams);
        progressText.setTextColor(0xffffffff);
        progressText.setTextSize(12f);
        progressText.setGravity(Gravity.CENTER);
        progressText.setIncludeFontPadding(false);
        progressText.setVisibility(GONE);

        // leaves
        ultraRareBgImage = new ImageView(getContext());
        // The leaves span the tile's round length and sit above the bottom edge; only setLevelInfo
        // with level 4 makes them visible.
        LayoutParams leavesParams = new LayoutParams(isDetail ? roundDetailLength : roundLength,
                UIUtils.dp2pxWithScale(UIManager.SCALE, 45f));
        leavesParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        leavesParams.bottomMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 17f : 13f);
        ultraRareBgImage.setLayoutParams(leavesParams);
        ultraRareBgImage.setImageResource(UIUtils.getDrawableId(getContext(),
                isDetail ? "ic_achievement_leaves_detail" : "ic_achievement_leaves"));
        ultraRareBgImage.setVisibility(GONE);

        // level
        levelImage = new ImageView(getContext());
        levelImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the list round length even in detail mode; only the bottom margin differs there.
        LayoutParams levelImageParams = new LayoutParams(roundLength, UIUtils.dp2pxWithScale(UIManager.SCALE, 30f));
        levelImageParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        if (isDetail) {
            levelImageParams.bottomMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 3f);
        }
        levelImage.setLayoutParams(levelImageParams);

        // rarity
        LinearLayout rarityLayout = new LinearLayout(getContext());
        LayoutParams rarityLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                UIUtils.dp2pxWithScale(UIManager.SCALE, 20f));
        rarityLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rarityLayoutParams.bottomMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 10f : 7f);
        rarityLayout.setLayoutParams(rarityLayoutParams);
        rarityLayout.setGravity(Gravity.CENTER);

        leftRarityImage = new ImageView(getContext());
        int rarityImageLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 18f);
        LayoutParams rarityImageParams = new LayoutParams(rarityImageLength, rarityImageLength);
        leftRarityImage.setLayoutParams(rarityImageParams);
        leftRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rightRarityImage = new ImageView(getContext());
        rightRarityImage.setLayoutParams(rarityImageParams);
        rightRarityImage.setScaleType(ImageView.ScaleType.FIT_XY);
        levelText = new TextView(getContext());
        levelText.setTextColor(0xffffffff);
        levelText.setTextSize(10f);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            levelText.setLetterSpacing(-0.1f);
        }
        int horizontalPaddingPx = UIUtils.dp2pxWithScale(UIManager.SCALE, 2f);
        levelText.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0);

        // add rare level
        rarityLayout.addView(leftRarityImage);
        rarityLayout.addView(levelText);
        rarityLayout.addView(rightRarityImage);

        // Add order sets z-order: the bubble goes first and so lies beneath the icon, the mask
        // lies over the icon and its covers, and the crown and the bottom banner draw on top of
        // everything.
        addView(progressImage);
        addView(progressText);

        addView(iconImage);
        addView(iconHighlightCoverImage);
        addView(iconHexagonCoverImage);
        addView(progressCoverImage);
        addView(crownImage);

        addView(ultraRareBgImage);
        addView(levelImage);
        addView(rarityLayout);
    }

    private Drawable getProgressCoverDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        // Plain translucent white fill, laid over the unreached part of the icon.
        drawable.setColor(0xb3ffffff);
        return drawable;
    }

    /**
     * Does nothing for a null bean. Each toggled view is set explicitly in both branches, so a
     * rebound tile does not keep state from its previous achievement.
     */
    public void setData(TapAchievementBean bean) {
        if (bean != null) {
            // An achievement that is neither fully reached nor visible shows the generic hidden
            // icon with no highlight and an empty rarity banner; any other loads its own icon
            // through TdsImage, showing the placeholder until the image arrives.
            if (!bean.isFullReached() && !bean.isVisible()) {
                iconHighlightCoverImage.setVisibility(GONE);
                iconImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_icon_invisible"));
                setLevelInfo(-1);
            } else {
                iconHighlightCoverImage.setVisibility(VISIBLE);
                TdsImage.get(getContext())
                        .load(bean.getAchieveIcon())
                        .placeholder(UIUtils.getDrawableId(getContext(), "ic_achievement_icon_placeholder"))
                        .into(iconImage);
                setLevelInfo(bean.getStats().getLevel());
            }

            // The cover image is reassigned in both branches because the same view may earlier
            // have been bound to the other kind of achievement.
            if (bean.isFullAchievement()) {
                crownImage.setVisibility(VISIBLE);
                iconHexagonCoverImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_icon_hexagon_cover"));
                iconHexagonCoverImage.setVisibility(VISIBLE);
            } else {
                crownImage.setVisibility(GONE);
                iconHexagonCoverImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_icon_round_cover"));
                iconHexagonCoverImage.setVisibility(VISIBLE);
            }
            // Example: visible, not fully reached, 5 steps with 2 reached shows the bubble; a
            // 1-step achievement, or one with 0 reached, keeps it hidden.
            if (bean.isVisible() && !bean.isFullReached() && bean.getStep() > 1 && bean.getReachedStep() > 0) {
                progressImage.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);
            } else {
                progressImage.setVisibility(GONE);
                progressText.setVisibility(GONE);
            }
            if (bean.isVisible()) {
                progressCoverImage.setVisibility(VISIBLE);
            } else {
                progressCoverImage.setVisibility(GONE);
            }
            // Integer percent, truncated: 2 of 5 gives 40, 1 of 3 gives 33. The text is set even
            // when the bubble stays hidden.
            String string = bean.getReachedStep() * 100 / bean.getStep() + "";
            progressText.setText(getProgressString(string));
            LayoutParams coverParam = (LayoutParams) progressCoverImage.getLayoutParams();

            if (bean.getReachedStep() == 0) {
                // nothing reached: the cover spans the whole icon
                coverParam.height = UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 100f : 72f);
            } else {
                // Otherwise the mask covers the unreached fraction of a 59 dp span (85 dp in
                // detail), multiplying before dividing to keep precision. Example: if 59 dp
                // converts to 118 px, 4 steps with 1 reached gives 118 * 3 / 4 = 88 px; all steps
                // reached gives 0.
                coverParam.height =
                        UIUtils.dp2pxWithScale(UIManager.SCALE, isDetail ? 85f : 59f)
                                * (bean.getStep() - bean.getReachedStep()) / bean.getStep();
            }
        }
    }

    /**
     * Returns the number followed by a percent sign sized 8 dp through an AbsoluteSizeSpan, so
     * "40" becomes "40%" with a smaller sign than the 12 sp digits.
     */
    private SpannableStringBuilder getProgressString(String number) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(number);
        SpannableString percentString = new SpannableString("%");
        percentString.setSpan(new AbsoluteSizeSpan(8, true),
                0, percentString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(percentString);
        return stringBuilder;
    }

    /**
     * Maps levels 1 to 4 to the common, uncommon, rare and ultra rare banner images and label; any
     * other value, including the -1 passed for hidden achievements, clears them. Only level 4
     * shows the leaves behind the banner.
     */
    private void setLevelInfo(int level) {
        int maxLength = UIUtils.dp2pxWithScale(UIManager.SCALE, 70f);
        // Shrinks the label font 2 px at a time until the uncommon label measures at most 70 dp,
        // whichever level is shown, so that label's width is the reference for all levels. The
        // reduced size stays on the view, so later calls on the same tile skip the loop.
        while (levelText.getPaint().measureText(UIUtils.getString(getContext(),
                "tds_achievement_string_rarity_uncommon")) > maxLength) {
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) levelText.getTextSize() - 2);
        }
        switch (level) {
            case 1:
                levelImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_level_common"));
                leftRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_common_left"));
                levelText.setText(UIUtils.getString(getContext(), "tds_achievement_string_rarity_common"));
                rightRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_common_right"));
                ultraRareBgImage.setVisibility(GONE);
                break;

            case 2:
                levelImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_level_uncommon"));
                leftRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_uncommon_left"));
                levelText.setText(UIUtils.getString(getContext(), "tds_achievement_string_rarity_uncommon"));
                rightRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_uncommon_right"));
                ultraRareBgImage.setVisibility(GONE);
                break;

            case 3:
                levelImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_level_rare"));
                leftRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_rare_left"));
                levelText.setText(UIUtils.getString(getContext(), "tds_achievement_string_rarity_rare"));
                rightRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_rare_right"));
                ultraRareBgImage.setVisibility(GONE);
                break;

            case 4:
                levelImage.setImageResource(UIUtils.getDrawableId(getContext(), "ic_achievement_level_ultra_rare"));
                leftRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_ultrarare_left"));
                levelText.setText(UIUtils.getString(getContext(), "tds_achievement_string_rarity_ultra_rare"));
                rightRarityImage.setImageResource(UIUtils.getDrawableId(getContext(),
                        "ic_achievement_rarity_ultrarare_right"));
                ultraRareBgImage.setVisibility(VISIBLE);
                break;

            default:
                levelImage.setImageDrawable(null);
                leftRarityImage.setImageDrawable(null);
                levelText.setText("");
                rightRarityImage.setImageDrawable(null);
                ultraRareBgImage.setVisibility(GONE);
                break;
        }
    }
}
