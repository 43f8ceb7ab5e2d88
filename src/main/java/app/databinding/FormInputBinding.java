/*
 * Groups an input field, its error text and a submit button of a form layout. A MyProfileViewModel
 * state and a RetryHandler are held as bindable variables for a concrete subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.favorites.RetryHandler;
import app.favorites.MyProfileViewModel;

public abstract class FormInputBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText input;
    @NonNull
    public final TextView error;
    @NonNull
    public final MaterialButton submitButton;
    // variables
    @Bindable
    protected MyProfileViewModel formState;
    @Bindable
    protected RetryHandler formHandler;

    /**
     * Views are taken in the order input, error, submit button and kept as final fields.
     */
    protected FormInputBinding(Object _bindingComponent, View _root, int _localFieldCount,EditText input, TextView error, MaterialButton submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.error = error;
        this.submitButton = submitButton;
    }
}
