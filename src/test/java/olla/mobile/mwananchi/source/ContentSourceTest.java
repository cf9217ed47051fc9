/*
 * Checks that ContentSource failures surface as AppException with the right user message. Each
 * network failure must be a NetworkException, and a missing asset must be a plain AppException.
 */
package olla.mobile.mwananchi.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.activity.AppTestCase;
import olla.mobile.mwananchi.errors.AppException;
import olla.mobile.mwananchi.errors.NetworkException;

import org.junit.Test;

public class ContentSourceTest extends AppTestCase {
    /**
     * Returns the exception that load() throws and fails the test if loading succeeds; fail()
     * throws, so the null return is never reached.
     */
    private static AppException failure(ContentSource source) {
        try {
            source.load();
        } catch (AppException e) {
            return e;
        }
        fail("loaded");
        return null;
    }

    /**
     * Both the exception type and the exact message text from the given string resource are
     * checked.
     */
    private static void assertNetworkFailure(String url, int message) {
        AppException e = failure(new HttpContentSource(url));
        assertTrue(e instanceof NetworkException);
        assertEquals(SevenDaysApp.getStringResource(message), e.getMessage());
    }

    @Test
    public void networkFailuresReportTheirOwnMessages() throws Exception {
        // An unresolvable host must give the unknown-host message, and a connection to port 1 the
        // socket-error message.
        assertNetworkFailure("http://nowhere.example/api/articles", R.string.msg_network_unknown_host_error);
        assertNetworkFailure("http://www.news.example:1/api/articles", R.string.msg_network_socket_error);
        // Connections wait in the backlog of a socket that never accepts, so no answer comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free port, and a backlog of 1 lets the connection be
            // queued; the timeout message is expected.
            assertNetworkFailure("http://www.news.example:" + silent.getLocalPort() + "/api/articles", R.string.msg_network_timeout_error);
        }
    }

    @Test
    public void assetsLoadAsTextAndAMissingOneIsNotFound() throws Exception {
        // Binary asset content comes back as characters with the same byte values, so the font's
        // first four bytes can be compared as text.
        assertTrue(new AssetContentSource("fonts/font.ttf").load().startsWith("\0\1\0\0"));

        AppException e = failure(new AssetContentSource("fonts/missing.ttf"));
        // A missing asset is not a NetworkException but an AppException carrying the
        // file-not-found message.
        assertFalse(e instanceof NetworkException);
        assertEquals(SevenDaysApp.getStringResource(R.string.msg_file_not_found), e.getMessage());
    }
}
