/*
 * Exposes a constraint barrier, title, subtitle and detail text views and two image views of one
 * layout, with bindable SettingsItemListener and OptionItem variables whose setters subclasses
 * implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.options.OptionItem;
import app.options.SettingsItemListener;

public abstract class ProfileInfoBinding extends ViewDataBinding {

  /**
   * A Barrier is a layout helper that positions other views; it shows no content of its own.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @Bindable
  protected SettingsItemListener actionHandler;

  @Bindable
  protected OptionItem stateHandler;

  /**
   * Parameters follow barrier, title, first image, second image, subtitle, detail; a subclass must
   * pass views in exactly that order.
   */
  protected ProfileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier infoBarrier, TextView titleText, ImageView firstImage, ImageView secondImage,
      TextView subtitleText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoBarrier = infoBarrier;
    this.titleText = titleText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  public abstract void setActionHandler(@Nullable SettingsItemListener actionHandler);

  public abstract void setStateHandler(@Nullable OptionItem stateHandler);
}
