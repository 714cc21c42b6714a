// Stand-in for the maker's engine library (org.drarevex.game), which is not available: a small logger.
package org.drarevex.game.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;

/**
 * Process-wide logger. Every message goes to standard error, and to the log file while file
 * logging is on and a file is set. It never throws.
 */
public final class GameLog {

    private static boolean logToFile = false;
    private static File logFile;

    private GameLog() {
    }

    public static synchronized void setLogToFile(boolean logToFile) {
        GameLog.logToFile = logToFile;
    }

    public static synchronized void setLogFile(File logFile) {
        GameLog.logFile = logFile;
    }

    public static void log(Class<?> source, String message) {
        write(source, message);
    }

    public static void log(Class<?> source, Throwable t) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        write(source, trace.toString().trim());
    }

    private static synchronized void write(Class<?> source, String message) {
        String line = LocalDateTime.now() + " " + source.getSimpleName() + ": " + message;
        System.err.println(line);
        if (logToFile && logFile != null) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(line + System.lineSeparator());
            } catch (IOException ex) {
                System.err.println("Log file not written: " + ex);
            }
        }
    }
}
