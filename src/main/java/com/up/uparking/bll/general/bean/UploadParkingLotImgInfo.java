/*
 * Status reply for a parking-lot image upload that adds the name the server gave the file.
 */
package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 上传车场图片的返回: 服务器保存的文件名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadParkingLotImgInfo extends StatusBack {

    /**
     * Null when the upload reply omits it.
     */
    private String filename; // 文件名

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
