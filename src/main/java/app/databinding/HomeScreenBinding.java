/*
 * Abstract binding for a home-style screen that holds typed references to its views. These are
 * images, an overlay, text fields, a progress bar, tabs, an auto-scrolling banner pager and a
 * nested PanelBinding for an included banner. A concrete subclass receives them through the
 * constructor and applies the two bindable inputs, a PremiumViewModel and a ScreenViewModel. The
 * class holds no binding logic and only fixes the field set and its types.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.options.PremiumViewModel;
import app.options.ScreenViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.view.AutoScrollViewPager;

public abstract class HomeScreenBinding extends ViewDataBinding {
    // views
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View overlay;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ShapeableImageView avatarImage;
    /**
     * Unlike the other fields this is a child binding, not a view, so the included banner's own
     * views are reached through it.
     */
    @NonNull
    public final PanelBinding includedBanner;
    @NonNull
    public final ImageView bannerIcon;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AutoScrollViewPager bannerPager;
    // variables
    @Bindable
    protected PremiumViewModel pageModel;
    /**
     * Both variables are protected so that the concrete subclass can read them during its binding
     * pass.
     */
    @Bindable
    protected ScreenViewModel pageListener;

    /**
     * Every field is final and is set only here, by argument position. Several arguments share a
     * type (four TextViews and four ImageViews), so a subclass passing them in another order would
     * compile yet bind the wrong views.
     */
    protected HomeScreenBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton materialButton,
                                ImageView imageView, View view, ImageView imageView2, ShapeableImageView shapeableImageView,
                                PanelBinding panelBinding, ImageView imageView3, MaterialCardView materialCardView,
                                TextView textView, ProgressBar progressBar, TextView textView2, TextView textView3,
                                TextView textView4, TabLayout tabLayout, ImageView imageView4, ConstraintLayout constraintLayout,
                                AutoScrollViewPager autoScrollViewPager) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = materialButton;
        this.backgroundImage = imageView;
        this.overlay = view;
        this.coverImage = imageView2;
        this.avatarImage = shapeableImageView;
        this.includedBanner = panelBinding;
        this.bannerIcon = imageView3;
        this.cardView = materialCardView;
        this.titleText = textView;
        this.progressBar = progressBar;
        this.subtitleText = textView2;
        this.detailText = textView3;
        this.countText = textView4;
        this.tabLayout = tabLayout;
        this.closeIcon = imageView4;
        this.rootLayout = constraintLayout;
        this.bannerPager = autoScrollViewPager;
    }

}
