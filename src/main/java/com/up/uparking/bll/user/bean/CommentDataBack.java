/*
 * Comment-data response: StatusBack fields plus a CommentDataContext payload, with unknown JSON
 * properties ignored during binding.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentDataBack extends StatusBack {

    private CommentDataContext context;


    public CommentDataContext getContext() {
        return context;
    }

    public void setContext(CommentDataContext context) {
        this.context = context;
    }
}
