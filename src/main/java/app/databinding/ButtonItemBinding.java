/*
 * Binds a button-style item layout: a root ConstraintLayout holding an icon, two text views and a
 * MaterialButton, driven by six variables stored in the parent binding. Each setter stores its
 * value, sets one dirty bit under the instance lock, notifies its property id and requests a
 * rebind. executeBindings then takes and clears the bits and writes only the views whose bits are
 * set. Button clicks go through the ClickHandler built in the constructor to onClick, which runs
 * whatever click action is stored at that moment.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import com.google.android.material.button.MaterialButton;

public class ButtonItemBinding extends ActionButtonBinding2 implements ClickHandler.ClickCallback {
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  @Nullable
  private final View.OnClickListener clickListener;

  // Bits: 0x1 click action, 0x2 primary text, 0x4 enabled flag, 0x8 secondary text,
  // 0x10 button text, 0x20 icon, 0x40 full rebind.
  private long dirtyFlags;

  static {
    includedLayouts = null;
    viewIds = null;
  }

  public ButtonItemBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Five tagged views are mapped (indexes 0 to 4); with no included layouts and no id-only
    // views, both lookup tables are null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
  }

  private ButtonItemBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (MaterialButton) bindings[4], (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
    // The -1 is replaced by invalidateAll at the end of the constructor, so the first pass runs
    // with only the full-rebind bit 0x40.
    this.dirtyFlags = -1L;
    this.actionButton.setTag(null);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleView.setTag(null);
    this.setRootTag(root);
    // The id 1 is handed back to onClick, which ignores it because the button is the only click
    // source.
    this.clickListener = new ClickHandler(this, 1);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlags;
    // Copying and zeroing the bits in one locked step means a setter running during this pass
    // leaves its bit for the next pass instead of losing it.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    final String secondaryText = super.mPrimaryText;
    final Boolean enabledFlag = super.mEnabledFlag;
    final String tertiaryText = super.mSecondaryText;
    final String buttonText = super.mButtonText;
    final Integer iconResId = super.mIconResId;
    // Each mask pairs one variable bit with 0x40, so a full rebind writes every view; for example,
    // setTitle sets 0x10, which makes n4 non-zero and updates only the button text.
    final long n = dirtyFlags & 0x42L;
    final long n2 = dirtyFlags & 0x44L;
    final long n3 = dirtyFlags & 0x48L;
    final long n4 = dirtyFlags & 0x50L;
    final long n5 = dirtyFlags & 0x60L;
    // The listener is attached only on a full rebind; the click-action bit 0x1 is in no mask
    // because onClick reads the action when the click happens.
    if ((dirtyFlags & 0x40L) != 0x0L) {
      this.actionButton.setOnClickListener(this.clickListener);
    }
    if (n4 != 0L) {
      TextViewBindingAdapter.setText(this.actionButton, buttonText);
    }
    if (n2 != 0L) {
      // The enabled flag controls the button's visibility, not its enabled state.
      ViewBindingAdapters.setVisible(this.actionButton, enabledFlag);
    }
    if (n3 != 0L) {
      TextViewBindingAdapter.setText(this.titleView, tertiaryText);
    }
    if (n5 != 0L) {
      ViewBindingKt.setImageRes(this.iconView, iconResId);
    }
    if (n != 0L) {
      TextViewBindingAdapter.setText(this.subtitleView, secondaryText);
    }
  }

  @Override
  public final void onClick(final int n, final View view) {
    // A null action makes the click a no-op; the Unit result is discarded.
    final Function0 viewModel = this.mViewModel;
    if (viewModel != null) {
      final Unit unit = (Unit)viewModel.invoke();
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L) {
        return false;
      }
      return true;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned rather than OR-ed: 0x40 alone is enough because every mask in executeBindings
      // includes it.
      this.dirtyFlags = 64L;
    }
    this.requestRebind();
  }

  /**
   * The value becomes the button's text through bit 0x10; property id 4 is the same id setVariable
   * routes here.
   */
  public void setTitle(@Nullable final String buttonText) {
    super.mButtonText = buttonText;
    synchronized (this) {
      this.dirtyFlags |= 16L;
    }
    this.notifyPropertyChanged(4);
    super.requestRebind();
  }

  public void setClickAction(@Nullable final Function0 viewModel) {
    super.mViewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void setSubtitle(@Nullable final String secondaryText) {
    // This value is shown in titleView, while setCaption's value goes to subtitleView.
    super.mSecondaryText = secondaryText;
    synchronized (this) {
      this.dirtyFlags |= 8L;
    }
    this.notifyPropertyChanged(9);
    super.requestRebind();
  }

  public void setIconRes(@Nullable final Integer iconResId) {
    super.mIconResId = iconResId;
    synchronized (this) {
      this.dirtyFlags |= 32L;
    }
    this.notifyPropertyChanged(13);
    super.requestRebind();
  }

  public void setVisible(@Nullable final Boolean enabledFlag) {
    super.mEnabledFlag = enabledFlag;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(32);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int n, final Object o, final int n2) {
    // No observable fields are registered (the base is given a count of 0), so there is never a
    // field change to handle.
    return false;
  }

  public void setCaption(@Nullable final String primaryText) {
    super.mPrimaryText = primaryText;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(35);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(final int n, @Nullable final Object viewModel) {
    if (7 == n) {
      this.setClickAction((Function0)viewModel);
    }
    else if (35 == n) {
      this.setCaption((String)viewModel);
    }
    else if (32 == n) {
      this.setVisible((Boolean)viewModel);
    }
    else if (9 == n) {
      this.setSubtitle((String)viewModel);
    }
    else if (4 == n) {
      this.setTitle((String)viewModel);
    }
    else {
      if (13 != n) {
        return false;
      }
      this.setIconRes((Integer)viewModel);
    }
    return true;
  }
}
