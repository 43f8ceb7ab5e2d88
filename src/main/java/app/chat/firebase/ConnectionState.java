/*
 * Exposes the connection status as observable LiveData holding a boolean flag.
 */
package app.chat.firebase;

import androidx.lifecycle.LiveData;

public interface ConnectionState {
    LiveData<Boolean> isConnected();
}
