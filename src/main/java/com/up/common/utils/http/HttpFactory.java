/*
 * Hands callers an IHttpTool backed by HttpJsonImplVolley, built from the given Context.
 */
package com.up.common.utils.http;

import android.content.Context;

public class HttpFactory {
    public IHttpTool getHttpImpl(Context context){

        IHttpTool iHttpTool = new HttpJsonImplVolley(context);

        return iHttpTool;

    }
}
