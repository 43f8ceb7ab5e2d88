/*
 * Binds an email-verification row whose look follows an EmailVerificationStatus: an icon shown
 * only when approved, a background, message text and text colour chosen by status, and a row
 * clickable only when verification is required or waiting. The row is visible only when the status
 * is not NONE and the verified flag is true. Setters store a value, set a dirty bit and request a
 * rebind. executeBindings snapshots the bits, ORs branch bits into its local copy while deriving
 * values, and writes the affected views. Row clicks reach onClick, which runs the stored action.
 */
package app.databinding;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.callback2.ClickBinder;
import app.callback2.ViewClickExtensionsKt;
import callback.ClickHandler2;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus;

public class EmailVerificationBinding2 extends EmailVerificationBinding implements ClickHandler2.ClickCallback {
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  @Nullable
  private final ClickBinder clickCallback;

  // Bits: 0x1 status, 0x2 click action, 0x4 verified flag, 0x8 full rebind; higher bits are derived while binding.
  private long dirtyFlags;

  static {
    includedLayouts = null;
    viewIds = null;
  }

  public EmailVerificationBinding2(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Three tagged views are mapped, with no includes and no id-only views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  private EmailVerificationBinding2(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    this.dirtyFlags = -1L;
    this.iconView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.messageView.setTag(null);
    this.setRootTag(root);
    // The id 1 comes back to onClick, which ignores it because the row is the only click source.
    this.clickCallback = new ClickHandler2(this, 1);
    this.invalidateAll();
  }

  @Override
  public final void onClick(final int n) {
    // The action is read when the click happens, so changing it needs no rebind; a null action is
    // a no-op.
    final Function0 viewModel = this.mViewModel;
    if (viewModel != null) {
      final Unit unit = (Unit) viewModel.invoke();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    final EmailVerificationStatus status = super.mStatus;
    final Boolean verifiedFlag = super.mVerified;
    Integer defaultInfoBoxRes = null;
    Drawable background = null;
    boolean requiredClickable = true;
    boolean rootVisible = false;
    boolean approved;
    int required;
    int textColor;
    int infoBoxRes;
    int notNone;
    // 0xD covers status, verified flag and full rebind, the inputs of row visibility.
    if ((dirtyFlags & 0xDL) != 0x0L) {
      // 0x9 is status or full rebind; a change to the verified flag alone skips the status-derived
      // styling.
      final long statusFlags = dirtyFlags & 0x9L;
      if (statusFlags != 0x0L) {
        if (status == EmailVerificationStatus.APPROVED) {
          approved = true;
        }
        else {
          approved = false;
        }
        if (status == EmailVerificationStatus.REQUIRED) {
          required = 1;
        }
        else {
          required = 0;
        }
        if (statusFlags != 0x0L) {
          if (approved) {
            // These branch bits (0x200 with 0x80, or 0x100 with 0x40) are set on the local copy
            // only and are not read again in this method.
            dirtyFlags |= 640L;
          }
          else {
            dirtyFlags |= 320L;
          }
        }
        // 0x10 marks the not-required branch and gates the WAITING check further down; 0x20 marks
        // REQUIRED.
        if ((dirtyFlags & 0x9L) != 0x0L) {
          if (required != 0) {
            dirtyFlags |= 32L;
          }
          else {
            dirtyFlags |= 16L;
          }
        }
        // A null status yields a null resource, which safeUnbox turns into 0.
        final Integer statusInfoBoxRes = status != null ? status.getInfoBoxRes() : defaultInfoBoxRes;
        textColor = getColorFromResource(this.messageView, approved ? R.color.status_approved : R.color.status_default);
        if (approved) {
          background = AppCompatResources.getDrawable(this.rootLayout.getContext(), R.drawable.bg_status_approved);
        }
        else {
          background = AppCompatResources.getDrawable(this.rootLayout.getContext(), R.drawable.bg_status_default);
        }
        infoBoxRes = ViewDataBinding.safeUnbox(statusInfoBoxRes);
      }
      else {
        approved = false;
        required = 0;
        infoBoxRes = 0;
        textColor = 0;
      }
      // A null status counts as not NONE, so with the verified flag true the row is shown.
      if (status != EmailVerificationStatus.NONE) {
        notNone = 1;
      }
      else {
        notNone = 0;
      }
      if ((dirtyFlags & 0xDL) != 0x0L) {
        if (notNone != 0) {
          // 0x800 means not NONE and enables reading the verified flag below.
          dirtyFlags |= 2048L;
        }
        else {
          dirtyFlags |= 1024L;
        }
      }
    }
    else {
      approved = false;
      required = 0;
      notNone = 0;
      infoBoxRes = 0;
      textColor = 0;
    }
    // True only on the not-required branch with status WAITING: WAITING sets 0x10 and gives true,
    // while REQUIRED sets 0x20 and gives false here.
    final boolean waiting = (dirtyFlags & 0x10L) != 0x0L && status == EmailVerificationStatus.WAITING;
    // A null verified flag unboxes to false.
    final boolean verified = (dirtyFlags & 0x800L) != 0x0L ? ViewDataBinding.safeUnbox(verifiedFlag) : false;
    final long statusDirty = dirtyFlags & 0x9L;
    boolean clickable;
    if (statusDirty != 0x0L) {
      // REQUIRED is always clickable; otherwise only WAITING is, so APPROVED, NONE and null give
      // false.
      clickable = required == 0 ? waiting : requiredClickable;
    }
    else {
      clickable = false;
    }
    final long visibilityDirty = 0xDL & dirtyFlags;
    // With status NONE, rootVisible keeps its false default whatever the verified flag is.
    if (visibilityDirty != 0x0L && notNone != 0) {
      rootVisible = verified;
    }
    if (statusDirty != 0x0L) {
      ViewBindingAdapters.setVisible(this.iconView, approved);
      ViewBindingAdapter.setBackground(this.rootLayout, background);
      this.rootLayout.setClickable(clickable);
      this.rootLayout.setFocusable(clickable);
      ViewBindingKt.setTextRes(this.messageView, infoBoxRes);
      this.messageView.setTextColor(textColor);
    }
    if (visibilityDirty != 0x0L) {
      ViewBindingAdapters.setVisible(this.rootLayout, rootVisible);
    }
    if ((dirtyFlags & 0x8L) != 0x0L) {
      // The click binder is attached only on a full rebind; the action itself is read in onClick.
      ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, this.clickCallback);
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
      // 0x8 alone is enough, because 0xD, 0x9 and the click check all include it.
      this.dirtyFlags = 8L;
    }
    this.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable final Function0 viewModel) {
    super.mViewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setVerified(@Nullable final Boolean verifiedFlag) {
    super.mVerified = verifiedFlag;
    // Bit 0x4 is only in the 0xD mask, so a new flag updates row visibility without restyling.
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(31);
    super.requestRebind();
  }

  @Override
  public void setStatus(@Nullable final EmailVerificationStatus status) {
    super.mStatus = status;
    synchronized (this) {
      // Bit 0x1 triggers both the styling update (0x9) and the visibility update (0xD).
      this.dirtyFlags |= 0x1L;
    }
    this.notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int n, final Object o, final int n2) {
    // There are no observable fields to react to.
    return false;
  }

  @Override
  public boolean setVariable(final int n, @Nullable final Object status) {
    if (34 == n) {
      this.setStatus((EmailVerificationStatus)status);
    }
    else if (7 == n) {
      this.setViewModel((Function0)status);
    }
    else {
      if (31 != n) {
        return false;
      }
      this.setVerified((Boolean)status);
    }
    return true;
  }
}
