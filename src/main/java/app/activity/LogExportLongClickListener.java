/*
 * Long-press handler that exports logs: the logs folder under internal file storage is zipped into
 * logs.zip inside the app's external files directory for "/logs". Any exception is printed and
 * swallowed, and the handler always returns true, so the long press counts as consumed.
 */
package app.activity;

import android.content.Context;
import android.view.View;

import cz.sysazo.okbase.terminal.activity.MainActivity;
import app.terminal.util.ZipFolder;

import java.io.File;

public final class LogExportLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public LogExportLongClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = this.activity;
        File filesDir = context.getFilesDir();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(filesDir.getAbsolutePath());
        stringBuilder.append("/logs");
        String logsPath = stringBuilder.toString();
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // nothing is exported.
        File externalFilesDir = context.getExternalFilesDir("/logs");
        if (externalFilesDir != null) {
            String absolutePath = externalFilesDir.getAbsolutePath();
            if (absolutePath != null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(absolutePath);
                stringBuilder.append("/logs.zip");
                String zipPath = stringBuilder.toString();
                File file = new File(zipPath);
                try {
                    // createNewFile returns false and leaves the file untouched when logs.zip
                    // already exists.
                    file.createNewFile();
                    ZipFolder.zipFolder(logsPath, zipPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
