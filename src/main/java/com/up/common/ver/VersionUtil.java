/*
 * Reads the installed app's version name and compares dotted version strings. getAppVersion gets
 * the name from the package manager through MiniApp.mContext and trims it to at most three parts.
 * The two check methods run the same numeric, part-by-part comparison to decide whether the other
 * version is newer than the current one.
 */
package com.up.common.ver;

import android.content.pm.PackageManager;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.string.StringUtil;

public class VersionUtil {
    //获取程序版本名称
    public static String getAppVersion(){
        // This fallback is returned, after trimming, if the package lookup fails.
        String appVersionName = "1.0.0";
        String pkName = MiniApp.mContext.getPackageName();
        try {
            appVersionName = MiniApp.mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return VersionUtil.getVersionName(appVersionName);
    }


    /**
     * 判断是否需要更新
     * @param currentverName 当前安装的apk版本
     * @param newvername 服务器上最新版本名称，例如：1.0.0
     */
    public static boolean checkVersionUpdate(String currentverName,String  newvername){
        // Returns false, meaning no update, when either string is empty or when both are equal as
        // text.
        if(!StringUtil.isEmpty(newvername) && !StringUtil.isEmpty(currentverName)){
            if(newvername.equals(currentverName)){
                return false;
            }
        }else{
            return false;
        }
        String Newname[] = newvername.split("\\.");
        String Crrentname[] = currentverName.split("\\.");
        // The shared leading parts are compared as integers, and the first part that differs
        // decides. For example, 1.10.0 against current 1.9.5 gives true at the second part because
        // 10 > 9. A part that is not a plain integer, such as "0-beta", makes parseInt throw
        // NumberFormatException.
        int len = Crrentname.length>Newname.length?Newname.length:Crrentname.length;
        for (int i=0;i<len;i++) {
            if (Integer.parseInt(Newname[i]) > Integer.parseInt(Crrentname[i])) {
                return true;
            } else if (Integer.parseInt(Newname[i]) < Integer.parseInt(Crrentname[i])) {
                return false;
            }
        }
        // When all shared parts are equal, extra parts on the new version count only if one of
        // them is above zero: 1.2.1 against 1.2 gives true, and 1.2.0 against 1.2 gives false.
        // Extra parts on the current version are ignored, so 1.2 against 1.2.1 gives false.
        for (int i=len;i<Newname.length;i++) {
            if (Integer.parseInt(Newname[i]) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same logic as checkVersionUpdate, with the newest version in place of the new one.
     */
    public static boolean checkVersionMini(String currentverName,String  newestver){
        if(!StringUtil.isEmpty(newestver) && !StringUtil.isEmpty(currentverName)){
            if(newestver.equals(currentverName)){
                return false;
            }
        }else{
            return false;
        }
        //最大版本
        String Newname[] = newestver.split("\\.");

        //当前安装的版本
        String Crrentname[] = currentverName.split("\\.");

        //两个版本号长度谁短，按短的
        int len = Crrentname.length>Newname.length?Newname.length:Crrentname.length;
        for (int i=0;i<len;i++) {
            if (Integer.parseInt(Newname[i]) > Integer.parseInt(Crrentname[i])) {
                return true;
            } else if (Integer.parseInt(Newname[i]) < Integer.parseInt(Crrentname[i])) {
                return false;
            }
        }
        for (int i=len;i<Newname.length;i++) {
            if (Integer.parseInt(Newname[i]) > 0) {
                return true;
            }
        }
        return false;
    }

    private static String getVersionName(String appVersionName){
        String ver="";
        String strs[]=appVersionName.split("\\.");
        //如果没有，就直接返回
        if(strs==null){
            return appVersionName;
        }
        //如果版本位数小于等于3，就不要去掉了。
        else if(strs.length<=3){
            return appVersionName;
        }
        //否则只保留前三位
        else{
            StringBuilder sb=new StringBuilder();
            for (int i=0;i<3;i++){
                System.out.println(strs[i]);
                if(i==0)
                    sb.append(strs[i]);
                else{
                    sb.append(".");
                    sb.append(strs[i]);
                }
            }
            ver=sb.toString();
        }
        return ver;
    }
}
