package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.favorites.RomeoApi;
import com.mirelix.lavendr.ui.myprofile.edit.ProfileEditViewModel;

/**
 * Base holding the two toolbar side slots, the tabs and the toolbar. The views are final, so each
 * is set once in the constructor; the two variables are stored here and changed through subclass
 * setters.
 */
public abstract class ProfileEditTabsBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout toolbarLeft;

    @NonNull
    public final FrameLayout toolbarRight;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    // variables
    protected RomeoApi viewState;
    protected ProfileEditViewModel profileEdit;
    /**
     * The parameter order must match the order the subclass passes its slots in.
     */
    protected ProfileEditTabsBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout toolbarLeft,
                                     FrameLayout toolbarRight, TabLayout tabLayout, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarLeft = toolbarLeft;
        this.toolbarRight = toolbarRight;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }
}
