/*
 * Binds one chat row that shows a GIF message. The bound ChatMessageView supplies a GiphyMessage,
 * whose URL, width and height go to setAspectRatioImage on senderAvatar, and the other user's
 * photo URL, which goes to receiverAvatar. Each setter stores its value, records which input
 * changed as a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views the bits cover. Two ClickHandler instances
 * route clicks back through onClick by source id, and onClick reads the current message and
 * listener when the click happens, not when the views were bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewBindingKt;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.GiphyMessage;
import chat.MessageActions;
import callback.ClickHandler;

public class GiphyMessageBinding extends ChatAvatarBinding3 implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Slot 0 of the mapped views; a click on it reports a message click.
     */
    private final android.widget.LinearLayout rootLayout;
    private final android.view.View.OnClickListener onImageClickListener;
    private final android.view.View.OnClickListener onDownloadClickListener;

    /**
     * Maps three view slots from the root, with slot 0 the LinearLayout and slots 1 and 2 the
     * image views, and hands them to the private constructor.
     */
    public GiphyMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GiphyMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 up; no observable field is ever registered in this class, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            );
        // Clears the layout tags that mapBindings read, once the views have been captured.
        this.senderAvatar.setTag(null);
        this.receiverAvatar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Source id 1 leads to onMessageClick and source id 2 to onAvatarClick in onClick, so
        // these numbers and the switch cases must stay in step.
        this.onImageClickListener = new ClickHandler(this, 1);
        this.onDownloadClickListener = new ClickHandler(this, 2);
        // Leaves only the full-rebind bit 0x4 set, so the first executeBindings both loads the
        // images and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because every mask tested in executeBindings (0x5 and
                // 0x4) contains 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 16 and 19 select the two inputs; any other id returns false so the caller knows
        // nothing was applied.
        if (16 == variableId) {
            setChatMessage((com.mirelix.lavendr.model.entity.view.ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setMessageListener((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatMessage(@Nullable com.mirelix.lavendr.model.entity.view.ChatMessageView ChatMessage) {
        // The field is written before the bit is set, so the next executeBindings reads the new
        // message; bit 0x1 drives only the image block.
        this.mChatMessage = ChatMessage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setMessageListener(@Nullable MessageActions MessageListener) {
        this.mHandler = MessageListener;
        synchronized(this) {
            // No executeBindings mask (0x5, 0x4) tests bit 0x2, so a new listener causes no view
            // update; onClick reads mHandler directly when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during binding sets
        // fresh bits for the next pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long messageGiphyWidth = 0L;
        ChatMessageView chatMessage = this.mChatMessage;
        java.lang.String otherUserPhotoUrl = null;
        java.lang.String messageGiphyUrl = null;
        long messageGiphyHeight = 0;
        GiphyMessage message = null;

        // Mask 0x5 is the message bit 0x1 plus the full bit 0x4. After setChatMessage alone, for
        // example, the flags are 0x1: this block runs, while the listener block below, which tests
        // 0x4, is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // The message must be a GiphyMessage or the cast throws ClassCastException; with a
                // null chatMessage, both the message and the photo URL stay null.
                if (chatMessage != null) {
                    // read chatMessage.message
                    message = (GiphyMessage) chatMessage.getMessage();
                    // read chatMessage.otherUserPhotoUrl
                    otherUserPhotoUrl = chatMessage.getOtherUserPhotoUrl();
                }

            // With no message, width and height stay 0 and the URL stays null, and these defaults
            // are still passed to the views below.
            if (message != null) {
                // read message.giphyWidth
                messageGiphyWidth = message.getGiphyWidth();
                // read message.giphyUrl
                messageGiphyUrl = message.getGiphyUrl();
                // read message.giphyHeight
                messageGiphyHeight = message.getGiphyHeight();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The GIF is shown in senderAvatar, sized from its stored width and height.
            ViewBindingKt.setAspectRatioImage(this.senderAvatar, messageGiphyUrl, null, messageGiphyWidth, messageGiphyHeight);
            // receiverAvatar gets the other user's photo URL together with the R.drawable.o3
            // drawable, which is looked up again on each pass.
            ViewBindingKt.setImageUrl(this.receiverAvatar, otherUserPhotoUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(receiverAvatar.getContext(), R.drawable.o3), 0, null, null);
        }
        // Listeners are attached only on a full rebind, because the two ClickHandler objects stay
        // the same for the life of the binding.
        if ((dirtyFlags & 0x4L) != 0) {
            this.receiverAvatar.setOnClickListener(onDownloadClickListener);
            this.rootLayout.setOnClickListener(onImageClickListener);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View view) {
        // Both values are read at click time, so later setter calls take effect here without
        // waiting for a rebind.
        ChatMessageView chatMessage = this.mChatMessage;
        boolean listenerNotNull = false;
        boolean chatMessageNotNull = false;
        boolean listenerAndChatMessageNotNull = false;
        MessageActions listener = this.mHandler;

        switch(sourceId) {
            // Needs both the listener and the message, because the other user's id is read from
            // the message.
            case 2: {
                listenerNotNull = (listener) != (null);
                chatMessageNotNull = (chatMessage) != (null);
                listenerAndChatMessageNotNull = (listenerNotNull) && (chatMessageNotNull);
                if (listenerAndChatMessageNotNull) {

                    long chatMessageOtherUserId = chatMessage.getOtherUserId();

                    listener.onAvatarClick(chatMessageOtherUserId);
                }
                break;
            }
            // Only the listener is checked; chatMessage is passed as it is and may be null.
            case 1: {
                listenerNotNull = (listener) != (null);
                if (listenerNotNull) {
                    listener.onMessageClick(chatMessage);
                }
                break;
            }
        }
    }
    /**
     * All ones at first; the constructor's invalidateAll then replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
