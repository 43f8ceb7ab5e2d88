/*
 * Abstract data-binding base for a feed screen inside a CoordinatorLayout. It exposes title and
 * message text views, an image, a floating action button and a RecyclerView as public final
 * fields. It also holds nullable FeedViewModel2 and FeedHost variables that a concrete subclass
 * binds.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedHost;
import app.feed.FeedViewModel2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainScreenBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    protected FeedViewModel2 mFeedViewModel;
    @Nullable
    protected FeedHost mFeedHost;

    /**
     * The parameters come in the order title text, coordinator, button, message text, image, list.
     * Swapping the two TextView arguments would still compile but bind the wrong views.
     */
    protected MainScreenBinding(Object component, View root, int localFieldCount, TextView textView2, CoordinatorLayout coordinatorLayout, FloatingActionButton button1, TextView textView, ImageView imageView, RecyclerView recyclerView) {
        super(component, root, localFieldCount);
        this.titleText = textView2;
        this.coordinatorLayout = coordinatorLayout;
        this.fab = button1;
        this.messageText = textView;
        this.image = imageView;
        this.recyclerView = recyclerView;
    }

}
