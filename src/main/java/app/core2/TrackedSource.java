/*
 * Exposes one BindingPagerAdapter through getTracker, with nothing else required.
 */
package app.core2;

import app.binding.BindingPagerAdapter;

public interface TrackedSource {

    BindingPagerAdapter getTracker();
}
