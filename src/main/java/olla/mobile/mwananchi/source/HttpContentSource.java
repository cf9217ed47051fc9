/*
 * Downloads the text at a URL by HTTP GET and returns it decoded as UTF-8. It asks for gzip and
 * unpacks the body when the server sends it that way. fetch does the work and turns each failure
 * into an AppException; socket, unknown-host and timeout errors become a NetworkException, each
 * with its own message resource.
 */
package olla.mobile.mwananchi.source;

import android.net.http.AndroidHttpClient;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.errors.AppException;
import olla.mobile.mwananchi.errors.NetworkException;
import olla.mobile.mwananchi.model.NameValue;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.StreamUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Loads content from the web
 */
public class HttpContentSource implements ContentSource {

    private static final String TAG = HttpContentSource.class.getSimpleName();
    private String url = null;

    public HttpContentSource(String url){
        this.url = url;
    }

    private String fetch(String uri, List<NameValue> params) throws AppException{
        InputStream in = null;
        try{
            // Each pair is appended directly after the uri as name=value&, so the uri must already
            // end in ? or &. Values are used as their string form without URL encoding. For
            // example, "list?" with (page, 2) and (n, 10) builds "list?page=2&n=10&", and the
            // trailing & is then cut off.
            if(params != null){
                StringBuilder sb = new StringBuilder(uri);
                for (NameValue param : params)
                    sb.append(param.getName()).append("=").append(param.getValue()).append("&");
                uri = sb.substring(0, sb.length()-1);
            }
            Logger.debug(TAG, uri);

            HttpParams httpParams = new BasicHttpParams();
            // Each limit is 3000 ms: waiting for a pooled connection, opening the connection, and
            // waiting for data on the socket.
            ConnManagerParams.setTimeout(httpParams,3000);
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 3000);
            HttpClient httpclient = new DefaultHttpClient(httpParams);
            HttpGet request = new HttpGet(uri);
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
            HttpResponse response = httpclient.execute(request);
            // Only a 200 answer is content; any other status is reported as an error.
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                // This exception is not one of the network types caught below, so the generic
                // catch turns it into an AppException with the general error message.
                throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
            }
            in = AndroidHttpClient.getUngzippedContent(response.getEntity());
            return StreamUtils.readString(in, "utf-8");

        } catch (SocketException e) {
            throw new NetworkException(R.string.msg_network_socket_error, e);
        } catch (UnknownHostException e) {
            throw new NetworkException(R.string.msg_network_unknown_host_error, e);
        } catch (SocketTimeoutException e) {
            throw new NetworkException(R.string.msg_network_timeout_error, e);
        } catch (Exception e) {
            throw new AppException(R.string.msg_error_occurred, e);
        } finally {
            StreamUtils.close(in);
        }
    }

    @Override
    public String load() throws AppException {
           return fetch(url, null);
    }
}
