package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback2.PhotoHandler;
import callback.ClickHandler;
import chat.PhraseItem;

/**
 * A saved phrase row: the label shows the phrase, a click on the image hands the phrase to the
 * handler (variable 19). The phrase is variable 16 (item).
 */
public class ItemPhraseEditBinding extends PhotoCardBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mCallback1;

    public ItemPhraseEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPhraseEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.image.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setPhotoModel((PhraseItem) variable);
        }
        else if (19 == variableId) {
            setPhotoItem((PhotoHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhotoModel(@Nullable PhraseItem PhotoModel) {
        this.mPhotoModel = PhotoModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setPhotoItem(@Nullable PhotoHandler PhotoItem) {
        this.mPhotoItem = PhotoItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhraseItem photoModel = mPhotoModel;
        String photoModelBody = null;

        if ((dirtyFlags & 0x5L) != 0) {
                if (photoModel != null) {
                    // read photoModel.body
                    photoModelBody = photoModel.getBody();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.image.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.label, photoModelBody);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @SuppressWarnings("unchecked")
    public final void onClick(int sourceId , View callbackArg_0) {
        // The handler reads the phrase bound at click time; without a handler the click is dropped.
        PhotoHandler photoItem = mPhotoItem;
        if (photoItem != null) {
            photoItem.onSelected(mPhotoModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): photoModel
        flag 1 (0x2L): photoItem
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
