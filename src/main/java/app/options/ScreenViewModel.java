/*
 * Contract for a screen's view model that exposes UI state and a pager navigator, and switches the
 * shown content between web, loading, underage and error.
 */
package app.options;

import androidx.lifecycle.MutableLiveData;

import app.binding.BindingPagerAdapter;

public interface ScreenViewModel {

    MutableLiveData getUiState();

    void selectStep(int step);

    BindingPagerAdapter getNavigator();

    void onBack();

    void showWeb();

    void showUnderage();

    void showLoading();

    void hideLoading();

    void showError();

    void retry();

    void dismiss();

}
