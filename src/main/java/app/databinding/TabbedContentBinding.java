/*
 * Holds a tabbed screen's content frame, linear container, second frame and tab layout, along with
 * the binding of an included notification card; the view model is kept in mViewModel for the
 * implementation class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.R;

import app.viewmodel.PremiumViewModel;

public abstract class TabbedContentBinding extends ViewDataBinding {
  public final FrameLayout contentContainer;

  /**
   * The included layout's own binding is exposed, so its views are reached through it rather than
   * through fields here.
   */
  public final ItemCardBinding notificationBinding;

  public final LinearLayout linearContainer;

  public final FrameLayout frameContainer;

  public final TabLayout tabLayout;

  protected PremiumViewModel mViewModel;

  protected TabbedContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentContainer, ItemCardBinding notificationBinding,
      LinearLayout linearContainer, FrameLayout frameContainer, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.notificationBinding = notificationBinding;
    this.linearContainer = linearContainer;
    this.frameContainer = frameContainer;
    this.tabLayout = tabLayout;
  }

  public static TabbedContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TabbedContentBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.<TabbedContentBinding>inflateInternal(inflater, R.layout.n, null, false, component);
  }
}
