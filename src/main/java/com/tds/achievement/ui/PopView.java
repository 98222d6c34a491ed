/*
 * Shows a black pill-shaped popup that grows in as a circle, widens into a bar with an icon and a
 * title, can swap in further items, and finally shrinks away. start() plays the entry animation,
 * and next, timer() waits one second and calls onAnimEnd on the callback. The caller then chooses
 * showNext(bean), which swaps the content and starts the timer again, or dismiss(), whose shrink
 * animation ends with onDismiss. All methods share the child views built by initLayout and the
 * sizes dp40 and dp180, and a callback set with setCallback must be in place before start() for
 * either notification to arrive.
 */
package com.tds.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.image.RoundNetImageView;

class PopView extends FrameLayout {
    private static final int DURATION_CIRCLE_IN = 200;
    private static final int DURATION_CIRCLE_OUT = 300;
    private static final int DURATION_DISMISS = 300;
    private static final int DURATION_INTERVAL_IN_QUEUE = 1000;
    private static final int DURATION_START_CIRCLE_UP = 200;
    private static final int DURATION_START_WIDTH_UP = 200;
    private static final int DURATION_START_WIDTH_UP_DELAY = 300;

    /**
     * dp40 is the bar height and also its collapsed width, so the collapsed bar is a circle. dp180
     * is the expanded width, which the second constructor or resetWidth can override.
     */
    int dp40 = UIUtils.dp2pxWithScale(UIManager.SCALE, 40);
    int dp180 = UIUtils.dp2pxWithScale(UIManager.SCALE, 180);

    private View bgView;
    private LinearLayout root;
    private RoundNetImageView iconImage;
    private TextView titleText;
    private PopViewAnimCallback callback;

    public PopView(Context context) {
        super(context);
        initLayout();
    }

    public PopView(Context context, int size) {
        super(context);
        this.dp180 = size;
        initLayout();
    }

    public void resetWidth(int newWidth) {
        this.dp180 = newWidth;
        initLayout();
    }

    public int getSize() {
        return dp180;
    }

    /**
     * removeAllViews lets resetWidth call this again without stacking duplicate children. The
     * outer frame takes the full expanded size, while resetLayoutToDefault shrinks the visible
     * children to a centred dp40 circle inside it.
     */
    private void initLayout() {
        removeAllViews();
        Context context = getContext();
        FrameLayout.LayoutParams params = new LayoutParams(dp180, dp40);
        setLayoutParams(params);

        bgView = new View(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        // A corner radius of the full height, which is more than half of it, keeps both ends of
        // the bar fully round at any width.
        bg.setCornerRadius(dp40);
        bgView.setBackground(bg);

        root = new LinearLayout(context);
        int dp7 = UIUtils.dp2pxWithScale(UIManager.SCALE, 7);
        root.setPadding(dp7, 0, dp7, 0);
        root.setGravity(Gravity.CENTER_VERTICAL);

        int dp26 = UIUtils.dp2pxWithScale(UIManager.SCALE, 26);
        iconImage = new RoundNetImageView(context, dp26);
        FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(dp26, dp26);
        iconImage.setLayoutParams(innerParams);
        root.addView(iconImage);

        titleText = new TextView(context);
        innerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(innerParams);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(12);
        int dp4 = UIUtils.dp2pxWithScale(UIManager.SCALE, 4);
        titleText.setPadding(dp4, 0, 0, 0);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // The title starts invisible, and the start or itemAnimUp animations fade it in.
        titleText.setAlpha(0);
        root.addView(titleText);

        resetLayoutToDefault();
        addView(bgView);
        addView(root);
    }

    /**
     * Puts the view back to its collapsed state, so start() on a reused view always begins from a
     * circle with the default logo and title. bgView and root receive the same LayoutParams
     * instance, which the width animation in start() relies on.
     */
    private void resetLayoutToDefault() {
        LayoutParams params = new LayoutParams(dp40, dp40);
        params.gravity = Gravity.CENTER;
        bgView.setLayoutParams(params);
        root.setLayoutParams(params);
        bgView.setScaleX(1);
        bgView.setScaleY(1);

        int id = UIUtils.getDrawableId(getContext(), "ic_achievement_pop_logo");
        iconImage.setDefaultImageResId(id);
        iconImage.setImageUrl("");
        iconImage.setScaleX(1);
        iconImage.setScaleY(1);
        titleText.setText(UIUtils.getString(getContext(), "tds_achievement_string_pop_title"));
        titleText.setAlpha(0);
    }

    public void setCallback(PopViewAnimCallback callback) {
        this.callback = callback;
    }

    /**
     * The animator set runs the circle-in for 0–200 ms. It then fades the title in from 200 to 400
     * ms and, after the extra 300 ms start delay, grows the width from 500 to 700 ms. timer() runs
     * when the whole set ends.
     */
    public void start() {
        resetLayoutToDefault();
        AnimatorSet set = new AnimatorSet();
        ValueAnimator circleInAnim = ValueAnimator.ofFloat(0, 1).setDuration(DURATION_CIRCLE_IN);
        circleInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                bgView.setScaleX(value);
                bgView.setScaleY(value);

                root.setScaleX(value);
                root.setScaleY(value);
            }
        });

        // Only the title is faded here, while the icon appears through root's circle-in scale.
        ObjectAnimator logoAndTextAlphaAnim = ObjectAnimator.ofFloat(titleText, "alpha", 0, 1).setDuration(DURATION_CIRCLE_IN);

        ValueAnimator widthUpAnim = ValueAnimator.ofInt(dp40, dp180).setDuration(DURATION_START_WIDTH_UP);
        widthUpAnim.setStartDelay(DURATION_START_WIDTH_UP_DELAY);
        widthUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // root and bgView share one params object, so the new width applies to both.
                // Calling setLayoutParams on each still forces both to lay out again. Gravity
                // CENTER makes the bar widen equally to left and right.
                LayoutParams params = (LayoutParams) root.getLayoutParams();
                params.width = (int) animation.getAnimatedValue();
                root.setLayoutParams(params);
                bgView.setLayoutParams(params);
            }
        });

        // Both the alpha and width animators start only after circleInAnim ends, and widthUpAnim
        // then waits its own start delay on top.
        set.play(logoAndTextAlphaAnim).with(widthUpAnim).after(circleInAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                timer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Shrinks the current icon and fades the title over 300 ms while the bar keeps its full width,
     * then hands over to itemAnimUp with the new bean. bean is final so the listener can capture
     * it.
     */
    public void showNext(final TapAchievementBean bean) {
        ValueAnimator circleOutAnim = ValueAnimator.ofFloat(1, 0).setDuration(DURATION_CIRCLE_OUT);
        circleOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                iconImage.setScaleX(value);
                iconImage.setScaleY(value);
                titleText.setAlpha(value);
            }
        });
        circleOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemAnimUp(bean);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        circleOutAnim.start();
    }

    /**
     * The new icon URL and title are set before the scale starts at 0, so the new content appears
     * as it grows. The timer that follows gives each item the same one-second hold before the next
     * onAnimEnd.
     */
    private void itemAnimUp(TapAchievementBean bean) {
        iconImage.setImageUrl(bean.getAchieveIcon());
        titleText.setText(bean.getTitle());
        ValueAnimator circleInAnim = ValueAnimator.ofFloat(0, 1).setDuration(DURATION_START_CIRCLE_UP);
        circleInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                iconImage.setScaleX(value);
                iconImage.setScaleY(value);
                titleText.setAlpha(value);
            }
        });
        circleInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                timer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        circleInAnim.start();
    }

    public void dismiss() {
        // The value runs as an integer percentage from 100 down to 0, so the thresholds below are
        // whole numbers. At 90 the background scale is 0.9, the icon scale (90-80)/20 is 0.5, and
        // the title alpha (90-50)/50 is 0.8. From 80 down the icon scale stays 0.
        ValueAnimator dismissAnim = ValueAnimator.ofInt(100, 0).setDuration(DURATION_DISMISS);
        dismissAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                bgView.setScaleX(value / 100f);
                bgView.setScaleY(value / 100f);

                // icon shrinks during the first 20%, title fades during the first 50%
                iconImage.setScaleX(Math.max(value - 80, 0) / 20f);
                iconImage.setScaleY(Math.max(value - 80, 0) / 20f);
                titleText.setAlpha(Math.max(value - 50, 0) / 50f);
            }
        });
        dismissAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onDismiss fires only after the shrink has fully ended.
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        dismissAnim.start();
    }

    /**
     * Each call creates and starts a new one-second countdown, and onAnimEnd is reported only from
     * onFinish.
     */
    private void timer() {
        CountDownTimer timer = new CountDownTimer(DURATION_INTERVAL_IN_QUEUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onAnimEnd();
                }
            }
        };
        timer.start();
    }

    /**
     * onAnimEnd follows every one-second hold after an item is shown, and onDismiss follows the
     * end of the dismiss animation.
     */
    interface PopViewAnimCallback {
        void onAnimEnd();

        void onDismiss();
    }
}
