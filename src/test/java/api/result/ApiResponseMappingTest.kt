package api.result

import app.core.ApiResult
import app.ext.produceActions
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ApiResponseMappingTest {

    @After fun tearDown() = stopKoin()

    @Test fun responsesMapToSuccessEmptyOrTheBackendErrorType() {
        assertEquals(ApiSuccessResponse("body", 200), ApiResponse.create(Response.success("body")))
        assertEquals(ApiEmpty(200), ApiResponse.create(Response.success<String>(null)))
        assertEquals(ApiEmpty(204), ApiResponse.create(Response.success(204, "ignored")))

        val json = """{"error":{"type":"EmailExists","message":"Email taken"}}"""
        val error = ApiResponse.create(Response.error<String>(400, json.toResponseBody("application/json".toMediaType())))
        error as ApiErrorResponse
        assertEquals("Email taken", error.errorMessage)
        assertEquals(ErrorCode.ERROR_EMAIL_EXISTS.code, error.errorType)
        assertEquals(400, error.statusCode)

        val withoutMessage = ApiResponse.create(Response.error<String>(500, "{}".toResponseBody(null))) as ApiErrorResponse
        assertEquals(ErrorCode.UNKNOWN.value, withoutMessage.errorType)
    }

    @Test fun exceptionsMapToClientErrorCodes() {
        assertEquals(ErrorCode.UNKNOWN_HOST.value, ApiResponse.fromThrowable(UnknownHostException("x")).errorType)
        assertEquals(ErrorCode.TIMEOUT.value, ApiResponse.fromThrowable(SocketTimeoutException()).errorType)
        assertEquals(ErrorCode.PARSE.value, ApiResponse.fromThrowable(NumberFormatException()).errorType)
        assertEquals(ErrorCode.UNKNOWN.value, ApiResponse.fromThrowable(IllegalStateException()).errorType)
    }

    @Test fun producedActionsStartEmptyThenCarryTheValueOrTheError() = runBlocking {
        val ok = produceActions { 42 }.toList()
        assertTrue(ok[0] is ApiResult.EmptyResult)
        assertEquals(ApiResult.SuccessResult(42), ok[1])
        assertEquals(2, ok.size)

        val failed = produceActions<Int> { throw IOException("down") }.toList()
        assertTrue(failed[1] is ApiResult.ErrorResult)
    }
}
