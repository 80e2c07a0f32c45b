/*
 * Reads and writes the terminal's settings and state in the app's default SharedPreferences file:
 * the user and its company color, NFC tag data, the newest record, wifi names, session id, auth
 * token and server address. Users and records are stored as Gson JSON strings and parsed again on
 * every read; other values are stored directly. Each save uses edit()…apply(), so the in-memory
 * values change at once and the disk write happens in the background. updateNewestRecord is the
 * one method that decides whether a record replaces the stored one.
 */
package app.terminal.util;

import g.c0.g_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cz.sysazo.okbase.terminal.R;
import cz.sysazo.okbase.terminal.data.entity.Record;
import cz.sysazo.okbase.terminal.data.entity.User;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import g.x.c.j;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.spi.LocationAwareLogger;

import mu.KLogger;
import mu.KotlinLogging;

public final class PreferenceStore {
    public final Context context;
    /**
     * Named per instance from PreferenceLoggerName's class, the same way as AlarmScheduler's
     * static logger.
     */
    public final KLogger logger;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        j.f(context, "context");
        this.context = context;
        PreferenceLoggerName func = PreferenceLoggerName.INSTANCE;
        j.f(func, "func");
        // logger name is the class name cut before "Kt$", or else before "$"
        String name = func.getClass().getName();
        String separator = "Kt$";
        if (!g_2.c(name, "Kt$", false, 2)) {
            separator = "$";
            if (g_2.c(name, "$", false, 2)) {
                name = g_2.I(name, separator, null, 2);
            }
        } else {
            name = g_2.I(name, separator, null, 2);
        }
        Logger slf4jLogger = LoggerFactory.getLogger(name);
        this.logger = KotlinLogging.INSTANCE.logger(slf4jLogger);
        // The package name plus "_preferences" in mode 0 (private) is the file that
        // PreferenceManager.getDefaultSharedPreferences opens, so code using the default
        // preferences sees the same keys.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        j.b(sharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        this.preferences = sharedPreferences;
    }

    public final int getPrimaryColor() {
        // Reads the user through a new store on the same context, which opens the same preferences
        // file.
        User user = new PreferenceStore(this.context).getUser();
        if (user != null) {
            String companyColor = user.getCompanyColor();
            if (companyColor != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for text it cannot parse.
                return Color.parseColor(companyColor);
            }
        }
        // Falls back to the app color when no user is stored or the user has no company color.
        return ContextCompat.getColor(this.context, R.color.ok_primary);
    }

    /**
     * The same color under the name that screens styling themselves with it use.
     */
    public final int themeColor() {
        return getPrimaryColor();
    }

    public final User getUser() {
        String userJson = this.preferences.getString("USER", null);
        // Gson returns null both for a missing key (null input) and for the "null" text that
        // saveUser writes for a null user.
        return new Gson().fromJson(userJson, User.class);
    }

    public final String getNfcTagInfo() {
        return this.preferences.getString("NFC_TAG_INFO", null);
    }

    public final Date getNfcTagTime() {
        long millis = this.preferences.getLong("NFC_TAG_TIME", 0);
        // 0 marks an absent time, so a Date at exactly the epoch reads back as null.
        if (millis != 0) {
            return new Date(millis);
        }
        return null;
    }

    public final void saveUser(User user) {
        String json;
        Gson gson = new Gson();
        // A null user is written as the JSON literal "null" instead of removing the key, and
        // getUser turns that back into null.
        if (user == null) {
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = stringWriter.toString();
            j.b(json, "writer.toString()");
        } else {
            json = gson.toJson(user, User.class);
        }
        this.preferences.edit().putString("USER", json).apply();
    }

    public final boolean isUserLoggedIn() {
        return this.preferences.getBoolean("USER_LOGGED_IN", false);
    }

    /**
     * The path that UserPhotoViewModel.saveUserPhoto stored, or "" (an empty Uri) when no photo
     * was saved.
     */
    public final String getUserPhotoUri() {
        return this.preferences.getString("USER_PHOTO_URI", "");
    }

    /**
     * Set once the interruption list has been stored after a load from the server.
     */
    public final boolean getAreInterruptionsLoaded() {
        return this.preferences.getBoolean("INTERRUPTIONS_LOADED", false);
    }

    /**
     * The preferences file itself, for callers that read or write keys this class has no member
     * for.
     */
    public final SharedPreferences getSharedPreferences() {
        return this.preferences;
    }

    /**
     * Each call returns a new Editor, and its changes take effect only after the caller applies or
     * commits it.
     */
    public final SharedPreferences.Editor edit() {
        return this.preferences.edit();
    }

    public final void saveLoggedIn(boolean value) {
        this.preferences.edit().putBoolean("USER_LOGGED_IN", value).apply();
    }

    public final void saveNfcTagInfo(String value) {
        this.preferences.edit().putString("NFC_TAG_INFO", value).apply();
    }

    public final void saveNfcTagTime(Date value) {
        // A null date stores 0, which getNfcTagTime reads as no time.
        this.preferences.edit().putLong("NFC_TAG_TIME", value != null ? value.getTime() : 0).apply();
    }

    public final Record getLastRecord() {
        String recordJson = this.preferences.getString("LAST_RECORD", null);
        Record record = new Gson().fromJson(recordJson, Record.class);
        return record != null ? record : null;
    }

    /**
     * Returns whichever record is stored after the call, or null when there is none.
     */
    public final Record updateNewestRecord(Record record) {
        this.logger.debug(new RecordUpdateLog(record));
        Record lastRecord = getLastRecord();
        // Keeps the stored record when the new one is null, or when a stored one exists and the
        // new one is neither later nor FROM_SERVER over a stored record that is not
        // USER_NOT_SENT_YET. For example, with a stored 10:00 USER_NOT_SENT_YET record, a new
        // 09:00 FROM_SERVER record is rejected; over a stored 10:00 record of any other status,
        // the same new record replaces it. When nothing is stored, any non-null record is saved.
        if (record == null || lastRecord != null && !((record.getTime().after(lastRecord.getTime()) || (record.getRecordStatus() == Record.RecordStatus.FROM_SERVER && lastRecord.getRecordStatus() != Record.RecordStatus.USER_NOT_SENT_YET)))) {
            return lastRecord;
        }
        saveLastRecord(record);
        return record;
    }

    public final void saveLastRecord(Record lastRecord) {
        this.preferences.edit().putString("LAST_RECORD", new Gson().toJson(lastRecord, Record.class)).apply();
    }

    public final void saveCompanyWifiList(List<String> value) {
        // Joins the names with commas, so ["A", "B"] becomes "A,B"; null stores an empty string
        // and does not remove the key.
        this.preferences.edit().putString("COMPANY_WIFI_LIST", value != null ? TextUtils.join(",", value) : "").apply();
    }

    public final void saveHomeWifi(String value) {
        this.preferences.edit().putString("HOME_WIFI", value).apply();
    }

    public final void saveSessionId(String value) {
        this.preferences.edit().putString("JSESSION_ID", value).apply();
    }

    /**
     * Null removes the stored session id.
     */
    public final void setJsessionId(String value) {
        saveSessionId(value);
    }

    public final void saveAuthToken(String value) {
        j.f(value, "value");
        this.preferences.edit().putString("AUTH_TOKEN", value).apply();
    }

    public final void saveServerAddress(String value) {
        j.f(value, "value");
        this.preferences.edit().putString("SERVER_BASE_ADDRESS", value).apply();
    }
}
