package app.account;

import androidx.paging.PagingSource;

public interface SearchSourceFactory {

    /**
     * Paging sources are single-use, so ask for a new one for each query.
     */
    PagingSource createSearchSource(String query);
}
