/*
 * Binds a chat row with two round images inside a root layout. One image shows the photo message's
 * URL, and the other shows the other user's photo with a drawable argument. Setters store the
 * message or the MessageActions listener, mark a dirty bit and request a rebind. executeBindings
 * takes the bits under the lock and reloads both images when the message changes. Two
 * ClickHandlers share one onClick and are told apart by their id: 1 for the root layout and 2 for
 * the right image.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingKt;
import chat.MessageActions;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.NonDisappearingPhotoMessage;
import callback.ClickHandler;

public class PhotoMessageBinding extends ChatImagesBinding2 implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Maps the view with id K to slot 3, which is the FrameLayout passed to the base class.
        viewIdMap.put(R.id.K, 3);
    }

    private final LinearLayout rootLayout;
    private final View.OnClickListener primaryClickListener;
    /**
     * Bit 0x1 marks a new message, 0x2 a new listener and 0x4 a full rebind. The listener bit
     * drives no view update, because the listener is only read at click time.
     */
    private long dirtyFlags;
    private final View.OnClickListener secondaryClickListener;

    public PhotoMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ChatMessageView message = this.message;
        String otherUserPhotoUrl = null;
        String messageOtherUserPhotoUrlMessagePNGUrl = null;

        // Mask 5 (0x1 | 0x4) covers a new message or a full rebind.
        if ((dirtyFlags & 5L) != 0) {
            NonDisappearingPhotoMessage photoMsg;
            if (message != null) {
                // The wrapped message must be a NonDisappearingPhotoMessage, or the cast throws
                // ClassCastException.
                photoMsg = (NonDisappearingPhotoMessage) message.getMessage();
                otherUserPhotoUrl = message.getOtherUserPhotoUrl();
            } else {
                photoMsg = null;
            }

            if (photoMsg != null) {
                messageOtherUserPhotoUrlMessagePNGUrl = photoMsg.getUrl();
            }
        }
        if ((dirtyFlags & 5L) != 0) {

            // When the message is null, setImageUrl receives null for both URLs.
            ViewBindingKt.setImageUrl(this.leftImage, messageOtherUserPhotoUrlMessagePNGUrl, null, 0, null, null);

            // Only this image gets a drawable argument, resolved from R.drawable.o3 with the
            // view's own context; the left image passes null.
            ViewBindingKt.setImageUrl(this.rightImage, otherUserPhotoUrl, AppCompatResources.getDrawable(this.rightImage.getContext(), R.drawable.o3), 0, null, null);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // The right image uses handler id 2 and the root layout uses id 1. A tap on the right
            // image therefore reports an avatar click, and a tap on the root layout reports a
            // photo click.
            this.rightImage.setOnClickListener(primaryClickListener);
            this.rootLayout.setOnClickListener(secondaryClickListener);
        }
    }

    @Override
    public final void onClick(int v, View view) {
	    switch (v) {
            case 1:
		        // Case 1 passes the message on even if it is null.
		        final ChatMessageView message = this.message;
		        final MessageActions listener = this.viewModel;
		        if (listener != null) {
		            listener.onPhotoClick(message);
		        }
                break;

            case 2:
		        final ChatMessageView message2 = this.message;
		        final MessageActions listener2 = this.viewModel;
		        // Case 2 needs a non-null message, because the user id is read from it.
		        if (listener2 != null && message2 != null) {
		            listener2.onAvatarClick(message2.getOtherUserId());
	            }
                break;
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
            // 0x4 lies inside mask 5, so a full pass also reloads both images.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    public void setMessage(ChatMessageView message) {
        this.message = message;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(MessageActions messageActions) {
        this.viewModel = messageActions;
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
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setListener((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private PhotoMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (ShapeableImageView) bindings[2]
            , (ShapeableImageView) bindings[1]
        );
        this.dirtyFlags = -1;
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // These ids must match the cases in onClick.
        this.primaryClickListener = new ClickHandler(this, 2);
        this.secondaryClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
