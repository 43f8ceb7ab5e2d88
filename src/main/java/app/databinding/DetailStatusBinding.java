/*
 * Binds a settings row from an OptionItem: the title text comes from the item's LiveData, and the
 * left icon and subtitle come from its resource ids. A click on the root forwards the item to a
 * SettingsItemListener. Setters and data changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then swaps the flags to zero under the lock and updates only the views whose
 * bits were set. The LiveData is observed as local field 0, so its changes arrive through
 * onFieldChange.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.callback2.ViewClickExtensionsKt;
import callback.ClickHandler2;
import app.options.OptionItem;
import app.options.SettingsItemListener;

public class DetailStatusBinding extends TitledImagePairBinding implements ClickHandler2.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final app.callback2.ClickBinder listener;

    public DetailStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array from the root's bound views. Index 0 is the root
        // ConstraintLayout, and indices 1 to 4 feed the parent's views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DetailStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.titleView.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.subtitle.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        listener = new ClickHandler2(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside both masks, 0xd and 0xc, used in executeBindings, so a full
            // invalidation alone refreshes the title, icon, subtitle and click listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids change nothing and return false.
        if (11 == variableId) {
            setHandler((SettingsItemListener) variable);
        } else if (16 == variableId) {
            setState((OptionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable SettingsItemListener Handler) {
        // Bit 0x2 is in neither update mask, so a new handler redraws nothing. onClick reads
        // this.handler at click time instead.
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable OptionItem State) {
        this.state = State;
        synchronized (this) {
            // Bit 0x4 falls in both 0xd and 0xc, so a new state rebinds its title LiveData, icon
            // and subtitle.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1, and returning true lets the base schedule a rebind.
     */
    private boolean onDataChanged(MutableLiveData data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final OptionItem state = this.state;
        String title = null;
        Integer iconRes = null;
        int subtitleTitleRes = 0;
        Drawable drawableIconRes = null;
        boolean titleEmpty = false;

        // 0xd covers 0x1, 0x4 and 0x8. Example: a LiveData update alone gives 0x1 & 0xd = 0x1, so
        // the title is rebound, while 0x1 & 0xc = 0 skips the icon and subtitle.
        long dirtyStateData = (dirtyFlags & 0xdL);
        if (dirtyStateData != 0) {

            LiveData stateData = null;

            if (state != null) {
                // read state.data
                stateData = state.getData();
            }
            // Registering even a null LiveData under slot 0 detaches any previously observed one,
            // so an old state's data stops triggering rebinds.
            updateLiveDataRegistration(0, stateData);

            if (stateData != null) {
                title = (String) stateData.getValue();
            }
            // a null title counts as not empty
            if (title != null) {
                titleEmpty = title.isEmpty();
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (state != null) {
                    // read state.titleRes
                    subtitleTitleRes = state.getTitleRes();
                    // read state.iconRes
                    iconRes = state.getIconRes();
                }

                // safeUnbox turns a null iconRes into 0 before the drawable lookup.
                drawableIconRes = getRoot().getContext().getDrawable(ViewDataBinding.safeUnbox(iconRes));
            }
        }
        if (dirtyStateData != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
            // An empty title hides titleView and shows rightImage; a non-empty or null title does
            // the reverse.
            ViewBindingAdapters.setVisible(this.titleView, !titleEmpty);
            ViewBindingAdapters.setVisible(this.rightImage, titleEmpty);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.leftImage, drawableIconRes);
            this.subtitle.setText(subtitleTitleRes);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Set only when bit 0x8 is dirty, since the listener field is final and never needs
            // replacing.
            ViewClickExtensionsKt.setOnSafeClick(this.rootLayout, this.listener);
        }
    }
    /**
     * A click with no handler is ignored, while a null state is still passed through to the
     * handler.
     */
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        SettingsItemListener handler = this.handler;
        // state
        OptionItem state1 = this.state;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onSettingsItemClick(state1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.data
        flag 1 (0x2L): handler
        flag 2 (0x4L): state
        flag 3 (0x8L): null
    flag mapping end*/
}
