/*
 * Detects WeChat by its package name and hands plain text to it through an ACTION_SEND intent
 * limited to that package. When no matching activity exists, it toasts through MessageUtil
 * instead, so MessageUtil.init must have run.
 */
package com.cymezo.YicunIDPhoto.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeChatHelper {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String APP_LINK = "http://www.company.example/mobileverifyandroid/";

    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means the package is installed.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the text, or the app's link when it is null, to WeChat through the share intent.
     */
    public static void shareToWeChat(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : APP_LINK);
        // NEW_TASK lets startActivity work when context is not an Activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This is non-null only if an activity of that package accepts ACTION_SEND with
        // text/plain, so having the package installed is not enough on its own.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            MessageUtil.showToast("请先安装微信！");
        }
    }
}
