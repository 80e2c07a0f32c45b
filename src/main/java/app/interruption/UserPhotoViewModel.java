/*
 * Android view model that launches the server login check and stores a user photo. The constructor
 * names its logger, then builds scope from the main dispatcher plus job, so coroutines started by
 * getUserFromServer run on the main thread as children of job. saveUserPhoto decodes a Base64
 * image, writes it as a PNG into the app's private images directory and records that file's path
 * in the package-named shared preferences under USER_PHOTO_URI.
 */
package app.interruption;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.terminal.util.PreferenceLoggerName;

import cz.sysazo.okbase.terminal.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import mu.KLogger;
import mu.KotlinLogging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

public final class UserPhotoViewModel extends AndroidViewModel {

    public String photoUri;
    public final KLogger logger;
    public final Context appContext;
    public Job job;
    public final CoroutineScope scope;
    public final MutableLiveData<LoginActivity.LoginState> loginState;

    public UserPhotoViewModel(Application application) {
        super(application);
        g.x.c.j.f(application, "application");
        UnitProvider func = UnitProvider.instance;
        g.x.c.j.f(func, "func");
        // The logger is named after the class of the logging lambda, cut at "Kt$" or "$"
        String name = func.getClass().getName();
        String separator = "Kt$";
        // The "Kt$" test comes first; "$" is tried only when it fails, and a name failing both
        // goes to LoggerFactory unchanged.
        if (!g.c0.g_2.c(name, "Kt$", false, 2)) {
            separator = "$";
            if (g.c0.g_2.c(name, "$", false, 2)) {
                name = g.c0.g_2.I(name, separator, null, 2);
            }
        } else {
            name = g.c0.g_2.I(name, separator, null, 2);
        }
        Logger slf4jLogger = LoggerFactory.getLogger(name);
        this.logger = KotlinLogging.INSTANCE.logger(slf4jLogger);
        this.appContext = application.getApplicationContext();
        // A Job with no parent; as part of scope's context, cancelling it cancels every coroutine
        // launched on scope.
        this.job = JobKt.Job(null);
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(this.job));
        this.loginState = new MutableLiveData<>();
    }

    /**
     * Checks and sends the login on this view model's scope; the outcome arrives in loginState.
     */
    public final Job getUserFromServer(String user, String password, String server) {
        // EmptyCoroutineContext adds nothing, so the coroutine keeps scope's dispatcher and Job,
        // and CoroutineStart.DEFAULT schedules it at once. Note that server is passed before
        // password to getUserFromServerCoroutine.
        return BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (coroutineScope, continuation) -> GetUserFromServerCoroutineKt.getUserFromServerCoroutine(this, user, server, password, continuation));
    }

    /**
     * Static, taking the view model as an argument; a null view model fails with
     * NullPointerException before any decoding.
     */
    public static final void saveUserPhoto(UserPhotoViewModel viewModel, String image) {
        Objects.requireNonNull(viewModel);
        // Malformed Base64 makes decode throw IllegalArgumentException, which nothing here
        // catches.
        byte[] decodedData = Base64.decode(image, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image it can decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedData, 0, decodedData.length);
        ContextWrapper cw = new ContextWrapper(viewModel.appContext);
        File directory = cw.getDir("images", Context.MODE_PRIVATE);
        // The fixed file name means each save replaces the previous photo, since FileOutputStream
        // truncates an existing file.
        File fileImage = new File(directory, "userPhoto");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(fileImage);
            // For PNG the quality argument is ignored, as the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException error) {
            viewModel.logger.error(new IoExceptionProvider(error));
        }
        Context context = viewModel.appContext;
        g.x.c.j.b(context, "appContext");
        g.x.c.j.f(context, "context");
        String name = PreferenceLoggerName.class.getName();
        String separator = "Kt$";
        if (!g.c0.g_2.c(name, "Kt$", false, 2)) {
            separator = "$";
            if (g.c0.g_2.c(name, "$", false, 2)) {
                name = g.c0.g_2.I(name, separator, null, 2);
            }
        } else {
            name = g.c0.g_2.I(name, separator, null, 2);
        }
        Logger slf4jLogger = LoggerFactory.getLogger(name);
        if (slf4jLogger instanceof LocationAwareLogger) {
            g.x.c.j.f((LocationAwareLogger) slf4jLogger, "underlyingLogger");
        } else {
            g.x.c.j.f(slf4jLogger, "underlyingLogger");
        }
        // Mode 0 is MODE_PRIVATE; this package-named file is the one TerminalApiService's cookie
        // jar reads JSESSION_ID from.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        g.x.c.j.b(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        // The path has no scheme, so the stored string is the plain absolute path; apply writes to
        // disk asynchronously.
        Uri uri = Uri.parse(fileImage.getAbsolutePath());
        preferences.edit().putString("USER_PHOTO_URI", String.valueOf(uri)).apply();
    }
}
