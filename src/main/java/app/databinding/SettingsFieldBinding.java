/*
 * Holds a single text input field with two bindable variables, a ChangePasswordViewModel under the
 * name settingsState and a ChangePasswordContract under the name viewModel, for a concrete
 * subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.mirelix.lavendr.ui.myprofile.settings.ChangePasswordViewModel;

import app.settings.ChangePasswordContract;

public abstract class SettingsFieldBinding extends ViewDataBinding {

  @NonNull
  public final TextInputEditText inputField;

  @Bindable
  protected ChangePasswordViewModel settingsState;

  @Bindable
  protected ChangePasswordContract viewModel;

  /**
   * Only the input field is passed in; both variables stay null until they are set.
   */
  protected SettingsFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
  }
}
