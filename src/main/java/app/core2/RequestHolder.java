/*
 * Pairs access to a ComposeListAdapter with a no-argument retry hook.
 */
package app.core2;

import app.ui.adapter.ComposeListAdapter;

public interface RequestHolder {

    ComposeListAdapter getRequest();

    void retry();
}
