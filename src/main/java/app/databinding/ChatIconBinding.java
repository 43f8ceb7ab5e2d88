/*
 * Binds a ScreenEvent to a frame holding an icon and two text lines, using the event's image,
 * title and description resource ids. The constructor maps the four views, then invalidateAll
 * marks everything dirty and schedules a rebind. setItem, reached directly or through setVariable,
 * stores the event in the inherited viewModel field and sets bit 0x1. executeBindings then
 * snapshots and clears the flags under the lock and pushes the three ids to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.premium.ScreenEvent;

public class ChatIconBinding extends ContentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  private final FrameLayout iconFrame;
  private final ImageView iconView;
  private final TextView titleView;
  private final TextView subtitleView;

  public ChatIconBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots with no included layouts and no id-only views, matching the four views cast
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ChatIconBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.iconFrame = (FrameLayout) bindings[0];
    // Clearing the tag drops the marker that mapBindings used to find this view.
    this.iconFrame.setTag(null);
    this.iconView = (ImageView) bindings[1];
    this.iconView.setTag(null);
    this.titleView = (TextView) bindings[2];
    this.titleView.setTag(null);
    this.subtitleView = (TextView) bindings[3];
    this.subtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit; together with 0x1 for a new item it forms the single 0x3
        // mask that executeBindings checks.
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
      setItem((ScreenEvent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(ScreenEvent Item) {
    this.viewModel = Item;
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
      // Copying and then zeroing inside the lock means a bit that setItem sets after this point is
      // kept for the next pass rather than cleared by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int IconRes = 0;
    int TitleRes = 0;
    int SubtitleRes = 0;
    ScreenEvent Item = viewModel;

    if ((dirtyFlags & 0x3L) != 0) {
                // With a null item all three ids stay 0, and those zeros are still passed to the
                // views below.
                if (Item != null) {
                    IconRes = Item.getImageRes();
                    TitleRes = Item.getTitleRes();
                    SubtitleRes = Item.getDescriptionRes();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.iconView.setImageResource(IconRes);
        this.titleView.setText(TitleRes);
        this.subtitleView.setText(SubtitleRes);
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 0x2 before the first
   * pass.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
