package com.up.common.foundations.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 的 HttpStack: 普通请求交给 HurlStack; MultiPartStringRequest 的 multipart 请求体
 * 按已知长度直接流式写入连接(不经 HttpURLConnection 再缓存一份)。
 */
public class MultiPartStack extends HurlStack {

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultiPartStringRequest)) {
            return super.performRequest(request, additionalHeaders);
        }
        MultiPartStringRequest multiPart = (MultiPartStringRequest) request;

        HashMap<String, String> headers = new HashMap<String, String>();
        Map<String, String> requestHeaders = request.getHeaders();
        if (requestHeaders != null) {
            headers.putAll(requestHeaders);
        }
        headers.putAll(additionalHeaders);

        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestMethod(request.getMethod() == Request.Method.PUT ? "PUT" : "POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", multiPart.getBodyContentType());

        byte[] body = multiPart.getBody();
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
            out.flush();
        } finally {
            out.close();
        }

        return toHttpResponse(connection);
    }

    /**
     * 把连接的应答转为 Volley 1.0 需要的 HttpResponse
     */
    private static HttpResponse toHttpResponse(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicStatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                responseCode, connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(statusLine);

        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);

        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }
}
