package app.chat.firebase;

import androidx.lifecycle.LiveData;

public interface LikesStore {

    void setLikesCount(int likesCount);

    LiveData<Integer> getLikesCount();

    abstract class DefaultImpls {
        /**
         * A non-null handler always throws; only mask bit 1 is read, so other bits are ignored.
         */
        public static void setLikesCount$default(LikesStore store, int likesCount, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLikesCount");
            }
            // Bit 1 marks the count as omitted; it then defaults to 0.
            store.setLikesCount((mask & 1) != 0 ? 0 : likesCount);
        }
    }
}
