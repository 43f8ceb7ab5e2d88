/*
 * Abstract binding base holding a photo and a public profile as protected variables for a subclass
 * to bind; it declares no views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.Photo;
import com.mirelix.lavendr.model.entity.profile.PublicProfile;

public abstract class PublicProfilePhotoBinding extends ViewDataBinding {
  protected Photo photo;

  protected PublicProfile profile;

  protected PublicProfilePhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
