/*
 * Declares the data-binding base for a layout with no view references. It is bound to a
 * FreezeAccountViewModel and a SettingsItemListener for a subclass to set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.options.SettingsItemListener;
import app.settings.FreezeAccountViewModel;

public abstract class ViewModelPairBinding extends ViewDataBinding {
  protected FreezeAccountViewModel firstItem;

  protected SettingsItemListener secondItem;

  protected ViewModelPairBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
