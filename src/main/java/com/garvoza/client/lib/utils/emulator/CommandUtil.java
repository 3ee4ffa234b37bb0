/*
 * Gives one shared instance with two helpers. One reads an Android system property through
 * reflection. The other runs a command string in a new sh process and collects its standard
 * output. Both swallow failures and return null instead of throwing, so callers must check for
 * null.
 */
package com.garvoza.client.lib.utils.emulator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class CommandUtil {

    private CommandUtil() {
    }

    /**
     * The instance is built when SingletonHolder is first loaded, which the JVM does lazily and
     * only once, so no locking is needed here.
     */
    public final static CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    @SuppressWarnings("rawtypes")
    public String getProperty(String propName) {
        String value = null;
        Object roSecureObj;
        try {
            // The class is looked up by name at run time; off Android, or if the method can't be
            // reached, the Throwable catch leaves the result null.
            Class clz = Class.forName("android.os.SystemProperties");
            Method mtd = clz.getMethod("get", String.class);
            // The target is null because get is a static method; a non-null result is cast to
            // String.
            roSecureObj = mtd.invoke(null, propName);
            if (roSecureObj != null)
                value = (String) roSecureObj;
        } catch (Throwable e) {
        }
        return value;
    }

    public String exec(String command) {
        String output = null;
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream inputStream = null;
        try {
            // The command is fed through the stdin of sh rather than passed to exec directly, so
            // the line is interpreted by the shell.
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin ends the shell's input, so sh exits after the one line and waitFor can
            // return.
            os.close();
            process.waitFor();

            // Only standard output is read, after the process has finished; on any exception,
            // output stays null.
            output = getStrFromBufferInputStream(inputStream);
        } catch (Exception e) {
        } finally {

            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return output;
    }

    private static String getStrFromBufferInputStream(BufferedInputStream bufferedInputStream) {
        if (null == bufferedInputStream) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];

        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                // The loop stops on the first read shorter than 512 bytes, which includes -1 at
                // end of stream; for example, 700 bytes arriving as 512 then 188 give two appends
                // and then the loop ends.
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    result.append(new String(buffer, 0, read));
                }
                if (read < BUFFER_SIZE) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
