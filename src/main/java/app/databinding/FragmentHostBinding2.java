/*
 * Declares the presenter and viewModel variables and two views, a fragment container and a
 * toolbar; the constructor stores both views once, and FragmentHostBindingImpl supplies them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.core2.ActionListener;
import app.viewmodel.TravelViewModel;

public abstract class FragmentHostBinding2 extends ViewDataBinding {
    // variables
    @Bindable
    protected ActionListener presenter;
    @Bindable
    protected TravelViewModel viewModel;

    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The views arrive already cast by the subclass from its bindings array.
     */
    protected FragmentHostBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                   FragmentContainerView fragmentContainer, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
}
