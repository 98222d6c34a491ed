/*
 * Rescales a line's font ascent and descent so every affected line is exactly the given pixel
 * height, keeping their proportion.
 */
package com.tds.achievement.ui;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ExcludeInnerLineSpaceSpan implements LineHeightSpan {

    private final int mHeight;

    public ExcludeInnerLineSpaceSpan(int height) {
        mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v,
            Paint.FontMetricsInt fm) {
        int h = fm.descent - fm.ascent;
        if (h <= 0) {
            return;
        }
        // Example: ascent -30, descent 10, height 20 gives f=0.5, so descent becomes 5 and ascent
        // -15.
        float f = mHeight * 1.0f / h;
        fm.descent = Math.round(fm.descent * f);
        fm.ascent = fm.descent - mHeight;
    }
}
