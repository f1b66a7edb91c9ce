package com.tang.gnettangsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GNetTangSDKWrapperTest {

    /** The engine's libraries load and init runs every step: no UnsatisfiedLinkError escapes. */
    @Test
    public void initStartsTheEngineAndHandsItTheTransportConfig() {
        Context context = RuntimeEnvironment.getApplication();
        GNetTangSDKWrapper.init(context);

        CGNetTangVariant path = new CGNetTangVariant();
        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath", path);
        assertEquals(new File(context.getFilesDir(), "Tang_Config_Data.json").getAbsolutePath(), path.getPUtf8Val());
    }
}
