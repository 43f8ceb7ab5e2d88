/*
 * Binds a sticker chat message. setMessage and setListener store a ChatMessageView and a
 * MessageActions and set bits 1 and 2. executeBindings shows the sticker's drawable resource in
 * avatar and the other user's photo URL in photo. Two ClickHandlers, with ids 1 and 2, route taps
 * on the root and on photo to onClick. onClick then calls onMessageClick or onAvatarClick on the
 * current handler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.StickerMessage;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.model2.StickerType;
import chat.MessageActions;

public class StickerMessageBinding extends ChatMessageAvatarBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Id 1, set on the root layout; its taps reach onMessageClick.
     */
    @Nullable
    private final View.OnClickListener acceptClickListener;
    /**
     * Id 2, set on photo; its taps reach onAvatarClick.
     */
    @Nullable
    private final View.OnClickListener declineClickListener;

    /**
     * Bits: 1 message, 2 handler, 4 full rebind.
     */
    private long dirtyFlags = -1L;

    public StickerMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, then the two image views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StickerMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ShapeableImageView) bindings[1]);
        avatar.setTag(null);
        photo.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        acceptClickListener = new ClickHandler(this, 1);
        declineClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView chatMessage = this.mMessage;
        StickerType stickerType = null;
        StickerMessage message = null;
        String imageUrl = null;
        int stickerTypeResId = 0;
        // Mask 5 is the message bit or a full rebind. The payload is cast to StickerMessage, so a
        // non-null payload of another type throws ClassCastException. If the message, sticker type
        // or type is missing, the resource id stays 0 and the URL null.
        if ((dirtyFlags & 5) != 0) {

            if (chatMessage != null) {
                message = (StickerMessage) chatMessage.getMessage();
                imageUrl = chatMessage.getOtherUserPhotoUrl();
            }


            if (message != null) {
                stickerType = message.getStickerType();
            }


            if (stickerType != null) {
                stickerTypeResId = stickerType.getResId();
            }
        }
        if ((dirtyFlags & 5) != 0) {
            // avatar gets the sticker's drawable resource and photo gets the other user's photo
            // URL.
            ViewBindingKt.setImageRes(this.avatar, stickerTypeResId);

            ShapeableImageView photo = this.photo;
            ViewBindingKt.setImageUrl(photo, imageUrl, AppCompatResources.getDrawable(photo.getContext(), R.drawable.o3), 0, null, null);
        }
        if ((dirtyFlags & 4) != 0) {
            // Both listeners are attached only on a full rebind; the handler and message they use
            // are read at click time.
            this.photo.setOnClickListener(declineClickListener);
            this.rootLayout.setOnClickListener(acceptClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId tells which listener fired: 1 is the root, 2 is photo. Any other id does
        // nothing.
        switch (sourceId) {
            case 1: {
                ChatMessageView chatMessageJavaLangObjectNull = this.mMessage;
                MessageActions handlerJavaLangObjectNull = this.mHandler;
                if (handlerJavaLangObjectNull != null) {
                    // A null message is still passed on to onMessageClick.
                    handlerJavaLangObjectNull.onMessageClick(chatMessageJavaLangObjectNull);
                }
                break;
            }
            case 2: {
                ChatMessageView chatMessageJavaLangObjectNull = this.mMessage;
                MessageActions handlerJavaLangObjectOtherUserIdChatMes = this.mHandler;
                // Both the handler and the message must be non-null, since the other user's id is
                // read from the message.
                if (handlerJavaLangObjectOtherUserIdChatMes != null && chatMessageJavaLangObjectNull != null) {
                    handlerJavaLangObjectOtherUserIdChatMes.onAvatarClick(chatMessageJavaLangObjectNull.getOtherUserId());
                }
                break;
            }
        }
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 16 and 19 are the message and the handler. Any other id returns false.
        if (variableId == 16) {
            setMessage((ChatMessageView) variable);
        } else if (variableId == 19) {
            setListener((MessageActions) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(@Nullable ChatMessageView message) {
        this.mMessage = message;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(@Nullable MessageActions handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Bit 2 is in no mask, so no view changes; onClick reads the new handler directly.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
