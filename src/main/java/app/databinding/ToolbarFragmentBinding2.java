/*
 * Abstract data-binding base exposing a fragment container and a toolbar, with a nullable
 * ToolbarViewModel variable for a concrete subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import viewmodel.ToolbarViewModel;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolbarFragmentBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;
    // variables
    @Nullable
    protected ToolbarViewModel mToolbarModel;

    /**
     * Stores the container and the toolbar in the order passed. localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected ToolbarFragmentBinding2(Object component, View root, int localFieldCount, FragmentContainerView fragmentContainerView, MaterialToolbar toolbar) {
        super(component, root, localFieldCount);
        this.fragmentContainer = fragmentContainerView;
        this.toolbar = toolbar;
    }

}
