/*
 * Checks the rules under the widgets directly: which ItemIconView parts each bean state shows,
 * which DetailDialog lines appear, how VerticalTextView measures rotated text, and how
 * ExcludeInnerLineSpaceSpan rescales font metrics. Views are built on fresh Robolectric activities
 * and read through package-private fields, or found by exact text with AchievementUiTest.text.
 */
package com.tds.achievement.ui;

import static com.tds.achievement.ui.AchievementUiTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import com.tds.achievement.TapAchievementBean;
import com.tds.common.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the jobs: badge branches, detail lines, vertical text, line height. */
@RunWith(RobolectricTestRunner.class)
public class AchievementRulesTest {

    /**
     * Fixed id, texts and timestamp, so the detail test can match the title and earned-date lines
     * exactly.
     */
    static TapAchievementBean bean(boolean visible, boolean full, int step, int reached, float rarity, int level) {
        return new TapAchievementBean("x", "Title", "Sub", "", visible, full, step, reached, 1699963200000L, rarity, level);
    }

    /**
     * Uses the same scaled conversion as the views, so sizes compare in pixels whatever
     * UIManager.SCALE is.
     */
    static int dp(float dp) {
        return UIUtils.dp2pxWithScale(UIManager.SCALE, dp);
    }

    @Test
    public void iconViewBranches() {
        ItemIconView v = new ItemIconView(Robolectric.buildActivity(Activity.class).setup().get());
        v.setData(bean(false, false, 1, 0, 0.3f, 2)); // hidden, not reached
        assertEquals(View.GONE, v.iconHighlightCoverImage.getVisibility());
        assertEquals("", v.levelText.getText().toString());
        assertEquals(View.GONE, v.progressCoverImage.getVisibility());
        // One of four steps reached shows 25% in the bubble and a cover three quarters of dp(59)
        // high, matching the three steps left; level 4 brings the ultra-rare background and label.
        v.setData(bean(true, false, 4, 1, 0.3f, 4)); // in progress: bubble, scaled cover
        assertEquals(View.VISIBLE, v.progressImage.getVisibility());
        assertEquals("25%", v.progressText.getText().toString());
        assertEquals(dp(59) * 3 / 4, v.progressCoverImage.getLayoutParams().height);
        assertEquals(View.VISIBLE, v.ultraRareBgImage.getVisibility());
        assertEquals("Ultra rare", v.levelText.getText().toString());
        // A single-step bean hides the bubble and the cover takes the full dp(72).
        v.setData(bean(true, false, 1, 0, 0.3f, 1)); // one step: no bubble, full cover
        assertEquals(View.GONE, v.progressImage.getVisibility());
        assertEquals(dp(72), v.progressCoverImage.getLayoutParams().height);
        assertEquals(View.GONE, v.ultraRareBgImage.getVisibility());
        // A hidden bean that is full and reached shows crown and highlight, and level 3 reads
        // Rare.
        v.setData(bean(false, true, 2, 2, 0.3f, 3)); // hidden but reached, full achievement
        assertEquals(View.VISIBLE, v.crownImage.getVisibility());
        assertEquals(View.VISIBLE, v.iconHighlightCoverImage.getVisibility());
        assertEquals("Rare", v.levelText.getText().toString());
    }

    @Test
    public void detailHiddenTitleAndRarityLine() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Not visible and not reached: the title is absent, the secret line shows, the rarity line
        // for 0.0005 is hidden, the 1 of 4 count shows and no earned line exists.
        View hidden = new DetailDialog(a, bean(false, false, 1, 0, 0.0005f, 1), new Pair<>("1", "4")).getWindow().getDecorView();
        assertNull(text(hidden, "Title"));
        assertEquals(View.VISIBLE, text(hidden, "Keep playing to find out").getVisibility());
        assertEquals(View.GONE, text(hidden, "Less than 0.1 percent of players have this").getVisibility());
        assertEquals(View.VISIBLE, text(hidden, "1 of 4 unlocked").getVisibility());
        assertNull(text(hidden, "Earned on Nov 14, 2023"));
        // Reaching the same hidden bean reveals its title and earned date, and rarity 0.25 prints
        // as 25.0%.
        View reached = new DetailDialog(a, bean(false, false, 1, 1, 0.25f, 1), new Pair<>("1", "4")).getWindow().getDecorView();
        assertEquals(View.VISIBLE, text(reached, "Title").getVisibility());
        assertEquals(View.VISIBLE, text(reached, "25.0% of players have this").getVisibility());
        assertEquals(View.VISIBLE, text(reached, "Earned on Nov 14, 2023").getVisibility());
    }

    /** width x height after an unspecified measure */
    static String size(Activity a, boolean vertical, String text) {
        VerticalTextView v = new VerticalTextView(a, vertical);
        v.setCustomText(text);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so the view takes its natural
        // size.
        v.measure(0, 0);
        return v.getMeasuredWidth() + "x" + v.getMeasuredHeight();
    }

    @Test
    public void verticalTextRotatesOnlyLatinText() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String[] flat = size(a, false, "Unlocked").split("x");
        // Vertical Latin text measures as the horizontal size with width and height swapped, while
        // CJK text measures the same either way.
        assertEquals(flat[1] + "x" + flat[0], size(a, true, "Unlocked"));
        assertEquals(size(a, false, "已解锁"), size(a, true, "已解锁"));
        VerticalTextView latin = new VerticalTextView(a, true);
        latin.setText("Unlocked");
        // topDown stays false under default gravity; after gravity BOTTOM|LEFT the next setText
        // sets it and the view reports TOP|LEFT.
        assertFalse(latin.topDown);
        latin.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        latin.setText("Locked");
        assertTrue(latin.topDown);
        assertEquals(Gravity.TOP | Gravity.LEFT, latin.getGravity());
    }

    @Test
    public void lineHeightKeepsDescentShare() {
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        fm.ascent = -30;
        fm.descent = 10;
        // Ascent -30 and descent 10 give height 40 with descent a quarter; fitted to 20 the
        // descent keeps its quarter, 5, and ascent becomes -15.
        new ExcludeInnerLineSpaceSpan(20).chooseHeight("a", 0, 1, 0, 0, fm);
        assertEquals(-15, fm.ascent);
        assertEquals(5, fm.descent);
        fm.ascent = 0;
        fm.descent = 0;
        // Zero metrics stay at zero rather than being stretched to 20.
        new ExcludeInnerLineSpaceSpan(20).chooseHeight("a", 0, 1, 0, 0, fm);
        assertEquals(0, fm.ascent);
        assertEquals(0, fm.descent);
    }
}
