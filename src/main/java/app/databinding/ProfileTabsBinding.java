/*
 * Gathers the views of a profile screen: name, bio, age, location, count, status and distance
 * texts, two chip groups, an avatar, two pagers with indicators, tabs, a toolbar, a refresh layout
 * and an overlay. A ProfileViewModel2 and a ProfilePresenter are held as bindable variables. Two
 * included layouts are exposed as nested bindings, and a concrete subclass fills everything during
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.ui.profile.ProfileViewModel2;
import com.mirelix.lavendr.view.ViewPagerIndicators;
import com.mirelix.lavendr.view.WrapContentHeightViewPager;

import app.profile.ProfilePresenter;

public abstract class ProfileTabsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView bioText;
    @NonNull
    public final ChipGroup genderChips;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final ChipGroup interestChips;
    @NonNull
    public final TextView locationText;
    /**
     * headerBinding is nullable, so code touching the included header must check for null before
     * use.
     */
    @Nullable
    public final SpotifySongBinding headerBinding;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ViewPagerIndicators pageIndicators;
    @NonNull
    public final LinearLayout contentContainer;
    /**
     * viewPager is a WrapContentHeightViewPager and pager is a plain ViewPager; they are separate
     * views and not interchangeable.
     */
    @NonNull
    public final WrapContentHeightViewPager viewPager;
    @NonNull
    public final TextView followersText;
    @NonNull
    public final TextView followingText;
    @NonNull
    public final TextView likesText;
    @NonNull
    public final TextView matchesText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView distanceText;
    /**
     * emptyBinding may likewise be null and needs the same check before use.
     */
    @Nullable
    public final PhotoGridBinding emptyBinding;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final MaterialToolbar toolbar;
    /**
     * overlay is typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View overlay;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ViewPager pager;
    // variables
    @Bindable
    protected ProfileViewModel2 profileState;
    /**
     * The presenter is kept under the name viewState, while profileState holds the view model.
     */
    @Bindable
    protected ProfilePresenter viewState;

    /**
     * The twenty-four parameters map one-to-one onto the final fields purely by position. A caller
     * that swaps two same-typed arguments, such as two TextViews, gets no type error but binds the
     * wrong views.
     */
    protected ProfileTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,TextView nameText, TextView bioText, ChipGroup genderChips, TextView ageText, ChipGroup interestChips, TextView locationText, SpotifySongBinding headerBinding, ImageView avatar, ViewPagerIndicators pageIndicators, LinearLayout contentContainer, WrapContentHeightViewPager viewPager, TextView followersText, TextView followingText, TextView likesText, TextView matchesText, TextView statusText, TextView distanceText, PhotoGridBinding emptyBinding, SwipeRefreshLayout refreshLayout, TabLayout tabs, MaterialToolbar toolbar, View overlay, TextView countText, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.bioText = bioText;
        this.genderChips = genderChips;
        this.ageText = ageText;
        this.interestChips = interestChips;
        this.locationText = locationText;
        this.headerBinding = headerBinding;
        this.avatar = avatar;
        this.pageIndicators = pageIndicators;
        this.contentContainer = contentContainer;
        this.viewPager = viewPager;
        this.followersText = followersText;
        this.followingText = followingText;
        this.likesText = likesText;
        this.matchesText = matchesText;
        this.statusText = statusText;
        this.distanceText = distanceText;
        this.emptyBinding = emptyBinding;
        this.refreshLayout = refreshLayout;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.overlay = overlay;
        this.countText = countText;
        this.pager = pager;
    }
}
