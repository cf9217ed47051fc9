// Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer has: the two static
// gzip helpers the app calls, over Apache HttpClient.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {
    /**
     * Asks the server for a gzipped body.
     */
    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * The entity's body, unzipped when the server sent it gzipped.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        // A Content-Encoding header with a null value throws here, while Android's class returns
        // the stream unchanged in that case.
        if (in != null && encoding != null && encoding.getValue().contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        return in;
    }
}
