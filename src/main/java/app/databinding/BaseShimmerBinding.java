package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the loading placeholder grid (layout_placeholder_grid_loading): six placeholder cells.
 */
public abstract class BaseShimmerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final View cell1;
    @NonNull
    public final View cell2;
    @NonNull
    public final View cell3;
    @NonNull
    public final View cell4;
    @NonNull
    public final View cell5;
    @NonNull
    public final View cell6;

    protected BaseShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View cell1, View cell2, View cell3, View cell4, View cell5, View cell6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cell1 = cell1;
        this.cell2 = cell2;
        this.cell3 = cell3;
        this.cell4 = cell4;
        this.cell5 = cell5;
        this.cell6 = cell6;
    }
}
