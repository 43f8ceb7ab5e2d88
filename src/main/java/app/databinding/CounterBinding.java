/*
 * Concrete binding for a settings row that shows an OptionItem's title and optional subtitle, and
 * sends row clicks to a SettingsItemListener together with the current model. The setters set
 * dirty bits and request a rebind. executeBindings reads the model when its bit or the full-rebind
 * bit is set, resolves the subtitle string only when a subtitle resource exists, and installs the
 * click callback only on a full rebind. onClick reads the listener and model fresh on each call,
 * so a click reports the latest pair.
 */
package app.databinding;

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
import callback.ClickHandler2;
import app.callback2.ClickBinder;
import app.callback2.ViewClickExtensionsKt;
import app.options.OptionItem;
import app.options.SettingsItemListener;

import com.mirelix.lavendr.R;

public class CounterBinding extends SummaryBinding implements ClickHandler2.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the icon is found by id, in slot 3. The root and the two text views come from their
        // binding tags.
        sViewsWithIds.put(R.id.S, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final ClickBinder mCallback3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CounterBinding(@Nullable DataBindingComponent bindingComponent,
                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CounterBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // Slot 2 is the subtitle, slot 3 the icon and slot 1 the title, in the order
        // SummaryBinding's constructor expects.
        super(bindingComponent, root, 0,
                (TextView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[1]
        );
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler2(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 listener, 0x2 model, 0x4 full rebind. Bits 0x8 and 0x10 are set only
            // inside executeBindings, to pick the subtitle branch.
            mDirtyFlags = 0x4L;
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
        // Ids 11 and 16 select the listener and the model. Any other id returns false and changes
        // nothing.
        if (11 == variableId) {
            setListener((SettingsItemListener) variable);
        } else if (16 == variableId) {
            setModel((OptionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void setListener(@Nullable SettingsItemListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // No view depends on the listener, so a pass with only this bit updates nothing.
            // onClick picks up the new listener directly.
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable OptionItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared under the lock, so setters that run during the pass
            // leave bits for the next one.
            mDirtyFlags = 0;
        }
        String modelSubTitleSummary = null;
        OptionItem model = mModel;
        Integer modelSubtitleRes = null;
        int modelTitleRes = 0;
        boolean modelSubTitleSummaryLengthO = false;
        String modelSubtitleResString = null;

        // Mask 0x6 covers a model change and a full rebind. Example: a model with titleRes set and
        // subtitleRes null gives modelSubTitleSummaryLengthO false. That sets 0x8, skips
        // getString, and binds an empty subtitle with setVisible given false.
        if ((dirtyFlags & 0x6L) != 0) {
            if (model != null) {
                // read model.titleRes
                modelTitleRes = model.getTitleRes();
                // read model.subtitleRes
                modelSubtitleRes = model.getSubtitleRes();
            }

            // read (model.subtitleRes) != (null)
            modelSubTitleSummaryLengthO = (modelSubtitleRes) != (null);
            // the subtitle string is only resolved when a subtitle resource is set
            if (modelSubTitleSummaryLengthO) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // safeUnbox turns the Integer into an int. The Integer is non-null here because 0x10
            // is set only when subtitleRes was non-null.
            modelSubtitleResString = getRoot().getContext().getString(ViewDataBinding.safeUnbox(modelSubtitleRes));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            modelSubTitleSummary = modelSubTitleSummaryLengthO ? modelSubtitleResString : "";
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, modelSubTitleSummary);
            ViewBindingAdapters.setVisible(this.subtitleText, modelSubTitleSummaryLengthO);
            // The int overload of setText looks up titleRes as a string resource.
            this.titleText.setText(modelTitleRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback3 never changes, so it is attached to the root only on the full-rebind
            // pass.
            ViewClickExtensionsKt.setOnSafeClick(this.mboundView0, mCallback3);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // listener
        SettingsItemListener listener = mListener;
        // model
        OptionItem model = mModel;
        boolean listenerJavaLangObjectNull = false;
        // listener != null
        listenerJavaLangObjectNull = (listener) != (null);
        // The model is passed even when it is null. Only a missing listener drops the click.
        if (listenerJavaLangObjectNull) {
            listener.onSettingsItemClick(model);
        }
    }
}
