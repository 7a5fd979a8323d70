/*
 * Request that updates nickname, gender and portrait.
 */
package com.up.uparking.bll.user.bean;

/**
 * 修改个人资料的请求
 */
public class MyInfoReq {

    private String nickName; // 昵称
    /**
     * An int; the class does not limit which numbers are allowed, and 0 is what an unset field
     * sends.
     */
    private int gender; // 性别
    private String portraitId; // 头像

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }
}
