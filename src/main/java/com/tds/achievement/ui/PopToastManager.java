/*
 * A lazily created singleton holds a FIFO queue and at most one attached PopView. show enqueues
 * and opens a view only when none exists; open takes nothing from the queue, so the first bean is
 * polled at the view's first animation end. Each animation end shows the next bean in the same
 * view, or dismisses it when the queue is empty, and on dismiss the view is detached and a new one
 * opened if beans arrived meanwhile.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

import java.util.LinkedList;

/**
 * Queues reached achievements and shows them one after another in a PopView at the top centre
 * of the activity's window. Achievements that arrive while it shows join the queue.
 */
class PopToastManager {

    private static PopToastManager instance;
    private final LinkedList<TapAchievementBean> queue = new LinkedList<>();
    private PopView popView;

    public static synchronized PopToastManager getInstance() {
        if (instance == null) {
            instance = new PopToastManager();
        }
        return instance;
    }

    public void show(Activity activity, TapAchievementBean bean) {
        queue.add(bean);
        // A non-null popView means a toast is showing or still leaving, so the bean just waits in
        // the queue.
        if (popView == null) {
            open(activity);
        }
    }

    private void open(final Activity context) {
        final ViewGroup decor = (ViewGroup) context.getWindow().getDecorView();
        final PopView view = new PopView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getSize(), view.dp40,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = UIUtils.dp2pxWithScale(UIManager.SCALE, 24);
        view.setCallback(new PopView.PopViewAnimCallback() {
            @Override
            public void onAnimEnd() {
                TapAchievementBean next = queue.poll();
                if (next != null) {
                    view.showNext(next);
                } else {
                    view.dismiss();
                }
            }

            @Override
            public void onDismiss() {
                // Clearing popView before the check lets open set up a fresh view.
                decor.removeView(view);
                popView = null;
                // arrived while the toast was going away
                if (!queue.isEmpty()) {
                    open(context);
                }
            }
        });
        // Set before start, so show calls made from here on only enqueue.
        popView = view;
        decor.addView(view, params);
        view.start();
    }
}
