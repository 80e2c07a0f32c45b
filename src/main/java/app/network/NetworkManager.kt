/*
 * Wraps Retrofit calls that return a Deferred Response into SuccessFailureResponse results, so
 * callers never see network exceptions. callRequest checks connectivity, awaits the request, and
 * turns HTTP errors and thrown exceptions into FailureResponse. getResponse and getJsessionId
 * build on it. Shared preferences supply the server base address for the client and receive the
 * Wi-Fi settings of the fetched user.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import cz.sysazo.okbase.terminal.data.entity.ErrorMessage
import cz.sysazo.okbase.terminal.data.entity.SuccessFailureResponse
import cz.sysazo.okbase.terminal.data.entity.SuccessFailureResponse.FailureResponse
import cz.sysazo.okbase.terminal.data.entity.SuccessFailureResponse.SuccessResponse
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import app.network.TerminalApiService.ApiFactory
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Deferred
import mu.KLogger
import mu.KotlinLogging
import app.broadcast.a
import app.broadcast.b
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger
import retrofit2.HttpException
import retrofit2.Response

class NetworkManager(private val appContext: Context) {

  // logger name is taken from the enclosing class of the lambda
  private val logger: KLogger = run {
    // The lambda compiles to a class nested in this one, so its name, for example
    // app.network.NetworkManager$logger$1$func$1, is cut at the first dollar sign to
    // app.network.NetworkManager; names of top-level file classes are cut at Kt$ instead.
    val func: () -> Unit = {}
    val name = func.javaClass.name
    val slicedName = when {
      name.contains("Kt$") -> name.substringBefore("Kt$")
      name.contains("$") -> name.substringBefore("$")
      else -> name
    }
    val underlyingLogger = LoggerFactory.getLogger(slicedName)
    KotlinLogging.logger(underlyingLogger)
  }

  /**
   * The same preferences file is read for the server address and written with the user's Wi-Fi
   * settings in getJsessionId.
   */
  private val sp: SharedPreferences =
    appContext.getSharedPreferences("${appContext.packageName}_preferences", Context.MODE_PRIVATE)

  /**
   * The base address is read once at construction, so a later change to SERVER_BASE_ADDRESS takes
   * effect only in a new NetworkManager.
   */
  @JvmField val client = ApiFactory.instance.create(
    sp.getString("SERVER_BASE_ADDRESS", "")!!,
    appContext
  )

  suspend fun <T> callRequest(request: Deferred<Response<T>>): SuccessFailureResponse<Response<T>> {

    logger.b {"communication with server - get response body"}

    val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On API 23 and above only Wi-Fi or cellular transports count as connected, so an
    // Ethernet-only network, for example, is treated as offline.
    val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      cm.getNetworkCapabilities(cm.activeNetwork)?.run {
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
      } ?: false
    } else {
      cm.activeNetworkInfo?.isConnected ?: false
    }

    if (!isConnected) {
      logger.b {"device offline"}
      // Returns before await, so the request's result is not read on this path.
      return FailureResponse(ErrorMessage())
    }

    return try {
      val response = request.await()
      if (response.isSuccessful) {
        SuccessResponse(response)
      } else {
        //načte chybovou zprávu serveru z těla chybové odpovědi
        val errorStr = response.errorBody()?.string()

        // Stays the empty default when the error body is not valid JSON.
        var errorMessage = ErrorMessage()
        try {
          errorMessage = Gson().fromJson(errorStr , ErrorMessage::class.java)
          logger.a {"""server error message: $errorMessage"""}
        }catch (e:JsonSyntaxException){
          logger.a {"""can't parse JSON error message: $e"""}
        }

        logger.a {"$errorMessage"}
        FailureResponse(errorMessage)
      }
    } catch (e: UnknownHostException) {
      logger.a {"""unknown host: $e"""}
      FailureResponse(ErrorMessage())
    } catch (e: SocketTimeoutException) {
      logger.a {"""timeout catch: $e"""}
      FailureResponse(ErrorMessage())
    } catch (e: HttpException) {
      logger.a {"""http exception: $e"""}
      FailureResponse(ErrorMessage())
    } catch (e: EOFException){
      logger.a {"""json body: no content: $e"""}
      FailureResponse(ErrorMessage())
    } catch (e: ConnectException){
      logger.a {"""connection failed: $e"""}
      FailureResponse(ErrorMessage())
    } catch (e:Throwable){
      // Any other failure, including ones not listed above, also becomes a FailureResponse with an
      // empty ErrorMessage.
      logger.a {"""another network exception: $e"""}
      FailureResponse(ErrorMessage())
    }
  }

  /**
   * Returns the session id string on success, the ErrorMessage on failure and otherwise null, so
   * callers must check the type of the result.
   */
  suspend fun getJsessionId(username: String): Any?{
    val jsessionId = when (val response = callRequest(client.getUser(username))) {
      is SuccessResponse -> {
        val user = response.data?.body()

        // The home Wi-Fi and the comma-joined company Wi-Fi list are stored even when no session
        // cookie is found.
        sp.edit().putString("HOME_WIFI",
                            user?.homeWifi)
          .apply()

        sp.edit().putString("COMPANY_WIFI_LIST",
                            user?.companyWifi?.joinToString(",") ?: "")
          .apply()
        
        // For a Set-Cookie value "JSESSIONID=abc; Path=/", the piece starting with JSESSIONID is
        // "JSESSIONID=abc", and the second piece after splitting it on equals signs, "abc", is
        // returned.
        response.data?.raw()?.headers?.run {
          this.get("Set-Cookie")?.split(';')?.find {
            it.startsWith("JSESSIONID")
          }?.split("=")?.get(1)
        }
      }
      is FailureResponse -> response.error
      // SuccessFailureResponse has only these two kinds.
      else -> null
    }

    return jsessionId
  }

  /**
   * Unwraps the Retrofit Response, so a success carries only the body, which may be null, and
   * header details are dropped.
   */
  suspend fun <T> getResponse(request: Deferred<Response<T>>): SuccessFailureResponse<T> {
    return when (val response = callRequest(request)) {
      is SuccessResponse -> SuccessResponse(response.data?.body())
      is FailureResponse -> FailureResponse(response.error)
      else -> FailureResponse(ErrorMessage())
    }
  }

}
