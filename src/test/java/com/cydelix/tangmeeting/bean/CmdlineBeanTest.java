/*
 * Parses a meeting call string with CmdlineBean.updateCmdLine and checks that the result is the
 * same bean TangSdkApp holds. It also checks how each key maps to a field or flag. A later string
 * replaces the whole bean, while a blank one is ignored.
 */
package com.cydelix.tangmeeting.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydelix.TangSdkApp;
import com.cydelix.sdk.AllowUserChooseVoiceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmdlineBeanTest {

    @Test
    public void callStringFillsTheSharedCmdline() {
        // init must run first so that TangSdkApp has a shared command line to fill.
        TangSdkApp.init(RuntimeEnvironment.getApplication());
        // Each key and its value are joined by a colon, and the pairs are separated by slashes.
        // svc lists codes split by |. customize carries a JSON object whose flags feed the
        // showContactsInConf, QQInvite and avatarStyle getters.
        String call = "/cid:c-77/huid:900/puid:900/user_id:42/ums_user_id:900/conf_id:123456/app:6/site:1"
                + "/dm:\"example.test/meet\"/hs:1/aac:0/ahc:0/auv:0/pinCode:8866/svc:768|776|772/hd:1"
                + "/confscalePSTN:5/customize:{\"showContactsInConf\":1,\"QQInvite\":0,\"avatarStyle\":1}";
        CmdlineBean bean = CmdlineBean.updateCmdLine(call);

        assertSame(TangSdkApp.getmCmdLine(), bean);
        assertEquals("c-77", bean.getCid());
        assertEquals("900", bean.getHuid());
        assertEquals("42", bean.getUserId());
        assertEquals("123456", bean.getConfId());
        // quotes are stripped and a value may hold a slash
        assertEquals("example.test/meet", bean.getDomain());
        assertEquals("8866", bean.getPinCode());
        assertTrue(bean.isHost());
        assertFalse(bean.isAllowAttendeeCall());
        assertFalse(bean.isAllowHostCall());
        // With svc 768|776|772 the doc service is on, while with 768 alone (the second string
        // below) it is off.
        assertTrue(bean.isDocServiceAvailable());
        assertTrue(bean.isSupportHDVideo());
        assertTrue(bean.isShowContactsInConf());
        assertFalse(bean.isQQInvite());
        assertFalse(bean.isAvatarStyle());
        // my own conference (puid == ums_user_id), auv 0 and the host may not be called: call-in or VoIP
        assertEquals(AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP, bean.getAllowUserChooseVoiceType());

        // a later call string replaces every field: keys it lacks become null
        CmdlineBean next = CmdlineBean.updateCmdLine("/cid:c-78/huid:1/puid:2/ahc:1/auv:1/svc:768");
        assertEquals("c-78", next.getCid());
        assertEquals(null, next.getConfId());
        assertFalse(next.isHost());
        assertFalse(next.isDocServiceAvailable());
        // a blank call string changes nothing
        assertSame(next, CmdlineBean.updateCmdLine("  "));
        // The shared bean still holds the second string's values.
        assertEquals("c-78", TangSdkApp.getmCmdLine().getCid());
    }
}
