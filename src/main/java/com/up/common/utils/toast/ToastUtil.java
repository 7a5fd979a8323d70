/*
 * Shows short toasts through one shared Toast: the first call creates it with the given context,
 * and later calls only replace its text, so rapid messages update one toast instead of queuing new
 * ones.
 */
package com.up.common.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;    
    public static void showToast(Context context, String text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);          
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
    
    public static void showToast(Context context, int text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);          
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
