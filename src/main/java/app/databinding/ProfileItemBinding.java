/*
 * Base binding for a profile row with an icon, a label and a divider. It stores three nullable
 * Boolean switches, two int values, a likes item and a photo handler for a subclass to bind into
 * those views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.PhotoHandler;
import app.likes.LikesItem;

public abstract class ProfileItemBinding extends androidx.databinding.ViewDataBinding {
    public final View divider;
    public final TextView label;
    public final ImageView icon;
  protected Boolean mShowBadge;
  protected Boolean mShowIcon;
  protected Boolean mShowDivider;
  protected int mBadgeColor;
  protected int mIconColor;
  protected LikesItem mState;
  protected PhotoHandler mHandler;

  protected ProfileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView label, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.label = label;
    this.icon = icon;
  }
}
