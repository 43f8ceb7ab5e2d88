/*
 * Abstract binding base holding a photo and its handler as protected variables for a subclass to
 * fill and bind; it adds no views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.callback2.PhotoHandler;
import com.mirelix.lavendr.model.entity.view.FacebookPhoto;

public abstract class FacebookPhotoBinding extends ViewDataBinding {
  protected PhotoHandler handler;

  protected FacebookPhoto photo;

  protected FacebookPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
