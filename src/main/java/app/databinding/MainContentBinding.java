/*
 * Gives typed access to a layout that mixes a ComposeView with classic views, a frame container, a
 * RecyclerView, a CoordinatorLayout and a bottom LinearLayout, plus two nullable fields for a
 * session holder and a conversations view model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MainContentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @Nullable
    protected conversations.SessionHolder mMainViewModel;
    @Nullable
    protected app.viewmodel.ConversationsViewModel mContentState;

    /**
     * The five views are stored in parameter order and, being final, never reassigned; both
     * variable fields start null and are left for subclasses to set.
     */
    protected MainContentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.compose.ui.platform.ComposeView composeView
        , android.widget.FrameLayout container
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , android.widget.LinearLayout bottomBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.coordinator = coordinator;
        this.bottomBar = bottomBar;
    }
}
