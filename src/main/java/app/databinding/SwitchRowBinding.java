package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsSwitchListener;

/**
 * Abstract data-binding base for a settings row with an icon, title and switch. The OptionItem and
 * SettingsSwitchListener setters are abstract, so a concrete subclass decides how each variable is
 * stored and rebound.
 */
public abstract class SwitchRowBinding extends ViewDataBinding {

@NonNull
  public final ImageView iconView;

@NonNull
  public final ConstraintLayout rootLayout;

@NonNull
  public final TextView titleView;

@NonNull
  public final SwitchCompat toggleSwitch;

@Bindable
  protected OptionItem mItemModel;

@Bindable
  protected SettingsSwitchListener mSettingsModel;

/**
 * The superclass is initialised before the four views are stored. The root layout is kept as an
 * ordinary field alongside the other views.
 */
protected SwitchRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
  ImageView iconView, ConstraintLayout rootLayout, TextView titleView, SwitchCompat toggleSwitch
) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.toggleSwitch = toggleSwitch;
  }

  public abstract void setItemModel(@Nullable OptionItem itemModel);

  public abstract void setSettingsModel(@Nullable SettingsSwitchListener settingsModel);
}
