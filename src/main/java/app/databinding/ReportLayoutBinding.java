/*
 * Abstract binding base for a layout with a button, an image, and title and subtitle texts. It
 * holds those views as public final fields plus two protected variables for subclasses to bind,
 * and binds nothing itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.core2.LoadingView;
import app.viewmodel.FreezeViewModel;

public abstract class ReportLayoutBinding extends ViewDataBinding {
  public final MaterialButton button;

  public final ImageView image;

  public final TextView subtitle;

  public final TextView title;

  protected FreezeViewModel formHolder;

  protected LoadingView formViewModel;

  protected ReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, ImageView image, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
  }
}
