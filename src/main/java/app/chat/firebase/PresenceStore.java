/*
 * Per-user presence contract: observe a user's status as LiveData and set an online flag by id.
 */
package app.chat.firebase;

import androidx.lifecycle.LiveData;

public interface PresenceStore {
    LiveData getStatus(long userId);

    void setOnline(long userId, boolean online);
}
