package app.account;

import android.location.Location;

import androidx.paging.PagingSource;

import com.mirelix.lavendr.model.entity.SingleSwipe;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The paging factories and clearSwipes return at once; every other method is a suspend call that
 * takes a Continuation.
 */
public interface SwipeApi {

    void clearSwipes();

    PagingSource createListSource(List list, boolean excludeList);

    PagingSource createNearbySource(Location location, boolean filter);

    PagingSource createSwipeSource(List list, boolean excludeList);

    Object getSwipeStats(Continuation continuation);

    Object getSwipeHistory(Continuation continuation);

    Object recordSwipe(SingleSwipe request, Continuation continuation);

    Object undoSwipe(Continuation continuation);
}
