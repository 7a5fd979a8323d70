package com.up.common.foundations.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * multipart/form-data 上传请求, 返回内容按 UTF-8 字符串交给 listener。
 * 子类覆盖 getFileUploads(字段名 -> 文件字节, 作为文件部分)和 getStringUploads(字段名 -> 值,
 * 作为普通表单字段)。请求体由 getBody 生成, MultiPartStack 按其长度流式写入连接。
 */
public class MultiPartStringRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /** 上传较慢, 超时 30 秒, 不重试(避免重复上传) */
    private static final int UPLOAD_TIMEOUT_MS = 30000;

    private final Response.Listener<String> mListener;

    private final String mBoundary = "----UparkingFormBoundary" + System.currentTimeMillis();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * 要上传的文件: 字段名 -> 文件内容
     */
    public Map<String, byte[]> getFileUploads() {
        return Collections.emptyMap();
    }

    /**
     * 要上传的普通字段: 字段名 -> 值
     */
    public Map<String, String> getStringUploads() {
        return Collections.emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeBody(out);
        } catch (IOException e) {
            throw new IllegalStateException("multipart 请求体生成失败", e);
        }
        return out.toByteArray();
    }

    /**
     * 把 multipart 请求体写入 out: 先普通字段, 再文件; 文件名取字段名加按内容判断的扩展名
     */
    private void writeBody(OutputStream out) throws IOException {
        Map<String, String> strings = getStringUploads();
        if (strings != null) {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                writeString(out, TWO_HYPHENS + mBoundary + LINE_END);
                writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                writeString(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
                writeString(out, LINE_END);
                writeString(out, entry.getValue());
                writeString(out, LINE_END);
            }
        }
        Map<String, byte[]> files = getFileUploads();
        if (files != null) {
            for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                byte[] data = entry.getValue();
                if (data == null) {
                    continue;
                }
                String[] type = fileType(data);
                writeString(out, TWO_HYPHENS + mBoundary + LINE_END);
                writeString(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getKey() + type[1] + "\"" + LINE_END);
                writeString(out, "Content-Type: " + type[0] + LINE_END);
                writeString(out, "Content-Transfer-Encoding: binary" + LINE_END);
                writeString(out, LINE_END);
                out.write(data);
                writeString(out, LINE_END);
            }
        }
        writeString(out, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
    }

    /**
     * 按文件头判断类型: {Content-Type, 扩展名}; 上传的多为 JPEG/PNG 图片
     */
    private static String[] fileType(byte[] data) {
        if (data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) {
            return new String[]{"image/jpeg", ".jpg"};
        }
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return new String[]{"image/png", ".png"};
        }
        return new String[]{"application/octet-stream", ""};
    }

    private static void writeString(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, "UTF-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
