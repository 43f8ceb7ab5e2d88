/*
 * Binds a settings row from an OptionItem: resource ids fill the text and image views, a LiveData
 * string controls detailText and secondImage, and a click on the row reports the item to a
 * SettingsItemListener. Bits in dirtyFlags are 0x1 data LiveData changed, 0x2 item set, 0x4
 * listener set and 0x8 full invalidate. executeBindings also sets 0x10 or 0x20 on its local copy
 * to pick one branch of the subtitle expression. The listener is attached through setOnSafeClick
 * with a ClickHandler2 whose onClick takes only a source id.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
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

public class ItemInfoBinding extends ProfileInfoBinding implements ClickHandler2.ClickCallback { 

    private long dirtyFlags;

    private final ConstraintLayout rootLayout;

    /**
     * Click target with source id 1; its onClick gets no View argument.
     */
    private final ClickBinder boundHandler;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = null;
        sparseIncludeIds = new SparseIntArray();
        // The view with id n lands in slot 6, which goes to the superclass as the Barrier.
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.n, 6);
    }

    public ItemInfoBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIncludeIds));
    }

    private ItemInfoBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // One local field slot, 0, observes the data LiveData of the item.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
        );
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // listeners
        this.boundHandler = new ClickHandler2(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OptionItem stateHandler = this.stateHandler;
        java.lang.Integer stateHandlerSubtitleRes = null;
        Drawable firstImageDrawable = null;
        boolean stateHandlerDataEmptyBoolean = false;
        boolean stateHandlerDataNotEmptyBoolean = false;
        boolean stateHandlerSubtitleResNotNullBoolean1 = false;
        java.lang.String stateHandlerDataGetValueJavaLangString = null;
        java.lang.String getRootContextGetStringSafeUnboxStateHandlerSubtitleRes = null;
        java.lang.String stateHandlerSubtitleResNotNullTitleTextAndroidStringEmpty = null;
        int stateHandlerTitleRes = 0;
        boolean stateHandlerShowBadge = false;

        // 0xb covers the data bit, the item bit and invalidate; 0xa leaves out the data bit, so a
        // LiveData change skips the resource lookups and touches only secondImage and detailText.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                java.lang.Integer stateHandlerIconRes = null;
                if (stateHandler != null) {
                    // read stateHandler.titleRes
                    stateHandlerTitleRes = stateHandler.getTitleRes();
                    // read stateHandler.subtitleRes
                    stateHandlerSubtitleRes = stateHandler.getSubtitleRes();
                    // read stateHandler.showBadge
                    stateHandlerShowBadge = stateHandler.getShowBadge();
                    // read stateHandler.iconRes
                    stateHandlerIconRes = stateHandler.getIconRes();
                }

                // read stateHandler.subtitleRes != null
                stateHandlerSubtitleResNotNullBoolean1 = (stateHandlerSubtitleRes) != (null);
                // read safeUnbox(stateHandler.iconRes)
                int safeUnboxStateHandlerIconRes = ViewDataBinding.safeUnbox(stateHandlerIconRes);
                // These bits go into the local copy only, never the field, and record which branch
                // the subtitle text takes later in this pass.
                if(stateHandlerSubtitleResNotNullBoolean1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                // read context.getDrawable(safeUnbox(stateHandler.iconRes))
                firstImageDrawable = getRoot().getContext().getDrawable(safeUnboxStateHandlerIconRes);
            }
            LiveData stateHandlerData = null;
            if (stateHandler != null) {
                // read stateHandler.data
                stateHandlerData = stateHandler.getData();
            }
            // Re-registers slot 0 whenever 0xb matches, including when only the data bit is set,
            // so the observed LiveData always follows the current item.
            updateLiveDataRegistration(0, stateHandlerData);

            if (stateHandlerData != null) {
                // read stateHandler.data.getValue()
                stateHandlerDataGetValueJavaLangString = (java.lang.String) stateHandlerData.getValue();
            }

            // read stateHandler.data.getValue().isEmpty()
            stateHandlerDataEmptyBoolean = (stateHandlerDataGetValueJavaLangString != null) ? stateHandlerDataGetValueJavaLangString.isEmpty() : false;
            // read !(stateHandler.data.getValue().isEmpty())
            stateHandlerDataNotEmptyBoolean = !(stateHandlerDataEmptyBoolean);
        }
        // read context.getString(safeUnbox(stateHandler.subtitleRes))
        if ((dirtyFlags & 0x20L) != 0) {
            // The string lookup runs only when subtitleRes was non-null (0x20), so getString never
            // receives the 0 that safeUnbox makes from null.
            getRootContextGetStringSafeUnboxStateHandlerSubtitleRes = getRoot().getContext().getString(ViewDataBinding.safeUnbox(stateHandlerSubtitleRes));
        }
        // read stateHandler.subtitleRes != null ? context.getString(safeUnbox(stateHandler.subtitleRes)) : ""
        if ((dirtyFlags & 0xaL) != 0) {
                // Example: a null subtitleRes set 0x10, so titleText gets "" and is hidden; a
                // non-null id set 0x20, so titleText shows that string.
                if(stateHandlerSubtitleResNotNullBoolean1) {
                    stateHandlerSubtitleResNotNullTitleTextAndroidStringEmpty = getRootContextGetStringSafeUnboxStateHandlerSubtitleRes;
                }
                else {
                    stateHandlerSubtitleResNotNullTitleTextAndroidStringEmpty = "";
                }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, stateHandlerSubtitleResNotNullTitleTextAndroidStringEmpty);
            ViewBindingAdapters.setVisible(this.titleText, stateHandlerSubtitleResNotNullBoolean1);
            ImageViewBindingAdapter.setImageDrawable(this.firstImage, firstImageDrawable);
            ViewBindingKt.clearImageTint(this.firstImage, stateHandlerShowBadge);
            // subtitleText takes the titleRes id directly through setText(int), while titleText
            // above shows the subtitle string.
            this.subtitleText.setText(stateHandlerTitleRes);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: a value of "" gives empty true, so secondImage is shown and detailText
            // hidden; "abc" gives the reverse; a null value counts as not empty, so detailText is
            // shown with null text and secondImage is hidden.
            ViewBindingAdapters.setVisible(this.secondImage, stateHandlerDataEmptyBoolean);
            TextViewBindingAdapter.setText(this.detailText, stateHandlerDataGetValueJavaLangString);
            ViewBindingAdapters.setVisible(this.detailText, stateHandlerDataNotEmptyBoolean);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Done only on a full invalidate; onClick reads actionHandler and stateHandler at
            // click time, so new values need no new attachment.
            ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, boundHandler);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setStateHandler((OptionItem) variable);
        }
        else if (11 == variableId) {
            setActionHandler((SettingsItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        @Override
        public void setStateHandler(@Nullable OptionItem StateHandler) {
        this.stateHandler = StateHandler;
        synchronized(this) {
            // 0x2 matches both 0xa and 0xb, so a new item redoes every view and re-registers the
            // data LiveData.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
        @Override
        public void setActionHandler(@Nullable SettingsItemListener ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized(this) {
            // 0x4 is in no mask, so a new listener only changes what onClick calls.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStateHandlerData((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateHandlerData(MutableLiveData StateHandlerData, int fieldId) {
        // Only fieldId 0 is treated as a change of the data value; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(final int sourceId) {
        SettingsItemListener actionHandler = this.actionHandler;
        OptionItem stateHandler = this.stateHandler;

        // The item passed may be null when only the listener has been set.
        if (actionHandler != null) { actionHandler.onSettingsItemClick(stateHandler); }
    }

}
