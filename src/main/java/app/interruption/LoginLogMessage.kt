/*
 * Builds login log lines lazily: each LoginLogMessage holds a kind code and one payload, and its
 * text is produced only when the object is invoked as a () -> String. The code picks the branch
 * and fixes the payload's type.
 */
package app.interruption

import com.google.gson.JsonSyntaxException
import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import cz.sysazo.okbase.terminal.data.entity.User
import retrofit2.HttpException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

// kinds of login log messages
const val ANOTHER = 0
const val ON_LOG_USER = 1
const val ON_ERR_JSON = 2
const val CANT_PARSE_JSON = 3
const val ON_ERR_UNKOWN_HOST = 4
const val ON_ERR_TIMEOUT = 5
const val CATCH_HTTP = 6
const val JSON_BODY_NO_CONTENT = 7
const val ON_ERR_CONNECT = 8

class LoginLogMessage(private val what: Int, private val p1: Any?): () -> String {
    override fun invoke() = when(what) {
        // A null user still prints, giving "user: null null - null".
        ON_LOG_USER -> (p1 as User?).let { "user: ${it?.name} ${it?.surname} - ${it?.personNumber}"}
        // Each branch casts the payload to the type fixed for its code, so a mismatched pair
        // throws ClassCastException on invoke, not on construction.
        ON_ERR_JSON -> "server error message: ${p1 as ErrorMessage}"
        CANT_PARSE_JSON -> "can't parse JSON error message: ${p1 as JsonSyntaxException}"
        ON_ERR_UNKOWN_HOST -> "unknown host: ${p1 as UnknownHostException}"
        ON_ERR_TIMEOUT -> "timeout catch: ${p1 as SocketTimeoutException}"
        CATCH_HTTP -> "http exception: ${p1 as HttpException}"
        JSON_BODY_NO_CONTENT -> "json body: no content: ${p1 as EOFException}"
        ON_ERR_CONNECT -> "connection failed: ${p1 as ConnectException}"
        ANOTHER -> "another network exception: ${p1 as Throwable}"
        else -> throw NullPointerException()
    }
}
