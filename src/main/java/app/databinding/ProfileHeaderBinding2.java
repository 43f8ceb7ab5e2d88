/*
 * Abstract data-binding base for a profile header. It holds avatar, cover, badge and menu images
 * plus a FragmentContainerView. It also declares bindable slots for a ProfileViewModel and a
 * ProfileActions object.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.mirelix.lavendr.ui.profile.ProfileViewModel;

import app.profile.ProfileActions;

public abstract class ProfileHeaderBinding2 extends ViewDataBinding {

@NonNull
  public final ImageView avatarView;

@NonNull
  public final ImageView coverView;

@NonNull
  public final FragmentContainerView fragmentContainer;

@NonNull
  public final ImageView badgeView;

@NonNull
  public final ImageView menuIcon;

@Bindable
  protected ProfileViewModel mProfileModel;

@Bindable
  protected ProfileActions mProfileTabModel;

/**
 * The superclass receives the binding component, root and observed-field count before the five
 * non-null views are stored.
 */
protected ProfileHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
  ImageView avatarView, ImageView coverView, FragmentContainerView fragmentContainer,
      ImageView badgeView, ImageView menuIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.coverView = coverView;
    this.fragmentContainer = fragmentContainer;
    this.badgeView = badgeView;
    this.menuIcon = menuIcon;
  }
}
