/*
 * Base binding type that exposes a fragment container and a toolbar as public final fields.
 * Subclasses pass in views taken from their mapped layouts, and pass their observed field count on
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;

    protected ToolbarFragmentBinding(final Object bindingComponent, final View root, final int localFieldCount, final FragmentContainerView fragmentContainer, final MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
}
