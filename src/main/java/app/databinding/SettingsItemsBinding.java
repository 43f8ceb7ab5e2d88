/*
 * Base binding for a settings row with left and right icons, a label and a badge text. Row state
 * and actions arrive through the two abstract setters. SettingsRowBinding implements them by
 * storing the value, setting a dirty bit and requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.favorites.ProfileEditFragment;
import app.favorites.VerificationStatusItem;

public abstract class SettingsItemsBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView labelText;
    public final TextView badgeText;
  protected VerificationStatusItem mRowState;
  protected ProfileEditFragment mActions;

  protected SettingsItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, TextView labelText, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.labelText = labelText;
    this.badgeText = badgeText;
  }

  public abstract void setRowState(VerificationStatusItem rowState);

  public abstract void setActions(ProfileEditFragment actions);
}
