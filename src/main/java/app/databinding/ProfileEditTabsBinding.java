/*
 * Abstract binding base that exposes six views of a profile-edit screen as public final fields: a
 * container, a pager that sizes to its content, two lists, a scroll view and a tab layout. It also
 * holds a fragment handler and a view model for subclasses to set. The constructor only stores the
 * views it is given; locating them and binding the variables is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirelix.lavendr.ui.myprofile.edit.MyProfileEditViewModel;
import com.mirelix.lavendr.view.WrapContentHeightViewPager;
import app.favorites.ProfileEditFragment;

public abstract class ProfileEditTabsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final WrapContentHeightViewPager viewPager;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  protected ProfileEditFragment handler;

  protected MyProfileEditViewModel viewModel;

  /**
   * The caller supplies views already found in the root, and none are null-checked here.
   */
  protected ProfileEditTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, WrapContentHeightViewPager viewPager, RecyclerView primaryList,
      RecyclerView secondaryList, ScrollView scrollView, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.viewPager = viewPager;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
  }
}
