package com.tds.common.widgets.behavior;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the SDK's shared bottom sheet behaviour: the sheet shows at its peek size and a
 * drag can pull it out to its parent's full length; the callbacks hear the offset (0 at peek, 1
 * fully expanded) and the state. Plain: no animation.
 */
public class BottomSheetBehavior {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private final boolean horizontal;
    private View sheet;
    private int peekHeight;
    private int state = STATE_COLLAPSED;

    /**
     * @param horizontal the sheet grows to the left (docked at the right) instead of upwards
     */
    public BottomSheetBehavior(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setSheet(View sheet) {
        this.sheet = sheet;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (state == STATE_COLLAPSED) {
            setSize(peekHeight);
        }
    }

    public int getState() {
        return state;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Drags the sheet to the given size, kept between the peek size and the full length.
     */
    public void dragTo(int size) {
        int full = fullLength();
        size = Math.max(peekHeight, Math.min(full, size));
        setSize(size);
        setState(STATE_DRAGGING);
        slide(full > peekHeight ? (size - peekHeight) / (float) (full - peekHeight) : 1);
    }

    /**
     * Ends a drag: past half way the sheet takes the full length, else it goes back to its peek.
     */
    public void settle() {
        int full = fullLength();
        int size = horizontal ? sheet.getLayoutParams().width : sheet.getLayoutParams().height;
        boolean expand = size - peekHeight > (full - peekHeight) / 2;
        setSize(expand ? full : peekHeight);
        slide(expand ? 1 : 0);
        setState(expand ? STATE_EXPANDED : STATE_COLLAPSED);
    }

    private int fullLength() {
        View parent = (View) sheet.getParent();
        return horizontal ? parent.getWidth() : parent.getHeight();
    }

    private void setSize(int size) {
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        if (horizontal) {
            params.width = size;
        } else {
            params.height = size;
        }
        sheet.setLayoutParams(params);
    }

    private void slide(float offset) {
        for (BottomSheetCallback callback : callbacks) {
            callback.onSlide(sheet, offset);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (BottomSheetCallback callback : callbacks) {
                callback.onStateChanged(sheet, newState);
            }
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
