package olla.mobile.mwananchi.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * Reads the stream to its end as text in the given charset.
     */
    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString(charset);
    }

    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void close(Closeable closeable) {
        // Failures are logged, not thrown, so it can sit in a finally block.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e("StreamUtils", e.getMessage(), e);
            }
        }
    }
}
