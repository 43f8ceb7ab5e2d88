/*
 * Abstract data-binding base exposing a fragment container and a toolbar, with a nullable
 * PreferencesViewModel variable that ContainerBinding stores.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.settings.PreferencesViewModel;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ScaffoldBinding extends ViewDataBinding {
    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;
    // variables
    @Nullable
    protected PreferencesViewModel mFragmentModel;

    /**
     * Stores the two views in the order the subclass passes them: the container first, then the
     * toolbar.
     */
    protected ScaffoldBinding(Object component, View root, int localFieldCount, FragmentContainerView fragmentContainerView, MaterialToolbar toolbar) {
        super(component, root, localFieldCount);
        this.fragmentContainer = fragmentContainerView;
        this.toolbar = toolbar;
    }

}
