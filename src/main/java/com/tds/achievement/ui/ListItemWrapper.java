package com.tds.achievement.ui;

import com.tds.achievement.TapAchievementBean;

/**
 * One row of the sheet's list. itemType: 1 head, 2 achievement, 3 not-reached divider, 4
 * placeholder. itemPosition is the grid cell a card or placeholder fills (see UIManager.addItems).
 */
class ListItemWrapper {

    int itemType;
    TapAchievementBean achievement;
    int itemPosition;
    int reachNum;
    int allNum;
    boolean hasReachedRecord;

    static ListItemWrapper getHeadInstance(int reachNum, int allNum, boolean hasReachedRecord) {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = 1;
        wrapper.reachNum = reachNum;
        wrapper.allNum = allNum;
        wrapper.hasReachedRecord = hasReachedRecord;
        return wrapper;
    }

    static ListItemWrapper getAchievementInstance(TapAchievementBean achievement, int position) {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = 2;
        wrapper.achievement = achievement;
        wrapper.itemPosition = position;
        return wrapper;
    }

    static ListItemWrapper getNotReachDividerInstance() {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = 3;
        return wrapper;
    }

    /**
     * Beside a single card the placeholder closes its row (7) or column (9); else it is the
     * block's last corner (3).
     */
    static ListItemWrapper getPlaceHolderInstance(boolean single, boolean isLandscape) {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = 4;
        wrapper.itemPosition = single ? (isLandscape ? 9 : 7) : 3;
        return wrapper;
    }
}
