/*
 * Exposes no views, only two protected bound variables: a switch listener kept in mViewModel and a
 * notification settings view model kept in mState.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.settings.NotificationSettingsViewModel;
import app.options.SettingsSwitchListener;

public abstract class SettingsBinding extends ViewDataBinding {
  protected SettingsSwitchListener mViewModel;

  protected NotificationSettingsViewModel mState;

  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
