/*
 * Binds a settings row (icon, title, status text, switch) to an OptionItem and to a listener
 * object stored in mSettingsModel. The item supplies resource ids and a LiveData<Boolean> for the
 * switch; that LiveData is observed in slot 0. Setters and LiveData changes set dirty bits.
 * executeBindings derives icon and subtitle visibility bits from those and resolves resources only
 * for the parts that are shown. Row taps and switch toggles go through ClickHandler and
 * BindingCheckedListener to onClick and onCheckedChanged, which forward the current item to the
 * listener.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import callback.BindingCheckedListener;
import callback.ClickHandler;
import app.options.OptionItem;
import app.options.SettingsItemListener;
import app.options.SettingsSwitchListener;

public class SwitchItemBinding extends SwitchRowBinding implements BindingCheckedListener.CheckedCallback, ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * The checked listener uses source id 2 and the click listener source id 1; both callbacks
     * ignore the id.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 item LiveData, 0x2 item, 0x4 listener, 0x8 full rebind; executeBindings adds
     * 0x10/0x20 (icon hidden/shown) and 0x40/0x80 (subtitle hidden/shown) to its local copy.
     */
    private long dirtyFlags;
    @NonNull
    private final TextView statusView;

    public SwitchItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // viewsWithIds is null, so all five views are found by their binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    /**
     * Slot 0's field id 0 is a value change; setting 0x1 and returning true schedules the switch
     * state update.
     */
    private boolean onLiveDataChanged(final MutableLiveData<Boolean> liveData, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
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
        final OptionItem settingsModel = super.mItemModel;
        boolean iconVisible = false;
        int titleRes;
        Integer subtitleRes;
        Integer iconRes;
        boolean subtitleVisible;
        boolean checked;
        // 0xB: a data change, a new item or a full rebind.
        if ((dirtyFlags & 0xBL) != 0x0L) {
            // Resource ids are re-read only for a new item or a full rebind, not for a data change
            // alone.
            final long modelFlags = dirtyFlags & 0xAL;
            if (modelFlags != 0x0L) {
                if (settingsModel != null) {
                    titleRes = settingsModel.getTitleRes();
                    subtitleRes = settingsModel.getSubtitleRes();
                    iconRes = settingsModel.getIconRes();
                }
                else {
                    subtitleRes = null;
                    iconRes = null;
                    titleRes = 0;
                }
                // A null resource id hides that part. For example, an item with an icon and no
                // subtitle sets 0x20 and 0x40.
                subtitleVisible = subtitleRes != null;
                iconVisible = iconRes != null;
                if (modelFlags != 0x0L) {
                    if (subtitleVisible) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xAL) != 0x0L) {
                    if (iconVisible) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
            }
            else {
                subtitleRes = null;
                iconRes = null;
                titleRes = 0;
                iconVisible = false;
                subtitleVisible = false;
            }
            // The item's data is cast to LiveData<Boolean> without a check; registering it in slot
            // 0 routes its changes to onLiveDataChanged.
            LiveData<Boolean> liveData;
            if (settingsModel != null) {
                liveData = (LiveData<Boolean>) (LiveData<?>) settingsModel.getData();
            }
            else {
                liveData = null;
            }
            this.updateLiveDataRegistration(0, liveData);
            // A missing LiveData or value leaves the switch unchecked.
            checked = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
        }
        else {
            // iconVisible keeps its initial false on this path.
            subtitleRes = null;
            iconRes = null;
            checked = false;
            titleRes = 0;
            subtitleVisible = false;
        }
        Drawable iconDrawable;
        // The drawable is loaded from the root's context only when the icon id is non-null (0x20).
        if ((dirtyFlags & 0x20L) != 0x0L) {
            final int iconResId = ViewDataBinding.safeUnbox(iconRes);
            iconDrawable = this.getRoot().getContext().getDrawable(iconResId);
        }
        else {
            iconDrawable = null;
        }
        String subtitle;
        // The subtitle string is loaded only when its id is non-null (0x80).
        if ((dirtyFlags & 0x80L) != 0x0L) {
            final int subtitleResId = ViewDataBinding.safeUnbox(subtitleRes);
            subtitle = this.getRoot().getContext().getString(subtitleResId);
        }
        else {
            subtitle = null;
        }
        final long bindFlags = dirtyFlags & 0xAL;
        // A hidden icon gets a null drawable, and a hidden status view gets empty text, so no
        // value from an earlier item is left in the row.
        if (bindFlags != 0x0L) {
            if (!iconVisible) {
                iconDrawable = null;
            }
            if (!subtitleVisible) {
                subtitle = "";
            }
        }
        else {
            subtitle = null;
            iconDrawable = null;
        }
        if (bindFlags != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(super.iconView, iconDrawable);
            ViewBindingAdapters.setVisible(super.iconView, iconVisible);
            super.titleView.setText(titleRes);
            TextViewBindingAdapter.setText(this.statusView, subtitle);
            ViewBindingAdapters.setVisible(this.statusView, subtitleVisible);
        }
        // Listeners are attached only on a full rebind; the switch listener goes through
        // CompoundButtonBindingAdapter.setListeners.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            super.rootLayout.setOnClickListener(this.clickListener);
            CompoundButtonBindingAdapter.setListeners(super.toggleSwitch, this.checkedListener, null);
        }
        // The checked state is pushed on every pass that read the LiveData.
        if ((dirtyFlags & 0xBL) != 0x0L) {
            CompoundButtonBindingAdapter.setChecked(super.toggleSwitch, checked);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // The current item is passed even when it is null; a null listener makes the tap do
        // nothing.
        final SettingsItemListener settingsItemListener = super.mSettingsModel;
        final OptionItem settingsModel = super.mItemModel;
        if (settingsItemListener != null) {
            settingsItemListener.onSettingsItemClick(settingsModel);
        }
    }

    @Override
    public final void onCheckedChanged(final int sourceId, final CompoundButton compoundButton, final boolean isChecked) {
        // Forwards the item, the new state and the button itself; a null listener makes the toggle
        // do nothing.
        final SettingsSwitchListener settingsSwitchListener = super.mSettingsModel;
        final OptionItem settingsModel = super.mItemModel;
        if (settingsSwitchListener != null) {
            settingsSwitchListener.onSettingsItemSwitchChange(settingsModel, isChecked, compoundButton);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-rebind bit, and every mask in executeBindings includes it.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public void setSettingsModel(final SettingsSwitchListener itemModel) {
        super.mSettingsModel = itemModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setItemModel(final OptionItem settingsModel) {
        super.mItemModel = settingsModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 exists; other slot ids are ignored.
        return localFieldId == 0 && this.onLiveDataChanged((MutableLiveData<Boolean>)object, fieldId);
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Id 16 sets the item and 11 the listener; any other id returns false.
        if (16 == variableId) {
            this.setItemModel((OptionItem)variable);
        }
        else {
            if (11 != variableId) {
                return false;
            }
            this.setSettingsModel((SettingsSwitchListener)variable);
        }
        return true;
    }

    private SwitchItemBinding(@NonNull final DataBindingComponent dataBindingComponent, @NonNull final View view, @NonNull final Object[] array) {
        // One local field for the switch LiveData; the status view is the only view kept in this
        // class rather than the base.
        super(dataBindingComponent, view, 1, (ImageView)array[1], (ConstraintLayout)array[0], (TextView)array[2], (SwitchCompat)array[3]);
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.statusView = (TextView)array[4];
        this.statusView.setTag(null);
        this.toggleSwitch.setTag(null);
        this.setRootTag(view);
        this.checkedListener = new BindingCheckedListener(this, 2);
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }
}
