/*
 * Appends timestamped lines to a small rotating set of files in one directory and can pack those
 * files into a zip. writeLine makes sure the directory exists and is writable, asks selectLogFile
 * for a target, then appends one tab-separated line stamped with local time. selectLogFile caches
 * its choice in currentLogFile and reuses it until it reaches maxFileSize. It then scans the slots
 * prefix_0.log up to prefix_(maxFileCount-1).log and recreates the least recently modified slot
 * when every slot is full. packLogsToZip replaces any earlier zip with one holding only the files
 * that match the prefix and suffix, with writeZipEntries doing the copying.
 */
package com.ximalaya.ting.android.adsdk.base.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogFileWriter {
    public static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * Size of the read buffer allocated for each file copied into the zip.
     */
    public int bufferSize;
    private File currentLogFile;
    private String fileSuffix;
    private String filePrefix;
    private String logDirPath;
    /**
     * With 3 slots of 10485760 bytes each, the rotating logs stay at roughly 30 MiB; a slot can
     * slightly exceed its limit because size is checked before a line is appended.
     */
    public int maxFileCount;
    public int maxFileSize;
    private SimpleDateFormat timeFormat;
    private String zipFileName;

    public LogFileWriter(String dirPath) {
        this(dirPath, "XmAD_Logger_Info", "XmAD_Logger_All");
    }

    /**
     * The flag is ignored, and the null prefix and zip name become "null_" and "null.zip" through
     * string concatenation, giving files such as null_0.log.
     */
    public LogFileWriter(String dirPath, byte flag) {
        this(dirPath, null, null);
    }

    private LogFileWriter(String dirPath, String prefix, String zipName) {
        this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.maxFileCount = 3;
        this.bufferSize = 8192;
        this.maxFileSize = 10485760;
        this.fileSuffix = ".log";
        this.logDirPath = dirPath;
        // The separator is added here, so the prefix "XmAD_Logger_Info" produces slot files named
        // XmAD_Logger_Info_0.log, XmAD_Logger_Info_1.log and so on.
        this.filePrefix = prefix + "_";
        this.zipFileName = zipName + ".zip";
    }

    public final boolean writeLine(String line) throws Throwable {
        if (TextUtils.isEmpty(this.logDirPath)) {
            return false;
        }
        File file = new File(this.logDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result of mkdirs is ignored; a directory that could not be created also fails this
        // check, because canWrite is false for a missing path.
        if (!file.canWrite()) {
            throw new Exception("mLogFileDirPath:" + this.logDirPath + ",cannot write!!!");
        }
        File selectLogFile = selectLogFile(file);
        // selectLogFile creates any slot it picks, so a missing file here means creation failed or
        // the file was removed in between.
        if (selectLogFile == null || !selectLogFile.exists()) {
            throw new Exception("mLogFileDirPath:" + this.logDirPath + ",do not find a log file can write!!!");
        }
        PrintWriter printWriter = null;
        try {
            String format = this.timeFormat.format(Long.valueOf(System.currentTimeMillis()));
            // The file is opened in append mode and closed after every line, so no handle stays
            // open between calls.
            printWriter = new PrintWriter(new FileWriter(selectLogFile, true));
            // Refreshing the modification time matters, because selectLogFile picks the slot with
            // the oldest time for reuse.
            selectLogFile.setLastModified(System.currentTimeMillis());
            printWriter.println(format + "\t" + line);
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return true;
    }

    /**
     * Returns the current log file if it still has room, otherwise the first free or
     * non-full slot; when all slots are full, the oldest one is recreated empty.
     */
    private File selectLogFile(File dir) throws IOException {
        File result;
        File oldestFile = null;
        File cachedFile = this.currentLogFile;
        // Fast path: while the cached file exists and is under the limit, no directory scan
        // happens.
        if (cachedFile != null && cachedFile.exists() && this.currentLogFile.length() < this.maxFileSize) {
            result = this.currentLogFile;
            return result;
        }
        int i = 0;
        File selectedFile = null;
        while (true) {
            if (i >= this.maxFileCount) {
                break;
            }
            String fileName = this.filePrefix + i + this.fileSuffix;
            StringBuilder sb = new StringBuilder();
            sb.append(dir);
            sb.append("/");
            sb.append(fileName);
            File candidate = new File(sb.toString());
            // The first missing slot is created and chosen, so slots fill in index order.
            if (!candidate.exists()) {
                if (!candidate.getParentFile().exists()) {
                    candidate.getParentFile().mkdirs();
                }
                candidate.createNewFile();
                selectedFile = candidate;
                break;
            } else if (candidate.length() < this.maxFileSize) {
                selectedFile = candidate;
                break;
            } else {
                // Full slots are skipped, and the one with the smallest lastModified is remembered
                // as the reuse candidate.
                if (oldestFile == null || candidate.lastModified() < oldestFile.lastModified()) {
                    oldestFile = candidate;
                }
                i++;
            }
        }
        // Reached only when every slot is full: for example, if slots 0, 1 and 2 are all at 10 MiB
        // and slot 1 is the oldest, slot 1 is truncated and reused. If maxFileCount is 0, both
        // values stay null and writeLine throws.
        if (selectedFile == null && oldestFile != null) {
            oldestFile.delete();
            oldestFile.createNewFile();
        } else {
            oldestFile = selectedFile;
        }
        this.currentLogFile = oldestFile;
        result = this.currentLogFile;
        return result;
    }

    private boolean deleteZipFile() {
        File file;
        if (!TextUtils.isEmpty(this.logDirPath) && !TextUtils.isEmpty(this.zipFileName) && (file = new File(this.logDirPath, this.zipFileName)) != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    private File packLogsToZip() throws FileNotFoundException {
        if (TextUtils.isEmpty(this.logDirPath)) {
            return null;
        }
        try {
            // An earlier zip is deleted before the new one is written in its place; a failure here
            // is only printed.
            if (!TextUtils.isEmpty(this.logDirPath) && !TextUtils.isEmpty(this.zipFileName)) {
                File oldZipFile = new File(this.logDirPath, this.zipFileName);
                if (oldZipFile != null && oldZipFile.exists()) {
                    oldZipFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File logDir = new File(this.logDirPath);
        // listFiles returns null for a path that is not a readable directory; the loop in
        // writeZipEntries then fails inside its try, and the zip is closed with no entries.
        File[] listFiles = logDir.listFiles();
        File zipFile = new File(logDir.getAbsolutePath(), this.zipFileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFile);
            // The zip sits in the same directory, but its .zip name fails the suffix filter, so it
            // is never packed into itself.
            writeZipEntries(listFiles, fileOutputStream, this.filePrefix, this.fileSuffix);
        } catch (Throwable th) {
            // On failure, the stream is closed and the error is rethrown; on success it is closed
            // just below.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipFile;
    }

    private void writeZipEntries(File[] fileArr, OutputStream outputStream, String prefix, String suffix) {
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(outputStream);
            for (File file : fileArr) {
                // Only matching names are packed, so XmAD_Logger_Info_2.log is included while the
                // zip and any other files are skipped.
                if (file != null && file.getName().startsWith(prefix) && file.getName().endsWith(suffix)) {
                    byte[] buffer = new byte[this.bufferSize];
                    zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                    FileInputStream fileInputStream = new FileInputStream(file);
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Copies each file in chunks of up to bufferSize bytes until read returns
                        // -1.
                        zipOutputStream.write(buffer, 0, read);
                    }
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
