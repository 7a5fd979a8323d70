/*
 * Reads display names and phone numbers from the device contacts provider and then from the SIM
 * card into an in-memory list, and finds contact names whose number contains a given fragment.
 * loadContacts must be called before matchPhoneNum. Each call appends to the same list again, so a
 * second call adds every contact a second time. Both loaders query through MiniApp.mContext's
 * content resolver with the same two-column projection.
 */
package com.up.common.utils.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.up.common.utils.app.MiniApp;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {
	/**
	 * The column order here must match the two index constants below.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER};

    public static final int PHONES_DISPLAY_NAME_INDEX = 0;
    public static final int PHONES_NUMBER_INDEX = 1;
    
	private List<ContactInfo> mContactList = new ArrayList<ContactInfo>();
	
	public void loadContacts(){
		loadPhoneContact();
		loadSimContact();
	}
	
	/**得到手机通讯录联系人信息**/ 
	private void loadPhoneContact() { 
	    ContentResolver resolver = MiniApp.mContext.getContentResolver(); 
	    // 获取手机联系人 
	    Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null); 
	    if (phoneCursor != null) { 
	        while (phoneCursor.moveToNext()) { 
	            //得到手机号码 
	            String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
	            //当手机号码为空的或者为空字段 跳过当前循环 
	            if (TextUtils.isEmpty(phoneNumber)) 
	                continue;
	            //得到联系人名称 
	            String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
	            
	            ContactInfo contactInfo = new ContactInfo();
	            contactInfo.setContactName(contactName);
	            // Dashes and spaces are stripped from device numbers, so "138-0000 1234" is stored
	            // as "13800001234". SIM numbers are stored as read.
	            contactInfo.setPhoneNum(phoneNumber.replace("-", "").replace(" ", ""));
	            mContactList.add(contactInfo);
	        } 
	        phoneCursor.close(); 
	    } 
	}
	
	/**得到手机SIM卡联系人人信息**/ 
	private void loadSimContact() { 
	    // If the SIM provider is not available and the query returns null, no SIM contacts are
	    // added.
	    Uri iconUri = Uri.parse("content://icc/adn"); 
	    Cursor phoneCursor = MiniApp.mContext.getContentResolver().query(iconUri, PHONES_PROJECTION, null, null, null); 

	    if (phoneCursor != null) { 
	        while (phoneCursor.moveToNext()) { 

	            // 得到手机号码 
	            String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
	            // 当手机号码为空的或者为空字段 跳过当前循环 
	            if (TextUtils.isEmpty(phoneNumber)) 
	                continue; 

	            //得到联系人名称 
	            String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
	            
	            ContactInfo contactInfo = new ContactInfo();
	            contactInfo.setContactName(contactName);
	            contactInfo.setPhoneNum(phoneNumber);
	            mContactList.add(contactInfo);
	        } 
	        phoneCursor.close(); 
	    } 
	}
	
	/**
	 * 电话匹配
	 * @param input 要匹配的号码片段
	 * @return 号码包含该片段的联系人姓名（去重）
	 */
	public List<String> matchPhoneNum(String input){
		List<String> contactNameList = new ArrayList<String>();
		for (int i = 0; i < mContactList.size(); i++) {
			if(mContactList.get(i).getPhoneNum().contains(input)){
				boolean matched = false;//防止重复
				for (int j = 0; j < contactNameList.size(); j++) {
					if(mContactList.get(i).getContactName().equals(contactNameList.get(j))){
						matched = true;
						break;
					}
				}
				if(!matched){
					contactNameList.add(mContactList.get(i).getContactName());
				}
			}
		}
		return contactNameList;
	}
}
