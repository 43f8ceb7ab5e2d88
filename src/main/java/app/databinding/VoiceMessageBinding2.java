/*
 * Abstract binding for a voice message row. It exposes the container, seek bar, elapsed and
 * duration texts and a DurationTextView, and keeps the message and a playback handler as variables
 * for a subclass to bind. The constructor only stores the five views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import chat.MessageActions;
import com.mirelix.lavendr.model.entity.view.ChatMessageView;
import com.mirelix.lavendr.view.DurationTextView;

@SuppressWarnings("unchecked")
public abstract class VoiceMessageBinding2 extends ViewDataBinding {

    public final LinearLayout container;

    public final AppCompatSeekBar seekBar;

    public final TextView elapsedText;

    public final TextView durationText;

    public final DurationTextView totalDuration;

    protected ChatMessageView message;

    protected MessageActions playbackHandler;

    protected VoiceMessageBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, AppCompatSeekBar seekBar, TextView elapsedText,
        TextView durationText, DurationTextView totalDuration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.seekBar = seekBar;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
        this.totalDuration = totalDuration;
    }

}
