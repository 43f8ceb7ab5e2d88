/*
 * Binds a settings row to an OptionItem and a SettingsItemListener: the item's title resource and
 * icon fill the subtitle and status icon, and the song value in the item's LiveData fills the
 * artist, cover and name views. When a song is present, those three views are shown and the status
 * and action icons hidden; with no song, the reverse holds. The item's LiveData is observed in
 * local slot 0, so a new value sets bit 0x1 and triggers a rebind without any setter call. Row
 * clicks pass the current item to the listener.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import app.callback2.ClickBinder;
import app.callback2.ViewClickExtensionsKt;
import callback.ClickHandler2;
import app.options.OptionItem;
import app.options.SettingsItemListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.SpotifySong;

public class SpotifySongBinding3 extends ProfileDetailsBinding implements ClickHandler2.ClickCallback {
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  @Nullable
  private final ClickBinder clickListener;

  // Bits: 0x1 song LiveData, 0x2 primary item, 0x4 secondary item, 0x8 full rebind.
  private long dirtyFlags;

  static {
    includedLayouts = null;
    (viewIds = new SparseIntArray()).put(R.id.barrier, 7);
  }

  public SpotifySongBinding3(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
  }

  private SpotifySongBinding3(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // One local field slot is reserved for the observed LiveData.
    super(bindingComponent, root, 1, (TextView) bindings[6], (Barrier) bindings[7], (ShapeableImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[5]);
    this.dirtyFlags = -1L;
    this.titleView.setTag(null);
    this.avatarView.setTag(null);
    this.statusIcon.setTag(null);
    this.actionIcon.setTag(null);
    this.subtitleView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.timeView.setTag(null);
    this.setRootTag(root);
    // The id 1 comes back to onClick, which does not use it.
    this.clickListener = new ClickHandler2(this, 1);
    this.invalidateAll();
  }

  private boolean onDataChanged(final MutableLiveData mutableLiveData, final int n) {
    // Only property id 0 counts as a change here; returning true lets the base schedule a rebind.
    if (n == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onClick(final int n) {
    // Both are read at click time: a null listener makes the click a no-op, while a null item is
    // passed on as is.
    final SettingsItemListener secondaryItem = super.mSecondaryItem;
    final OptionItem optionItem = super.mPrimaryItem;
    if (secondaryItem != null) {
      secondaryItem.onSettingsItemClick(optionItem);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    final OptionItem primaryItem = super.mPrimaryItem;
    boolean b = false;
    String artist = null;
    // 0xB is LiveData, item or full rebind; the listener bit 0x4 is in no mask because onClick
    // reads the listener directly.
    final long itemDirty = dirtyFlags & 0xBL;
    int titleRes;
    Drawable drawable;
    boolean o;
    String name;
    String coverUrl;
    if (itemDirty != 0x0L) {
      // 0xA is item or full rebind, so a new song value alone leaves the title and icon untouched.
      if ((dirtyFlags & 0xAL) != 0x0L) {
        Integer iconRes;
        if (primaryItem != null) {
          titleRes = primaryItem.getTitleRes();
          iconRes = primaryItem.getIconRes();
        }
        else {
          iconRes = null;
          titleRes = 0;
        }
        // A null item or icon unboxes to resource id 0.
        final int iconResId = ViewDataBinding.safeUnbox(iconRes);
        drawable = this.getRoot().getContext().getDrawable(iconResId);
      }
      else {
        drawable = null;
        titleRes = 0;
      }
      LiveData liveData;
      if (primaryItem != null) {
        liveData = primaryItem.getData();
      }
      else {
        liveData = null;
      }
      // Re-pointing slot 0 on each item-related pass moves the observation to the current item's
      // LiveData, or drops it when there is none.
      this.updateLiveDataRegistration(0, liveData);
      SpotifySong value;
      if (liveData != null) {
        value = (SpotifySong) liveData.getValue();
      }
      else {
        value = null;
      }
      // o and b are opposites: o is true when there is no song, which also covers a null item or a
      // null LiveData.
      if (value == null) {
        o = true;
      }
      else {
        o = false;
      }
      if (value != null) {
        b = true;
      }
      if (value != null) {
        artist = value.getArtist();
        coverUrl = value.getCoverUrl();
        name = value.getName();
      }
      else {
        name = null;
        coverUrl = null;
      }
    }
    else {
      name = null;
      drawable = null;
      coverUrl = null;
      titleRes = 0;
      o = false;
    }
    // Example: a null song clears the artist and name text, hides the artist, cover and name
    // views, and shows both icons.
    if (itemDirty != 0x0L) {
      TextViewBindingAdapter.setText(this.titleView, artist);
      ViewBindingAdapters.setVisible(this.titleView, b);
      ViewBindingAdapters.setVisible(this.avatarView, b);
      ViewBindingKt.setImageUrl(this.avatarView, coverUrl, null, 0, null, null);
      ViewBindingAdapters.setVisible(this.statusIcon, o);
      ViewBindingAdapters.setVisible(this.actionIcon, o);
      TextViewBindingAdapter.setText(this.timeView, name);
      ViewBindingAdapters.setVisible(this.timeView, b);
    }
    if ((dirtyFlags & 0xAL) != 0x0L) {
      ImageViewBindingAdapter.setImageDrawable(this.statusIcon, drawable);
      this.subtitleView.setText(titleRes);
    }
    // The click binder is attached only on a full rebind.
    if ((dirtyFlags & 0x8L) != 0x0L) {
      ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, this.clickListener);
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
      // 0x8 alone covers every mask used in executeBindings.
      this.dirtyFlags = 8L;
    }
    this.requestRebind();
  }

  @Override
  public void setSecondaryItem(@Nullable final SettingsItemListener secondaryItem) {
    super.mSecondaryItem = secondaryItem;
    synchronized (this) {
      this.dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void setPrimaryItem(@Nullable final OptionItem primaryItem) {
    super.mPrimaryItem = primaryItem;
    synchronized (this) {
      // Bit 0x2 is in both the 0xB and 0xA masks, refreshing the song views and the title and
      // icon.
      this.dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int n, final Object o, final int n2) {
    // Only slot 0, the song LiveData, is observed.
    if (n != 0) {
      return false;
    }
    return this.onDataChanged((MutableLiveData)o, n2);
  }

  @Override
  public boolean setVariable(final int n, @Nullable final Object primaryItem) {
    if (16 == n) {
      this.setPrimaryItem((OptionItem)primaryItem);
    }
    else {
      if (11 != n) {
        return false;
      }
      this.setSecondaryItem((SettingsItemListener)primaryItem);
    }
    return true;
  }
}
