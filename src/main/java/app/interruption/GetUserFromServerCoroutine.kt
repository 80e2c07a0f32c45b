/*
 * Logs a user in against a server URL and reports the outcome through loginState. Cheap checks run
 * first, in a fixed order: connectivity, then a non-empty name, then URL length, then URL form.
 * The first check that fails sets its own LoginState and returns before any request is made. A
 * successful response is written into PreferenceStore with the URL, auth header and session id. An
 * error response or any thrown exception is logged through LoginLogMessage and mapped to a failure
 * state.
 */
package app.interruption

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import app.network.TerminalApiService
import app.terminal.util.PreferenceStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import cz.sysazo.okbase.terminal.activity.LoginActivity.LoginState
import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import retrofit2.HttpException
import java.io.EOFException
import java.io.UnsupportedEncodingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

suspend fun UserPhotoViewModel.getUserFromServerCoroutine(username: String, serverUrl: String, pswdd: String) {
    // are we online ?
    val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and later the active network counts only if it has Wi-Fi or cellular transport, so
    // a network with any other transport is treated as offline. Older versions use the connected
    // flag of the active network info.
    val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork
        val nc =  connectivityManager.getNetworkCapabilities(network)
        nc?.run { hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) } == true
    } else {
        connectivityManager.activeNetworkInfo?.isConnected == true
    }
    if (!isNetworkAvailable) {
        loginState.value = LoginState.DEVICE_OFFLINE
        return
    }
    // user field not empty ?
    if (username == "") {
        loginState.value = LoginState.NO_NAME
        return
    }
    // URI field length != zero ?
    if (serverUrl.startsWith("http://") && serverUrl.length <= 7 ||
        serverUrl.startsWith("https://") && serverUrl.length <= 8
        || serverUrl.isEmpty()
    ) {
        loginState.value = LoginState.ZERO_LENGTH_URI
        return
    }
    val url =
        if (serverUrl.startsWith("http://") || serverUrl.startsWith("https://")) serverUrl
        else "https://$serverUrl"
    // prepare auth data
    var credentials = ByteArray(0)
    try {
        credentials = "$username:$pswdd".toByteArray()
    } catch (uee: UnsupportedEncodingException) {
        logger.error(UnsupportedEncodingProvider(uee))
    }
    // NO_WRAP keeps the value on one line; for name "a" and password "b" the header is "Basic
    // YTpi". The same string is later stored as the auth token.
    val auth = "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP)
    // create the API service for the server url
    val apiV = try {
        // An IllegalArgumentException while building the service for this URL is reported as
        // WRONG_URI instead of a network error.
        TerminalApiService.ApiFactory.instance.create(url, appContext)
    } catch (iae: IllegalArgumentException) {
        loginState.value = LoginState.WRONG_URI
        return
    }
    // try to get response from server
    val userCall = apiV.getUser(auth)
        val pref = PreferenceStore(appContext)
        try {
            val response = userCall.await()
            if (response.isSuccessful) {
                val user = response.body()
                logger.info(LoginLogMessage(ON_LOG_USER, user))
                // save user fields into preferences
                pref.saveUser(user)
                // save the user's photo if there is one
                user?.userPhoto?.also { UserPhotoViewModel.saveUserPhoto(this, it) }
                // mark as success
                loginState.value = LoginState.LOGIN_SUCCESS
                // save user logged-in
                pref.saveLoggedIn(true)
                // save server url
                pref.saveServerAddress(url)
                // save auth token
                pref.saveAuthToken(auth)
                // save session id
                // set-cookie could be null
                val sessionId = response.raw().headers?.get("Set-Cookie")
                    ?.split(';')
                    ?.firstOrNull { cookie: String? ->
                        cookie?.startsWith("JSESSIONID") == true
                    }
                // For a header "JSESSIONID=abc123; Path=/", the split on ';' picks
                // "JSESSIONID=abc123" and this line yields "abc123". Without such a cookie the
                // saved id is null.
                val sessionidWithoutJSESSIONID = sessionId?.split("=")?.get(1)
                pref.saveSessionId(sessionidWithoutJSESSIONID)
                // save wifi settings of the user
                pref.saveHomeWifi(user?.homeWifi)
                pref.saveCompanyWifiList(user?.companyWifi)
                return
            } else {
                logger.info(UnsuccessfulResponseMessage)
                val responseError = response.errorBody()
                val errMsg = responseError?.string()
                // This fallback stays when the error body is null, empty or not valid JSON, since
                // Gson returns null for null or empty input and throws on malformed text.
                var errMsgParsed = ErrorMessage("", 0)
                try {
                    // converts json string into ErrorMessage class, created for this purpose
                    errMsgParsed = Gson().fromJson(errMsg, ErrorMessage::class.java) ?: errMsgParsed
                    logger.error(LoginLogMessage(ON_ERR_JSON, errMsgParsed))
                } catch (jse: JsonSyntaxException) {
                    // json errorMessage not present in error body, the default ErrorMessage stays
                    logger.error(LoginLogMessage(CANT_PARSE_JSON, jse))
                }
                photoUri = errMsgParsed.msg
                // Any non-successful status, whatever its code, ends as WRONG_USER_OR_PASSWORD,
                // with the parsed msg kept in photoUri.
                loginState.value = LoginState.WRONG_USER_OR_PASSWORD
                return
            }
        } catch (uhe: UnknownHostException) {
            logger.error(LoginLogMessage(ON_ERR_UNKOWN_HOST, uhe))
            loginState.value = LoginState.UNKNOWN_HOST
        } catch (ste: SocketTimeoutException) {
            logger.error(LoginLogMessage(ON_ERR_TIMEOUT, ste))
            loginState.value = LoginState.SERVER_TIMEOUT
        } catch (httpe: HttpException) {
            logger.error(LoginLogMessage(CATCH_HTTP, httpe))
            loginState.value = LoginState.ANOTHER_ERROR
        } catch (eof: EOFException) {
            logger.error(LoginLogMessage(JSON_BODY_NO_CONTENT, eof))
            loginState.value = LoginState.ANOTHER_ERROR
        } catch (ce: ConnectException) {
            logger.error(LoginLogMessage(ON_ERR_CONNECT, ce))
            loginState.value = LoginState.ANOTHER_ERROR
        } catch (e: Throwable) {
            // The catch-all comes last, so any other failure still leaves a final ANOTHER_ERROR
            // state. That includes a failure thrown while saving a successful result, after
            // LOGIN_SUCCESS was set.
            logger.error(LoginLogMessage(ANOTHER, e))
            loginState.value = LoginState.ANOTHER_ERROR
        }
}
