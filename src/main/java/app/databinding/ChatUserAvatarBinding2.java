/*
 * Binds a user avatar. setUser stores the user, sets bit 0x1 and requests a rebind, and
 * executeBindings then loads the user's photo URL into avatarView with a placeholder drawable. No
 * LiveData is observed, so the image changes only after setUser or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.mirelix.lavendr.R;

import app.binding.ViewBindingKt;

public class ChatUserAvatarBinding2 extends ChatUserAvatarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewIds;
    static {
        sIncludes = null;
        sViewIds = null;
    }
    private final LinearLayout mboundView0;

    public ChatUserAvatarBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewIds));
    }
    private ChatUserAvatarBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            );
        this.avatarView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit. The 0x3 mask in executeBindings accepts it, so
                // the first pass loads the photo even before any user is set.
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
        // Only id 37 is handled here; any other id returns false.
        if (37 == variableId) {
            setUser((com.mirelix.lavendr.model.entity.view.ChatUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable com.mirelix.lavendr.model.entity.view.ChatUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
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
            // Copying and clearing under the lock keeps any bit set by a concurrent setUser for
            // the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPhotoUrl = null;
        com.mirelix.lavendr.model.entity.view.ChatUser viewModel = mUser;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null user leaves the URL null, and that null is still passed to setImageUrl
                // together with the placeholder, so clearing the user goes through the adapter
                // like any other change.
                if (viewModel != null) {
                    // read viewModel.getPhotoUrl()
                    viewModelPhotoUrl = viewModel.getPhotoUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The placeholder drawable is resolved from the avatar view's own context on every
                // pass.
                ViewBindingKt.setImageUrl(this.avatarView, viewModelPhotoUrl, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.avatar_placeholder), 0, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
