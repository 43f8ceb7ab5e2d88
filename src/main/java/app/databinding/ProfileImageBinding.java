/*
 * Holds a badge image, a name text and a shaped photo view plus two bindable variables, an
 * ArtistViewItem model and a PhotoHandler action, that a concrete subclass reads during binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.callback2.PhotoHandler;
import app.favorites.ArtistViewItem;

public abstract class ProfileImageBinding extends ViewDataBinding {

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView photoImage;

  @Bindable
  protected ArtistViewItem itemModel;

  @Bindable
  protected PhotoHandler action;

  /**
   * The constructor takes badge, photo, name in that order, which is not the field declaration
   * order.
   */
  protected ProfileImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeImage, ShapeableImageView photoImage, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.photoImage = photoImage;
    this.nameText = nameText;
  }
}
