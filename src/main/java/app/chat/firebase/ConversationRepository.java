package app.chat.firebase;

import androidx.lifecycle.LiveData;

import com.mirelix.lavendr.model.entity.firebase.FirebaseConversation;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ConversationRepository {
    LiveData<List<FirebaseConversation>> getConversations();

    LiveData<List<FirebaseConversation>> getUnreadConversations();

    void saveConversation(FirebaseConversation conversation);

    /**
     * Suspend function in Java form; callers may omit refresh through DefaultImpls.
     */
    Object getSingleConversation(long then, boolean refresh, Continuation continuation);

    GiphyItem openConversation(Long userId, boolean appStart);

    void deleteConversation(FirebaseConversation conversation);

    void updateLastMessage(String s, long messageId, long dateTime);

    abstract class DefaultImpls {
        /**
         * Default-argument bridge: a non-null handler always throws; otherwise mask bits choose
         * which arguments take defaults.
         */
        public static Object getSingleConversation$default(ConversationRepository repository, long then, boolean refresh,
                Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSingleConversation");
            }
            // Bit 2 marks the boolean argument as omitted; it then defaults to false.
            return repository.getSingleConversation(then, (mask & 2) != 0 ? false : refresh, continuation);
        }
    }
}
