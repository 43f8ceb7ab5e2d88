/*
 * Binds one feeling row made of an emoji text, a title label and a clickable container. setItem
 * and setListener store their values in the inherited fields listener and viewModel, mark a dirty
 * bit and request a rebind. executeBindings looks up the emoji for the item's type, sets both
 * texts, and attaches the container's click listener on a full rebind. A click passes the clicked
 * view and the current item to the object held in viewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.FeelingsState;
import app.binding.ViewBindingKt;
import app.callback2.FeelingsListener;
import com.mirelix.lavendr.entity.feelings.FeelingsEntityType;
import callback.ClickHandler;

public class FeelingsBinding extends LinearLabelBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;

    private final TextView feelingTextView;
    /**
     * Bit 0x1 marks a new item, 0x2 a new listener and 0x4 a full rebind from invalidateAll.
     */
    private long dirtyFlags;
    private final View.OnClickListener clickListener;

    public FeelingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FeelingsState.FeelingItem listener = this.listener;
        FeelingsEntityType listenerType = null;
        int listenerTitle = 0;
        String listenerType_emoji = null;
        // Mask 0x5 covers a new item or a full rebind. A new listener alone (0x2) changes no text,
        // because the listener is only read in onClick.
        if ((dirtyFlags & 0x5L) != 0) {

            // With no item, the title stays 0 and the emoji stays null, and both are still written
            // to the views below.
            if (listener != null) {
                listenerTitle = listener.getTitle();
                listenerType = listener.getType();
            }

            if (listenerType != null) {
                // The emoji comes from the Mood entry that MoodLookup.fromName returns for the
                // type's name() string, not from the type itself.
                listenerType_emoji = app.model2.Mood.MoodLookup.fromName(listenerType.name()).getEmoji();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.feelingTextView, listenerType_emoji);

            // setTextRes receives the title as a resource id.
            ViewBindingKt.setTextRes(this.labelText, listenerTitle);
        }
    }

    @Override
    public final void onClick(int v, View view) {
        final FeelingsState.FeelingItem listener = this.listener;
        final FeelingsListener viewModel = this.viewModel;
        if (viewModel != null) {
            // The item may still be null here if setItem was never called, and it is passed on as
            // is.
            viewModel.onFeelingClick(view, listener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x4 is enough, since 0x4 lies inside the 0x5 mask and so refreshes both
            // texts as well as attaching the click listener.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public void setItem(FeelingsState.FeelingItem feelingItem) {
        this.listener = feelingItem;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(FeelingsListener feelingsListener) {
        this.viewModel = feelingsListener;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setItem((FeelingsState.FeelingItem) variable);
        }
        else if (19 == variableId) {
            setListener((FeelingsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private FeelingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
        );
        this.dirtyFlags = -1;
        this.container.setTag(null);
        // The emoji view is the only view this class keeps itself; the other two go to the base
        // class.
        this.feelingTextView = (TextView) bindings[1];
        this.feelingTextView.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        // Click id 1 arrives in onClick, which does not use it.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
