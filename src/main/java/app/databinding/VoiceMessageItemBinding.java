/*
 * Binds a chat list item for a voice message: a seek bar for the playback position, an elapsed
 * text, a date text and a duration view, with taps on the container sent to a MessageActions
 * handler. Six LiveData values are observed through local fields 0 to 5, each with its own dirty
 * bit: two come from the ChatMessageView and four from its VoiceDetail. The message and handler
 * variables and invalidateAll add three more bits. executeBindings takes and clears the bits under
 * the lock, reads again only the LiveData that a set bit touches, then updates only the matching
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mirelix.lavendr.model.entity.VoiceDetail;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.model.entity.view.VoiceMessage;
import com.mirelix.lavendr.view.DurationTextView;

import app.binding.SeekBarBindingKt;
import app.binding.ViewBindingAdapters;
import app.binding.ViewBindingKt;
import callback.ClickHandler;
import chat.MessageActions;

import java.util.Date;

public class VoiceMessageItemBinding extends VoiceMessageBinding2 implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout container3;
    // listeners
    private final View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;

    public VoiceMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)
        );
    }

    private VoiceMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The second 6 is the local field count, one observer slot per LiveData: 0 receipt date, 1
        // progress title, 2 show-sent-date, 3 length, 4 playing and 5 progress.
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[2]
                , (AppCompatSeekBar) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (DurationTextView) bindings[4]
        );
        this.container.setTag(null);
        this.container3 = (LinearLayout) bindings[0];
        this.container3.setTag(null);
        this.seekBar.setTag(null);
        this.elapsedText.setTag(null);
        this.durationText.setTag(null);
        this.totalDuration.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the full-rebind bit and is in every view mask, so the first pass reads all
            // six LiveData, sets every view and attaches the click listener.
            mDirtyFlags = 0x100L;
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
        // Each handler sets its slot's bit only for fieldId 0, the whole-value change a LiveData
        // reports: slot 0 sets 0x1, slot 1 sets 0x2, slot 2 sets 0x4, slot 3 sets 0x8, slot 4 sets
        // 0x10 and slot 5 sets 0x20.
        switch (localFieldId) {
            case 0:
                return onHasDataChanged((MutableLiveData) object, fieldId);
            case 1:
                return onDurationChanged((LiveData) object, fieldId);
            case 2:
                return onLoadingChanged((MutableLiveData) object, fieldId);
            case 3:
                return onMaxDurationChanged((LiveData) object, fieldId);
            case 4:
                return onSeekableChanged((LiveData) object, fieldId);
            case 5:
                return onProgressChanged((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onMaxDurationChanged(LiveData voiceMaxDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onSeekableChanged(LiveData voiceSeekable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onProgressChanged(LiveData voiceProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onDurationChanged(LiveData voiceDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHasDataChanged(MutableLiveData messageReceiptDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(MutableLiveData messageShowSentDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the message and handler ids are variables of this layout; any other id returns
        // false.
        if (16 == variableId) {
            setMessage((ChatMessageView) variable);
        }
        else if (19 == variableId) {
            setChatMessageHandler((MessageActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(ChatMessageView Message) {
        this.message = Message;
        synchronized(this) {
            // 0x40 is in every message-derived mask, so a new message moves all six LiveData
            // registrations to the new message and its voice detail.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setChatMessageHandler(MessageActions ChatMessageHandler) {
        this.playbackHandler = ChatMessageHandler;
        synchronized(this) {
            // The click reads playbackHandler when it fires, so no view needs rebinding here.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ChatMessageView message = VoiceMessageItemBinding.this.message;
        boolean receiptVisible;
        Date messageSentDate;
        int maxDuration;
        boolean seekable;
        int progress;
        Boolean showSentDate;
        Long duration;
        // 0x17f is every bit except 0x80, so a change of handler alone skips all reads and leaves
        // every view as it is.
        if ((0x17fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x141L) != 0L) {
                LiveData messageReceiptDate;
                if (message != null) {
                    messageReceiptDate = message.getReceiptDate();
                } else {
                    messageReceiptDate = null;
                }
                updateLiveDataRegistration(0, messageReceiptDate);
                // The elapsed text counts as visible whenever the receipt-date LiveData holds any
                // non-null Long; the value itself is not used.
                if ((messageReceiptDate != null ? (Long) messageReceiptDate.getValue() : null) != null) {
                    receiptVisible = true;
                } else {
                    receiptVisible = false;
                }
            } else {
                receiptVisible = false;
            }
            if ((dirtyFlags & 0x144L) != 0L) {
                LiveData messageShowSentDate;
                if (message != null) {
                    messageShowSentDate = message.getShowSentDate();
                } else {
                    messageShowSentDate = null;
                }
                updateLiveDataRegistration(2, messageShowSentDate);
                if (messageShowSentDate != null) {
                    showSentDate = (Boolean) messageShowSentDate.getValue();
                } else {
                    showSentDate = null;
                }
            } else {
                showSentDate = null;
            }
            // 0x17a gathers the bits of the four VoiceDetail values plus the message and
            // full-rebind bits, so the voice detail is looked up only when one of them may have
            // changed.
            if ((dirtyFlags & 0x17aL) != 0L) {
                VoiceMessage voiceMessage;
                if (message != null) {
                    // The cast expects every message bound here to wrap a VoiceMessage.
                    voiceMessage = (VoiceMessage) message.getMessage();
                } else {
                    voiceMessage = null;
                }
                // The sent date is read only when the message itself changed or on a full rebind;
                // none of the LiveData bits change it.
                messageSentDate = (dirtyFlags & 0x140L) != 0L && voiceMessage != null ? voiceMessage.getSentDate() : null;
                VoiceDetail messageVoice;
                if (voiceMessage != null) {
                    messageVoice = voiceMessage.getVoice();
                } else {
                    messageVoice = null;
                }
                if ((dirtyFlags & 0x142L) != 0L) {
                    LiveData voiceDuration;
                    if (messageVoice != null) {
                        voiceDuration = messageVoice.getProgressTitle();
                    } else {
                        voiceDuration = null;
                    }
                    // When the message or the voice detail is null, registering null drops the
                    // observer from the previous message, so its updates stop reaching this item.
                    updateLiveDataRegistration(1, voiceDuration);
                    if (voiceDuration != null) {
                        duration = (Long) voiceDuration.getValue();
                    } else {
                        duration = null;
                    }
                } else {
                    duration = null;
                }
                if ((dirtyFlags & 0x148L) != 0L) {
                    LiveData voiceMaxDuration;
                    if (messageVoice != null) {
                        voiceMaxDuration = messageVoice.getLength();
                    } else {
                        voiceMaxDuration = null;
                    }
                    updateLiveDataRegistration(3, voiceMaxDuration);
                    // safeUnbox maps a null length to 0, so the seek bar's max becomes 0 until a
                    // length arrives.
                    maxDuration = ViewDataBinding.safeUnbox(voiceMaxDuration != null ? (Integer) voiceMaxDuration.getValue() : null);
                } else {
                    maxDuration = 0;
                }
                if ((dirtyFlags & 0x150L) != 0L) {
                    LiveData voiceSeekable;
                    if (messageVoice != null) {
                        voiceSeekable = messageVoice.getPlaying();
                    } else {
                        voiceSeekable = null;
                    }
                    updateLiveDataRegistration(4, voiceSeekable);
                    // A null playing value unboxes to false.
                    seekable = ViewDataBinding.safeUnbox(voiceSeekable != null ? (Boolean) voiceSeekable.getValue() : null);
                } else {
                    seekable = false;
                }
                if ((dirtyFlags & 0x160L) != 0L) {
                    LiveData voiceProgress;
                    if (messageVoice != null) {
                        voiceProgress = messageVoice.getProgress();
                    } else {
                        voiceProgress = null;
                    }
                    updateLiveDataRegistration(5, voiceProgress);
                    progress = ViewDataBinding.safeUnbox(voiceProgress != null ? (Integer) voiceProgress.getValue() : null);
                } else {
                    progress = 0;
                }
            } else {
                progress = 0;
                duration = null;
                messageSentDate = null;
                seekable = false;
                maxDuration = 0;
            }
        } else {
            progress = 0;
            receiptVisible = false;
            duration = null;
            messageSentDate = null;
            showSentDate = null;
            seekable = false;
            maxDuration = 0;
        }
        // The seek bar is disabled once per full rebind, and no binding in this class enables it
        // again, so it only shows progress.
        if ((dirtyFlags & 0x100L) != 0L) {
            this.container.setOnClickListener(clickListener);
            this.seekBar.setEnabled(false);
        }
        // Max is set before progress because SeekBar clamps progress to its max. On a new message
        // both run in this order, so a progress beyond the old max is kept.
        if ((dirtyFlags & 0x148L) != 0L) {
            this.seekBar.setMax(maxDuration);
        }
        // Example: only the progress LiveData emits, so dirtyFlags is 0x20. The masks 0x17a and
        // 0x160 match, so the voice detail and the progress are read, and only setProgress runs
        // here.
        if ((0x160L & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((0x150L & dirtyFlags) != 0L) {
            SeekBarBindingKt.setSeekBarThumbPrimary(this.seekBar, seekable);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            ViewBindingAdapters.setViewVisible(this.elapsedText, receiptVisible);
        }
        if ((dirtyFlags & 0x144L) != 0L) {
            // The date text's visibility follows the raw show-sent-date Boolean, which may be
            // null.
            ViewBindingAdapters.setViewVisible(this.durationText, showSentDate);
        }
        if ((dirtyFlags & 0x140L) != 0L) {
            // The relative date is refreshed only with the message, not when show-sent-date
            // changes.
            ViewBindingKt.setRelativeDate(this.durationText, messageSentDate);
        }
        if ((dirtyFlags & 0x142L) != 0L) {
            // duration is null when there is no voice detail or no progress-title value, and it is
            // passed on as it is.
            this.totalDuration.setDuration(duration);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View view) {
        // The single listener has source id 1, so sourceId is not checked; a null message is
        // passed to onVoiceClick unchanged.
        ChatMessageView message = VoiceMessageItemBinding.this.message;
        MessageActions chatMessageHandler = this.playbackHandler;
            if (chatMessageHandler != null) {
                chatMessageHandler.onVoiceClick(message);
            }
    }
}
