/*
 * Sends HTTP requests through Volley on the app-wide queue taken from MiniApp and turns each
 * outcome into calls on the caller's IHttpCallBack. Every request reads its headers from that
 * callback, and post also builds its body from the callback's params, encrypting them first. Each
 * error listener decodes the error body as UTF-8 and calls onErrorResponse. For 401 replies it
 * first calls onTokenInvalid, in some methods only for some callback types. Failures with no HTTP
 * reply are reported as code -1. The request methods only enqueue and return at once; results
 * arrive later through Volley's listeners.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.up.common.base.ErrorStatus;
import com.up.common.foundations.volley.MultiPartStringRequest;
import com.up.common.foundations.volley.StreamingRequest;
import com.up.common.utils.app.MiniApp;
import com.up.common.utils.encrypt.AESUtils;
import com.up.common.utils.gson.GsonUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.string.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonImplVolley implements IHttpTool {

    /**
     * Log tag used for the post URL line.
     */
    private static String TAG = "HttpJsonImplVolley";
    /**
     * Volley请求队列
     */
    RequestQueue reqMultiQueue;

    Context mContext;

    /**
     * The queue is read once from the static MiniApp.requestQueue, so every instance adds to the
     * same queue, and that queue must exist before any request method runs.
     */
    public HttpJsonImplVolley(Context context) {
        this.mContext = context;
        reqMultiQueue = MiniApp.requestQueue;
    }

    /**
     * 使用Volley请求网络
     *
     * @param url_
     */
    @Override
    public void get(String url_, final IHttpCallBack httpCallback) {


        // Plain GET. On success, the UTF-8 string built in parseNetworkResponse below goes
        // unchanged to onSuccessResponse.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                httpCallback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // networkResponse is null when no HTTP reply came back, for example a timeout, no
                // connection or a parse failure, and that case takes the -1 branch.
                if (volleyError.networkResponse != null) {
                    String s = "";
                    try {
                        s = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // errorStatus stays null if the body does not parse into ErrorStatus or
                    // jsonToBean returns null, because the getMessage call in the log then throws
                    // and is caught. The raw body text is then used in its place below.
                    ErrorStatus errorStatus = null;
                    try {
                        errorStatus = (ErrorStatus) GsonUtil.jsonToBean(s, ErrorStatus.class);
                        Logger.e("------------>>>","错误提示："+errorStatus.getMessage());
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A 401 calls onTokenInvalid only for callbacks that are not HttpCallBack
                    // instances, and onErrorResponse still runs afterwards, so such callbacks get
                    // both calls. Here the code from the parsed ErrorStatus is passed, not the
                    // HTTP status.
                    if (volleyError.networkResponse.statusCode == 401 && !(httpCallback instanceof HttpCallBack)) {
                        if(errorStatus==null) {
                            httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, s);
                        }
                        else {
                            httpCallback.onTokenInvalid(errorStatus.getCode(), errorStatus.getMessage());
                        }
                    }
                    if(errorStatus==null) {
                    httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, s);
                    }
                    else
                    {
                        httpCallback.onErrorResponse(errorStatus.getCode(), errorStatus.getMessage());
                    }
                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                    volleyError.printStackTrace();
                }
            }
        }) {
            // Volley calls this while sending, so the callback's headers are read at send time,
            // not when get is called.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }

            // Decodes the body as UTF-8 whatever charset the response headers name, and builds the
            // cache entry from those headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                // 在此处可以对返回结果数据data再次处理，进行解码或者解密
                return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
            }
        };


        // 设置超时和重试次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 0.0F));
        // The policy set just above gives a 500000 ms timeout, no retries and no backoff, so one
        // failed attempt goes straight to the error listener.
        reqMultiQueue.add(stringRequest);
    }

    /**
     * 使用Volley请求网络
     *
     * @param url_
     */
    @Override
    public void post(String url_,final IHttpCallBack httpCallback) {

        // The callback's params become a JSON object. A null or empty map is replaced by a fixed
        // one-entry map with a username key, so the encrypted payload is never built from an empty
        // object.
        Map<String, String> params = httpCallback.getParams();
        JSONObject js1=null;
        if (params == null || params.size() == 0) {

            Map<String, String> jsparams = new HashMap<String, String>();
            jsparams.put("username", "hello_world");
            js1 = new JSONObject(jsparams);
        }
        else
        {
            js1 = new JSONObject(params);
        }
        // The JSON text is AES-encrypted in ECB mode with PKCS5 padding, Base64-encoded, and sent
        // as the single field param. Example: params {a=1} give {"a":"1"}, and its ciphertext
        // becomes the body {"param": ciphertext}.
        Map<String, String> jsparams = new HashMap<String, String>();
        String jiaMiParam = AESUtils.getInstance("YOUR_AES_KEY_16B".getBytes(), AESUtils.AESMode.ECB_PKCS5).encryptStringToBase64(js1.toString(), "UTF-8");
        System.out.println(jiaMiParam);
        jsparams.put("param", jiaMiParam);

        JSONObject jsonObject1 = new JSONObject(jsparams);
        Logger.e(TAG,"地址："+url_);
        // The request body is a JSON object, and the reply must be a JSON object too; see
        // parseNetworkResponse below.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url_, jsonObject1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // getString throws when code or message is missing, and the catch then passes the
                // reply on as a success.
                try {
                    String  code = response.getString("code");
                    String message = response.getString("message");

                    // An empty code, or any code other than 001015, is passed on as a success. For
                    // 001015, HttpCallBack instances still get onSuccessResponse. Other callbacks
                    // get onTokenInvalid(401, message) and no success call.
                    if (StringUtil.isEmpty(code) || !code.equals("001015")) {
                        httpCallback.onSuccessResponse(response.toString());
                    }
                    else {
                        if (httpCallback instanceof HttpCallBack) {
                            httpCallback.onSuccessResponse(response.toString());
                        }
                        else {
                            httpCallback.onTokenInvalid(401,message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                httpCallback.onSuccessResponse(response.toString());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse != null) {
                    String s = "";
                    try {
                        s = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ErrorStatus errorStatus = null;
                    try {
                        errorStatus = (ErrorStatus) GsonUtil.jsonToBean(s, ErrorStatus.class);
                        Logger.e("------------>>>","错误提示："+errorStatus.getMessage());
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Unlike get, both the 401 branch and onErrorResponse here pass the HTTP
                    // status code with the ErrorStatus message, not the ErrorStatus code.
                    if (volleyError.networkResponse.statusCode == 401 && !(httpCallback instanceof HttpCallBack)) {
                        if(errorStatus==null) {
                            httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, s);
                        }
                        else {
                            httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, errorStatus.getMessage());
                        }
                    }
                    if(errorStatus==null) {
                        httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, s);
                    }
                    else
                    {
                        httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, errorStatus.getMessage());
                    }


                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                    volleyError.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }

            // A body that is not a JSON object becomes a ParseError. It carries no
            // networkResponse, so the error listener reports it as -1 with the network-failure
            // text, even after a 200 reply.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String parsed = new String(response.data, "UTF-8");
                    try {
                        return Response.success(new JSONObject(parsed),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(e));
                    }
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }

            }
        };

        // 设置超时和重试次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 0.0F));
        // Same 500000 ms, no-retry policy as get.
        reqMultiQueue.add(stringRequest);
    }

    @Override
    public void uploadFile(String url_, final Map<String, byte[]> files, final Map<String, String> params,final IHttpCallBack httpCallback) {

        // Multipart POST: file parts come from files and text parts from params, through the
        // overrides below. No retry policy is set here.
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
                Request.Method.POST,
                url_,
                new Response.Listener<String>() {


            @Override
            public void onResponse(String s) {
                httpCallback.onSuccessResponse(s);
            }
        },

        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No ErrorStatus parsing here. The raw UTF-8 body goes to the callback, and a 401
                // calls onTokenInvalid for every callback type before onErrorResponse.
                if (error.networkResponse != null) {
                    String s = "";
                    try {
                        s = new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (error.networkResponse.statusCode == 401) {
                        httpCallback.onTokenInvalid(error.networkResponse.statusCode, s);
                    }
                    httpCallback.onErrorResponse(error.networkResponse.statusCode, s);

                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                }
            }
        }){

            @Override
            public Map<String, byte[]> getFileUploads() {
                return files;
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

    @Override
    public void put(String url, IHttpCallBack callBack) {

    }

    @Override
    public void delete(String url, IHttpCallBack callBack) {

    }

    /**
     * 获取请求队列
     */
    @Override
    public RequestQueue getRequestQueue() {
        // The same shared queue that was read from MiniApp in the constructor.
        return reqMultiQueue;
    }

    /**
     * 下载文件
     *
     * @param url_
     * @param files
     * @param params
     * @param httpCallback
     */
    @Override
    public void downloadFile(String url_, final Map<String, byte[]> files, final Map<String, String> params,
                             final IHttpCallBack httpCallback) {

        // StreamingRequest hands the raw body bytes to onDownloadSuccessResponse, with no string
        // decoding.
        StreamingRequest smr = new StreamingRequest(url_, new Response.Listener<byte[]>() {

            @Override
            public void onResponse(byte[] data) {
                httpCallback.onDownloadSuccessResponse(data);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are handled as in uploadFile, so a 401 produces both onTokenInvalid and
                // onErrorResponse for any callback.
                if (error.networkResponse != null) {
                    String s = "";
                    try {
                        s = new String(error.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (error.networkResponse.statusCode == 401) {
                        httpCallback.onTokenInvalid(error.networkResponse.statusCode, s);
                    }
                    httpCallback.onErrorResponse(error.networkResponse.statusCode, s);

                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }
        };
        reqMultiQueue.add(smr);
    }

    /**
     * Like get, this enqueues an asynchronous GET and returns at once. It differs in its retry
     * policy and in error handling, which passes the raw body and calls onTokenInvalid on a 401
     * for every callback type.
     */
    @Override
    public void sync(String url_, final IHttpCallBack httpCallback) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                httpCallback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError.networkResponse != null) {
                    String s = "";
                    try {
                        s = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (volleyError.networkResponse.statusCode == 401) {
                        httpCallback.onTokenInvalid(volleyError.networkResponse.statusCode, s);
                    }
                    httpCallback.onErrorResponse(volleyError.networkResponse.statusCode, s);
                } else {
                    httpCallback.onErrorResponse(-1, "网络异常");
                    volleyError.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return httpCallback.getHeaders();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                // 在此处可以对返回结果数据data再次处理，进行解码或者解密
                return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 设置超时和重试次数
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The policy above allows one retry with Volley's default backoff multiplier of 1, so the
        // retry waits 30000 + 30000 × 1 = 60000 ms.
        reqMultiQueue.add(stringRequest);
    }
}
