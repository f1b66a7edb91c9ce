package com.tang.gnettangsdk;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the native meeting engine's configuration (see GNetTangEngine): where the
 * engine's transport configuration file lives, the file Conference.init copies out of the app's
 * assets.
 */
public class GNetTangConfiguration {
    private static final GNetTangConfiguration instance = new GNetTangConfiguration();

    public static GNetTangConfiguration getInstance() {
        return instance;
    }

    public String getConfigFile(Context context) {
        return new File(context.getFilesDir(), "Tang_Config_Data.json").getAbsolutePath();
    }
}
