/*
 * Stores the chosen language code through SharedUtils under one key. It applies the language by
 * replacing the locale of the application's resources and the JVM default locale. saveLanguage
 * changes nothing on screen until refreshLanguage runs.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * SDK 界面语言：保存所选语言（"zh" / "en"），refreshLanguage 把它应用到应用的资源上。
 */
public class LanguageSettingUtil {

    private static final String KEY_LANGUAGE = "gnet_language";

    private final Context mContext;

    private LanguageSettingUtil(Context context) {
        // Holds the application context, so an Activity passed in is not kept.
        mContext = context.getApplicationContext();
    }

    public static LanguageSettingUtil getInstance(Context context) {
        return new LanguageSettingUtil(context);
    }

    public void saveLanguage(String language) {
        SharedUtils.put(mContext, KEY_LANGUAGE, language);
    }

    public void refreshLanguage() {
        // An unset value falls back to "zh". Any value other than "en" gives simplified Chinese.
        String language = (String) SharedUtils.get(mContext, KEY_LANGUAGE, "zh");
        Locale locale = "en".equals(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        Resources resources = mContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Also sets the default Locale, so formatting outside these resources follows the same
        // language.
        Locale.setDefault(locale);
    }
}
