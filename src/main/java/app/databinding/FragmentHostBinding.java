/*
 * Exposes a fragment container and a toolbar from a host layout, with a ChangeEmailViewModel as
 * the single bindable variable a concrete subclass uses during binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

import com.mirelix.lavendr.ui.myprofile.settings.ChangeEmailViewModel;

public abstract class FragmentHostBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;
    // variables
    @Bindable
    protected ChangeEmailViewModel viewState;

    /**
     * The container and toolbar are stored once and never reassigned, so they stay valid for the
     * binding's lifetime.
     */
    protected FragmentHostBinding(Object _bindingComponent, View _root, int _localFieldCount,FragmentContainerView fragmentContainer, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
}
