/*
 * Binds a card header to a PhotoHeaderViewModel through androidx data binding. No LiveData is
 * observed and the view state feeds no view. The only pass that touches views is the one after
 * invalidateAll, which sets the cover drawable and attaches the action button's click listener.
 * Later clicks go through onClick, which reads the current view state and asks it to show the
 * photo source chooser.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.ui.verification.PhotoHeaderViewModel;

public class PhotoHeaderBindingImpl extends ShapeableCardBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These five ids resolve views that have no binding expression into slots 3 to 7. Slots 0
        // to 2 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.V, 3);
        sViewsWithIds.put(R.id.W, 4);
        sViewsWithIds.put(R.id.X, 5);
        sViewsWithIds.put(R.id.Z0, 6);
        sViewsWithIds.put(R.id.o, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mActionButtonClickListener;
    // pending dirty flags; all set until the first rebind
    private long mDirtyFlags = -1L;

    public PhotoHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PhotoHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No LiveData slots are observed, which is why onFieldChange returns false for every id.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.coverView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mActionButtonClickListener = new ClickHandler(this, 1);
        // runs a final binding pass
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit that executeBindings acts on, so a full invalidation is
                // what sets the drawable and attaches the listener.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (38 == variableId) {
            setViewState((PhotoHeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewState(@Nullable PhotoHeaderViewModel ViewState) {
        this.viewState = ViewState;
        synchronized(this) {
            // Bit 0x1 appears in no mask in executeBindings, so this only schedules a pass that
            // changes no view. The new state takes effect at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The drawable is resolved with the cover view's own context, so the theme of that
            // view applies when it is inflated.
            ViewBindingKt.setAsianFallbackDrawable(this.coverView, AppCompatResources.getDrawable(this.coverView.getContext(), R.drawable.l4));
            this.actionButton.setOnClickListener(mActionButtonClickListener);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewState
        PhotoHeaderViewModel viewState = PhotoHeaderBindingImpl.this.viewState;
        // viewState != null
        boolean viewStateJavaLangObjectNull = false;

        // A click made before any view state is set does nothing.
        viewStateJavaLangObjectNull = (viewState) != (null);
        if (viewStateJavaLangObjectNull) {

            viewState.showPhotoSourceChooser();
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewState
    flag mapping end*/
}
