/*
 * Response to uploading distributed device information: StatusBack fields plus a
 * DispatchInfoContext payload, with unmapped JSON properties ignored by Jackson.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 上传分发的设备信息返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchInfoBack extends StatusBack {

    private DispatchInfoContext context;

    public DispatchInfoContext getContext() {
        return context;
    }

    public void setContext(DispatchInfoContext context) {
        this.context = context;
    }
}
