/*
 * Groups six included ProfilePhotoItemBinding instances, one per button, under one parent binding
 * with a single bindable PhotoPagerList handler.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.profile.PhotoPagerList;

public abstract class SixButtonBinding extends ViewDataBinding {

  /**
   * Each button field is the binding of an included layout and not a View, so its own views and
   * variables are reached through it.
   */
  @NonNull
  public final ProfilePhotoItemBinding firstButton;

  @NonNull
  public final ProfilePhotoItemBinding fourthButton;

  @NonNull
  public final ProfilePhotoItemBinding secondButton;

  @NonNull
  public final ProfilePhotoItemBinding thirdButton;

  @NonNull
  public final ProfilePhotoItemBinding sixthButton;

  @NonNull
  public final ProfilePhotoItemBinding fifthButton;

  @Bindable
  protected PhotoPagerList handler;

  /**
   * Arguments run first through sixth, unlike the field declaration order, and each binding is
   * stored as given.
   */
  protected SixButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProfilePhotoItemBinding firstButton, ProfilePhotoItemBinding secondButton,
      ProfilePhotoItemBinding thirdButton, ProfilePhotoItemBinding fourthButton,
      ProfilePhotoItemBinding fifthButton, ProfilePhotoItemBinding sixthButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
  }
}
