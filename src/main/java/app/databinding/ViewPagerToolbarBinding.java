/*
 * Abstract binding base for a screen with a toolbar above a ViewPager. It stores both as public
 * final fields and holds a TrackedSource page model and an ItemsViewModel tab model for a subclass
 * to bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;

import app.core2.TrackedSource;
import app.viewmodel.ItemsViewModel;

public abstract class ViewPagerToolbarBinding extends ViewDataBinding {

    protected TrackedSource mPageModel;

    protected ItemsViewModel mTabModel;

    public final MaterialToolbar toolbar;

    public final ViewPager pager;

    protected ViewPagerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialToolbar toolbar, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.pager = pager;
    }

}
