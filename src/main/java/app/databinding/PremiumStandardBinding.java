/*
 * Declares the data-binding base for a premium plan screen. It holds eleven view references (plan
 * and benefit lists in a scroll view, monthly and yearly prices, a subscribe button, tabs with a
 * pager, and a toolbar) plus two variables, a view model and a PaywallView presenter, for a
 * subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.ui.premium.PaywallView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public abstract class PremiumStandardBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ScrollView scrollView;

  public final LinearLayout planList;

  public final LinearLayout benefitsList;

  public final LinearLayout footer;

  public final TextView priceMonthly;

  public final TextView priceYearly;

  public final MaterialButton subscribeButton;

  public final TabLayout tabs;

  public final MaterialToolbar toolbar;

  public final ViewPager pager;

  protected com.mirelix.lavendr.ui.premium.standard.PremiumViewModel2 viewModel;

  protected PaywallView presenter;

  /**
   * Views are stored strictly by parameter position. Several share a type (three LinearLayouts,
   * two TextViews), so a caller that swaps arguments of the same type still compiles but binds the
   * wrong views.
   */
  protected PremiumStandardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ScrollView scrollView, LinearLayout planList,
      LinearLayout benefitsList, LinearLayout footer, TextView priceMonthly, TextView priceYearly,
      MaterialButton subscribeButton, TabLayout tabs, MaterialToolbar toolbar, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.planList = planList;
    this.benefitsList = benefitsList;
    this.footer = footer;
    this.priceMonthly = priceMonthly;
    this.priceYearly = priceYearly;
    this.subscribeButton = subscribeButton;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }
}
