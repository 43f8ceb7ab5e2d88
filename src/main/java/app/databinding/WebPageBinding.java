/*
 * Abstract base binding that holds a page's progress bar, toolbar and web view, plus an
 * InstagramLoginViewModel field for subclasses to set and read; the constructor stores the three
 * views after the base class's own setup.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.mirelix.lavendr.auth.InstagramLoginViewModel;

public abstract class WebPageBinding extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final MaterialToolbar toolbar;
    public final WebView webView;

    protected InstagramLoginViewModel viewModel;

    protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ProgressBar progressBar
            , MaterialToolbar toolbar
            , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
