/*
 * Binds a ViewPager below a toolbar to two models: an ItemsViewModel whose selected-index and
 * item-list LiveData are observed in local slots 0 and 1, and a TrackedSource that supplies the
 * pager adapter. The selected index sets the pager's current page, and the list together with the
 * adapter fills the pager. Setters and LiveData changes set dirty bits, which executeBindings
 * snapshots and clears before writing only the affected parts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.binding.BindingPagerAdapter;
import app.binding.ViewBindingAdapters;
import app.binding.ViewPagerBindingKt;
import app.core2.TrackedSource;
import app.viewmodel.ItemsViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.R;

import java.util.List;

public class TabPagerBinding extends ViewPagerToolbarBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIds;

  @NonNull
  private final LinearLayout rootLayout;

  // Bits: 0x1 selected index LiveData, 0x2 items LiveData, 0x4 page model, 0x8 tab model, 0x10 full rebind.
  private long dirtyFlags;

  static {
    includedLayouts = null;
    (viewIds = new SparseIntArray()).put(R.id.toolbar, 2);
  }

  public TabPagerBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  private TabPagerBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Two local field slots are reserved for the two LiveData values.
    super(bindingComponent, root, 2, (MaterialToolbar) bindings[2], (ViewPager) bindings[1]);
    this.dirtyFlags = -1L;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pager.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  private boolean onSelectedTabChanged(final MutableLiveData mutableLiveData,
      final int n) {
    // Slot 0 handler: property id 0 marks bit 0x1, and returning true schedules a rebind.
    if (n == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  private boolean onTabsChanged(final MutableLiveData mutableLiveData,
      final int n) {
    // Slot 1 handler: property id 0 marks bit 0x2.
    if (n == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    final TrackedSource pageModel = super.mPageModel;
    final ItemsViewModel tabModel = super.mTabModel;
    List list = null;
    // 0x1E is items, page model, tab model or full rebind; a new selected index alone leaves the
    // adapter and list untouched.
    final long n = dirtyFlags & 0x1EL;
    BindingPagerAdapter tracker = null;
    if (n != 0L && pageModel != null) {
      tracker = pageModel.getTracker();
    }
    int selectedIndex = 0;
    if ((dirtyFlags & 0x1FL) != 0x0L) {
      // 0x19 is selected index, tab model or full rebind; the page-model bit 0x4 is not in it.
      if ((dirtyFlags & 0x19L) != 0x0L) {
        LiveData liveData;
        if (tabModel != null) {
          liveData = tabModel.getSelectedIndex();
        }
        else {
          liveData = null;
        }
        // Re-pointing slot 0 follows the current tab model, or drops the observation when it is
        // null.
        this.updateLiveDataRegistration(0, liveData);
        Integer n2;
        if (liveData != null) {
          n2 = (Integer) liveData.getValue();
        }
        else {
          n2 = null;
        }
        // Example: a null tab model or a null value gives index 0, so the pager moves to the first
        // page.
        selectedIndex = ViewDataBinding.safeUnbox(n2);
      }
      if (n != 0L) {
        LiveData liveData2;
        if (tabModel != null) {
          liveData2 = tabModel.getItems();
        }
        else {
          liveData2 = null;
        }
        // Slot 1 is re-pointed only on passes where the list is needed; the list stays null
        // without LiveData.
        this.updateLiveDataRegistration(1, liveData2);
        if (liveData2 != null) {
          list = (List)liveData2.getValue();
        }
      }
    }
    if ((dirtyFlags & 0x19L) != 0x0L) {
      ViewBindingAdapters.setCurrentItem(this.pager, selectedIndex);
    }
    if (n != 0L) {
      // The adapter and the list may each be null here.
      ViewPagerBindingKt.setPagerAdapterItems(this.pager, tracker, list);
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
      // 0x10 alone covers every mask in executeBindings.
      this.dirtyFlags = 16L;
    }
    this.requestRebind();
  }

  public void setTabConfig(@Nullable final TrackedSource pageModel) {
    super.mPageModel = pageModel;
    synchronized (this) {
      // Bit 0x4 only refreshes the adapter items, not the current page.
      this.dirtyFlags |= 0x4L;
    }
    this.notifyPropertyChanged(39);
    super.requestRebind();
  }

  public void setTabsViewModel(@Nullable final ItemsViewModel tabModel) {
    super.mTabModel = tabModel;
    synchronized (this) {
      // Bit 0x8 refreshes both the current page and the adapter items.
      this.dirtyFlags |= 0x8L;
    }
    this.notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int n, final Object o, final int n2) {
    // Slot 1 is the item list and slot 0 the selected index; other slots return false.
    if (n != 0) {
      if (n != 1) {
        return false;
      }
      return this.onTabsChanged((MutableLiveData)o, n2);
    }
    else {
      return this.onSelectedTabChanged((MutableLiveData)o, n2);
    }
  }

  @Override
  public boolean setVariable(final int n, @Nullable final Object tabModel) {
    // Ids 39 and 40 match the setters' notify ids; other ids return false.
    if (39 == n) {
      this.setTabConfig((TrackedSource)tabModel);
    }
    else {
      if (40 != n) {
        return false;
      }
      this.setTabsViewModel((ItemsViewModel)tabModel);
    }
    return true;
  }
}
