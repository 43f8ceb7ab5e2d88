/*
 * Declares the data-binding base for a single RadioGroup of options. It holds a ChoiceHandler item
 * and a RadioItemEditViewModel for a subclass to bind; the constructor only stores the group.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import app.choice.ChoiceHandler;
import app.choice.RadioItemEditViewModel;

public abstract class RadioGroupBinding extends ViewDataBinding {
  public final RadioGroup optionGroup;

  protected ChoiceHandler item;

  protected RadioItemEditViewModel viewModel;

  protected RadioGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup optionGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionGroup = optionGroup;
  }
}
