/*
 * Declares two bindable inputs, a SettingsViewModel and a CropBindingBase, plus a RadioGroup and
 * three RadioButton references that the constructor stores once. Subclasses cast the views from
 * their bindings and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.settings.CropBindingBase;
import app.settings.SettingsViewModel;

public abstract class RadioGroupBinding2 extends ViewDataBinding {
    // variables
    @Bindable
    protected SettingsViewModel choiceState;
    @Bindable
    protected CropBindingBase groupState;

    // views
    @NonNull
    public final RadioButton optionOne;

    @NonNull
    public final RadioGroup group;

    @NonNull
    public final RadioButton optionTwo;

    @NonNull
    public final RadioButton optionThree;

    /**
     * The group comes second, between the first and second options, so callers must keep exactly
     * this parameter order.
     */
    protected RadioGroupBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                 RadioButton optionOne, RadioGroup group, RadioButton optionTwo,
                                 RadioButton optionThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionOne = optionOne;
        this.group = group;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
    }
}
