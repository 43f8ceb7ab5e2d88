package app.account

import api.result.ApiEmpty
import api.result.ApiErrorResponse
import api.result.ApiResponse
import api.result.ApiSuccessResponse
import api.result.Resource
import api.result.ResourceStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

class NetworkBoundResource<ResultType, RequestType>(
    private val onFetchFailed: () -> Unit = {},
    private val saveCallResult: suspend (RequestType) -> Unit,
    private val shouldFetch: (ResultType?) -> Boolean,
    private val loadFromDb: suspend () -> Flow<ResultType?>,
    private val createCall: suspend () -> Response<RequestType>,
    owner: CoroutineScope? = null
) : CoroutineScope {

    private val mutableState = MutableStateFlow<Resource<ResultType?>>(
        Resource.loading(null)
    )
    val state: StateFlow<Resource<ResultType?>> = mutableState.asStateFlow()

    /** The same states as state, under the names the view models read. */
    val flow: StateFlow<Resource<ResultType?>> get() = state

    fun flow(): StateFlow<Resource<ResultType?>> = state

    /** Only the states that carry a successful result. */
    fun filterSuccess(): Flow<Resource<ResultType?>> = state.filter { it.status == ResourceStatus.SUCCESS }

    // One job for all of the resource's work, a child of its owner's: the owner going away cancels
    // the database collections, which never end on their own
    override val coroutineContext: CoroutineContext = SupervisorJob(owner?.coroutineContext?.get(Job)) + Dispatchers.IO

    /** The fetch or database read that sets state; a refresh stops it before starting its own. */
    private var job: Job? = null

    init {
        job = launch {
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

    private suspend fun fetchFromNetwork(localData: ResultType?) {
        // Loading carries the cached data so collectors can show it during the request.
        mutableState.emit(Resource.loading(localData))
        try {
            val cc = createCall()
            when (val response = ApiResponse.create(cc)) {
                is ApiSuccessResponse -> {
                    // Save to database
                    @Suppress("UNCHECKED_CAST")
                    saveCallResult(response.body as RequestType)
                    // Reloading after the save makes success reflect what was stored, not the raw
                    // body.
                    val dbData = loadFromDb()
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
            // A refresh stopping this fetch is no failure.
            if (e is CancellationException) throw e
            // Handle other exceptions
            val error = ApiResponse.fromThrowable(e)
            onFetchFailed()
            mutableState.emit(
                Resource.error(
                    msg = error.errorMessage,
                    errorType = error.errorType,
                    data = localData,
                    statusCode = error.statusCode
                )
            )
        }
    }

    fun refresh() {
        val previous = job
        job = launch {
            // emitAll never returns, so the earlier fetch would keep mapping each database change
            // to its own status (an error, if it failed) alongside this one.
            previous?.cancelAndJoin()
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
