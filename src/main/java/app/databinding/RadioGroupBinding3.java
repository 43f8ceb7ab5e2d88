/*
 * Base binding with two radio buttons. It keeps a choice model and a toggle settings model in
 * protected fields for a subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;

import app.settings.ChoiceViewModel;
import app.settings.ToggleSettingsViewModel;

public abstract class RadioGroupBinding3 extends androidx.databinding.ViewDataBinding {
    public final RadioButton optionOne;
    public final RadioButton optionTwo;
  protected ChoiceViewModel state;
  protected ToggleSettingsViewModel handler;

  protected RadioGroupBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton optionOne, RadioButton optionTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
  }
}
