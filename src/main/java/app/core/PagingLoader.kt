package app.core

import androidx.paging.PagingSource
import retrofit2.HttpException
import retrofit2.Response

/**
 * Loads one page of a paged backend list: page keys are page numbers, the request gets the page
 * number and the page size, and an empty page ends the list. Every page is loaded when Paging asks
 * for it, whatever preload the caller passes.
 */
object PagingLoader {
    suspend fun <T : Any, R : Any> fetchPage(
        params: PagingSource.LoadParams<Int>,
        requestFactory: suspend (page: Int, size: Int) -> Response<T>,
        preload: Boolean = false,
        mapper: suspend (T) -> List<R>
    ): PagingSource.LoadResult<Int, R> {
        val page = params.key ?: 0
        return try {
            val response = requestFactory(page, params.loadSize)
            val body = response.body()
            if (!response.isSuccessful || body == null) return PagingSource.LoadResult.Error(HttpException(response))
            val items = mapper(body)
            PagingSource.LoadResult.Page(
                data = items,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (items.isEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            PagingSource.LoadResult.Error(e)
        }
    }
}

suspend fun <T : Any, R : Any> fetchPage(
    params: PagingSource.LoadParams<Int>,
    requestFactory: suspend (page: Int, size: Int) -> Response<T>,
    preload: Boolean = false,
    mapper: suspend (T) -> List<R>
): PagingSource.LoadResult<Int, R> = PagingLoader.fetchPage(params, requestFactory, preload, mapper)
