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

        // getGNetTangConfig fills the variant it is given. The path is read back from its UTF-8
        // value.
        CGNetTangVariant path = new CGNetTangVariant();
        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath", path);
        // init runs once per test JVM: an earlier test's TangSdkApp may have made it, in that app's files dir
        assertEquals("Tang_Config_Data.json", new File(path.getPUtf8Val()).getName());
    }
}
