package tds.androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stands in for the repackaged RecyclerView the achievements UI was built against: the served
 * recyclerview-v7 one under this name (nested types come by inheritance).
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }
}
