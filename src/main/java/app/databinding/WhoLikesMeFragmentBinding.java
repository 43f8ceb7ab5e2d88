/*
 * Declares the binding type for the who-likes-me layout, with one view-model variable and static
 * inflate helpers. WhoLikesMeBinding is a concrete subclass that implements setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.likes.WhoLikesMeViewModel;

import com.mirelix.lavendr.R;

public abstract class WhoLikesMeFragmentBinding extends ViewDataBinding {
    protected WhoLikesMeViewModel viewModel;

    public static WhoLikesMeFragmentBinding inflate(final LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil, if any.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static WhoLikesMeFragmentBinding inflate(final LayoutInflater inflater,
                                                    final Object component) {
        // Inflates R.layout.s1 with no parent and without attaching it, returning the binding the
        // library creates for that layout.
        return ViewDataBinding.<WhoLikesMeFragmentBinding>inflateInternal(inflater, R.layout.s1, null, false, component);
    }

    public abstract void setViewModel(WhoLikesMeViewModel viewModel);

    protected WhoLikesMeFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
