/*
 * Declares two bindable inputs, a NetworkFilter and a SpotifySearchViewModel, and references to a
 * container, a progress bar, a result list, a text input and an included layout; the constructor
 * stores each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import app.favorites.NetworkFilter;
import app.favorites.SpotifySearchViewModel;

public abstract class SearchFormBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected NetworkFilter listState;
    @Bindable
    protected SpotifySearchViewModel searchState;

    // views
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Typed as ProfileCardBinding rather than as a View, so the included layout's own views and
     * variables are reached through this field's binding.
     */
    @NonNull
    public final ProfileCardBinding emptyView;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final TextInputLayout queryInput;

    protected SearchFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout container, ProgressBar progressBar, ProfileCardBinding emptyView,
                                RecyclerView resultList, TextInputLayout queryInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
        this.resultList = resultList;
        this.queryInput = queryInput;
    }
}
