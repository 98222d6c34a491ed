package com.tds.common.widgets.slidesheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tds.common.widgets.behavior.BottomSheetBehavior;

/**
 * Stands in for the SDK's shared slide sheet dialog: a full-window dialog whose content sits in a
 * sheet docked at the bottom (portrait) or at the right (landscape), sized and dragged by its
 * BottomSheetBehavior.
 */
public class SlideSheetDialog extends Dialog {

    private final boolean landscape;
    private final FrameLayout sheet;
    private final BottomSheetBehavior behavior;

    public SlideSheetDialog(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(context);
        sheet = new SheetLayout(context);
        container.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, landscape ? Gravity.RIGHT : Gravity.BOTTOM));
        behavior = new BottomSheetBehavior(landscape);
        behavior.setSheet(sheet);
        super.setContentView(container);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        sheet.removeAllViews();
        sheet.addView(view, params);
    }

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }

    /**
     * Takes over a drag that pulls the sheet out (up, or left in landscape) while it is not
     * expanded; drags its children leave alone also move it.
     */
    private class SheetLayout extends FrameLayout {
        private final int touchSlop;
        private float start;
        private int startSize;
        private boolean dragging;

        SheetLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private float coord(MotionEvent ev) {
            return landscape ? ev.getRawX() : ev.getRawY();
        }

        private void begin(MotionEvent ev) {
            start = coord(ev);
            startSize = landscape ? getWidth() : getHeight();
            dragging = false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                begin(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && behavior.getState() != BottomSheetBehavior.STATE_EXPANDED && start - coord(ev) > touchSlop) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    begin(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    behavior.dragTo(startSize + (int) (start - coord(ev)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        behavior.settle();
                    }
                    dragging = false;
                    break;
            }
            return true;
        }
    }
}
