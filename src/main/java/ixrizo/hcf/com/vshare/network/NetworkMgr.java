/*
 * Sends a JSON body by POST over HttpURLConnection and maps each outcome onto a NetworkResponse: a
 * 2xx status gives the UTF-8 body and NET_RESP_SUCCESS, and anything else gives a code naming the
 * failure. The call blocks until the reply or a timeout, so it has to run off the main thread.
 */
package ixrizo.hcf.com.vshare.network;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Plain HTTP for the services: one blocking POST of a JSON body, the reply body kept as text.
 */
public class NetworkMgr {

    /**
     * Applied separately to connecting and to each wait for data, so a slow reply can take longer
     * than 30 s in total.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Returns the reply with netRespCode NET_RESP_SUCCESS when the server answered 2xx; otherwise
     * respStr stays null and netRespCode tells what went wrong.
     */
    public static NetworkResponse httpPost(String url, String body) {
        NetworkResponse response = new NetworkResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Integer division groups statuses: 204 / 100 == 2 succeeds, while 404 / 100 == 4
            // fails without reading any body.
            if (code / 100 == 2) {
                response.respStr = read(connection.getInputStream());
                response.netRespCode = NetworkConstants.NET_RESP_SUCCESS;
            } else {
                response.netRespCode = NetworkConstants.NET_RESP_FAILURE;
            }
        } catch (MalformedURLException e) {
            // Specific catches come before the general Exception catch, which would otherwise
            // claim them.
            response.netRespCode = NetworkConstants.INVALID_URL;
        } catch (SocketTimeoutException e) {
            response.netRespCode = NetworkConstants.NET_REQ_TIMEOUT;
        } catch (FileNotFoundException e) {
            response.netRespCode = NetworkConstants.FILE_NOT_FOUND;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch, for
            // example when a reply body is too large to buffer.
            response.netRespCode = NetworkConstants.OUT_OF_MEMORY_ERROR;
        } catch (Exception e) {
            response.netRespCode = NetworkConstants.NET_EXCEPTION;
        } finally {
            if (connection != null) {
                // Disconnects on every path, including failures.
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The whole body is buffered and decoded only at the end, so a multibyte character split
        // across two 4096-byte reads stays intact.
        return bytes.toString("UTF-8");
    }
}
