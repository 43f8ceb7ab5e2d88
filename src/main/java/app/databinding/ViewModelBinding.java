/*
 * Abstract data-binding base with no view fields, holding only a nullable CheckboxItemView
 * variable for a concrete subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.choice.CheckboxItemView;

public abstract class ViewModelBinding extends ViewDataBinding {
    // variables
    @Nullable
    protected CheckboxItemView mViewModel;

    protected ViewModelBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

}
