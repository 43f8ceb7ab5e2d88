/*
 * Declares three frame slots, left, center and right, plus bindable SettingsItemListener and
 * OptionItem variables whose setters a concrete subclass must supply.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsItemListener;

public abstract class FrameContainerBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout centerFrame;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @Bindable
  protected SettingsItemListener actionHandler;

  @Bindable
  protected OptionItem stateHandler;

  /**
   * The frames are passed in center, left, right order.
   */
  protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout centerFrame, FrameLayout leftFrame, FrameLayout rightFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerFrame = centerFrame;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
  }

  /**
   * Abstract, so each subclass decides how a new listener or item marks its bindings dirty and
   * triggers a rebind.
   */
  public abstract void setActionHandler(@Nullable SettingsItemListener actionHandler);

  public abstract void setStateHandler(@Nullable OptionItem stateHandler);
}
