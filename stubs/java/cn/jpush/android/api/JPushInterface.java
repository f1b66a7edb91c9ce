/*
 * Stand-in for the push SDK's entry point (the push SDK is not served; README, "Stand-ins").
 * There is no push server: setAliasAndTags keeps this device's alias in memory (no tags: the app
 * sets none) and answers code 0 on the main thread. Test hook: getAlias() is the alias set last.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static String alias;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    public static String getAlias() {
        return alias;
    }
}
