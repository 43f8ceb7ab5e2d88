/*
 * Binds a ChatMessageView to an avatar image, a timestamp text and that text's visibility, and
 * sends avatar clicks to MessageActions. The setters record changed inputs in dirtyFlags and
 * request a rebind: 0x1 is the showSentDate LiveData, 0x2 the message, 0x4 the actions and 0x10 a
 * full refresh. executeBindings then runs only the view updates whose masks overlap those bits.
 * The message's showSentDate LiveData is observed as local field 0, so its changes come back
 * through onFieldChange into dirtyFlags. onClick reads message and actions when the click happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.TextMessage;

import java.util.Date;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import app.ui.adapter.ComposeListAdapter;
import chat.MessageActions;

public class ChatMessageBindingImpl extends ChatMessageBinding5 implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Only the ComposeView is found by id, at slot 3; the root, the timestamp and the avatar
        // fill slots 0 to 2 by tag.
        viewsWithIds.put(R.id.v, 3);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // listeners
    @NonNull
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1L;
    public ChatMessageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView message = this.message;
        // message.message.sentDate
        Date messageMessageSentDate = null;
        // Mask 0x13 covers the LiveData, the message and a full refresh. For example, a lone
        // LiveData change (0x1) re-reads the flag and updates visibility, but it skips the image
        // and the date.
        long messageOrSentDateDirty = dirtyFlags & 0x13L;
        // message.showSentDate.value
        Boolean messageShowSentDateValue;
        // message.otherUserPhotoUrl
        String messageOtherUserPhotoUrl1;
        if (messageOrSentDateDirty != 0) {
            // message.showSentDate
            LiveData<Boolean> messageShowSentDate;
            if (message != null) {
                messageShowSentDate = message.getShowSentDate();
            } else {
                messageShowSentDate = null;
            }

            // Registering again on each relevant pass moves the observer to the new message's
            // LiveData; a null argument drops the old observation.
            updateLiveDataRegistration(0, messageShowSentDate);

            messageShowSentDateValue = messageShowSentDate != null ? messageShowSentDate.getValue() : null;
            // The photo URL and the sent date are read only when the message itself changed or on
            // a full refresh.
            if ((dirtyFlags & 0x12L) != 0) {
                // message.message
                TextMessage messageMessage;
                if (message != null) {
                    // The payload is cast to TextMessage, so the message must hold one, or a
                    // ClassCastException is thrown here.
                    messageMessage = (TextMessage) message.getMessage();
                    messageOtherUserPhotoUrl1 = message.getOtherUserPhotoUrl();
                } else {
                    messageOtherUserPhotoUrl1 = null;
                    messageMessage = null;
                }
                if (messageMessage != null) {
                    messageMessageSentDate = messageMessage.getSentDate();
                }
            } else {
                messageOtherUserPhotoUrl1 = null;
            }
        } else {
            messageShowSentDateValue = null;
            messageOtherUserPhotoUrl1 = null;
        }
        // The listener is attached only on a full refresh, which the constructor triggers once; it
        // looks up its targets on each click.
        if ((dirtyFlags & 0x10L) != 0) {
            this.avatarImage.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ShapeableImageView avatar = this.avatarImage;
            // Uses a drawable resolved through AppCompatResources from the avatar's own context.
            ViewBindingKt.setImageUrl(avatar, messageOtherUserPhotoUrl1, AppCompatResources.getDrawable(avatar.getContext(), R.drawable.o3), 0, null, null);
            ViewBindingKt.setRelativeDate(this.timestampText, messageMessageSentDate);
        }
        if (messageOrSentDateDirty != 0) {
            // The value is null when the message, its LiveData or the LiveData's current value is
            // null.
            ViewBindingAdapters.setVisible(this.timestampText, messageShowSentDateValue);
        }
    }

    @Override
    public final void onClick(int key, View view) {
        ChatMessageView message = this.message;
        MessageActions actions = this.actions;
        // setActions raises bit 0x4, which no mask in executeBindings tests, so a new actions
        // object takes effect simply because it is read here at click time.
        if (actions != null && message != null) {
            actions.onAvatarClick(message.getOtherUserId());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the mask instead of OR-ing into it; 0x10 alone matches all three masks
                // in executeBindings, so the first pass applies everything.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Stores the value without raising a flag or notifying, since no binding step reads
     * bubbleState.
     */
    public void setBubbleState(@Nullable ComposeListAdapter BubbleState) {
        this.bubbleState = BubbleState;
    }
    public void setMessage(@Nullable ChatMessageView Message) {
        this.message = Message;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setActions(@Nullable MessageActions Actions) {
        this.actions = Actions;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 raises bit 0x1 and returns true, which makes ViewDataBinding schedule a
     * rebind; any other id returns false and is dropped.
     */
    private boolean onLiveDataChanged(MutableLiveData<Boolean> MessageShowSentDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 16 and 19 match the ones setMessage and setActions pass to notifyPropertyChanged, id
        // 5 reaches setBubbleState, and any other id returns false.
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setActions((MessageActions) variable);
        }
        else if (5 == variableId) {
            setBubbleState((ComposeListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 for the single observed LiveData; slots 3, 2 and 1 become the
        // ComposeView, the avatar and the timestamp.
        super(bindingComponent, root, 1
            , (ComposeView) bindings[3]
            , (ShapeableImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.avatarImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timestampText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

}
