/*
 * Binds a chat row for a video message: the video thumbnail goes into one image, the other user's
 * photo into a second image, and taps go back to a MessageActions presenter. Each setter stores
 * its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose inputs changed. Click
 * listeners are ClickHandler objects with ids 1 and 2 that call back into onClick, which reads the
 * current message and presenter when the tap happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.NonDisappearingVideoMessage;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class ChatVideoMessageBinding extends ChatImagesBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the view with this id to slot 3 of the bindings array, which the private
        // constructor casts to FrameLayout.
        sViewsWithIds.put(R.id.L, 3);
    }

    private final LinearLayout mContainer;
    private final View.OnClickListener mClickListener1;
    private final View.OnClickListener mClickListener2;
    // Bit set of changed variables awaiting rebinding.
    private long mDirtyFlags = -1L;

    public ChatVideoMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Bits: 1 message, 2 presenter, 4 full invalidation. Copying and zeroing under the lock
        // means a setter called during this pass sets fresh bits for the next pass instead of
        // being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChatMessageView message = this.mMessage;
        String thumbnailUrl = null;
        String otherUserPhotoUrl = null;
        NonDisappearingVideoMessage videoMessage = null;
        // Mask 5 is the message or full invalidation. A presenter change alone (bit 2) updates no
        // view, since onClick reads the presenter when tapped.
        if ((dirtyFlags & 5L) != 0L) {
            if (message != null) {
                // The cast throws ClassCastException unless the wrapped message is a
                // NonDisappearingVideoMessage.
                videoMessage = (NonDisappearingVideoMessage) message.getMessage();
                otherUserPhotoUrl = message.getOtherUserPhotoUrl();
            }
            // With a null message both URLs stay null and are still passed to setImageUrl.
            thumbnailUrl = videoMessage != null ? videoMessage.getThumbnailUrl() : null;
        }

        if ((dirtyFlags & 5L) != 0L) {
            ViewBindingKt.setImageUrl(this.firstImage, thumbnailUrl, null, 0, null, null);
            ViewBindingKt.setImageUrl( this.secondImage, otherUserPhotoUrl, AppCompatResources.getDrawable(this.secondImage.getContext(), R.drawable.o3), 0, null, null);
        }

        // Listeners are attached only on full invalidation, which the constructor triggers,
        // because they never change.
        if ((dirtyFlags & 4L) != 0L) {
            this.secondImage.setOnClickListener(this.mClickListener2);
            this.mContainer.setOnClickListener(this.mClickListener1);
        }
    }

    @Override
    public final void onClick(int dirtyFlagsLocal, View username) {
        // Id 1 comes from the container's listener and id 2 from the second image's listener,
        // matching the constructor.
        switch(dirtyFlagsLocal) {
            case 1:
                ChatMessageView message = this.mMessage;
                MessageActions messageViewModel = this.mMessageViewModel;
                // The message may be null here and is passed on as is.
                if (messageViewModel != null) {
                    messageViewModel.onVideoClick(message);
                }
                break;
            case 2:
                message = this.mMessage;
                messageViewModel = this.mMessageViewModel;
                // An avatar tap needs both a presenter and a message, because the other user's id
                // is read from the message.
                if (messageViewModel != null && message != null) {
                    messageViewModel.onAvatarClick(message.getOtherUserId());
                }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so after construction the flags start at 4 instead of
            // the field's initial -1.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Id 16 is the message and 19 the presenter. Any other id returns false and changes
        // nothing; a wrong type for either throws ClassCastException.
        if (16 == variableId) {
            this.setMessage((ChatMessageView)variable);
            handled = true;
        } else {
            if (19 != variableId) {
                return false;
            }

            this.setPresenter((MessageActions)variable);
            handled = true;
        }

        return handled;
    }

    public void setMessage(ChatMessageView message) {
        this.mMessage = message;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setPresenter(MessageActions presenter) {
        this.mMessageViewModel = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    private ChatVideoMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 container, 1 second image, 2 first image, 3 FrameLayout. The 0 tells the base
        // class that no LiveData or observable fields are watched.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (ShapeableImageView) bindings[2], (ShapeableImageView) bindings[1]);
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        this.mClickListener1 = new ClickHandler(this, 1);
        this.mClickListener2 = new ClickHandler(this, 2);
        // Marks everything dirty so the first pass attaches listeners and loads both images.
        invalidateAll();
    }
}
