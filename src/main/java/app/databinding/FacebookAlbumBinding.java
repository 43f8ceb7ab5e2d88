/*
 * Abstract data-binding base for one album tile. It holds the cover image and title text, plus
 * bindable slots for a FacebookAlbum and a PhotoHandler callback that a concrete subclass reads
 * when binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.FacebookAlbum;

import app.callback2.PhotoHandler;

public abstract class FacebookAlbumBinding extends ViewDataBinding {

@NonNull
  public final ShapeableImageView coverImage;

@NonNull
  public final TextView titleText;

@Bindable
  protected FacebookAlbum mAlbum;

@Bindable
  protected PhotoHandler mCallback;

protected FacebookAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
  ShapeableImageView coverImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
  }
}
