/*
 * Abstract binding with no view references of its own; it holds only a ScreenEvent as the bindable
 * viewModel for a concrete subclass to apply.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.premium.ScreenEvent;

public abstract class ContentBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected ScreenEvent viewModel;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
