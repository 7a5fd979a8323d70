/*
 * Sends HTTP requests through the shared Volley queue from MiniApp.requestQueue and reports each
 * outcome to an IHttpCallBack. Each method builds a Volley request, takes its headers (and for
 * post, its form parameters) from the callback, and queues it. It then returns at once, and
 * results arrive later through the callback. On failure with an HTTP reply, the body is decoded as
 * UTF-8. get and post also try to parse that body as an ErrorStatus to get a server code and
 * message. A 401 triggers onTokenInvalid before onErrorResponse. Without any reply, the error is
 * reported as code -1 with a fixed network-error message.
 */
package com.up.common.utils.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.up.common.base.ErrorStatus;
import com.up.common.foundations.volley.MultiPartStringRequest;
import com.up.common.foundations.volley.StreamingRequest;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpImplVolley implements IHttpTool {
    Context mContext;
    /**
     * Taken from MiniApp once at construction. Every request method adds to this same queue, and
     * getRequestQueue returns it.
     */
    RequestQueue reqMultiQueue;
    public HttpImplVolley(Context context){
        this.mContext = context;
        reqMultiQueue = MiniApp.requestQueue;
    }

    /**
     * Queues a GET whose body is decoded as UTF-8 and delivered as a String to onSuccessResponse.
     */
    @Override
    public void get(String url,final IHttpCallBack httpCallback) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        httpCallback.onSuccessResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A null networkResponse means no HTTP reply arrived, for example on a
                        // timeout or lost connection, so the branch below reports -1 instead.
                        if (volleyError.networkResponse != null) {
                            String strErr = "";
                            try {
                                // If decoding fails, strErr stays "", and the callbacks below
                                // receive an empty message.
                                strErr = new String(volleyError.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            ErrorStatus status = null;
                            try {
                                // When the body does not parse as an ErrorStatus, the exception is
                                // swallowed and status stays null, so the raw HTTP code and body
                                // text are reported below instead.
                                status = (ErrorStatus) GsonUtil.jsonToBean(strErr, ErrorStatus.class);
                                Logger.e("------------>>>", "错误提示：" + status.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A 401 produces two callbacks: onTokenInvalid first, then
                            // onErrorResponse with the same code and message pair. Callbacks that
                            // are HttpCallBack instances skip onTokenInvalid and receive only
                            // onErrorResponse.
                            if(volleyError.networkResponse.statusCode == 401){
                                if(!(httpCallback instanceof HttpCallBack)) {
                                    if (status == null) {
                                        httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, strErr);
                                    } else {
                                        httpCallback.onTokenInvalid(status.getCode(), status.getMessage());
                                    }
                                }
                            }

                            // The server's own code and message are preferred. A 500 whose body
                            // does not parse reaches the caller as onErrorResponse(500, raw body
                            // text).
                            if(status == null) {
                                httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, strErr);
                            }else {
                                httpCallback.onErrorResponse(status.getCode(), status.getMessage());
                            }
                        } else {
                            httpCallback.onErrorResponse(-1, "网络异常");
                            volleyError.printStackTrace();
                        }

                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the callback's current
                // headers are used.
                return httpCallback.getHeaders();
            }

            @Override

            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes as UTF-8 whatever charset the response headers declare. The cache entry
                // is built from the response headers so Volley's caching follows them.
                try {
                    String str = new String(response.data, "UTF-8");
                    return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Sets a 500000 ms (500 s) timeout with zero retries, so a slow server is waited on once
        // and never re-sent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 0.0f));

        // Queuing starts the request asynchronously. get returns before any callback fires.
        reqMultiQueue.add(stringRequest);
    }

    /**
     * Queues a form POST with the same success, error and UTF-8 decoding behaviour as get.
     */
    @Override
    public void post(String url, final IHttpCallBack httpCallback) {
        StringRequest mStringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        httpCallback.onSuccessResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError.networkResponse != null) {
                            String strErr = "";
                            try {
                                strErr = new String(volleyError.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            ErrorStatus status = null;
                            try {
                                status = (ErrorStatus) GsonUtil.jsonToBean(strErr, ErrorStatus.class);
                                Logger.e("------------>>>", "错误提示：" + status.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if(volleyError.networkResponse.statusCode == 401){
                                if(!(httpCallback instanceof HttpCallBack)) {
                                    if (status == null) {
                                        httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, strErr);
                                    } else {
                                        httpCallback.onTokenInvalid(status.getCode(), status.getMessage());
                                    }
                                }
                            }

                            if(status == null) {
                                httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, strErr);
                            }else {
                                httpCallback.onErrorResponse(status.getCode(), status.getMessage());
                            }
                        } else {
                            httpCallback.onErrorResponse(-1, "网络异常");
                            volleyError.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these pairs as the POST body, form-urlencoded by StringRequest's
                // default content type.
                return httpCallback.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                     return httpCallback.getHeaders();
                }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                try {
                    String str = new String(response.data, "UTF-8");
                    return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }

            }
        };
        // Uses the same 500-second, no-retry policy as get.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 0.0f));
        reqMultiQueue.add(mStringRequest);
    }

    @Override
    public void put(String url, IHttpCallBack back) {

    }

    @Override
    public void delete(String url, IHttpCallBack back) {

    }

    /**
     * Queues a multipart POST built from the caller's byte-array files and text fields. Errors are
     * handled more simply than in get and post: the body is never parsed as an ErrorStatus, and
     * any 401 calls onTokenInvalid whatever the callback's type, followed by onErrorResponse with
     * the raw code and body. No retry policy is set here.
     */
    @Override
    public void uploadFile(String url, Map<String, byte[]> fileList, final Map<String, String> params,final IHttpCallBack httpCallback) {

        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST,
                url , new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                httpCallback.onSuccessResponse(s);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Without an HTTP reply, the caller gets -1 and the fixed network-error message.
                // This branch prints no stack trace.
                if (volleyError.networkResponse != null) {
                    String strErr = "";
                    try {
                        strErr = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if(volleyError.networkResponse.statusCode == 401){
                        httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, strErr);
                    }
                    httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, strErr);
                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                }
            }
        }){
            @Override
            public Map<String, byte[]> getFileUploads() {
                // The caller's maps are returned as passed, not copied.
                return fileList;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }
        };
        reqMultiQueue.add(multiPartRequest);
    }

    /**
     * Exposes the shared queue held since construction.
     */
    @Override
    public RequestQueue getRequestQueue() {
        return reqMultiQueue;
    }


    /**
     * Queues a streaming request for url and hands the raw response bytes to
     * onDownloadSuccessResponse. Error handling matches uploadFile: a 401 calls onTokenInvalid
     * with the raw code and body, then onErrorResponse.
     */
    @Override
    public void downloadFile(String url, Map<String, byte[]> fileList, final Map<String, String> params, final IHttpCallBack httpCallback) {

        StreamingRequest streamingRequest = new StreamingRequest(
                url,
                new Response.Listener<byte[]>()  {
                    @Override
                    public void onResponse(byte s[]) {
                        httpCallback.onDownloadSuccessResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError.networkResponse != null) {
                            String strErr = "";
                            try {
                                strErr = new String(volleyError.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            if(volleyError.networkResponse.statusCode == 401){
                                httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, strErr);
                            }
                            httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, strErr);
                        } else {
                            httpCallback.onErrorResponse(-1, "网络异常");
                        }
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The callback's headers are sent with the download request just as with the other
                // requests.
                return httpCallback.getHeaders();
            }
        };
        reqMultiQueue.add(streamingRequest);
    }

    /**
     * Queues a GET like get, but its errors are handled as in uploadFile, without ErrorStatus
     * parsing and with onTokenInvalid on every 401. It also uses a shorter timeout that allows a
     * retry.
     */
    @Override
    public void sync(String url, final IHttpCallBack httpCallback) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        httpCallback.onSuccessResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError.networkResponse != null) {
                            String strErr = "";
                            try {
                                strErr = new String(volleyError.networkResponse.data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // This 401 check has no HttpCallBack exclusion, so every callback type
                            // gets onTokenInvalid before onErrorResponse.
                            if(volleyError.networkResponse.statusCode == 401){
                                httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, strErr);
                            }
                            httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, strErr);
                        } else {
                            httpCallback.onErrorResponse(-1, "网络异常");
                            volleyError.printStackTrace();
                        }

                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }

            @Override

            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String str = new String(response.data, "UTF-8");
                    return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Uses a 30 s timeout with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier per retry, so the first attempt waits 30 s and the retry
        // waits 60 s before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        reqMultiQueue.add(stringRequest);
    }
}
