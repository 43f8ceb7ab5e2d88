/*
 * Binds a location message row. An image URL built from the message's LocationMessage payload goes
 * into the avatar view. A text view is shown only while the message's receiptDate LiveData holds a
 * value. Taps on the root and on the avatar go to a MessageActions listener. Dirty bits are 0b1
 * receiptDate change, 0b10 message, 0b100 user id, 0b1000 listener, 0b10000 own-message flag and
 * 0b100000 full invalidation. executeBindings recomputes only the outputs whose inputs are
 * flagged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.LocationMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class LocationMessageBinding extends ChatMessageBinding7 implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    @NonNull
    private final LinearLayout root;
    @NonNull
    private final View.OnClickListener onCallClick;
    @NonNull
    private final View.OnClickListener onMessageClick;
    /**
     * Replaced by 0b100000 in the constructor's invalidateAll before the first bind.
     */
    private long dirtyFlags = -1L;

    static {
        // Slot 3, the FrameLayout, is found by id only and is not bound.
        viewsWithIds.put(R.id.J, 3);
    }

    public LocationMessageBinding(@NonNull DataBindingComponent contract, @NonNull View root) {
        this(contract, root, ViewDataBinding.mapBindings(contract, root, 4, includes, viewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the receiptDate LiveData registered in executeBindings.
                return onLiveDataChange((MutableLiveData<Long>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onLiveDataChange(MutableLiveData<Long> liveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole value changed. Setting 0b1 triggers the visibility update
            // on the next pass.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0b1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so changes during this pass schedule
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable ChatMessageView message = this.mMessage;
        // mTimeText carries the value set through setUserId, and mHighlighted carries the one from
        // setIsOwnMessage.
        @Nullable String userId = this.mTimeText;
        @Nullable LocationMessage messageMessage = null;
        @Nullable String messageIsOwnMessageString = null;
        @Nullable Boolean isOwnMessage = this.mHighlighted;
        @Nullable MutableLiveData<Long> messageReceiptDate = null;
        @Nullable Long messageReceiptDate_value = null;
        boolean MessageReceiptDateValueNonNull = false;

        // 0b110111 is every input except the listener, which only onClick reads.
        if ((dirtyFlags & 0b110111) != 0) {

            if ((dirtyFlags & 0b110110) != 0) {
                {
                    if (message != null) {
                        // message.message
                        messageMessage = ((LocationMessage) message.getMessage());
                    }
                }
            }
            if ((dirtyFlags & 0b110110) != 0) {
                // safeUnbox(isOwnMessage)
                boolean isOwnMessageSafeUnbox = ViewDataBinding.safeUnbox(isOwnMessage);
                // message.message == null ? null : message.message.imageUrl(userId, safeUnbox(isOwnMessage))
                {
                    if (messageMessage != null) {
                        // message.message.imageUrl(userId, safeUnbox(isOwnMessage))
                        messageIsOwnMessageString = messageMessage.imageUrl(userId, isOwnMessageSafeUnbox);
                    }
                }
            }
            // 0b100011 is receiptDate, message or full. A new message may carry a different
            // LiveData, so registration and visibility are redone.
            if ((dirtyFlags & 0b100011) != 0) {
                {
                    if (message != null) {
                        // message.receiptDate
                        messageReceiptDate = message.getReceiptDate();
                    }
                }
                // Observes the current receiptDate under local field 0. A null message passes
                // null, which drops the earlier registration.
                this.updateLiveDataRegistration(0, (LiveData<?>) messageReceiptDate);

                if (messageReceiptDate != null) {
                    // message.receiptDate.value
                    messageReceiptDate_value = messageReceiptDate.getValue();
                }
                {
                    // message.receiptDate.value != null
                    MessageReceiptDateValueNonNull = ((messageReceiptDate_value) != null);
                }
            }

        }

        if ((dirtyFlags & 0b100000) != 0) {
            // Both listeners are fixed objects, so they are attached only on full invalidation.
            this.avatarView.setOnClickListener(this.onCallClick);
            this.root.setOnClickListener(this.onMessageClick);
        }
        if ((dirtyFlags & 0b110110) != 0) {
            ViewBindingKt.setImageUrl(this.avatarView, messageIsOwnMessageString, null, 0, null, null);
        }
        if ((dirtyFlags & 0b100011) != 0) {
            // Example: receiptDate gets a value, onLiveDataChange sets 0b1, and the next pass
            // shows the view. While the value or the message is null, the view is hidden.
            ViewBindingAdapters.setVisible(this.bodyView, MessageReceiptDateValueNonNull);
        }

    }

    @Override
    public final void onClick(int sourceId, View callback) {
        // Source id 1 comes from the root listener and 2 from the avatar listener.
        switch (sourceId) {
            case 1: {

                ChatMessageView message = this.mMessage;
                MessageActions userModel = this.mUserModel;
                boolean userModelNonNull = (userModel) != null;

                // Only the listener is checked, in both cases. A null message is passed on as is.
                if (userModelNonNull) {
                    userModel.onMessageClick(message);
                }


                break;
            }
            case 2: {

                ChatMessageView message = this.mMessage;
                MessageActions userModel = this.mUserModel;
                boolean userModelNotNull = (userModel) != null;

                if (userModelNotNull) {
                    userModel.onLocationClick(message);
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
            dirtyFlags = 0b100000;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable ids are 16 message, 21 user id, 19 listener and 36 own-message flag. Other ids
        // return false.
        boolean variableSet = true;
        if (16 == variableId) {
            setMessage((ChatMessageView) value);
        } else if (21 == variableId) {
            setUserId((String) value);
        } else if (19 == variableId) {
            setListener((MessageActions) value);
        } else if (36 == variableId) {
            setIsOwnMessage((Boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMessage(@Nullable ChatMessageView message) {

        this.mMessage = message;
        synchronized (this) {
            dirtyFlags |= 0b10;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(@Nullable MessageActions listener) {

        this.mUserModel = listener;
        synchronized (this) {
            // The listener bit 0b1000 is in no rebind mask. It only records a pending change until
            // the next pass clears it.
            dirtyFlags |= 0b1000;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setUserId(@Nullable String userId) {

        this.mTimeText = userId;
        synchronized (this) {
            dirtyFlags |= 0b100;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setIsOwnMessage(@Nullable Boolean isOwnMessage) {

        this.mHighlighted = isOwnMessage;
        synchronized (this) {
            dirtyFlags |= 0b10000;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    private LocationMessageBinding(@Nullable DataBindingComponent contract, @NonNull View root, Object[] fields) {
        // 1 is the count of observable local fields, the receiptDate LiveData. Slot 1 is the
        // avatar, 2 the text view whose visibility is bound, and 3 the id-only frame.
        super(contract, root, 1
                , (FrameLayout) fields[3]
                , (ShapeableImageView) fields[1]
                , (TextView) fields[2]
        );

        // initialize views
        this.avatarView.setTag(null);
        this.root = (LinearLayout) fields[0];
        this.root.setTag(null);
        this.bodyView.setTag(null);
        setRootTag(root);

        // initialize click listeners
        onCallClick = new ClickHandler(this, 2);
        onMessageClick = new ClickHandler(this, 1);

        invalidateAll();
    }

}
