/*
 * Binds a settings row: an icon and title from an option item, a subtitle picked from two string
 * resources by the item's data LiveData, and a row click forwarded to a listener. The listener
 * (variable 11) and the option item (variable 16) are set through setVariable, and the item's data
 * LiveData is observed in slot 0. Each change sets a dirtyFlags bit, and executeBindings refreshes
 * only the views whose mask contains a set bit. A click hands the current option item to the
 * listener's onSettingsItemClick.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickHandler;
import app.options.OptionItem;
import app.options.SettingsItemListener;

import com.mirelix.lavendr.R;

public class ConversationHeaderBinding extends CardInfoBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no id map, all four views are found by their binding tags in slots 0 to 3.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Bits are 0x1 data LiveData changed, 0x2 listener set, 0x4 option item set and 0x8 full
     * rebind.
     */
    private long dirtyFlags = -1L;

    public ConversationHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View viewRoot) {
        this(bindingComponent, viewRoot, mapBindings(bindingComponent, viewRoot, 4, includedLayouts, viewIdMap));
    }

    private ConversationHeaderBinding(DataBindingComponent bindingComponent,  View viewRoot,  Object[] args) {
        // One observed local field: the data LiveData in slot 0.
        super(bindingComponent, viewRoot, 1
                , (ImageView) args[1]
                , (TextView) args[2]
                , (TextView) args[3]
        );
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) args[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(viewRoot);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, which is in the 0xd, 0xc and 0x8 masks, so every view rebinds.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int index,  Object variable) {
        boolean matched = true;
        if (11 == index) setBodyModel((SettingsItemListener) variable);
        else if (16 == index) setTitleModel((OptionItem) variable);
        else matched = false;
        return matched;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateLiveDataFlag((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean updateLiveDataFlag(MutableLiveData mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBodyModel(@Nullable SettingsItemListener bodyModel) {
        this.mBodyModel = bodyModel;
        synchronized (this) {
            // No mask in executeBindings contains 0x2; the listener is read only when the row is
            // clicked.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setTitleModel(@Nullable OptionItem titleModel) {
        this.mTitleModel = titleModel;
        synchronized (this) {
            // 0x4 is in masks 0xd and 0xc, so a new item refreshes the icon, title and subtitle
            // and re-registers its data LiveData.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OptionItem titleModel = this.mTitleModel;
        Integer titleModelIconRes = null;
        int titleModelTitleRes0 = 0;
        java.lang.CharSequence titleModelInfoStringIndexIsOpen = null;
        java.lang.Boolean index = null;
        LiveData liveData = null;
        boolean titleModelDataValueIsOpen = false;
        Drawable titleModelIconResContextGetDrawableTitleModelIconRes = null;
        // 0xd covers a data change, a new option item and a full rebind, each of which can change
        // the open state.
        long flag = dirtyFlags & 0xdL;
        if (flag != 0) {
            if (titleModel != null) {
                liveData = titleModel.getData();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                // The Instagram row holds the account's name: a name is the open (connected) state.
                index = (java.lang.Boolean) (liveData.getValue() instanceof String ? (Object) !((String) liveData.getValue()).isEmpty() : liveData.getValue());
            }
            // safeUnbox turns a null Boolean into false, so a missing item, LiveData or value
            // shows the closed string.
            titleModelDataValueIsOpen = ViewDataBinding.safeUnbox(index);
            if (flag != 0) {
                if (titleModelDataValueIsOpen) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (titleModelDataValueIsOpen) {
                titleModelInfoStringIndexIsOpen = this.subtitle.getResources().getString(R.string.j0);
            } else {
                titleModelInfoStringIndexIsOpen = this.subtitle.getResources().getString(R.string.i0);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (titleModel != null) {
                titleModelTitleRes0 = titleModel.getTitleRes();
                titleModelIconRes = titleModel.getIconRes();
            }
            // The Integer icon resource from the item is unboxed and resolved to a Drawable
            // through the root view's context.
            titleModelIconResContextGetDrawableTitleModelIconRes = this.getRoot().getContext().getDrawable(ViewDataBinding.safeUnbox(titleModelIconRes));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, titleModelIconResContextGetDrawableTitleModelIconRes);
            // The int overload of setText treats the title as a string resource id.
            this.title.setText(titleModelTitleRes0);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The whole row is clickable; the listener is attached once and reads both models when
            // fired.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, titleModelInfoStringIndexIsOpen);
        }
    }

    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // bodyModel != null
        boolean bodyModelJavaLangObjectNull = false;
        // bodyModel
        SettingsItemListener bodyModel = this.mBodyModel;
        // titleModel
        OptionItem titleModel = this.mTitleModel;
        // Both models are read at click time; the option item is passed even when null, but
        // nothing is called without a listener.
        bodyModelJavaLangObjectNull = (bodyModel) != (null);

        if (bodyModelJavaLangObjectNull) {
            bodyModel.onSettingsItemClick(titleModel);
        }
    }
}
