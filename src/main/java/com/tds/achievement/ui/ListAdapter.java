/*
 * Feeds an achievement list to a RecyclerView, turning each wrapper's itemType into one of four
 * row views: 1 header, 2 achievement item, 3 not-reached zone and 4 placeholder. setData replaces
 * the rows and the status pair together and redraws everything; binding then hands each holder its
 * part of the wrapper. Tapping an item row opens a DetailDialog for that achievement with the
 * current status, and the adapter keeps the last dialog so a second one cannot open while it is
 * showing.
 */
package com.tds.achievement.ui;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.NavigationBarUtil;

import java.util.ArrayList;
import java.util.List;

import tds.androidx.recyclerview.widget.RecyclerView;

class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy: setData clears it and copies the caller's list in, so later changes to that list
     * are not seen here.
     */
    private List<ListItemWrapper> beanList = new ArrayList<>();
    private DetailDialog dialog;
    private boolean isLandscape;
    /**
     * Passed unchanged to each DetailDialog opened from a row.
     */
    private Pair<String, String> status;

    public ListAdapter(
            boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setData(List<ListItemWrapper> list, Pair<String, String> status) {
        this.status = status;
        beanList.clear();
        beanList.addAll(list);
        // Rebinds every row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // head
            case 1:
                return new ListHeadViewHolder(new ListHeadView(parent.getContext(), isLandscape));
            // list item
            case 2:
                return new ListItemViewHolder(new ListItemView(parent.getContext(), isLandscape));
            // not reached zone
            case 3:
                // Not-reached rows reuse the empty holder and are not bound in onBindViewHolder.
                return new ListEmptyViewHolder(new ListNotReachView(parent.getContext(), isLandscape));
            // place holder
            case 4:
                return new ListEmptyViewHolder(new ListPlaceHolderView(parent.getContext(), isLandscape));
        }
        return null;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                ListHeadViewHolder headViewHolder = (ListHeadViewHolder) holder;
                headViewHolder.setData(beanList.get(position));
                break;

            case 2:
                // The bean is captured on each bind and the click listener is replaced, so a
                // recycled row opens the achievement it currently shows.
                final TapAchievementBean source = beanList.get(position).achievement;
                ((ListItemViewHolder) holder).setAchievementBean(source, beanList.get(position).itemPosition);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A tap while the previous dialog is still showing is ignored, so rapid
                        // taps open only one dialog.
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }
                        // The row's context is cast to Activity, so the list must sit in an
                        // Activity context or this cast throws.
                        dialog = new DetailDialog((Activity) holder.itemView.getContext(), source, status);
                        NavigationBarUtil.focusNotAle(dialog.getWindow());
                        dialog.show();
                        NavigationBarUtil.hideNavigationBar(dialog.getWindow());
                        NavigationBarUtil.clearFocusNotAle(dialog.getWindow());

                    }
                });
                break;

            case 4:
                ((ListEmptyViewHolder) holder).setData(beanList.get(position).itemPosition);
                break;

        }
    }

    @Override public int getItemViewType(int position) {
        // Positions past the end report type 0.
        if (beanList != null && position < beanList.size()) {
            return beanList.get(position).itemType;
        }
        return 0;
    }

    @Override public int getItemCount() {
        return beanList.size();
    }

    static class ListHeadViewHolder extends RecyclerView.ViewHolder {

        public ListHeadViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(ListItemWrapper wrapper) {
            ((ListHeadView) itemView).updateText(wrapper.reachNum, wrapper.allNum, wrapper.hasReachedRecord);
        }
    }

    static class ListItemViewHolder extends RecyclerView.ViewHolder {

        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        public void setAchievementBean(TapAchievementBean achievementBean, int index) {
            ((ListItemView) itemView).setSourceBean(achievementBean, index);
        }
    }

    static class ListEmptyViewHolder extends RecyclerView.ViewHolder {

        public ListEmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(int index) {
            // Only placeholder rows take a position; other views passed here are left untouched.
            if (itemView instanceof ListPlaceHolderView) {
                ((ListPlaceHolderView) itemView).setPosition(index);
            }
        }
    }

}
