/*
 * Abstract data binding exposing one image view and a nullable Photo variable, photo, which
 * subclasses store and bind. The constructor only passes the view through.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.model.entity.Photo;

public abstract class PhotoItemBinding3 extends ViewDataBinding {

  @NonNull public final ImageView image;

  @Nullable protected Photo photo;

  protected PhotoItemBinding3(Object contract, View abstractView, int variableIndex,
      ImageView image) {
    super(contract, abstractView, variableIndex);
    this.image = image;
  }
}
