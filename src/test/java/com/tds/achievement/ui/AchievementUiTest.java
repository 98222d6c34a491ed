/*
 * Drives the sheet, a card's detail dialog, the pop toasts and the grid corner positions through
 * UIManager on Robolectric activities. fill seeds the static catalogue and user lists, sheet opens
 * the sheet and describes every adapter row as text, and layout combines both for given counts of
 * reached and not-reached cards; find and text locate views depth-first. Each row is encoded as
 * its view type, then the position and title of a card, the position of a placeholder, or the
 * counts of the head.
 */
package com.tds.achievement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tds.achievement.TapAchievement;
import com.tds.achievement.TapAchievementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import tds.androidx.recyclerview.widget.RecyclerView;

/** The sheet, a card's detail, the pop toast, and the sheet's grid positions. */
@RunWith(RobolectricTestRunner.class)
public class AchievementUiTest {

    /**
     * Title T plus id and subtitle S plus id, full flag off, timestamp 0, rarity 0.3 and level 1;
     * only visibility and steps vary.
     */
    static TapAchievementBean bean(String id, boolean visible, int step, int reached) {
        return new TapAchievementBean(id, "T" + id, "S" + id, "", visible, false, step, reached, 0, 0.3f, 1);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches the whole text exactly and returns the first such TextView depth-first, or null.
     */
    static TextView text(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    /** Shows the sheet and lists the adapter's rows as type[:position][:title]; the sheet stays open. */
    static String sheet(Activity a, boolean landscape) {
        UIManager.getInstance().showSheet(a, landscape);
        RecyclerView rv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Each row is bound into a fresh holder by hand, so no RecyclerView layout pass is
            // needed.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            sb.append(i == 0 ? "" : " ").append(ad.getItemViewType(i));
            if (h.itemView instanceof ListItemView) {
                ListItemView card = (ListItemView) h.itemView;
                sb.append(':').append(card.position).append(':').append(card.titleText.getText());
            } else if (h.itemView instanceof ListPlaceHolderView) {
                sb.append(':').append(((ListPlaceHolderView) h.itemView).position);
            } else if (h.itemView instanceof ListHeadView) {
                ListHeadView head = (ListHeadView) h.itemView;
                // The head renders as reached count, the all-count text and + when
                // reachedContainer is visible; 1:1/4+ is a head with 1 reached out of 4 and the
                // reached part showing.
                sb.append(':').append(head.reachNumberTextView.getText()).append(head.allNumberTextView.getText())
                        .append(head.reachedContainer.getVisibility() == View.VISIBLE ? "+" : "");
            }
        }
        return sb.toString();
    }

    static void fill(TapAchievementBean[] all, TapAchievementBean... user) {
        // Both lists are static, cleared first so each test starts from exactly the beans given.
        TapAchievement.getLocalAllAchievementList().clear();
        TapAchievement.getLocalUserAchievementList().clear();
        java.util.Collections.addAll(TapAchievement.getLocalAllAchievementList(), all);
        java.util.Collections.addAll(TapAchievement.getLocalUserAchievementList(), user);
    }

    /** reached cards reached first, then notReached cards, all one step. */
    static String layout(Activity a, int reached, int notReached, boolean landscape) {
        // Ids run from 0 upward; the first reached ids get a one-step user entry with that step
        // done, the rest none.
        TapAchievementBean[] all = new TapAchievementBean[reached + notReached];
        TapAchievementBean[] user = new TapAchievementBean[reached];
        for (int i = 0; i < all.length; i++) {
            all[i] = bean("" + i, true, 1, 0);
            if (i < reached) user[i] = bean("" + i, true, 1, 1);
        }
        fill(all, user);
        // Strips the :T<id> titles so only types and positions remain, then dismisses the sheet so
        // the next call shows a new one.
        String s = sheet(a, landscape).replaceAll(":T\\d+", "");
        ShadowDialog.getLatestDialog().dismiss();
        return s;
    }

    @Test
    public void sheetShowsSectionsInOrderAndCloses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // catalogue A B C D; the player reached D and is on step 1 of 3 of B
        fill(new TapAchievementBean[]{bean("A", true, 1, 0), bean("B", true, 3, 0), bean("C", false, 1, 0),
                bean("D", true, 1, 0)}, bean("D", true, 1, 1), bean("B", true, 3, 1));
        assertEquals("1:1/4+ 2:6:TD 4:7 3 2:0:TA 2:1:TB 2:2:Hidden achievement 4:3", sheet(a, false));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // A second showSheet while one is showing opens no new dialog.
        UIManager.getInstance().showSheet(a, false);
        assertSame(sheet, ShadowDialog.getLatestDialog());
        // The first ImageView found depth-first is the one whose click closes the sheet.
        find(sheet.getWindow().getDecorView(), ImageView.class).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void tapOnCardOpensItsDetail() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        fill(new TapAchievementBean[]{bean("A", true, 1, 0)}, bean("A", true, 1, 1));
        UIManager.getInstance().showSheet(a, false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Running the looper lets the list create its cards before one is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        find(sheet.getWindow().getDecorView(), ListItemView.class).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, detail);
        assertEquals(View.VISIBLE, text(detail.getWindow().getDecorView(), "TA").getVisibility());
        detail.dismiss();
        sheet.dismiss();
    }

    @Test
    public void popToastsShowInTurnThenGo() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UIManager.getInstance().showPopToast(a, bean("1", true, 1, 1));
        UIManager.getInstance().showPopToast(a, bean("2", true, 1, 1));
        View decor = a.getWindow().getDecorView();
        PopView pop = find(decor, PopView.class);
        String shown = "";
        // Samples every 100 ms for at most six seconds while a PopView is attached, appending the
        // first TextView's text whenever it changes; the expected run is a header text, then T1,
        // then T2, with the view gone at the end.
        for (int t = 0; t < 60 && find(decor, PopView.class) != null; t++) {
            String title = find(pop, TextView.class).getText().toString();
            if (!shown.endsWith(">" + title)) shown += ">" + title;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(">Achievement unlocked>T1>T2", shown);
        assertNull(find(decor, PopView.class));
    }

    @Test
    public void gridPositionsAndPlaceholders() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Portrait uses two columns: a lone card is the left of a one-row block (6) and the
        // placeholder its right (7).
        assertEquals("1:1/1+ 2:6 4:7", layout(a, 1, 0, false));
        assertEquals("1:0/1 3 2:6 4:7", layout(a, 0, 1, false));
        assertEquals("1:2/3+ 2:6 2:7 3 2:6 4:7", layout(a, 2, 1, false));
        // Five reached fill rows as 0 1, 4 5, 2 with the placeholder at corner 3; six not reached
        // need none and end 2 3.
        assertEquals("1:5/11+ 2:0 2:1 2:4 2:5 2:2 4:3 3 2:0 2:1 2:4 2:5 2:2 2:3", layout(a, 5, 6, false));
        // Landscape fills columns: a lone card is the top of a one-column block (8) with the
        // placeholder below (9), and five cards run 0 2, 10 11, 1 with the placeholder at 3.
        assertEquals("1:1/3+ 2:8 4:9 3 2:8 2:9", layout(a, 1, 2, true));
        assertEquals("1:5/11+ 2:0 2:2 2:10 2:11 2:1 4:3 3 2:0 2:2 2:10 2:11 2:1 2:3", layout(a, 5, 6, true));
    }
}
