/*
 * Packs the .txt files found directly inside one folder into a new zip file. zipFolder opens the
 * output, checks that the source is a directory and passes the stream to addFilesToZip. That
 * method filters the files and copies each into its own entry in 2,048-byte chunks. Both report
 * success as a boolean, and failures caught inside are printed and turned into false; subfolders
 * are not entered.
 */
package app.terminal.util;

import g.c0.g_2;

import g.x.c.j;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipFolder {
    public static final boolean zipFolder(String sourceFolder, String zipFile) throws IOException {
        File folder = new File(sourceFolder);
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;
        try {
            fileWriter = new FileOutputStream(zipFile);
            zip = new ZipOutputStream(new BufferedOutputStream(fileWriter));
            if (folder.isDirectory()) {
                // Entry names are paths with the parent's length cut off, so they keep the
                // folder's own name: for "/sdcard/logs", the parent "/sdcard" has 7 characters,
                // and "/sdcard/logs/a.txt" becomes "/logs/a.txt".
                return addFilesToZip(zip, folder, folder.getParent().length());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                zip.close();
            }
            if (fileWriter != null) {
                fileWriter.close();
            }
        }
        return false;
    }

    /**
     * length is the number of leading path characters dropped from each entry name; returns true
     * when no file matched, which leaves a zip with no entries.
     */
    public static final boolean addFilesToZip(ZipOutputStream zip, File folder, int length) throws IOException {
        File[] listFiles = folder.listFiles();
        j.b(listFiles, "folder.listFiles()");
        ArrayList arr = new ArrayList();
        for (File file : listFiles) {
            j.b(file, "file");
            // only .txt files smaller than 11 MB
            if (file.isFile() && g_2.d(file.getPath(), ".txt", false, 2) && file.length() < 11534336) {
                arr.add(file);
            }
        }
        Iterator it = arr.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            byte[] data = new byte[2048];
            String prefix = file.getPath();
            j.b(prefix, "unmodifiedFilePath");
            String substring = prefix.substring(length);
            // Opened outside the try, so a file that cannot be opened throws to zipFolder instead
            // of returning false here.
            FileInputStream reader = new FileInputStream(file.getPath());
            BufferedInputStream bufferedInputStream = new BufferedInputStream(reader, 2048);
            try {
                ZipEntry fileName = new ZipEntry(substring);
                // Stores each file's modification time in the archive.
                fileName.setTime(file.lastModified());
                zip.putNextEntry(fileName);
                while (true) {
                    int count = bufferedInputStream.read(data);
                    if (count == -1) {
                        break;
                    }
                    zip.write(data, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Stops at the first file that fails; entries already written stay in the stream.
                return false;
            } finally {
                bufferedInputStream.close();
                reader.close();
            }
        }
        return true;
    }
}
