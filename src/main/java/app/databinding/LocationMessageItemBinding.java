/*
 * Binds a chat list item that shows a location message as a map image next to the other user's
 * avatar, and sends taps to a MessageActions handler. Four variables come in through setVariable
 * or their setters. Each setter stores into a base-class field and sets its own dirty bit, and
 * executeBindings then reads the bits to decide which images to reload. The click listeners are
 * ClickHandler instances that carry a source id; onClick switches on that id and reads the message
 * and handler at tap time. No LiveData is observed, so only setter calls and invalidateAll cause
 * rebinds.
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
import com.mirelix.lavendr.model.entity.view.LocationMessage;

import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

public class LocationMessageItemBinding extends ChatImageBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.J maps to slot 3 of the four slots that mapBindings fills, and that view becomes
        // the FrameLayout handed to the base class.
        sViewsWithIds.put(R.id.J, 3);
    }

    // views
    private final LinearLayout container;
    // listeners
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener mapClickListener;
    private final View.OnClickListener photoClickListener;

    private long mDirtyFlags = -1L;

    public LocationMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)
        );
    }

    private LocationMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[3]
                , (ShapeableImageView) bindings[2]
                , (ShapeableImageView) bindings[1]
        );
        this.thumbnail.setTag(null);
        this.avatar.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        shareClickListener = new ClickHandler(this, 2);
        mapClickListener = new ClickHandler(this, 3);
        photoClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit. The variable bits 0x1 to 0x8 stay clear, but the masks
            // in executeBindings include 0x10, so both images still load.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids that match none of the four return false, so the caller knows this layout has no
        // such variable.
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (21 == variableId) {
            setLocale((String) variable);
        }
        else if (19 == variableId) {
            setChatMessageHandler((MessageActions) variable);
        }
        else if (36 == variableId) {
            setMetricUnits((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Stores into imageUrl, which executeBindings reads back as the locale for the map image.
     */
    public void setLocale(String Locale) {
        this.imageUrl = Locale;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setChatMessageHandler(MessageActions ChatMessageHandler) {
        this.chatActions = ChatMessageHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setMetricUnits(Boolean MetricUnits) {
        // Stores into outgoing, which executeBindings unboxes as the metric flag; a null value
        // becomes false.
        this.outgoing = MetricUnits;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ChatMessageView message = LocationMessageItemBinding.this.message;
        String locale = this.imageUrl;
        Boolean metricUnits = outgoing;
        String avatarUrl = null;
        // bits 0x01 (message), 0x02 (locale) and 0x08 (metricUnits) drive the map image
        long imageDirty = 0x1bL & dirtyFlags;
        String imageUrl;
        if (imageDirty != 0L) {
            LocationMessage locationMessage;
            if (message != null) {
                // The cast expects every message bound here to wrap a LocationMessage.
                locationMessage = (LocationMessage) message.getMessage();
            } else {
                locationMessage = null;
            }
            boolean metric = ViewDataBinding.safeUnbox(metricUnits);
            imageUrl = locationMessage != null ? locationMessage.imageUrl(locale, metric) : null;
            // The avatar URL is fetched only when the message bit or the full-rebind bit is set;
            // 0x11 lies inside 0x1b, so this check is reached whenever it can pass.
            if ((dirtyFlags & 0x11L) != 0L && message != null) {
                avatarUrl = message.getOtherUserPhotoUrl();
            }
        } else {
            imageUrl = null;
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            // The listeners are attached once per full rebind. They read the current message and
            // handler when clicked, so later setter calls do not need to attach them again.
            this.thumbnail.setOnClickListener(mapClickListener);
            this.avatar.setOnClickListener(shareClickListener);
            this.container.setOnClickListener(photoClickListener);
        }
        if (imageDirty != 0L) {
            ViewBindingKt.setImageUrl(this.thumbnail, imageUrl, null, 0, null, null);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            ShapeableImageView avatar = this.avatar;
            // Falls back to the R.drawable.o3 drawable, loaded with the avatar view's context.
            ViewBindingKt.setImageUrl(avatar, avatarUrl, AppCompatResources.getDrawable(avatar.getContext(), R.drawable.o3), 0, null, null);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                ChatMessageView message = LocationMessageItemBinding.this.message;
                MessageActions chatMessageHandler = chatActions;
                if (chatMessageHandler != null) {
                    chatMessageHandler.onMessageClick(message);
                }
                break;
            }
            case 2: {
                ChatMessageView message = LocationMessageItemBinding.this.message;
                MessageActions chatMessageHandler = chatActions;
                // Only the avatar case needs a non-null message, because it calls getOtherUserId
                // on it; the other two cases pass the message on even when it is null.
                if (chatMessageHandler != null && message != null) {
                    chatMessageHandler.onAvatarClick(message.getOtherUserId());
                }
                break;
            }
            case 3: {
                ChatMessageView message = LocationMessageItemBinding.this.message;
                MessageActions chatMessageHandler = chatActions;
                if (chatMessageHandler != null) {
                    chatMessageHandler.onLocationClick(message);
                }
                break;
            }
        }
    }
}
