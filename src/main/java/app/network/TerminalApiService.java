package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.TypeAdapters$32;

import cz.sysazo.okbase.terminal.data.entity.InterruptionSet;
import cz.sysazo.okbase.terminal.data.entity.Permissions;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.RecordToSend;
import cz.sysazo.okbase.terminal.data.entity.User;
import cz.sysazo.okbase.terminal.data.entity.Wifi;

import app.terminal.util.PreferenceLoggerName;

import g.t.m;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.spi.LocationAwareLogger;

import r.a.g0;

import u.b.c.a0;
import u.b.c.b0;
import u.b.c.k;
import u.b.c.y_2;

import w.c0;
import w.f0;
import w.l;
import w.n;
import w.u_2;
import w.v_2;
import w.w_2;
import w.z_2;

import z.d0.o;
import z.d0.t_2;
import z.x_2;

/**
 * All paths are fixed, so create's baseUrl is the only part that varies between services.
 */
public interface TerminalApiService {

    /**
     * Only this call and getUser send an Authorization header. The others carry only what the
     * interceptor and cookie jar in create add.
     */
    @z.d0.f_2("/okbase/service/rest/terminal/v1/opravneni")
    g0<x_2<Permissions>> getPermissions(
            @z.d0.i("Authorization") String authorization);

    @o("/okbase/service/rest/terminal/v1/ulozZaznamDochazky")
    g0<x_2<Record>> saveRecord(@z.d0.a RecordToSend record);

    @z.d0.f_2("/okbase/service/rest/terminal/v1/uzivatel")
    g0<x_2<User>> getUser(@z.d0.i("Authorization") String authorization);

    @z.d0.f_2("/okbase/service/rest/terminal/v1/posledniZaznamDochazky")
    g0<x_2<Record>> getLastRecord();

    @z.d0.f_2("/okbase/service/rest/terminal/v1/odhlasit")
    g0<x_2<String>> logout();

    /**
     * interruptionCount and syncFull are sent as the query parameters "pocet" and "vse".
     */
    @z.d0.f_2("/okbase/service/rest/terminal/v1/preruseni")
    g0<x_2<InterruptionSet>> getInterruptions(@t_2("pocet") int interruptionCount, @t_2("vse") boolean syncFull);

    @o("/okbase/service/rest/terminal/v1/pridejWifi")
    g0<x_2<Wifi>> addWifi(@z.d0.a Wifi wifi);

    final class ApiFactory {

        /**
         * This is static and shared by every service create returns. The cookie jar writes it, and
         * both the cookie jar and the interceptor read it. While it is null, no XSRF header or
         * cookie is sent.
         */
        public static String xsrfToken;

        public static final ApiFactory instance = new ApiFactory();

        /**
         * Builds a new client and service on every call. Throws IllegalArgumentException unless
         * baseUrl's path ends in "/".
         */
        public final TerminalApiService create(String baseUrl, final Context appContext) {
            g.x.c.j.f(baseUrl, "baseUrl");
            g.x.c.j.f(appContext, "appContext");

            Excluder originalExcluder = Excluder.k;
            y_2 originalFieldNamingStrategy = y_2.DEFAULT;
            u.b.c.d originalFieldNamingPolicy = u.b.c.d.IDENTITY;

            HashMap originalInstanceCreators = new HashMap();

            List<b0> originalFactories = new ArrayList<b0>();
            List<b0> originalHierarchyFactories = new ArrayList<b0>();

            int originalFactoriesSize = originalFactories.size();
            int originalFactoriesPlusHierarchyFactoriesSize = originalFactoriesSize + originalHierarchyFactories.size();
            // The capacity is 0 + 0 + 3 = 3, one slot for each date factory added below.
            originalFactoriesPlusHierarchyFactoriesSize += 3;
            List<b0> originalFactoriesPlusHierarchyFactories = new ArrayList<b0>(originalFactoriesPlusHierarchyFactoriesSize);
            originalFactoriesPlusHierarchyFactories.addAll(originalFactories);
            // Both source lists start empty, so the reversals reorder nothing. The list ends up
            // holding only the three date factories.
            Collections.reverse(originalFactoriesPlusHierarchyFactories);

            List<b0> originalHierarchyFactoriesReversed = new ArrayList<b0>(originalHierarchyFactories);
            Collections.reverse(originalHierarchyFactoriesReversed);
            originalFactoriesPlusHierarchyFactories.addAll(originalHierarchyFactoriesReversed);


            // Date, Timestamp and java.sql.Date share one pattern, whose output is 19 characters
            // long.
            u.b.c.a dateTypeAdapter = new u.b.c.a(Date.class, "dd.MM.yyyy HH:mm:ss");
            u.b.c.a timestampTypeAdapter = new u.b.c.a(Timestamp.class, "dd.MM.yyyy HH:mm:ss");
            u.b.c.a sqlDateTypeAdapter = new u.b.c.a(java.sql.Date.class, "dd.MM.yyyy HH:mm:ss");

            a0<Class> CLASS = TypeAdapters.a_4;

            // Each of the three date classes gets its own factory entry, so each one uses the
            // pattern above.
            originalFactoriesPlusHierarchyFactories.add(new TypeAdapters$32(Date.class, dateTypeAdapter));
            originalFactoriesPlusHierarchyFactories.add(new TypeAdapters$32(Timestamp.class, timestampTypeAdapter));
            originalFactoriesPlusHierarchyFactories.add(new TypeAdapters$32(java.sql.Date.class, sqlDateTypeAdapter));


            // The pattern string given here matches the one the three adapters use.
            k originalGson = new k(
                    originalExcluder,
                    originalFieldNamingPolicy,
                    originalInstanceCreators,
                    false,
                    false,
                    false,
                    true,
                    false,
                    false,
                    false,
                    originalFieldNamingStrategy,
                    "dd.MM.yyyy HH:mm:ss",
                    2,
                    2,
                    originalFactories,
                    originalHierarchyFactories,
                    originalFactoriesPlusHierarchyFactories);

            z_2.a originalOkHttpBuilder = new z_2.a();


            // Every request other than GET carries the current XSRF token as a header
            w_2 originalInterceptorXsrf = new w_2() {
                @Override
                public w.g0 a(w_2.a chain) {
                    g.x.c.j.f(chain, "chain");
                    w.l0.f.g_2 chainImpl = (w.l0.f.g_2) chain;
                    c0 request = chainImpl.f;
                    g.x.c.j.f(request, "request");
                    new LinkedHashMap();
                    v_2 url = request.b;
                    String method = request.c_3;
                    f0 body = request.e;
                    // The tags go into a fresh map, so the rebuilt request never shares the
                    // original's map.
                    Map tags = request.f.isEmpty()
                            ? new LinkedHashMap()
                            : new LinkedHashMap(request.f);
                    u_2.a headersBuilder = request.d_3.i();
                    // Any method other than GET gets the token, but only while one is stored. GET
                    // requests keep their headers unchanged.
                    if (!g.x.c.j.a(chainImpl.f.c_3, "GET")) {
                        String xsrf = ApiFactory.xsrfToken;
                        if (xsrf != null) {
                            String name = "X-XSRF-TOKEN";
                            g.x.c.j.f(name, "name");
                            g.x.c.j.f(xsrf, "value");
                            headersBuilder.a(name, xsrf);
                        }
                    }
                    if (url != null) {
                        u_2 headers = headersBuilder.c();
                        byte[] bArr = w.l0.c.a_4;
                        g.x.c.j.f(tags, "$this$toImmutableMap");
                        // An empty map is replaced by m.f. A non-empty one becomes an unmodifiable
                        // copy, so later edits to tags cannot reach the request.
                        if (tags.isEmpty()) {
                            tags = m.f;
                        } else {
                            Map newTags = new LinkedHashMap(tags);
                            tags = Collections.unmodifiableMap(newTags);
                            g.x.c.j.b(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");
                        }
                        return chainImpl.c(new c0(url, method, headers, body, tags));
                    }
                    // This is reached only when the request has no URL.
                    throw new IllegalStateException("url == null".toString());
                }
            };
            g.x.c.j.f(originalInterceptorXsrf, "interceptor");
            originalOkHttpBuilder.c_3.add(originalInterceptorXsrf);


            // All three builder timeouts get the same 30 seconds.
            originalOkHttpBuilder.r = w.l0.c.b("timeout", 30L, TimeUnit.SECONDS);
            originalOkHttpBuilder.t = w.l0.c.b("timeout", 30L, TimeUnit.SECONDS);
            originalOkHttpBuilder.s = w.l0.c.b("timeout", 30L, TimeUnit.SECONDS);


            n originalCookieJar = new n() {
                // Sends the stored session id and the current XSRF token as cookies
                @Override
                public List<l> a(v_2 url) {
                    g.x.c.j.f(url, "url");

                    List<l> cookies = new ArrayList();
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

                    Logger loggerPrefs = u.a.a.a.a.q(nameInternal, "slicedName", nameInternal, "LoggerFactory.getLogger(name)");
                    if (loggerPrefs instanceof LocationAwareLogger) {
                        g.x.c.j.f((LocationAwareLogger) loggerPrefs, "underlyingLogger");
                        g.x.c.j.b(v.b.a.class.getName(), "LocationAwareKLogger::class.java.name");
                    } else {
                        g.x.c.j.f(loggerPrefs, "underlyingLogger");
                    }
                    // The package name plus "_preferences" with mode 0 is the default preferences
                    // file. saveUserPhoto writes to the same file.
                    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                    g.x.c.j.b(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
                    // The value is stored under "JSESSION_ID" but sent as the "JSESSIONID" cookie.
                    // A missing value sends no session cookie.
                    String sessionId = preferences.getString("JSESSION_ID", null);
                    if (sessionId != null) {
                        l.a newBuilder = new l.a();
                        newBuilder.c("JSESSIONID");
                        newBuilder.d(sessionId);
                        newBuilder.b(url.e);
                        cookies.add(newBuilder.a());
                    }
                    // If neither value is set, the list is empty. When both are set, the session
                    // cookie comes first.
                    String xsrf = ApiFactory.xsrfToken;
                    if (xsrf != null) {
                        l.a newBuilder = new l.a();
                        newBuilder.c("XSRF-TOKEN");
                        newBuilder.d(xsrf);
                        newBuilder.b(url.e);
                        cookies.add(newBuilder.a());
                    }
                    return cookies;
                }

                // Keeps the XSRF token from the latest response's cookies
                @Override
                public void b(v_2 url, List<l> cookies) {
                    g.x.c.j.f(url, "url");
                    g.x.c.j.f(cookies, "cookies");
                    // The token is cleared before the scan, so a cookie list without "XSRF-TOKEN"
                    // leaves it null. If several cookies match, the last one wins.
                    xsrfToken = null;
                    for (l cookie : cookies) {
                        if (g.x.c.j.a(cookie.a_4, "XSRF-TOKEN"))
                            xsrfToken = cookie.b;
                    }
                }
            };
            g.x.c.j.f(originalCookieJar, "cookieJar");
            originalOkHttpBuilder.j_2 = originalCookieJar;
            z_2 originalOkHttpClient = new z_2(originalOkHttpBuilder);


            z.u_2 originalPlatform = z.u_2.a;

            List originalConverterFactories = new ArrayList();
            List originalCallAdapterFactories = new ArrayList();

            // A base whose path is "/api/" parses with an empty final segment and passes. "/api"
            // ends in the segment "api" and throws.
            g.x.c.j.f(baseUrl, "$this$toHttpUrl");
            v_2.a builder = new v_2.a();
            builder.d(null, baseUrl);
            v_2 originalBaseUrl = builder.a();
            List<String> pathSegments = originalBaseUrl.g_3;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + originalBaseUrl);
            } else {
                originalConverterFactories.add(new z.c0.a.a(originalGson));
                originalCallAdapterFactories.add(new u.c.a.a.a.a.c(null));
                Executor callbackExecutor = originalPlatform.b();
                List callAdapterFactories = new ArrayList(originalCallAdapterFactories);
                callAdapterFactories.addAll(originalPlatform.a(callbackExecutor));
                // The capacity is 1 + 1 + d(): z.a, the converter built from originalGson, and
                // then the platform's own.
                int originalTerminalApiServiceLocalSize = originalConverterFactories.size() + 1;
                originalTerminalApiServiceLocalSize += originalPlatform.d();
                List converterFactories = new ArrayList(originalTerminalApiServiceLocalSize);
                // z.a goes ahead of the converter built from originalGson.
                converterFactories.add(new z.a());
                converterFactories.addAll(originalConverterFactories);
                converterFactories.addAll(originalPlatform.c());
                List unmodifiableConverterFactories = Collections.unmodifiableList(converterFactories);
                List unmodifiableCallAdapterFactories = Collections.unmodifiableList(callAdapterFactories);
                z.z_2 originalRetrofit = new z.z_2(originalOkHttpClient, originalBaseUrl, unmodifiableConverterFactories, unmodifiableCallAdapterFactories, callbackExecutor, false);

                // TerminalApiService is an interface that extends nothing, so both checks pass.
                // Adding a superinterface would make create throw.
                if (!TerminalApiService.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                } else if (TerminalApiService.class.getInterfaces().length > 0) {
                    throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
                } else {
                    // When f is set, every declared method that the platform's f(method) does not
                    // pick out is passed to b before the proxy is made.
                    if (originalRetrofit.f) {
                        Method[] declaredMethods = TerminalApiService.class.getDeclaredMethods();
                        for (Method method : declaredMethods) {
                            if (!originalPlatform.f(method)) {
                                originalRetrofit.b(method);
                            }
                        }
                    }

                    // Every call on the returned object goes through the z.y_2 handler.
                    Object service = Proxy.newProxyInstance(TerminalApiService.class.getClassLoader(), new Class[]{TerminalApiService.class}, new z.y_2(originalRetrofit, TerminalApiService.class));
                    g.x.c.j.b(service, "Retrofit.Builder()\n     \u2026seApiService::class.java)");
                    return (TerminalApiService) service;
                }
            }
        }
    }
}
