/*
 * Builds the common request headers and keeps the app's tokens in the private SharedPreferences
 * file tokensNew, under the keys token, pushtoken and imtoken. The three header builders share the
 * same steps: an app version trimmed by getVersionName, an osVersion string and a deviceType code.
 * They differ in that code and in whether clientIp is added. Each adds tokenId from the stored
 * token only when the TokenType flag is set. Most methods read MiniApp.mContext, so it must be set
 * before they run; the getters that take a Context use that one instead.
 */
package com.up.common.utils.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.device.DeviceUtil;
import com.up.common.utils.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    public static Map<String,String> getHttpCommHeader(TokenType tokenType)
    {
        Map<String,String> httpCommHeader = new HashMap<String,String>();
        String systemversion = "";
        String deviceModel = "";
        String appVersion = "";

        String packageItem = MiniApp.mContext.getPackageName();
        PackageInfo packageInfo;
        // If the package lookup fails, the version falls back to 1.0.0.
        try {
            packageInfo = MiniApp.mContext.getPackageManager().getPackageInfo(packageItem,
                    0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "1.0.0";
        }

        appVersion = getVersionName(appVersion);
        deviceModel = Build.MODEL;
        systemversion = deviceModel + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        httpCommHeader.put("appVersion",appVersion);
        httpCommHeader.put("deviceType","2");
        httpCommHeader.put("osVersion", systemversion);
        String clientip = DeviceUtil.getLocalIp(MiniApp.mContext);
        httpCommHeader.put("clientIp",StringUtil.isEmpty(clientip)?"1.1.1.1":clientip);
        // When the flag is set, tokenId is always added, as an empty string if no token has been
        // stored.
        if (tokenType.isAddHead()) {
            SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
            String mUserId = settings.getString("token", "");
            httpCommHeader.put("tokenId", mUserId);
        }

        return httpCommHeader;
    }

    /**
     * Same steps as getHttpCommHeader, but with deviceType 4 and no clientIp.
     */
    public static Map<String,String> getHttpCommHeader4(TokenType tokenType)
    {
        Map<String,String> httpCommHeader = new HashMap<String,String>();
        String systemversion = "";
        String deviceModel = "";
        String appVersion = "";

        String packageItem = MiniApp.mContext.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = MiniApp.mContext.getPackageManager().getPackageInfo(packageItem,
                    0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "1.0.0";
        }

        appVersion = getVersionName(appVersion);
        deviceModel = Build.MODEL;
        systemversion = deviceModel + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        httpCommHeader.put("appVersion",appVersion);
        httpCommHeader.put("deviceType","4");
        httpCommHeader.put("osVersion",systemversion);
        if (tokenType.isAddHead()) {
            SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
            String mUserId = settings.getString("token", "");
            httpCommHeader.put("tokenId", mUserId);
        }

        return httpCommHeader;
    }

    /**
     * Same as getHttpCommHeader4 but with deviceType 6; strMac holds Build.MODEL.
     */
    public static Map<String,String> getHttpCommHeader6(TokenType tokenType)
    {
        Map<String,String> httpCommHeader = new HashMap<String,String>();
        String systemversion = "";
        String strMac = "";
        String appVersion = "";

        String packageItem = MiniApp.mContext.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = MiniApp.mContext.getPackageManager().getPackageInfo(packageItem,
                    0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "1.0.0";
        }

        appVersion = getVersionName(appVersion);
        strMac = Build.MODEL;
        systemversion = strMac + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        httpCommHeader.put("appVersion",appVersion);
        httpCommHeader.put("deviceType","6");
        httpCommHeader.put("osVersion",systemversion);
        if (tokenType.isAddHead()) {
            SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
            String mUserId = settings.getString("token", "");
            httpCommHeader.put("tokenId", mUserId);
        }

        return httpCommHeader;
    }

    private static String getVersionName(String fullVersion)
    {
        String[] vItems = fullVersion.split("\\.");
        if (vItems==null)
        {
            return fullVersion;
        }
        else {
            if (vItems.length<=3)
            {
                return fullVersion;
            }
            else
            {
                StringBuilder sb = new StringBuilder();
                // Joins parts 0 to 2, putting a dot before every part but the first.
                for (int i=0;i<3;i++)
                {
                    System.out.println(vItems[i]);
                    if (i==0)
                    {
                        sb.append(vItems[i]);
                    }
                    else
                    {
                        sb.append(".");
                        sb.append(vItems[i]);
                    }
                }
                return sb.toString();
            }
        }
    }

    /**
     * commit returns only after the write, so a header built right after this call sees the new
     * token.
     */
    public static void saveHttpToken(String tokenvalue)
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("token", tokenvalue);
        editor.commit();
        HttpUtil.hasHttpToken();
    }

    public static void savePushToken(String tokenvalue)
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("pushtoken", tokenvalue);
        editor.commit();
    }

    public static void saveIMToken(String tokenvalue)
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("imtoken", tokenvalue);
        editor.commit();
    }

    /**
     * Clears the HTTP and IM tokens by setting them to empty strings, which the has checks treat
     * as absent; the push token is kept.
     */
    public static void clearHttpToken()
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("token", "");
        editor.putString("imtoken", "");
        editor.commit();
    }

    public static void clearIMToken()
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("imtoken", "");
        editor.commit();
    }

    /**
     * Reads through the given context rather than MiniApp.mContext, and returns an empty string
     * when nothing is stored.
     */
    public static String getToken(Context context)
    {
        String mUserId = "";
        SharedPreferences settings = context.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        mUserId = settings.getString("token","");
        return mUserId;
    }

    public static String getPushToken(Context context)
    {
        String mUserId = "";
        SharedPreferences settings = context.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        mUserId = settings.getString("pushtoken","");
        return mUserId;
    }

    /**
     * True only when a non-empty token is stored, so a cleared token counts as absent.
     */
    public static boolean hasHttpToken()
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        String mUserId = settings.getString("token","");
        if (StringUtil.isEmpty(mUserId))
        {
            return false;
        }
        else return true;
    }

    public static boolean hasPushToken()
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        String mUserId = settings.getString("pushtoken","");
        if (StringUtil.isEmpty(mUserId))
        {
            return false;
        }
        else return true;
    }

    public static String getIMToken(Context context)
    {
        String mUserId = "";
        SharedPreferences settings = context.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        mUserId = settings.getString("imtoken","");
        return mUserId;
    }

    public static boolean hasIMToken()
    {
        SharedPreferences settings = MiniApp.mContext.getSharedPreferences("tokensNew", Context.MODE_PRIVATE);
        String mUserId = settings.getString("imtoken","");
        if (StringUtil.isEmpty(mUserId))
        {
            return false;
        }
        else return true;
    }

    /**
     * Only the exact string 000000 counts as success; null, empty or any other code returns false.
     */
    public static boolean isHttpRstSuccess(String response_code)
    {
        if (StringUtil.isEmpty(response_code))
        {
            return false;
        }
        else if(response_code.equals("000000"))
        {
            return true;
        }
        else return false;
    }
}
