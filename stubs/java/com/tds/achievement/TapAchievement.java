package com.tds.achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the achievements service client: keeps the local lists the service would fill
 * (the game's catalogue and the player's records). They start empty; callers fill them.
 */
public class TapAchievement {

    private static final List<TapAchievementBean> allList = new ArrayList<>();
    private static final List<TapAchievementBean> userList = new ArrayList<>();

    public static List<TapAchievementBean> getLocalAllAchievementList() {
        return allList;
    }

    public static List<TapAchievementBean> getLocalUserAchievementList() {
        return userList;
    }
}
