/*
 * Binds an InAppNotification to a card row: title and subtitle text, a URL-loaded avatar with a
 * placeholder, a drawable-resource icon and a small badge. Setting the model sets bit 0x1 and
 * requests a rebind. executeBindings snapshots and clears the flags, reads all five values once,
 * and shows each image view only when its source is non-null. No LiveData is observed, so the
 * views change only when a new model is set or the binding is invalidated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.notifications.InAppNotification;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;

public class ProfileCardBinding2 extends ItemCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final ShapeableImageView avatarView;
  private final ImageView badgeView;

  public ProfileCardBinding2(DataBindingComponent bindingComponent, View root) {
    // Six slots: the four passed to the superclass plus the local avatarView and badgeView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ProfileCardBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[4]
      , (ShapeableImageView) bindings[2]
      , (TextView) bindings[5]
      , (LinearLayout) bindings[0]
      );
    // Tags are cleared on every bound view, inherited ones first, so the markers that mapBindings
    // read do not stay on the views.
    this.titleText.setTag(null);
    this.avatarImage.setTag(null);
    this.subtitleText.setTag(null);
    this.avatarView = (ShapeableImageView) bindings[1];
    this.avatarView.setTag(null);
    this.badgeView = (ImageView) bindings[3];
    this.badgeView.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit; together with 0x1 for the model it forms the single 0x3 mask
        // used in executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 16 is accepted; any other id returns false.
    if (16 == variableId) {
      setViewModel((InAppNotification) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Overrides the setter declared by the superclass and keeps the model in the inherited viewModel
   * field.
   */
  @Override
  public void setViewModel(InAppNotification ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String ViewModelTitle = null;
    Integer ViewModelIconDrawable = null;
    boolean ViewModelIconDrawableJavaLangObjectNull = false;
    InAppNotification ViewModel = viewModel;
    String ViewModelSubtitle = null;
    String ViewModelIconUrl = null;
    Integer ViewModelSmallIconDrawable = null;
    boolean ViewModelIconUrlJavaLangObjectNull = false;
    boolean ViewModelSmallIconDrawableJavaLangObjectNull = false;

    if ((dirtyFlags & 0x3L) != 0) {
                if (ViewModel != null) {
                    ViewModelIconUrl = ViewModel.getIconUrl();
                    ViewModelIconDrawable = ViewModel.getIconDrawable();
                    ViewModelSmallIconDrawable = ViewModel.getSmallIconDrawableRes();
                    ViewModelTitle = ViewModel.getTitle();
                    ViewModelSubtitle = ViewModel.getSubtitle();
                }
                // These flags record presence, not absence. A null URL hides avatarImage, a null
                // drawable hides avatarView and a null small drawable hides badgeView. A null
                // model leaves all three sources null, which hides every image.
                ViewModelIconUrlJavaLangObjectNull = (ViewModelIconUrl) != (null);
                ViewModelIconDrawableJavaLangObjectNull = (ViewModelIconDrawable) != (null);
                ViewModelSmallIconDrawableJavaLangObjectNull = (ViewModelSmallIconDrawable) != (null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, ViewModelTitle);
            ViewBindingAdapters.setVisible(this.avatarImage, ViewModelIconUrlJavaLangObjectNull);
            ShapeableImageView avatarImage = this.avatarImage;
            // Each pass loads the small profile placeholder from the view's context and hands it
            // to setImageUrl together with the URL.
            ViewBindingKt.setImageUrl(avatarImage, ViewModelIconUrl, AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.ic_profile_placeholder_small), 0, null, null);
            TextViewBindingAdapter.setText(this.subtitleText, ViewModelSubtitle);
            // The resource is set before visibility is applied, so a view about to be hidden still
            // receives its value, null included.
            ViewBindingKt.setImageRes(this.avatarView, ViewModelIconDrawable);
            ViewBindingAdapters.setVisible(this.avatarView, ViewModelIconDrawableJavaLangObjectNull);
            ViewBindingKt.setImageRes(this.badgeView, ViewModelSmallIconDrawable);
            ViewBindingAdapters.setVisible(this.badgeView, ViewModelSmallIconDrawableJavaLangObjectNull);
    }
  }

  /**
   * This all-ones start value is replaced with 0x2 by the constructor's invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
