/*
 * Binds an action sheet layout whose root, positive button and negative button forward clicks to
 * the bound ActionSheetViewModel. The three ClickHandler listeners are created with ids 1 to 3,
 * which onClick switches on to call dismiss, onPositiveAction or onNegativeAction on whatever item
 * is current when the click happens. Dirty bit 0x1 marks a new item and 0x2 a full rebind.
 * executeBindings acts only on 0x2, because the item is read lazily in onClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mirelix.lavendr.R;

import callback.ClickHandler;
import app.dialog2.ActionSheetViewModel;

public class ActionSheetBinding extends ItemCardBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps layout ids to binding slots 3 to 5, which mapBindings fills by id rather than by
     * binding tag; slots 0 to 2 come from tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.S, 3);
        sViewsWithIds.put(R.id.Z0, 4);
        sViewsWithIds.put(R.id.P0, 5);
    }

    // views
    @NonNull
    private final FrameLayout mRootLayout;
    @NonNull
    private final MaterialButton mPositiveButton;
    @NonNull
    private final MaterialButton mNegativeButton;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    private long mDirtyFlags = -1L;

    public ActionSheetBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, one more than the highest index 5 used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    private ActionSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 4 and 5 are handed to the superclass as its image view and two text views; the
        // 0 means this binding registers no LiveData or observable fields.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to locate this view.
        this.mRootLayout.setTag(null);
        this.mPositiveButton = (MaterialButton) bindings[1];
        this.mPositiveButton.setTag(null);
        this.mNegativeButton = (MaterialButton) bindings[2];
        this.mNegativeButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Each ClickHandler is built with the source id onClick matches: 1 for the root, 2 for the
        // positive button, 3 for the negative button.
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        // Replaces the initial all-ones dirty value with bit 0x2 alone and schedules the first
        // pass, which attaches the three listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during
            // binding sets its bit for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind attaches listeners; a new item (bit 0x1) needs no view work in this
        // class because onClick reads mItem at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mRootLayout.setOnClickListener(mCallback1);
            this.mPositiveButton.setOnClickListener(mCallback2);
            this.mNegativeButton.setOnClickListener(mCallback3);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // callingItem != null
        boolean callingItemJavaLangObjectNull = false;
        // callingItem
        ActionSheetViewModel callingItem;

        switch (sourceId) {
            case  1: {
                // callingItem
                callingItem = this.mItem;
                // callingItem != null
                callingItemJavaLangObjectNull = (callingItem) != (null);
                // With no item bound, a click on any of the three views is ignored.
                if (callingItemJavaLangObjectNull) {
                    callingItem.dismiss();
                }
                break;
            }
            case  2: {
                // callingItem
                callingItem = this.mItem;
                // callingItem != null
                callingItemJavaLangObjectNull = (callingItem) != (null);
                if (callingItemJavaLangObjectNull) {
                    callingItem.onPositiveAction();
                }
                break;
            }
            case  3: {
                // callingItem
                callingItem = this.mItem;
                // callingItem != null
                callingItemJavaLangObjectNull = (callingItem) != (null);
                if (callingItemJavaLangObjectNull) {
                    callingItem.onNegativeAction();
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x1 left by setItem.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 39 is the item; any other id returns false so the caller knows this layout
        // does not declare it.
        if (39 == variableId) {
            setItem((ActionSheetViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ActionSheetViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 39 before scheduling the rebind.
        notifyPropertyChanged(39);
        super.requestRebind();
    }
}
