/*
 * Builds and runs one HTTP request per call to call(Method), and results are read back through
 * getters. A caller sets the body (JSON text or a file), query parameters, headers and an optional
 * auth token. call then checks connectivity, assembles the query string via getUrl and builds the
 * matching Apache HttpClient request. It runs the request on a new single-thread executor bounded
 * by the timeout. The status code, and for a 200 reply the body (gunzipped if needed), land in
 * instance fields, so an instance holds only the last call's state.
 */
package com.torsazo.wenwen.core.net;

import com.torsazo.wenwen.core.exception.LocalGeneralException;
import com.torsazo.wenwen.core.exception.NetworkException;
import com.torsazo.wenwen.core.exception.NetworkTimeoutException;
import com.torsazo.wenwen.core.exception.ServerGeneralException;
import com.torsazo.wenwen.core.manager.NetworkManager;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import mms.ApiClient;

/**
 * Call server side api via this class.
 * If the method with the name 'call' changes somehow, need to change the Constant 'CALL_METHOD_NAME' with the new one.
 */
public class NetCaller {

    private static final String TAG = "NetCaller";
    /**
     * Chunk size in bytes for copying the response stream. It limits each read, not the size of
     * the body.
     */
    private static final int BUFFER_SIZE = 1024;
    /**
     * Milliseconds to wait for the response, 20 seconds, unless setTimeout changes it.
     */
    private static final int DEFAULT_TIMEOUT = 20000;
    private static final String JSON_CONTENT_TYPE = "application/json; charset=\"UTF-8\"";
    private static final String TEXT_CONTENT_TYPE = "text/plain; charset=\"UTF-8\"";

    private static final String GZIP = "gzip";

    /**
     * NetService passes this name together with a Method value to TaskManager.startAsynTask.
     */
    public static final String CALL_METHOD_NAME = "call";

    private String url;

    public enum Method {
        GET, POST, PUT, DELETE
    }

    private List<NameValuePair> params;

    private List<NameValuePair> headers;

    private String jsonContent;

    private boolean isJSONContent = false;

    private boolean isForceToFresh = false;

    private boolean isFile = false;

    private String filePath;

    private String response;

    private String message;

    private int responseCode;

    private int timeout = DEFAULT_TIMEOUT;

    private boolean isAuthToken = false;

    private String authToken;

    public boolean isJSONContent() {
        return isJSONContent;
    }

    /**
     * Passing null clears the flag but keeps any earlier jsonContent. Only the flag decides
     * whether the JSON body is sent.
     */
    public void setJSONContent(String jsonContent) {
        if (jsonContent != null) {
            this.jsonContent = jsonContent;
            this.isJSONContent = true;
        } else {
            this.isJSONContent = false;
        }
    }

    /**
     * Passing null stops the auth_token parameter from being added, though the old token stays in
     * the field.
     */
    public void setAuthToken(String authToken) {
        if (authToken != null) {
            this.authToken = authToken;
            this.isAuthToken = true;
        } else {
            this.isAuthToken = false;
        }
    }

    public boolean isForceToFresh() {
        return isForceToFresh;
    }

    public void setForceToFresh(boolean isForceToFresh) {
        this.isForceToFresh = isForceToFresh;
    }

    public boolean isFilePost() {
        return isFile;
    }

    /**
     * In POST and PUT a file body wins over JSON: when both are set, only the file is sent, with a
     * text/plain type.
     */
    public void setFilePost(String path) {
        if (path != null) {
            this.filePath = path;
            this.isFile = true;
        } else {
            this.isFile = false;
        }
    }

    /**
     * The value is in milliseconds and bounds only the wait for the response in
     * exceuteHttpRequest.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * This is set only once a reply arrives, so after a timeout or an execution failure it keeps
     * the previous call's value.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Every request asks for gzip, and readHttpContent decompresses the reply when its
     * Content-Encoding contains gzip.
     */
    public NetCaller(String url) {
        this.url = url;
        this.params = new ArrayList<NameValuePair>();
        this.headers = new ArrayList<NameValuePair>();

        addHeader("Accept-Encoding", GZIP);
    }

    /**
     * Parameters always go into the query string, never into the body, for every method. getUrl
     * URL-encodes the values but not the keys.
     */
    public void addParam(String key, String value) {
        this.params.add(new BasicNameValuePair(key, value));
    }

    /**
     * Headers keep their order, and duplicates are all sent, because addHeader on the request
     * appends rather than replaces.
     */
    public void addHeader(String key, String value) {
        this.headers.add(new BasicNameValuePair(key, value));
    }

    /**
     * Throws NetworkException before building anything when NetworkManager reports no connection.
     * Throws ServerGeneralException when the status is not 200, because exceuteHttpRequest then
     * returns null.
     */
    public String call(Method method) throws Exception {
        NetworkManager networkManager = NetworkManager.getInstance();
        if (!networkManager.isNetworkConnected()) {
            throw new NetworkException("No Network available");
        }
        String requestUrl = getUrl();
        LogUtil.i(TAG, "requestUrl: " + requestUrl + " method:" + method);

        HttpUriRequest request = null;
        // GET and DELETE never carry a body. POST and PUT take the file if set, else the JSON
        // text, else no body.
        switch (method) {
            case GET:
                HttpGet httpGet = new HttpGet(requestUrl);
                request = httpGet;
                for (NameValuePair pair : headers) {
                    request.addHeader(pair.getName(), pair.getValue());
                }
                break;
            case POST:
                HttpPost httpPost = new HttpPost(requestUrl);
                for (NameValuePair pair : headers) {
                    httpPost.addHeader(pair.getName(), pair.getValue());
                }
                if (isFile) {
                    httpPost.setEntity(new FileEntity(new File(filePath), TEXT_CONTENT_TYPE));
                } else if (isJSONContent) {
                    // Encoding the string as UTF-8 and then setting the JSON content type keeps
                    // the declared charset matching the bytes sent.
                    StringEntity stringEntity = new StringEntity(jsonContent, "UTF-8");
                    stringEntity.setContentType(JSON_CONTENT_TYPE);
                    httpPost.setEntity(stringEntity);
                }
                request = httpPost;
                break;
            case PUT:
                HttpPut httpPut = new HttpPut(requestUrl);
                for (NameValuePair pair : headers) {
                    httpPut.addHeader(pair.getName(), pair.getValue());
                }
                if (isFile) {
                    httpPut.setEntity(new FileEntity(new File(filePath), TEXT_CONTENT_TYPE));
                } else if (isJSONContent) {
                    StringEntity stringEntity = new StringEntity(jsonContent, "UTF-8");
                    stringEntity.setContentType(JSON_CONTENT_TYPE);
                    httpPut.setEntity(stringEntity);
                }
                request = httpPut;
                break;
            case DELETE:
                HttpDelete httpDelete = new HttpDelete(requestUrl);
                for (NameValuePair param : headers) {
                    httpDelete.addHeader(param.getName(), param.getValue());
                }
                request = httpDelete;
                break;
            default:
                break;
        }

        final HttpUriRequest finalRequest = request;
        String result = exceuteHttpRequest(finalRequest);
        if (result == null) {
            throw new ServerGeneralException("Invalid Server data");
        }
        return result;
    }

    /**
     * Runs the blocking execute on its own thread so that the caller can stop waiting after
     * timeout milliseconds. An exception thrown inside execute arrives wrapped in
     * ExecutionException and is rethrown wrapped in LocalGeneralException.
     */
    private String exceuteHttpRequest(HttpUriRequest request) throws Exception {
        String response = null;
        final HttpUriRequest httpRequest = request;

        // A fresh executor and DefaultHttpClient are made for every request, so no client or
        // connection is shared between calls.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        FutureTask<HttpResponse> futureTask = new FutureTask<HttpResponse>(
                new Callable<HttpResponse>() {
                    public HttpResponse call() throws Exception {
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpResponse httpResponse = httpClient.execute(httpRequest);
                        return httpResponse;
                    }
                });
        executor.execute(futureTask);
        // shutdown only refuses new tasks. The submitted request still runs, and the thread ends
        // after it.
        executor.shutdown();
        HttpResponse httpResponse;

        try {
            // Waits at most timeout milliseconds. With the default of 20000, a server that takes
            // 25 s to answer lands in the TimeoutException branch.
            httpResponse = futureTask.get(timeout, TimeUnit.MILLISECONDS);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            // Only a 200 response carries content; anything else yields null
            if (responseCode == 200) {
                response = readHttpContent(httpResponse.getEntity());
            }
        } catch (ExecutionException e) {
            throw new LocalGeneralException(e);
        } catch (TimeoutException e) {
            // cancel(true) interrupts the worker, and abort closes the connection so that a
            // blocked read also ends, before the timeout is reported as NetworkTimeoutException.
            futureTask.cancel(true);
            httpRequest.abort();
            throw new NetworkTimeoutException(e);
        }
        return response;
    }

    /**
     * The request's address, sent to the address its server setting holds (ApiClient.serverUrl).
     */
    private String getUrl() {
        // The auth token comes first, then the params in insertion order, joined with '&'. For
        // example, token t and one param k give auth_token=t&k= followed by the encoded value.
        List<String> parameters = new ArrayList<String>();

        if (isAuthToken) {
            parameters.add("auth_token=" + authToken);
        }
        for (NameValuePair pair : params) {
            parameters.add(pair.getName() + "=" + StringUtil.doSafeUrlEncode(pair.getValue()));
        }
        String parameterString = StringUtil.combineString(parameters, "&");
        // Any space still present, such as in a key or the token, which are not encoded, becomes
        // %20.
        parameterString = parameterString.replaceAll(" ", "%20");
        // Without parameters the url gets no trailing '?'.
        if (StringUtil.notNullOrEmpty(parameterString)) {
            return ApiClient.serverUrl(this.url + "?" + parameterString);
        } else {
            return ApiClient.serverUrl(this.url);
        }
    }

    /**
     * Reads the whole body into memory. gzip is matched by substring, so a value such as x-gzip
     * also triggers decompression.
     */
    private String readHttpContent(HttpEntity entity) throws IOException {
        String contentEncoding;

        if (entity.getContentEncoding() != null) {
            contentEncoding = entity.getContentEncoding().getValue();
        } else {
            contentEncoding = "";
        }
        LogUtil.i(TAG, "contentEncoding:" + contentEncoding);

        InputStream instream = entity.getContent();
        if (contentEncoding.contains(GZIP)) {
            instream = new GZIPInputStream(instream);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] byteBuffer = new byte[BUFFER_SIZE];
        int tempOffset = 0;

        // A read with a non-zero length blocks until it gets at least one byte or returns -1, so
        // the > 0 test stops only at the end of the stream.
        while ((tempOffset = instream.read(byteBuffer, 0, byteBuffer.length)) > 0) {
            buffer.write(byteBuffer, 0, tempOffset);
        }
        instream.close();
        // consumeContent releases the entity once the stream has been fully read.
        entity.consumeContent();

        // Decodes with the platform default charset, not the charset from the response headers.
        String resultStr = new String(buffer.toByteArray());
        buffer.close();
        return resultStr;
    }
}
