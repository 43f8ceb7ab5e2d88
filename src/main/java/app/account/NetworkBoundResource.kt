package app.account

import api.result.ApiEmpty
import api.result.ApiErrorResponse
import api.result.ApiResponse
import api.result.ApiSuccessResponse
import api.result.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

class NetworkBoundResource(
    private val onFetchFailed: () -> Unit = {},
    private val saveCallResult: suspend (Any?) -> Unit,
    private val shouldFetch: (Any?) -> Boolean,
    private val loadFromDb: suspend () -> Flow<Any?>,
    private val createCall: suspend () -> Response<*>
) : CoroutineScope {

    private val mutableState = MutableStateFlow<Resource<Any?>>(
        Resource.loading(null)
    )
    val state: StateFlow<Resource<Any?>> = mutableState.asStateFlow()

    // A new job is created on every access
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.IO

    init {
        launch {
            // first() takes a single snapshot to decide on fetching, and throws if the database
            // flow completes without emitting.
            val localData = loadFromDb().first()
            if (shouldFetch(localData)) {
                fetchFromNetwork(localData)
            } else {
                // Reading the database flow again, rather than reusing the snapshot, keeps later
                // database changes reaching state.
                mutableState.emitAll(loadFromDb().map { Resource.success(it) })
            }
        }
    }

    private suspend fun fetchFromNetwork(localData: Any?) {
        // Loading carries the cached data so collectors can show it during the request.
        mutableState.emit(Resource.loading(localData))
        try {
            val cc = createCall()
            when (val response = ApiResponse.create(cc)) {
                is ApiSuccessResponse -> {
                    // Save to database
                    saveCallResult(response.body)
                    // Reloading after the save makes success reflect what was stored, not the raw
                    // body.
                    val dbData = loadFromDb()
                    // emitAll returns only when the database flow completes, so a later refresh
                    // can leave this collector still emitting alongside the new one.
                    mutableState.emitAll(
                        dbData.map { data ->
                            Resource.success(data)
                        }
                    )
                }
                is ApiErrorResponse -> {
                    onFetchFailed()
                    val dbData = loadFromDb()
                    mutableState.emitAll(
                        dbData.map { data ->
                            Resource.error(
                                msg = response.errorMessage,
                                errorType = response.errorType,
                                data = data,
                                statusCode = response.statusCode
                            )
                        }
                    )
                }
                is ApiEmpty -> {
                    val dbData = loadFromDb()
                    mutableState.emitAll(
                        dbData.map { data ->
                            Resource.success(data)
                        }
                    )
                }
            }
        } catch (e: Throwable) {
            // Handle other exceptions
            ApiResponse.fromThrowable(e)
        }
    }

    fun refresh() {
        launch {
            val localData = loadFromDb().first()
            fetchFromNetwork(localData)
        }
    }

    fun emitCached() {
        launch {
            val localData = loadFromDb().first()
            mutableState.emit(Resource.loading(localData))
            // StateFlow conflates values, so a slow collector may see only the success value and
            // never the loading one.
            mutableState.emit(Resource.success(localData))
        }
    }
}
