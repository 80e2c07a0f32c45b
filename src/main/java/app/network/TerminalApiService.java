/*
 * Describes the terminal's REST endpoints for Retrofit and builds the client that calls them.
 * Every method returns a Deferred, so callers await each Response inside a coroutine.
 * ApiFactory.create joins Gson with a fixed date pattern, 30-second timeouts, and an OkHttp
 * interceptor and cookie jar that share the static xsrfToken. Cookies on each response refresh
 * that token, and later requests send it back as a cookie and, unless they are GET, as an
 * X-XSRF-TOKEN header, next to a JSESSIONID cookie read from shared preferences.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet;
import cz.sysazo.okbase.terminal.data.entity.Permissions;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;
import cz.sysazo.okbase.terminal.data.entity.User;
import cz.sysazo.okbase.terminal.data.entity.Wifi;

import app.terminal.util.PreferenceLoggerName;

import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Deferred;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TerminalApiService {

    /**
     * Only getPermissions and getUser send an explicit Authorization header; the other calls rely
     * on the cookies the client adds.
     */
    @GET("/okbase/service/rest/terminal/v1/opravneni")
    Deferred<Response<Permissions>> getPermissions(
            @Header("Authorization") String authorization);

    /**
     * saveRecord and addWifi are the only POST calls, so only they get the interceptor's
     * X-XSRF-TOKEN header.
     */
    @POST("/okbase/service/rest/terminal/v1/ulozZaznamDochazky")
    Deferred<Response<Record>> saveRecord(@Body RecordToSend record);

    @GET("/okbase/service/rest/terminal/v1/uzivatel")
    Deferred<Response<User>> getUser(@Header("Authorization") String authorization);

    @GET("/okbase/service/rest/terminal/v1/posledniZaznamDochazky")
    Deferred<Response<Record>> getLastRecord();

    @GET("/okbase/service/rest/terminal/v1/odhlasit")
    Deferred<Response<String>> logout();

    /**
     * Both values go in the query string, so getInterruptions(50, false) requests the path with
     * ?pocet=50&vse=false.
     */
    @GET("/okbase/service/rest/terminal/v1/preruseni")
    Deferred<Response<InterruptionSet>> getInterruptions(@Query("pocet") int interruptionCount, @Query("vse") boolean syncFull);

    @POST("/okbase/service/rest/terminal/v1/pridejWifi")
    Deferred<Response<Wifi>> addWifi(@Body Wifi wifi);

    final class ApiFactory {

        /**
         * A plain static field shared by every client create builds: the cookie jar writes it and
         * both the interceptor and the jar read it, so the last response seen by any client
         * decides the token.
         */
        public static String xsrfToken;

        public static final ApiFactory instance = new ApiFactory();

        /**
         * Each call builds a fresh OkHttpClient and Retrofit. Because every endpoint path starts
         * with a slash, only the scheme, host and port of baseUrl are used; Retrofit rejects a
         * baseUrl whose path lacks a trailing slash.
         */
        public final TerminalApiService create(String baseUrl, final Context appContext) {
            g.x.c.j.f(baseUrl, "baseUrl");
            g.x.c.j.f(appContext, "appContext");

            // Date, Timestamp and java.sql.Date share one pattern, whose output is 19 characters
            // long.
            // Each of the three date classes gets its own factory entry, so each one uses the
            // pattern above.
            Gson gson = new GsonBuilder().setDateFormat("dd.MM.yyyy HH:mm:ss").create();

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();


            // Every request other than GET carries the current XSRF token as a header
            Interceptor xsrfInterceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    g.x.c.j.f(chain, "chain");
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    if (!Intrinsics.areEqual(request.method(), "GET")) {
                        String xsrf = ApiFactory.xsrfToken;
                        if (xsrf != null) {
                            String name = "X-XSRF-TOKEN";
                            requestBuilder.addHeader(name, xsrf);
                        }
                    }
                    return chain.proceed(requestBuilder.build());
                }
            };
            okHttpBuilder.addInterceptor(xsrfInterceptor);


            okHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(30L, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(30L, TimeUnit.SECONDS);


            // Outgoing cookies are rebuilt on every request from preferences and xsrfToken, and
            // incoming ones only update xsrfToken, so no other received cookie is ever sent back.
            CookieJar cookieJar = new CookieJar() {
                // Sends the stored session id and the current XSRF token as cookies
                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    g.x.c.j.f(url, "url");

                    List<Cookie> cookies = new ArrayList();
                    Context context = appContext;

                    g.x.c.j.f(context, "context");
                    String nameInternal = PreferenceLoggerName.class.getName();
                    String separator = "Kt$";
                    if (!g.c0.g_2.c(nameInternal, "Kt$", false, 2)) {
                        separator = "$";
                        if (g.c0.g_2.c(nameInternal, "$", false, 2)) {
                            nameInternal = g.c0.g_2.I(nameInternal, separator, null, 2);
                        }
                    } else {
                        nameInternal = g.c0.g_2.I(nameInternal, separator, null, 2);
                    }

                    Logger loggerPrefs = LoggerFactory.getLogger(nameInternal);
                    if (loggerPrefs instanceof LocationAwareLogger) {
                        g.x.c.j.f((LocationAwareLogger) loggerPrefs, "underlyingLogger");
                    } else {
                        g.x.c.j.f(loggerPrefs, "underlyingLogger");
                    }
                    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                    g.x.c.j.b(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
                    // A missing key gives null and no session cookie; note the key is JSESSION_ID
                    // while the cookie sent is named JSESSIONID.
                    String sessionId = preferences.getString("JSESSION_ID", null);
                    if (sessionId != null) {
                        Cookie.Builder cookieBuilder = new Cookie.Builder();
                        cookieBuilder.name("JSESSIONID");
                        cookieBuilder.value(sessionId);
                        // Both cookies take the request's own host as domain, so they go to
                        // whichever host is being called.
                        cookieBuilder.domain(url.host());
                        cookies.add(cookieBuilder.build());
                    }
                    String xsrf = ApiFactory.xsrfToken;
                    if (xsrf != null) {
                        Cookie.Builder cookieBuilder = new Cookie.Builder();
                        cookieBuilder.name("XSRF-TOKEN");
                        cookieBuilder.value(xsrf);
                        cookieBuilder.domain(url.host());
                        cookies.add(cookieBuilder.build());
                    }
                    // Session cookie comes first, then XSRF; with neither known the list is empty.
                    return cookies;
                }

                // Keeps the XSRF token from the latest response's cookies
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    g.x.c.j.f(url, "url");
                    g.x.c.j.f(cookies, "cookies");
                    // The token is cleared first, so a response whose cookies lack XSRF-TOKEN
                    // drops the old one; if several share that name, the last wins.
                    xsrfToken = null;
                    for (Cookie cookie : cookies) {
                        if (Intrinsics.areEqual(cookie.name(), "XSRF-TOKEN"))
                            xsrfToken = cookie.value();
                    }
                }
            };
            okHttpBuilder.cookieJar(cookieJar);
            OkHttpClient okHttpClient = okHttpBuilder.build();


            // CoroutineCallAdapterFactory lets the methods return Deferred and starts each call as
            // soon as the method is invoked; the Gson converter applies the date pattern above to
            // bodies.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build();

            // The proxy is built from the interface annotations; a method with bad annotations
            // fails when it is first called, not here.
            return retrofit.create(TerminalApiService.class);
        }
    }
}
