/*
 * Holds static logging switches and a LogFileWriter aimed at the app's external errorLog folder,
 * or at its internal files folder when external storage is unavailable. Level checks go through
 * isLoggable, which rejects everything while enabled is false and otherwise accepts levels at or
 * above logLevel. The public message methods reach it through per-level helpers. writeToFile needs
 * a non-empty message and either flag, then appends through fileWriter and catches any failure. A
 * timestamp field lets elapsed-time messages report and then reset the time since the last such
 * message.
 */
package com.ximalaya.ting.android.adsdk.base.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;

public final class AdLogger {
    private static final String EMPTY_STRING = "";
    private static final String ERROR_LOG_DIR = "errorLog";
    private static final String INFO_LOG_FILE = "infor.log";
    private static final String KEY_LOG_TO_SD = "LOG_TO_SD";
    private static final String TAG_DEBUG = "DEBUG";
    private static final String TAG_EXCEPTION = "EXCEPTION";
    private static final String TAG_XMAD = "XMADLOG";
    /**
     * Stays null until initLogDir or setupLogDir runs with a non-null context; writeToFile skips
     * file output while it is null.
     */
    public static LogFileWriter fileWriter = null;
    private static String logDirPath = null;
    /**
     * Defaults to 0, so once enabled is set every level from 2 to 6 passes until setLogLevel
     * raises the threshold.
     */
    private static int logLevel;
    public static LogObserver observer = null;
    private static long lastTimeMillis = System.currentTimeMillis();
    public static boolean debugEnabled = false;
    /**
     * enabled alone gates isLoggable, while writeToFile also accepts debugEnabled.
     */
    public static boolean enabled = false;

    private static void initLogDir(Context context) {
        if (context != null) {
            // getExternalFilesDir can return null when shared storage is not available, which is
            // why the internal files directory is the fallback.
            File externalFilesDir = context.getExternalFilesDir(ERROR_LOG_DIR);
            boolean hasName = true;
            if (externalFilesDir != null) {
                logDirPath = externalFilesDir.getPath();
            } else {
                logDirPath = context.getFilesDir().getPath();
            }
            // TextUtils.isEmpty(null) is true, so hasName always ends up false and the
            // one-argument writer with the XmAD_Logger_Info prefix is always built; the else
            // branch is never taken.
            hasName = TextUtils.isEmpty(null) ? false : hasName;
            if (!hasName) {
                fileWriter = new LogFileWriter(logDirPath);
            } else {
                fileWriter = new LogFileWriter(logDirPath, (byte) 0);
            }
        }
    }

    /**
     * Makes the same directory choice and creates the writer in the same way as initLogDir.
     */
    private static void setupLogDir(Context context) {
        if (context != null) {
            File externalFilesDir = context.getExternalFilesDir(ERROR_LOG_DIR);
            boolean hasName = true;
            if (externalFilesDir != null) {
                logDirPath = externalFilesDir.getPath();
            } else {
                logDirPath = context.getFilesDir().getPath();
            }
            hasName = TextUtils.isEmpty(null) ? false : hasName;
            if (!hasName) {
                fileWriter = new LogFileWriter(logDirPath);
            } else {
                fileWriter = new LogFileWriter(logDirPath, (byte) 0);
            }
        }
    }

    private static void setLogLevel(int level) {
        logLevel = level;
    }

    private static boolean isLoggable(int level) {
        if (!enabled) {
            return false;
        }
        // With logLevel 4, isLoggable(3) is false and isLoggable(6) is true; with enabled false,
        // every level is rejected.
        return level >= logLevel;
    }

    @Nullable
    private static File getLogFile() {
        // Returns the log directory itself as a File; when it is missing, only its parent
        // directories are created here.
        if (!TextUtils.isEmpty(logDirPath)) {
            File file = new File(logDirPath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            return file;
        }
        return null;
    }

    private static void logAndResetTimer(String message) {
        log(message);
        lastTimeMillis = System.currentTimeMillis();
    }

    private static void logElapsed(String label) {
        // With label "load" and 250 ms since the last reset, the message is "time load:250", and
        // the timer then restarts from now.
        logAndResetTimer("time " + label + ":" + (System.currentTimeMillis() - lastTimeMillis));
    }

    public static void log(Object obj) {
        if (observer != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(obj);
        }
        formatIfEnabled(obj);
    }

    private static void writeToFile(String message) {
        if (!TextUtils.isEmpty(message) && (enabled || debugEnabled)) {
            formatIfEnabled(message);
            if (message == null) {
                return;
            }
            try {
                // Nothing is written while there is no writer; failures from writeLine, such as an
                // unwritable directory, are printed and passed on to log.
                if (fileWriter != null) {
                    fileWriter.writeLine(message);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                log(th);
            }
        }
    }

    public static void logException(Exception exception) {
        // No separator follows "EXCEPTION", so a null message gives "EXCEPTIONnull" followed by
        // the stack trace; the result is checked at error level 6.
        errorMessage(TAG_EXCEPTION, "EXCEPTION" + exception.getMessage() + Log.getStackTraceString(exception));
    }

    public static void logThrowable(Throwable th) {
        if (isLoggable(6)) {
            Log.getStackTraceString(th);
        }
    }

    private static void throwIfEnabled(Object obj) {
        if (enabled) {
            // Throws only while enabled is true, so callers fail fast only when logging is
            // switched on.
            throw new RuntimeException("出现异常：" + obj);
        }
    }

    private static void formatIfEnabled(Object obj) {
        if (enabled) {
            String.valueOf(obj);
        }
    }

    /**
     * The per-level helpers use 2 to 6, the android.util.Log values VERBOSE through ERROR, and
     * they need a non-null message.
     */
    private static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null && isLoggable(2)) {
        }
    }

    private static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null && isLoggable(3)) {
        }
    }

    private static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null && isLoggable(4)) {
        }
    }

    private static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null && isLoggable(5)) {
        }
    }

    private static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (msg != null && isLoggable(6)) {
        }
    }

    public static void verboseMessage(String tag, String msg) {
        verboseWithThrowable(tag, msg, null);
    }

    public static void debugMessage(String tag, String msg) {
        debugWithThrowable(tag, msg, null);
    }

    private static void debugLog(String tag, String msg) {
        if (msg != null && isLoggable(3)) {
        }
    }

    public static void infoMessage(String tag, String msg) {
        infoWithThrowable(tag, msg, null);
    }

    private static void warnMessage(String tag, String msg) {
        warnWithThrowable(tag, msg, null);
    }

    public static void warnThrowable(String tag, Throwable tr) {
        isLoggable(5);
    }

    public static void errorMessage(String tag, String msg) {
        errorWithThrowable(tag, msg, null);
    }
}
