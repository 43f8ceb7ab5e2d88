/*
 * Exposes a single ComposeListAdapter through getPendingRequest, leaving its source to
 * implementers.
 */
package app.core2;

import app.ui.adapter.ComposeListAdapter;

public interface PendingRequestProvider {

    ComposeListAdapter getPendingRequest();
}
