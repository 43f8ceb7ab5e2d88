/*
 * Binds a chat message row by loading the avatar image from the message's other-user photo URL.
 * Clicks on the avatar and on the reply button go to a MessageActions listener. Dirty bits are 0b1
 * for message, 0b10 for listener and 0b100 for full invalidation. Setters set a bit and request a
 * rebind, and executeBindings consumes the bits to update only what changed. The listener and the
 * message are read again at click time, so a listener change needs no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class ChatImageMessageBinding extends ChatActionBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    @NonNull
    private final LinearLayout root;
    @NonNull
    private final View.OnClickListener onImageClick;
    @NonNull
    private final View.OnClickListener onMessageClick;
    /**
     * Replaced by 0b100 in the constructor's invalidateAll before the first bind.
     */
    private long dirtyFlags = -1L;

    static {
        // The only view without a binding expression, found by id and placed in slot 3.
        viewsWithIds.put(R.id.j1, 3);
    }

    public ChatImageMessageBinding(@NonNull DataBindingComponent contract, @NonNull View root) {
        this(contract, root, ViewDataBinding.mapBindings(contract, root, 4, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable ChatMessageView message = this.mMessage;
        @Nullable String messageOtherUserPhotoUrl = null;

        // 0b101 is message or full invalidation. A listener change alone reads nothing here.
        if ((dirtyFlags & 0b101) != 0) {
            {
                if (message != null) {
                    // message.otherUserPhotoUrl
                    messageOtherUserPhotoUrl = message.getOtherUserPhotoUrl();
                }
            }

        }

        // The listeners are fixed objects, so they are attached only on full invalidation.
        if ((dirtyFlags & 0b100) != 0) {
            this.replyButton.setOnClickListener(this.onImageClick);
            this.avatarView.setOnClickListener(this.onMessageClick);
        }
        if ((dirtyFlags & 0b101) != 0) {
            // A null message gives a null URL, which is passed on as is. The drawable argument is
            // loaded from the avatar view's context on every such rebind.
            ViewBindingKt.setImageUrl(this.avatarView, messageOtherUserPhotoUrl, AppCompatResources.getDrawable(this.avatarView.getContext(), R.drawable.o3), 0, null, null);
        }

    }

    @Override
    public final void onClick(int sourceId, View callback) {
        // Source ids come from the ClickHandlers built in the constructor: 1 for the avatar and 2
        // for the reply button. Other ids do nothing.
        switch (sourceId) {
            case 1: {

                ChatMessageView message = this.mMessage;
                MessageActions userModel = this.mUserModel;
                boolean userModelMessageNonNull = (userModel) != null;
                boolean messageNonNull = (message) != null;
                // Both must be set, because the avatar click passes the message's other-user id
                // rather than the message.
                boolean userModelMessageNonNullMessageNonNull = userModelMessageNonNull & messageNonNull;

                if (userModelMessageNonNullMessageNonNull) {
                    userModel.onAvatarClick(message.getOtherUserId());
                }


                break;
            }
            case 2: {

                ChatMessageView message = this.mMessage;
                MessageActions userModel = this.mUserModel;
                boolean userModelNotNull = (userModel) != null;

                // Only the listener is checked, so a null message is passed to onReviewLinkClick
                // as is.
                if (userModelNotNull) {
                    userModel.onReviewLinkClick(message);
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
            // The full bit alone passes both masks in executeBindings, so it stands for every
            // input.
            dirtyFlags = 0b100;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so nothing here triggers
        // a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // 16 is message and 19 is listener. Any other id is rejected with false.
        boolean variableSet = true;
        if (16 == variableId) {
            setMessage((ChatMessageView) value);
        } else if (19 == variableId) {
            setListener((MessageActions) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(@Nullable ChatMessageView message) {

        this.mMessage = message;
        synchronized (this) {
            dirtyFlags |= 0b1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(@Nullable MessageActions listener) {

        // Stored in mUserModel, which onClick reads.
        this.mUserModel = listener;
        synchronized (this) {
            dirtyFlags |= 0b10;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    private ChatImageMessageBinding(@Nullable DataBindingComponent contract, @NonNull View root, Object[] fields) {
        // Slot 0 is the root, 1 the avatar, 2 the reply button and 3 the id-only text view. The
        // leading 0 is the count of observable fields.
        super(contract, root, 0
                , (MaterialButton) fields[2]
                , (ShapeableImageView) fields[1]
                , (TextView) fields[3]
        );

        // initialize views
        this.replyButton.setTag(null);
        this.avatarView.setTag(null);
        this.root = (LinearLayout) fields[0];
        this.root.setTag(null);
        setRootTag(root);

        // initialize click listeners
        onImageClick = new ClickHandler(this, 2);
        onMessageClick = new ClickHandler(this, 1);

        invalidateAll();
    }

}
