/*
 * Binds a settings row (icon, title, subtitle and switch) to an OptionItem, and routes row clicks
 * and switch changes to a SettingsSwitchListener. setItem, setListener and emissions of the item's
 * Boolean LiveData set bits in dirtyFlags and request a rebind. executeBindings snapshots and
 * clears those bits, reads only the item fields its bits call for, and records as extra bits which
 * optional drawable and string to load. It then pushes the values into the views. The listener is
 * read when an event fires, not during binding, so replacing it needs no view updates.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.BindingCheckedListener;
import callback.ClickHandler;
import app.options.OptionItem;
import app.options.SettingsItemListener;
import app.options.SettingsSwitchListener;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class ToggleRowBindingImpl extends ToggleRowBinding implements ClickHandler.ClickCallback, BindingCheckedListener.CheckedCallback {
    private static final IncludedLayouts includedLayouts;

    static {
        includedLayouts = null;
    }

    private static final SparseIntArray viewIds;

    static {
        viewIds = null;
    }

    private final View.OnClickListener clickListener;
    // views
    private final TextView label2;
    // listeners
    private final CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Bits: 0x1 means the item data emitted, 0x2 means an item was set, 0x4 means a listener was
     * set and 0x8 means a full rebind. 0x10/0x20 mark the icon as absent/present and 0x40/0x80
     * mark the subtitle as absent/present for the current pass. The starting value of -1 is
     * replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable,
            final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((MutableLiveData<Boolean>) variable, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts. Because 0x1 lies outside 0xa, an emission re-reads only the checked
     * state and leaves the icon and texts untouched.
     */
    private boolean onDataChanged(final MutableLiveData<Boolean> data,
            final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    public ToggleRowBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private ToggleRowBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // With no viewIds map, all five views are found through layout tags: 0 is the container, 1
        // the icon, 2 the title label, 3 the switch and 4 the subtitle label2.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (SwitchMaterial) bindings[3]
        );
        this.icon.setTag(null);
        this.container.setTag(null);
        this.label.setTag(null);
        this.label2 = (TextView) bindings[4];
        this.label2.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // Both listeners are created once, with ids 1 and 2, and call back into this binding. This
        // is why swapping the listener variable later needs no reattachment.
        clickListener = new ClickHandler(this, 1);
        checkedListener = new BindingCheckedListener(this, 2);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<Boolean> itemData = null;
        Integer itemIconRes = null;
        String labelGetResourcesGetStringItemSubtitleRes = null;
        Integer itemSubtitleRes = null;
        boolean safeUnboxItemDataGetValue = false;
        Drawable labelGetResourcesGetDrawableItemIconRes = null;
        Boolean itemDataGetValue = null;
        boolean hasLabel = false;
        OptionItem item = this.item;
        boolean itemShowBadge = false;
        boolean hasIcon = false;
        int hasLabeltoggleAndroidStringEmpty1 = 0;

        // 0xb covers 0x1, 0x2 and 0x8, which is anything that can change the checked state. The
        // nested 0xa test limits icon and text reads to a new item or a full rebind.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0xaL) != 0) {
                // A null item leaves every value at its default: no icon, no subtitle, a title id
                // of 0 and no badge flag.
                if (item != null) {
                    // read item.iconRes
                    itemIconRes = item.getIconRes();
                    // read item.subtitleRes
                    itemSubtitleRes = item.getSubtitleRes();
                    // read item.showBadge
                    itemShowBadge = item.getShowBadge();
                    // read item.titleRes
                    hasLabeltoggleAndroidStringEmpty1 = item.getTitleRes();
                }

                // read item.iconRes != null
                hasIcon = (itemIconRes) != (null);
                // read item.subtitleRes != null
                hasLabel = (itemSubtitleRes) != (null);
                // The branch bits are set on the local copy only, so they steer the loads below in
                // this pass and never persist. Example: an icon id that is present and a subtitle
                // that is null give 0x20 and 0x40, so the drawable is loaded and getString is
                // skipped.
                if ((dirtyFlags & 0xaL) != 0) {
                    if (hasIcon) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (hasLabel) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }
            if (item != null) {
                // read item.data
                itemData = (LiveData<Boolean>) (LiveData<?>) item.getData();
            }
            // Registering on each pass follows a replaced item's LiveData and stops observing the
            // old one; a null item leaves slot 0 with nothing to observe.
            updateLiveDataRegistration(0, itemData);

            if (itemData != null) {
                // read item.data.getValue()
                itemDataGetValue = itemData.getValue();
            }

            // read safeUnbox(item.data.getValue())
            safeUnboxItemDataGetValue = ViewDataBinding.safeUnbox(itemDataGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // read item.iconRes != null ? getDrawable(safeUnbox(item.iconRes)) : null
            labelGetResourcesGetDrawableItemIconRes = (itemIconRes) != (null) ? getRoot().getContext().getDrawable(ViewDataBinding.safeUnbox(itemIconRes)) : null;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // read getString(safeUnbox(item.subtitleRes))
            labelGetResourcesGetStringItemSubtitleRes = getRoot().getContext().getString(ViewDataBinding.safeUnbox(itemSubtitleRes));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With no icon id, the drawable is cleared and the icon view is hidden.
            ImageViewBindingAdapter.setImageDrawable(this.icon, (hasIcon) ? labelGetResourcesGetDrawableItemIconRes : null);
            ViewBindingKt.clearImageTint(this.icon, itemShowBadge);
            ViewBindingAdapters.setVisible(this.icon, hasIcon);
            // A title id of 0 gives an empty title instead of a resource lookup with that id.
            this.label.setText(hasLabeltoggleAndroidStringEmpty1 != 0 ? getRoot().getContext().getString(hasLabeltoggleAndroidStringEmpty1) : "");
            TextViewBindingAdapter.setText(this.label2, (hasLabel) ? labelGetResourcesGetStringItemSubtitleRes : "");
            ViewBindingAdapters.setVisible(this.label2, hasLabel);
        }
        // Only a full rebind attaches the listeners; because the constructor calls invalidateAll,
        // this happens on the first pass.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(clickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggle, (CompoundButton.OnCheckedChangeListener) checkedListener, (androidx.databinding.InverseBindingListener) null);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggle, safeUnboxItemDataGetValue);
        }
    }

    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        SettingsItemListener listener = this.listener;
        OptionItem item = this.item;
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onSettingsItemClick(item);
        }
    }

    @Override
    public final void onCheckedChanged(int callbackArg_0, CompoundButton callbackArg_1, boolean callbackArg_2) {
        SettingsSwitchListener listener = this.listener;
        OptionItem item = this.item;
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onSettingsItemSwitchChange(item, callbackArg_2, callbackArg_1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed, which drops other pending bits. 0x8 already
            // runs every block, and the branch bits are recomputed in each pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setListener(SettingsSwitchListener listener) {
        this.listener = listener;
        synchronized (this) {
            // 0x4 is in none of the masks in executeBindings; the callbacks read this.listener
            // when they fire.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setItem(OptionItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 16 and 11 are the same variable ids that setItem and setListener send through
        // notifyPropertyChanged.
        if (16 == variableId) {
            setItem((OptionItem) variable);
        } else if (11 == variableId) {
            setListener((SettingsSwitchListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
