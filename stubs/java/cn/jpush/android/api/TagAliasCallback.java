/*
 * Stand-in for the push SDK's alias/tag callback (the push SDK is not served; README,
 * "Stand-ins"): code 0 is success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
