package com.up.common.utils.contact;

/**
 * 联系人: 姓名和电话号码
 */
public class ContactInfo {

    private String contactName;

    private String phoneNum;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
