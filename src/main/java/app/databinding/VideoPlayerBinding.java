/*
 * Gives typed access to a video playback layout with a controls container, toolbar, overlay view
 * and an ExoPlayer PlayerView, plus nullable fields for a completion callback and a video view
 * model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class VideoPlayerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout controlsContainer;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final android.view.View overlay;
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView playerView;
    @Nullable
    protected app.core2.CompletionCallback mVideoViewModel;
    @Nullable
    protected app.viewmodel.VideoSnapViewModel mPlayerState;

    /**
     * Views are stored in parameter order; the two variable fields are not touched here and start
     * null.
     */
    protected VideoPlayerBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.LinearLayout controlsContainer
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.view.View overlay
        , com.google.android.exoplayer2.ui.PlayerView playerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlsContainer = controlsContainer;
        this.toolbar = toolbar;
        this.overlay = overlay;
        this.playerView = playerView;
    }

}
