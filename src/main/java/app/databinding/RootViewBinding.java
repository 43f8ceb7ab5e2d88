/*
 * Wraps a root view in a ViewBinding whose only job is to return that same view from getRoot.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private RootViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  public static RootViewBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootViewBinding(rootView);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
}
