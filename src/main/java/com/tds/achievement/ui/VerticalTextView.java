/*
 * A TextView that, when built with isVertical true and when its text does not begin with a
 * CJK-block character, measures and draws the text rotated by 90 degrees. Text that does begin
 * with one uses the normal TextView path. setText picks the rotation direction from bottom
 * gravity, onMeasure swaps width and height, and onDraw paints the layout onto a rotated canvas.
 */
package com.tds.achievement.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    boolean isVertical = false;
    /**
     * topDown is true when bottom gravity was rewritten to top, and it makes onDraw rotate
     * clockwise so the text reads top to bottom.
     */
    boolean topDown;

    public VerticalTextView(Context context) {
        super(context, null);
        isVertical = false;
    }

    public VerticalTextView(Context context, boolean isVertical) {
        super(context, null);
        this.isVertical = isVertical;
    }

    /**
     * Null is ignored. The line space is the text size in pixels plus 2, and the span covers the
     * whole text. A SpannableStringBuilder passed in gets the span added to it in place.
     */
    public void setCustomText(CharSequence text) {
        if (text == null) return;

        int lineSpace = (int) getTextSize() + 2;
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
            builder.setSpan(new ExcludeInnerLineSpaceSpan(lineSpace), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ExcludeInnerLineSpaceSpan(lineSpace), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (isVertical && !isChinese()) {
            int gravity = getGravity();
            // Example: BOTTOM|LEFT becomes TOP|LEFT with topDown true, while any other vertical
            // gravity leaves topDown false.
            if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                topDown = true;
            } else {
                topDown = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isVertical && !isChinese()) {
            // rotated text: measure with swapped specs
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            // Horizontal text measured as 120x20 under the swapped specs is reported as 20x120, so
            // the view ends up tall and narrow.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isVertical && !isChinese()) {
            TextPaint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            textPaint.drawableState = getDrawableState();

            canvas.save();
            if (topDown) {
                // Clockwise rotation about the top-right corner reads top to bottom. The other
                // branch moves the origin to the bottom-left and rotates counter-clockwise, which
                // reads bottom to top.
                canvas.translate(getWidth(), 0);
                canvas.rotate(90);
            } else {
                canvas.translate(0, getHeight());
                canvas.rotate(-90);
            }

            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setEms(int ems) {
        // Ems are applied only if the current text starts with a CJK character, so calling this
        // before setting text drops the value.
        if (isChinese()) {
            super.setEms(ems);
        }
    }

    /**
     * Only the first character is checked, and empty text counts as non-CJK, so it takes the
     * rotated path.
     */
    private boolean isChinese() {
        if (getText() != null && getText().length() > 0) {
            return isChinese(getText().charAt(0));
        }

        return false;
    }

    /**
     * General punctuation and halfwidth/fullwidth forms also count, so text beginning with an em
     * dash is treated as CJK.
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS |
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS |
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A |
                ub == Character.UnicodeBlock.GENERAL_PUNCTUATION |
                ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION |
                ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
