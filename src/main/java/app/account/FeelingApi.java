package app.account;

import com.mirelix.lavendr.entity.FeelingSendEntity;

import kotlin.coroutines.Continuation;

public interface FeelingApi {

    /**
     * Suspend call: the result comes through the continuation or the returned Object.
     */
    Object sendFeeling(FeelingSendEntity request, Continuation continuation);
}
