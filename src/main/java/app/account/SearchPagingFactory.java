package app.account;

import androidx.paging.PagingSource;

public interface SearchPagingFactory {

    /**
     * A PagingSource can't be reused once invalidated, so each query needs a new one.
     */
    PagingSource createSearchSource(String query);

    PagingSource createSource();
}
