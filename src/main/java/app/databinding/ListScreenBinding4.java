/*
 * Abstract binding for a list screen. It combines a swipe-to-refresh layout, two RecyclerViews, a
 * ComposeView inside a content frame, an empty-state container with its text, and a floating
 * action button. Its bindable inputs are a WhoLikesMeViewModel held as refreshViewModel and a
 * PlansViewModel held as listViewModel, and a concrete subclass applies them to these views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.likes.PlansViewModel;
import app.likes.WhoLikesMeViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ListScreenBinding4 extends ViewDataBinding {
    // views
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final LinearLayout emptyContainer;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Set from the second RecyclerView argument; it is told apart from recyclerView only by
     * constructor position.
     */
    @NonNull
    public final RecyclerView secondaryRecycler;
    // variables
    @Bindable
    protected WhoLikesMeViewModel refreshViewModel;
    @Bindable
    protected PlansViewModel listViewModel;

    /**
     * The parameters rootLayout and refreshLayout shadow their fields, which is why every
     * assignment uses this. The two RecyclerView arguments map by position to recyclerView and
     * secondaryRecycler, so their order matters.
     */
    protected ListScreenBinding4(Object bindingComponent, View root, int localFieldCount, FloatingActionButton floatingActionButton,
                                 ConstraintLayout rootLayout, FrameLayout frameLayout, ComposeView composeView,
                                 LinearLayout linearLayout, SwipeRefreshLayout refreshLayout, TextView textView,
                                 RecyclerView recyclerView, RecyclerView recyclerView2) {
        super(bindingComponent, root, localFieldCount);
        this.fab = floatingActionButton;
        this.rootLayout = rootLayout;
        this.contentFrame = frameLayout;
        this.composeView = composeView;
        this.emptyContainer = linearLayout;
        this.refreshLayout = refreshLayout;
        this.emptyText = textView;
        this.recyclerView = recyclerView;
        this.secondaryRecycler = recyclerView2;
    }

}
