/*
 * Binds a chat row that shows a GIF image with its sent date, inside a root layout that reports
 * clicks. Besides its two setters, the row observes the message's showSentDate LiveData as local
 * field 0. A change there arrives through onFieldChange and onLiveDataChanged as dirty bit 0x1, so
 * only the date's visibility is recomputed. executeBindings reads the flags once under the lock
 * and uses masks to limit work to the inputs that changed. Clicks report the current message to
 * the MessageActions listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import chat.MessageActions;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.GiphyMessage;
import callback.ClickHandler;

import java.util.Date;

public class GiphyMessageBinding2 extends ChatAvatarBinding4 implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;

    private final LinearLayout rootLayout;
    private final View.OnClickListener clickListener;
    /**
     * Bit 0x1 marks a showSentDate change, 0x2 a new message, 0x4 a new listener and 0x8 a full
     * rebind.
     */
    private long dirtyFlags;

    public GiphyMessageBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private boolean onLiveDataChanged(
        MutableLiveData<Boolean> localLiveDataSentDate,
        int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which asks the library for a rebind; any
        // other id leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ChatMessageView message = this.message;
        Boolean showSentDate = null;
        Date sentDate = null;
        long giphyWidth = 0;
        String giphyUrl = null;
        long giphyHeight = 0;
        // Mask 0xb covers a sent-date change, a new message or a full rebind. The LiveData is
        // re-registered on each of these, so a new message moves the observation to that message's
        // own LiveData.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<Boolean> liveDataSentDate = (message != null) ? message.getShowSentDate() : null;
            updateLiveDataRegistration(0, liveDataSentDate);

            showSentDate = (liveDataSentDate != null) ? liveDataSentDate.getValue() : null;

            // Mask 0xa skips the GIF fields when only the LiveData changed. For flags 0x1, 0x1 &
            // 0xa is 0, so the image and date are not reloaded, while 0x1 & 0xb is 1, so
            // visibility is still updated.
            if ((dirtyFlags & 0xaL) != 0) {
                // The wrapped message must be a GiphyMessage, otherwise the cast throws
                // ClassCastException.
                GiphyMessage chatMessage = (message != null) ? ((GiphyMessage) message.getMessage()) : null;
                if (chatMessage != null) {
                    giphyWidth = chatMessage.getGiphyWidth();
                    giphyUrl = chatMessage.getGiphyUrl();
                    sentDate = chatMessage.getSentDate();
                    giphyHeight = chatMessage.getGiphyHeight();
                }
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            // Width and height stay 0 and the URL stays null when the message is missing.
            ViewBindingKt.setAspectRatioImage(this.avatar, giphyUrl, null, giphyWidth, giphyHeight);

            // The sent date is written into the view the base class calls nameText.
            ViewBindingKt.setRelativeDate(this.nameText, sentDate);
        }

        // The click listener is only attached on a full rebind, since it reads the message and
        // listener at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 0xbL) != 0) {

            // showSentDate is null when the message, its LiveData or the LiveData's value is
            // missing, and setVisible receives it unchanged.
            ViewBindingAdapters.setVisible(this.nameText, showSentDate);
        }
    }

    @Override
    public final void onClick(int v, View view) {
        final ChatMessageView message = this.message;
        final MessageActions listener = this.viewModel;
        if (listener != null) {
            // The message may be null and is passed on anyway; with no listener the click is
            // dropped.
            listener.onMessageClick(message);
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
            // Setting exactly 0x8 is enough, because 0x8 lies in both the 0xb and 0xa masks, so a
            // full pass reloads everything.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    public void setMessage(ChatMessageView message) {
        this.message = message;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setListener(MessageActions messageActions) {
        this.viewModel = messageActions;
        synchronized(this) {
            this.dirtyFlags |= 0x4L;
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

    private GiphyMessageBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the slot used for the showSentDate registration.
        super(bindingComponent, root, 1
            , (ShapeableImageView) bindings[1]
            , (TextView) bindings[2]
        );
        this.dirtyFlags = -1;
        this.avatar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
