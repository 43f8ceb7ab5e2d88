/*
 * Abstract binding for a layout whose one exposed view is a ShimmerFrameLayout. The constructor
 * stores it and passes the rest to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

@SuppressWarnings("unchecked")
public abstract class ShimmerBinding2 extends ViewDataBinding {

    public final ShimmerFrameLayout shimmerView;

    protected ShimmerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ShimmerFrameLayout shimmerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerView = shimmerView;
    }

}
