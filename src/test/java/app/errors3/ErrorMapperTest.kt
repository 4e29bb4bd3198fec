package app.errors3

import android.app.Application
import app.errors2.ConflictFallbackError
import app.errors2.ForbiddenError
import app.errors2.LockedError
import app.errors2.PaymentRequiredError
import app.errors2.ServerBusyError
import app.errors2.SessionExpiredError
import com.google.gson.Gson
import com.meltadex.core.exceptions.InvalidTokenInRedisStorage
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** Server errors of every request become the app's own errors, which the screens tell apart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorMapperTest {
    private val mapper = ErrorMapper(Gson())

    private fun http(code: Int, body: String, auth: String? = null): HttpException {
        val request = Request.Builder().url("https://api.test/x").apply { auth?.let { header("Authorization", it) } }.build()
        val raw = okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("e").build()
        return HttpException(Response.error<Any>(body.toResponseBody("application/json".toMediaType()), raw))
    }

    @Test
    fun mapsErrorBodiesByCodeThenMessage() {
        assertTrue(mapper.mapThrowable(http(400, """{"errors":[{"code":997,"message":"x"}]}""")) is SessionExpiredError)
        assertTrue(mapper.mapThrowable(http(400, """{"errors":[{"code":0,"message":"invalid_request"}]}""")) is LockedError)
        assertTrue(mapper.mapThrowable(http(400, """{"code":"4110","error":"Invalid token data in redis storage"}""")) is InvalidTokenInRedisStorage)
        assertTrue(mapper.mapThrowable(http(403, """{"errors":[{"code":65582,"message":"No access"}]}""")) is ForbiddenError)
        val kept = mapper.mapThrowable(http(403, """{"errors":[{"code":65582,"message":"Cannot cancel this invite now"}]}"""))
        assertEquals(ApiException2::class.java, kept.javaClass)
        assertEquals(65582, (kept as ApiException2).code)
        assertEquals("Cannot cancel this invite now", kept.message)
    }

    @Test
    fun statusAndCredentialsDecideBeforeTheBody() {
        assertTrue(mapper.mapThrowable(http(429, """{"errors":[{"code":5,"message":"slow"}]}""")) is ConflictFallbackError)
        val busy = """{"errors":[{"code":1537,"message":"busy"}]}"""
        assertTrue(mapper.mapThrowable(http(401, busy, auth = "Basic abc")) is PaymentRequiredError)
        assertTrue(mapper.mapThrowable(http(401, busy, auth = "Bearer abc")) is ServerBusyError)
        val offline = IOException("offline")
        assertSame(offline, mapper.mapThrowable(offline))
    }
}
