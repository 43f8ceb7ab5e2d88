/*
 * Binds one chat message row: it puts the other user's photo, the message's sent date and the
 * sent-date visibility into the views, and sends row and avatar taps to a MessageActions handler.
 * The setters and the observed show-sent-date LiveData only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and refreshes
 * only the views whose inputs changed. The click listeners read the current message and handler at
 * tap time, so they are attached once and never replaced.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.UnknownMessage;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import chat.MessageActions;
import callback.ClickHandler;

public class ChatMessageBinding3 extends ChatMessageImageBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views found by id rather than by a binding tag: R.id.j1 goes to slot 3 of the bindings
     * array, which the constructor hands to the base class as a TextView.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    /**
     * Bits: 0x1 means the show-sent-date value changed, 0x2 a message was set, 0x4 a handler was
     * set, and 0x8 a full rebind is due. The field starts at -1 (all bits set), but the
     * constructor's invalidateAll replaces that with 0x8.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout containerLayout0;

    static {
        viewsWithIds.put(R.id.j1, 3);
    }

    public ChatMessageBinding3(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills an array of 4 views, indexed as the casts
        // below expect.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includes, viewsWithIds));
    }
    private ChatMessageBinding3(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The 1 is the number of observable slots this binding keeps; only slot 0 (the
        // show-sent-date LiveData) is used.
        super(bindingComponent, root, 1
                , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.photoImage.setTag(null);
        this.containerLayout0 = ((LinearLayout) bindings[0]);
        this.containerLayout0.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        // Sets the full-rebind bit, so the first executeBindings pass runs every step, including
        // listener attachment.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for slot 0. Only field id 0 (a whole-value change) counts; any
     * other id returns false and marks nothing. Bit 0x1 reaches only the visibility step, since
     * the 0xa steps ignore it.
     */
    private boolean onLiveDataChanged(MutableLiveData localLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            this.dirtyFlags |= 0b1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter or LiveData change that
        // lands mid-pass sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageView chatMessageView = this.message;
        java.util.Date dateToRead = null;
        java.lang.Boolean showSentDate = null;
        java.lang.String urlToRead = null;

        // 0xb is full rebind, new message or LiveData change. Example: setChatMessage sets 0x2;
        // 0x2 & 0xb is nonzero, so the LiveData is read again, and 0x2 & 0xa is nonzero, so the
        // photo and date are rebound too.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData localState = null;
            if (chatMessageView != null) {
                // read chatMessage.getShowSentDate()
                localState = chatMessageView.getShowSentDate();
            }
            // Moves observation slot 0 to the current message's LiveData and drops whatever the
            // previous message registered; a null message passes null and leaves the slot
            // unobserved.
            updateLiveDataRegistration(0, localState);
            if (localState != null) {
                // read localState.getValue()
                showSentDate = (Boolean) localState.getValue();
            }

            // 0xa is full rebind or new message, so a LiveData-only change (0x1) skips the photo
            // and date reads.
            if ((dirtyFlags & 0xaL) != 0) {
                UnknownMessage content = null;
                if (chatMessageView != null) {
                    // read chatMessage.getContent()
                    content = (UnknownMessage) chatMessageView.getMessage();
                    // read chatMessage.getPhotoUrl()
                    urlToRead = chatMessageView.getOtherUserPhotoUrl();
                }

                if (content != null) {
                    // read content.getDate()
                    dateToRead = content.getSentDate();
                }
            }
        }
        // Listeners are set only on a full rebind; they read message and presenter at click
        // time, so later setter calls need not reattach them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.photoImage.setOnClickListener(this.secondClickListener);
            this.containerLayout0.setOnClickListener(this.firstClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With no message, a null URL still goes to setImageUrl along with the R.drawable.o3
            // drawable loaded from the view's context.
            ViewBindingKt.setImageUrl(this.photoImage, urlToRead, AppCompatResources.getDrawable(this.photoImage.getContext(), R.drawable.o3), 0, null, null);
            ViewBindingKt.setRelativeDate(this.timeText, dateToRead);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A null showSentDate is passed as is when there is no message or the LiveData holds
            // no value.
            ViewBindingAdapters.setSentDateVisibility(this.timeText, showSentDate);
        }
    }
    @Override
    public final void onClick(int viewId, View view) {
        // localize variables for thread safety
        // chatMessage
        ChatMessageView chatMessageView = this.message;
        // handler
        MessageActions messageActions = this.presenter;

        // A container tap forwards the message even when it is null, but a photo tap needs both a
        // handler and a message, because it reads the other user's id.
        if (viewId == 1) {
            if (messageActions != null) {
                messageActions.onMessageClick(chatMessageView);
            }
        } else if (viewId == 2) {
            // handler != null && chatMessage != null
            if (messageActions != null && chatMessageView != null) {
                messageActions.onAvatarClick(chatMessageView.getOtherUserId());
            }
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
            // Assigns rather than ORs: other pending bits are dropped because 0x8 already selects
            // every step in executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 16 and 19 are binding-variable ids; any other id leaves state unchanged and returns
        // false.
        if (16 == variableId) {
            setChatMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setHandler((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatMessage(ChatMessageView chatMessage) {
        this.message = chatMessage;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Bit 0x4 is tested by no mask in executeBindings, so the requested pass changes no view; the
     * new handler takes effect at the next tap.
     */
    public void setHandler(MessageActions handler) {
        this.presenter = handler;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; a change from any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData) object, fieldId);
        }
        return false;
    } }
