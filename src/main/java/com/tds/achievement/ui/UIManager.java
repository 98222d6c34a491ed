/*
 * Builds and shows the achievement list in a sliding sheet dialog and forwards single-item pop
 * toasts to PopToastManager. showSheet builds a close bar and a RecyclerView grid with two spans,
 * laid out as columns in portrait and as rows scrolling sideways in landscape. prepareData then
 * merges the local achievement lists into beanList and gives it to the adapter. beanList and
 * isLandscape are shared state: the span lookup reads beanList, and addItems reads the isLandscape
 * set by showSheet. The instance is a lazily created singleton.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.NavigationBarUtil;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.behavior.BottomSheetBehavior;
import com.tds.common.widgets.slidesheet.SlideSheetDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tds.androidx.recyclerview.widget.GridLayoutManager;
import tds.androidx.recyclerview.widget.RecyclerView;

public class UIManager {

    /**
     * This is the system display density, and the dp conversions in this class and in PopView all
     * use it.
     */
    public static final float SCALE = Resources.getSystem().getDisplayMetrics().density;
    private static UIManager instance;
    private SlideSheetDialog dialog;
    private List<ListItemWrapper> beanList;
    private ListAdapter adapter;
    private boolean isLandscape = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UIManager getInstance() {
        if (instance == null) {
            synchronized (UIManager.class) {
                if (instance == null) {
                    instance = new UIManager();
                }
            }
        }
        return instance;
    }

    public void showPopToast(Activity context, TapAchievementBean bean) {
        PopToastManager.getInstance().show(context, bean);
    }

    public void showSheet(Activity context, final boolean isLandscape) {
        this.isLandscape = isLandscape;
        // While a sheet is already visible, a second call only updates isLandscape and returns.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new SlideSheetDialog(context, isLandscape);

        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        final GradientDrawable closeBG = new GradientDrawable();
        closeBG.setColor(Color.WHITE);
        int radius = UIUtils.dp2pxWithScale(SCALE, 16);
        // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Landscape rounds the two left corners, and portrait rounds the two top
        // corners.
        if (isLandscape) {
            closeBG.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        } else {
            closeBG.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        }

        final FrameLayout closeRoot = new FrameLayout(context);
        // The close bar is a full-height column in landscape and a full-width row in portrait,
        // matching the LinearLayout orientation.
        closeRoot.setLayoutParams(isLandscape ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) :
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        closeRoot.setBackground(closeBG);
        ImageView close = new ImageView(context);
        int size = UIUtils.dp2pxWithScale(SCALE, 44);
        int padding = UIUtils.dp2pxWithScale(SCALE, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.RIGHT;
        close.setLayoutParams(params);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(UIUtils.getDrawableId(context, "ic_achievement_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeRoot.addView(close);
        root.addView(closeRoot);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        int space = UIUtils.dp2pxWithScale(SCALE, 10);
        if (isLandscape) {
            recyclerView.setPadding(0, space, space, space);
            dialog.dismiss();
        } else {
            recyclerView.setPadding(space, 0, space, space);
        }
        // Without clip-to-padding, cards scroll through the padding area instead of being cut off
        // at its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        // Landscape uses two rows that scroll horizontally, and portrait uses two columns that
        // scroll vertically.
        GridLayoutManager manager = null;
        if (isLandscape) {
            manager = new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false);
        } else {
            manager = new GridLayoutManager(context, 2);
        }
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before any data is prepared, position 0 takes the full row and every other
                // position takes one span.
                if (beanList == null || position > beanList.size()) {
                    return position == 0 ? 2 : 1;
                }
                int type = beanList.get(position).itemType;
                // types 1 and 3 take the full row
                return type == 1 || type == 3 ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        adapter = new ListAdapter(isLandscape);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView);

        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BottomSheetBehavior behavior = dialog.getBehavior();
        // The sheet first opens to the window's long side minus 80dp, so nearly the full screen is
        // covered.
        behavior.setPeekHeight(UIUtils.getWindowLongLength(context) - UIUtils.dp2pxWithScale(SCALE, 80));
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // At offset 1 the sheet is fully expanded, and the rounded background is swapped
                // for plain white. Any other offset restores the rounded one.
                if (slideOffset == 1) {
                    closeRoot.setBackgroundColor(Color.WHITE);
                } else {
                    closeRoot.setBackground(closeBG);
                }
            }
        });

        // This must run after the adapter is created, because prepareData ends with
        // adapter.setData.
        prepareData();

        NavigationBarUtil.focusNotAle(dialog.getWindow());
        dialog.show();
        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());
    }

    /**
     * Example: suppose all = A,B,C,D and the user list holds B fully reached and C partly done.
     * Then reached is [B] and notReached is [A,C,D], with C replaced by the user's copy. Because
     * LinkedHashMap keeps each key's first insertion slot, C keeps its original order. beanList
     * becomes: head, B, placeholder, divider, A, C, D, placeholder.
     */
    private void prepareData() {
        List<TapAchievementBean> allAchievementList = TapAchievement.getLocalAllAchievementList();
        List<TapAchievementBean> localUserAchievementList = TapAchievement.getLocalUserAchievementList();
        List<TapAchievementBean> reachedList = new ArrayList<>();
        LinkedHashMap<String, TapAchievementBean> notReachedMap = new LinkedHashMap<>();
        for (TapAchievementBean item : allAchievementList) {
            notReachedMap.put(item.getAchievementId(), item);
        }
        for (TapAchievementBean item : localUserAchievementList) {
            // A fully reached user entry is counted even if its ID is missing from the full list.
            if (item.isFullReached()) {
                reachedList.add(item);
                notReachedMap.remove(item.getAchievementId());
            } else {
                notReachedMap.put(item.getAchievementId(), item);
            }
        }
        List<TapAchievementBean> notReachedList = new ArrayList<>(notReachedMap.values());
        beanList = new ArrayList<>();
        beanList.add(ListItemWrapper.getHeadInstance(reachedList.size(), allAchievementList.size(), reachedList.size() > 0));
        addItems(reachedList);
        // An odd count gets a placeholder so the last row or column of the two-span grid is
        // filled. The first argument marks the case where that section holds a single item.
        if (reachedList.size() % 2 == 1) {
            beanList.add(ListItemWrapper.getPlaceHolderInstance(reachedList.size() == 1, isLandscape));
        }

        if (notReachedList.size() != 0) {
            beanList.add(ListItemWrapper.getNotReachDividerInstance());
            addItems(notReachedList);

            if (notReachedList.size() % 2 == 1) {
                beanList.add(ListItemWrapper.getPlaceHolderInstance(notReachedList.size() == 1, isLandscape));
            }
        }

        adapter.setData(beanList, new Pair<>(reachedList.size() + "", allAchievementList.size() + ""));
    }

    private void addItems(List<TapAchievementBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // item type encodes the card's position in the grid and the orientation
            int type;
            // With two or fewer cards, the first gets 6 (portrait) or 8 (landscape) and the rest
            // get 7 or 9.
            if (list.size() <= 2) {
                if (i == 0) {
                    type = isLandscape ? 8 : 6;
                } else {
                    type = isLandscape ? 9 : 7;
                }
            } else {
                if (i == 0) {
                    type = 0;
                } else if (i == 1) {
                    type = isLandscape ? 2 : 1;
                } else if (i == (list.size() % 2 == 0 ? list.size() : list.size() + 1) - 2) {
                    type = isLandscape ? 1 : 2;
                } else if (i == list.size() - 1) {
                    type = 3;
                } else {
                    if (i % 2 == 0) {
                        type = isLandscape ? 10 : 4;
                    } else {
                        type = isLandscape ? 11 : 5;
                    }
                }
            }

            beanList.add(ListItemWrapper.getAchievementInstance(list.get(i), type));
        }
    }

}
