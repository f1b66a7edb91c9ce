/*
 * Runs the invitation-record DAO under Robolectric: it saves groups of contacts as records, then
 * checks how many come back, in what order, how names and phones are joined, and that records are
 * kept separately for each logged-in user. The SDK is initialised and a user id is set before the
 * DAO is first used.
 */
package com.cydelix.db.dao;

import static org.junit.Assert.assertEquals;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.tangmeeting.state.LoginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DaoContactInvitationTest {

    /**
     * Builds a contact with only its name and phone set, the two fields the group's equality
     * depends on.
     */
    private static GetAllContactsResp.Contacts contact(String name, String phone) {
        GetAllContactsResp.Contacts c = new GetAllContactsResp.Contacts();
        c.setName(name);
        c.setPhone(phone);
        return c;
    }

    private static Set<GetAllContactsResp.Contacts> group(GetAllContactsResp.Contacts... contacts) {
        // LinkedHashSet keeps insertion order, which the joined name and phone strings follow, and
        // it drops contacts that are equal.
        Set<GetAllContactsResp.Contacts> set = new LinkedHashSet<>();
        for (GetAllContactsResp.Contacts c : contacts) {
            set.add(c);
        }
        return set;
    }

    @Test
    public void invitationRecordsRoundTripThroughTheSdkDatabase() throws Exception {
        TangSdkApp.init(RuntimeEnvironment.getApplication());
        LoginContext.getInstance().setLoginUserId(7);
        DaoContactInvitation dao = DaoContactInvitation.getInstance();

        // the same person twice in one group is one invitee (Contacts equality: name and phone)
        dao.saveContactRecord(BeanContactInvitation.getBeanContactInvitation(
                group(contact("张三", "13800000001"), contact("李四", "13800000002"), contact("张三", "13800000001"))));
        // Each save is separated by a short pause so it happens later than the one before; the
        // newest-first order checked below depends on that.
        Thread.sleep(2);
        dao.saveContactRecord(BeanContactInvitation.getBeanContactInvitation(group(contact("王五", "13800000003"))));
        Thread.sleep(2);
        // inviting the first group again replaces its record and makes it the newest
        dao.saveContactRecord(BeanContactInvitation.getBeanContactInvitation(
                group(contact("张三", "13800000001"), contact("李四", "13800000002"))));

        // A limit of 5 is above the two stored records; the later limit of 1 returns only the
        // newest.
        List<BeanContactInvitation> records = dao.getAllInvitation(5);
        assertEquals(2, records.size());
        // The first record is the re-invited group. Its names and phones are each joined with 、 in
        // the group's insertion order.
        assertEquals("张三、李四", records.get(0).getName());
        assertEquals("13800000001、13800000002", records.get(0).getPhone());
        assertEquals("王五", records.get(1).getName());
        assertEquals(1, dao.getAllInvitation(1).size());

        // records belong to the user who saved them
        LoginContext.getInstance().setLoginUserId(8);
        // The same DAO returns nothing once the logged-in user id changes.
        assertEquals(0, dao.getAllInvitation(5).size());
    }
}
