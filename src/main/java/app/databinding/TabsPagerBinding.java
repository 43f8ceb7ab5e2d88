/*
 * Abstract binding for a tab strip above a ViewPager2. It exposes the root layout, tabs and pager
 * and a pager adapter variable for a subclass to bind; the constructor only stores the three
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.likes.TabsPagerAdapter;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("unchecked")
public abstract class TabsPagerBinding extends ViewDataBinding {

    public final ConstraintLayout root;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    protected TabsPagerAdapter pagerAdapter;

    protected TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout root, TabLayout tabs, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
    }

}
