package com.tds.achievement;

/**
 * Stands in for the achievements service's achievement record: one achievement as the catalogue
 * or the player's records hold it. Fully reached once every step is reached.
 */
public class TapAchievementBean {

    private final String achievementId;
    private final String title;
    private final String subTitle;
    private final String achieveIcon;
    private final boolean visible;
    private final boolean fullAchievement;
    private final int step;
    private final int reachedStep;
    private final long reachedTime;
    private final Stats stats;

    /**
     * @param reachedTime epoch ms when reached
     * @param rarity      share of players who reached it, 0 to 1
     * @param level       1 common, 2 uncommon, 3 rare, 4 ultra rare
     */
    public TapAchievementBean(String achievementId, String title, String subTitle, String achieveIcon,
            boolean visible, boolean fullAchievement, int step, int reachedStep, long reachedTime,
            float rarity, int level) {
        this.achievementId = achievementId;
        this.title = title;
        this.subTitle = subTitle;
        this.achieveIcon = achieveIcon;
        this.visible = visible;
        this.fullAchievement = fullAchievement;
        this.step = step;
        this.reachedStep = reachedStep;
        this.reachedTime = reachedTime;
        this.stats = new Stats(rarity, level);
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAchieveIcon() {
        return achieveIcon;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFullReached() {
        return reachedStep >= step;
    }

    public boolean isFullAchievement() {
        return fullAchievement;
    }

    public int getStep() {
        return step;
    }

    public int getReachedStep() {
        return reachedStep;
    }

    public long getReachedTime() {
        return reachedTime;
    }

    public Stats getStats() {
        return stats;
    }

    public static class Stats {
        private final float rarity;
        private final int level;

        public Stats(float rarity, int level) {
            this.rarity = rarity;
            this.level = level;
        }

        public float getRarity() {
            return rarity;
        }

        public int getLevel() {
            return level;
        }
    }
}
