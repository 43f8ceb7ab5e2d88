/*
 * Abstract data-binding base for a list screen. It holds an empty-state layout, content layout,
 * icon, two RecyclerViews, a progress bar and a search input.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import app.favorites.FavoriteArtistsViewModel;
import app.favorites.ArtistAdaptersProvider;

public abstract class ListScreenBinding3 extends ViewDataBinding {

@NonNull
  public final LinearLayout emptyState;

@NonNull
  public final LinearLayout contentLayout;

@NonNull
  public final ImageView iconView;

@NonNull
  public final RecyclerView listView;

@NonNull
  public final ProgressBar loadingBar;

@NonNull
  public final RecyclerView secondaryList;

@NonNull
  public final TextInputLayout searchInput;

/**
 * The declared types are ArtistAdaptersProvider and FavoriteArtistsViewModel. A concrete subclass
 * reads them when binding the lists and search input.
 */
@Bindable
  protected ArtistAdaptersProvider mItemsModel;

@Bindable
  protected FavoriteArtistsViewModel mHandler;

/**
 * All seven views are non-null references. The superclass is set up first, so they are stored only
 * after ViewDataBinding has its root and binding component.
 */
protected ListScreenBinding3(Object _bindingComponent, View _root, int _localFieldCount,
  LinearLayout emptyState, LinearLayout contentLayout, ImageView iconView, RecyclerView listView,
      ProgressBar loadingBar, RecyclerView secondaryList, TextInputLayout searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyState = emptyState;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.listView = listView;
    this.loadingBar = loadingBar;
    this.secondaryList = secondaryList;
    this.searchInput = searchInput;
  }
}
