/*
 * Concrete binding that shows a ChatMediaUpload in a frame with an avatar image, a label and a
 * progress bar. setProfileModel stores the upload and sets dirty bit 1, while invalidateAll sets
 * bit 2. The runtime later calls executeBindings, which clears the flags and, if either bit was
 * set, loads the photo URI into the avatar and sets the label's text resource. The isSnap value
 * picks which of the two is shown: the label when true, the avatar when false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import chat.ChatMediaUpload;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;

public class ProfileImageBinding2 extends AvatarLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout containerLayout;
    /**
     * Bit 1 means a new model was set; bit 2 means a full refresh was requested.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        // Only the progress bar is looked up by id, at slot 3. The other views are found by
        // binding tag: slot 0 is the frame, 1 the avatar and 2 the label.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 3);
    }

    public ProfileImageBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProfileImageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShapeableImageView) bindings[1], (ProgressBar) bindings[3], (TextView) bindings[2]);
        // The -1 is overwritten by invalidateAll below, which sets bit 2 and schedules the first
        // bind.
        this.dirtyFlags = -1L;
        this.avatar.setTag(null);
        this.containerLayout = (FrameLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 16 is handled; any other id is ignored and reported with false.
        if (16 == variableId) {
            setProfileModel((ChatMediaUpload) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProfileModel(@Nullable ChatMediaUpload ProfileModel) {
        this.avatarHandler = ProfileModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int uploadTextVal;
        String mediaUri;
        long dirtyFlags;
        boolean isCompleted = false;
        boolean avatarVisible = false;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChatMediaUpload profileModel = this.avatarHandler;
        // Mask 0x3 covers both the model bit and the refresh bit. With isSnap true, avatarVisible
        // is true and isCompleted is false, so the avatar is hidden and the label shown. With a
        // null model, isCompleted becomes true: the avatar shows with a null URI, and the label
        // gets resource 0 and is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            if (profileModel != null) {
                avatarVisible = profileModel.isSnap();
                uploadTextVal = profileModel.getTypeLabelRes();
                mediaUri = profileModel.getPhotoUri();
            } else {
                uploadTextVal = 0;
                mediaUri = null;
            }
            boolean uploadVisible = avatarVisible;
            isCompleted = !(avatarVisible);
            avatarVisible = uploadVisible;
        } else {
            uploadTextVal = 0;
            mediaUri = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapters.setVisible(this.avatar, isCompleted);
            ViewBindingKt.setImageUrl(this.avatar, mediaUri, null, 0, null, null);
            ViewBindingKt.setTextRes(this.label, uploadTextVal);
            ViewBindingAdapters.setVisible(this.label, avatarVisible);
        }
    }
}
