/*
 * Declares the data-binding base for a card with an icon, an avatar, a title and a subtitle. It is
 * bound to a SongItem, a PhotoHandler and an enabled flag through three abstract setters that a
 * subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;
import app.favorites.SongItem;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ProfileCardBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView titleText;

  public final ShapeableImageView avatar;

  public final TextView subtitleText;

  protected PhotoHandler viewModel;

  protected SongItem item;

  /**
   * This is a boxed Boolean, so it can be null as well as true or false.
   */
  protected Boolean isEnabled;

  protected ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView titleText, ShapeableImageView avatar, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.avatar = avatar;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(PhotoHandler viewModel);

  public abstract void setItem(SongItem item);

  public abstract void setFlag(Boolean isEnabled);
}
