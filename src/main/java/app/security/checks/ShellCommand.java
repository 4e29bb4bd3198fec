/*
 * Static helpers that run an external command through Runtime.exec and read its standard output as
 * one trimmed string, up to the first delimiter match. runCommand destroys the process when done.
 * runCommandSafe turns any exception into null. execStream returns the raw stream and leaves the
 * process to the caller.
 */
package app.security.checks;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class ShellCommand {

    public static InputStream execStream(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        if (process == null) {
            return null;
        }
        return process.getInputStream();
    }

    /**
     * Reads only the first token before the delimiter. Empty output throws NoSuchElementException,
     * which gives null.
     */
    public static String readOutput(InputStream inputStream) {
        try {
            return (new Scanner(inputStream))
                    .useDelimiter(StringDecoder.decode("0075"))
                    .next()
                    .trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Every failure, including an I/O error starting the process, becomes null, so null can mean
     * either no output or an error.
     */
    public static String runCommandSafe(String command) {
        try {
            return runCommand(command);
        } catch (java.lang.Exception e) {
            return null;
        }
    }

    /**
     * Only the process's standard output is read; the process is destroyed afterwards.
     */
    public static String runCommand(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        try {
            InputStream inputStream = process.getInputStream();
            if (inputStream != null) {
                return readOutput(inputStream);
            } else {
                return null;
            }
        } finally {
            // Runs even when reading throws, so the process is destroyed before runCommand returns
            // or propagates.
            process.destroy();
        }
    }
}
