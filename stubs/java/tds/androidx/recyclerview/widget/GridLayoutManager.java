package tds.androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stands in for the repackaged GridLayoutManager the achievements UI was built against: the served
 * recyclerview-v7 one under this name.
 */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
