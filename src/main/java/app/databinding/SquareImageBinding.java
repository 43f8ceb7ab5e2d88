/*
 * Base binding that exposes a single square image view for a subclass to bind.
 */
package app.databinding;

import android.view.View;

import com.mirelix.lavendr.view.SquareImageView;

public abstract class SquareImageBinding extends androidx.databinding.ViewDataBinding {
    public final SquareImageView image;

  protected SquareImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}
