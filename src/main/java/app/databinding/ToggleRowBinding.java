/*
 * Declares the data-binding base for a settings row with an icon, a label, a switch and a
 * clickable container. It is bound to an OptionItem and a SettingsSwitchListener;
 * ToggleRowBindingImpl implements the setters and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsSwitchListener;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class ToggleRowBinding extends ViewDataBinding {
  public final ImageView icon;

  public final ConstraintLayout container;

  public final TextView label;

  public final SwitchMaterial toggle;

  protected SettingsSwitchListener listener;

  protected OptionItem item;

  /**
   * Views arrive by parameter position; ToggleRowBindingImpl passes them from binding slots 1, 0,
   * 2 and 3 in that order.
   */
  protected ToggleRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout container, TextView label, SwitchMaterial toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.label = label;
    this.toggle = toggle;
  }

  public abstract void setListener(SettingsSwitchListener listener);

  public abstract void setItem(OptionItem item);
}
