/*
 * Binds a chat message row from a ChatMessageView: the text views under the root LinearLayout get
 * their visibility and a relative sent date, and a click on the row is passed to a MessageActions
 * handler. Setters store their variable, set a bit in dirtyFlags and request a rebind; LiveData
 * changes reported through onFieldChange set their own bits. executeBindings then takes and clears
 * the bits under the lock and refreshes only the views whose masks match. The bits are 0x1
 * showSentDate changed, 0x2 receiptDate changed, 0x4 message set, 0x8 handler set and 0x10 full
 * invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.UnknownMessage;

import java.util.Date;

public class ChatMessageItemBinding2 extends ChatMessageTextBinding2 implements ClickHandler.ClickCallback { 

    /**
     * Updated under synchronized(this) by the setters and change callbacks; executeBindings takes
     * a copy and clears it.
     */
    private long dirtyFlags;

    private final LinearLayout rootLayout;

    /**
     * One ClickHandler with source id 1 that routes clicks back to onClick; it is attached to
     * rootLayout only on a full invalidate.
     */
    private final View.OnClickListener clickListener;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseIncludeIds;
    static {
        includedLayouts = null;
        sparseIncludeIds = new SparseIntArray();
        // Maps the view with id j1 to slot 3 of the bindings array, which the constructor hands to
        // the superclass as its first TextView.
        sparseIncludeIds.put(com.mirelix.lavendr.R.id.j1, 3);
    }

    public ChatMessageItemBinding2(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIncludeIds));
    }

    private ChatMessageItemBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 2 gives the superclass two local field slots: 0 for showSentDate and 1 for
        // receiptDate, in both updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        // invalidateAll at the end replaces this value with 0x10, so the first binding pass runs
        // every branch.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a bit set while the views are being updated
        // survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView message = this.message;
        Date messageMessageSentDate = null;
        java.lang.Boolean messageShowSentDateGetValueJavaLangBoolean = null;
        boolean appBindingAdaptersSetVisibleMessageReceiptDateNullBoolean = false;

        // 0x17 covers every bit that needs data from message, so a handler change (0x8) alone
        // skips all reads. Example: a receiptDate change leaves 0x2, which matches 0x16 but not
        // 0x15 or 0x14, so only the visibility of secondText is redone.
        if ((dirtyFlags & 0x17L) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                LiveData messageShowSentDate = null;
                if (message != null) {
                    // read message.showSentDate
                    messageShowSentDate = message.getShowSentDate();
                }
                // Re-registers slot 0 on the current LiveData, or on none when message is null, so
                // later changes to it arrive through onFieldChange as local field 0.
                updateLiveDataRegistration(0, messageShowSentDate);

                if (messageShowSentDate != null) {
                    // read message.showSentDate.getValue()
                    messageShowSentDateGetValueJavaLangBoolean = (java.lang.Boolean) messageShowSentDate.getValue();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                LiveData messageReceiptDate = null;
                if (message != null) {
                    // read message.receiptDate
                    messageReceiptDate = message.getReceiptDate();
                }
                updateLiveDataRegistration(1, messageReceiptDate);

                // read message.receiptDate.getValue() != null
                appBindingAdaptersSetVisibleMessageReceiptDateNullBoolean = (messageReceiptDate != null ? (java.lang.Long) messageReceiptDate.getValue() : null) != null;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                UnknownMessage messageGetMessage = null;
                if (message != null) {
                    // read message.message
                    messageGetMessage = (UnknownMessage) message.getMessage();
                }
                if (messageGetMessage != null) {
                    // read message.message.sentDate
                    messageMessageSentDate = messageGetMessage.getSentDate();
                }
            }
        }

        if ((dirtyFlags & 0x10L) != 0) {
            // Set once per full invalidate; onClick reads message and presenter when the click
            // happens, so later setter calls need no new listener.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The flag is true only when receiptDate holds a non-null Long; a null message or null
            // LiveData also gives false.
            ViewBindingAdapters.setVisible(this.secondText, appBindingAdaptersSetVisibleMessageReceiptDateNullBoolean);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ViewBindingKt.setRelativeDate(this.thirdText, messageMessageSentDate);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            ViewBindingAdapters.setVisible(this.thirdText, messageShowSentDateGetValueJavaLangBoolean);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setHandler((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

        /**
         * The 0x4 bit lies in every data mask, so all three text view updates run on the next
         * pass.
         */
        public void setMessage(@Nullable ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
        /**
         * The 0x8 bit matches no mask in executeBindings, so a new handler only changes what
         * onClick calls.
         */
        public void setHandler(@Nullable MessageActions Handler) {
        this.presenter = Handler;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true tells the
        // caller the binding needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageMessageShowSentDate((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeMessageReceiptDate((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageMessageShowSentDate(MutableLiveData MessageMessageShowSentDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageReceiptDate(MutableLiveData MessageReceiptDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        ChatMessageView message = this.message;
        MessageActions presenter = this.presenter;

        // With no handler set the click does nothing; the message passed may be null.
        if (presenter != null) { presenter.onMessageClick(message); }
    }

}
