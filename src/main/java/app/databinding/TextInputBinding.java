/*
 * Gives typed access to a Material text field, a TextInputEditText and a TextInputLayout, with
 * nullable fields for an edit view model and an input validator that subclasses can assign.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TextInputBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText input;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    @Nullable
    protected app.choice.SingleItemEditViewModel mInputModel;
    @Nullable
    protected app.choice.InputValidator mInputValidator;

    /**
     * Both views are final and set once; the model and validator stay null until assigned.
     */
    protected TextInputBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputEditText input
        , com.google.android.material.textfield.TextInputLayout inputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.inputLayout = inputLayout;
    }
}
