/*
 * Checks MySQLiteDAO, the local SQLite cache of the organisation tree and the address book, on the
 * Robolectric application context. Small builders create organisation and contact entities, and
 * the test inserts both sets and then queries them. The queries checked are ordering, the fallback
 * from an organisation to its sub-organisations' contacts, name or pinyin search, update by id and
 * delete-all. The steps only work in this order, because each check assumes the rows left by the
 * steps before it, and the wipe has to come last.
 */
package com.welvoza.smarteducation.db.dao;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteDAOTest {

    /**
     * Code and name are derived from the id, so "3" gives code "c3" and name "org 3". An empty
     * parent makes a root, which the query for "" below relies on. The order is a number held as
     * text.
     */
    private static OrganizeSqlBean.OrganizeSqlEntity org(String id, String parent, String order) {
        OrganizeSqlBean.OrganizeSqlEntity e = new OrganizeSqlBean.OrganizeSqlEntity();
        e.setOrg_id(id);
        e.setOrg_code("c" + id);
        e.setOrg_name("org " + id);
        e.setParent_id(parent);
        e.setOrder(order);
        return e;
    }

    /**
     * The phone is "1380000000" plus the id, so contact "8" gets "13800000008", as checked below.
     * The sort value may be empty, as it is for contact 9.
     */
    private static ContactsSqlBean.ContactsSqlEntity contact(String id, String orgId, String sort, String pinyin) {
        ContactsSqlBean.ContactsSqlEntity e = new ContactsSqlBean.ContactsSqlEntity();
        e.setId(id);
        e.setName("name" + id);
        e.setPinyin(pinyin);
        e.setOrg_id(orgId);
        e.setSort(sort);
        e.setMobile_phone("1380000000" + id);
        return e;
    }

    /**
     * Keeps list order, so the assertions check the order of the rows as well as which rows came
     * back.
     */
    private static List<String> orgIds(List<OrganizeSqlBean.OrganizeSqlEntity> list) {
        List<String> ids = new ArrayList<>();
        for (OrganizeSqlBean.OrganizeSqlEntity e : list) ids.add(e.getOrg_id());
        return ids;
    }

    private static List<String> contactIds(List<ContactsSqlBean.ContactsSqlEntity> list) {
        List<String> ids = new ArrayList<>();
        for (ContactsSqlBean.ContactsSqlEntity e : list) ids.add(e.getId());
        return ids;
    }

    @Test
    public void cachesTheOrganisationTreeAndTheAddressBook() {
        MySQLiteDAO dao = new MySQLiteDAO(RuntimeEnvironment.getApplication());
        OrganizeSqlBean orgs = new OrganizeSqlBean();
        // Org 3 has order "10" and org 2 has order "2". As text, "10" sorts before "2", so getting
        // children 2 then 3 proves the sort is numeric.
        orgs.setData(Arrays.asList(org("1", "", "1"), org("3", "1", "10"), org("2", "1", "2")));
        ContactsSqlBean contacts = new ContactsSqlBean();
        contacts.setData(Arrays.asList(contact("7", "2", "30", "wangwu"),
                contact("8", "2", "4", "lisi"), contact("9", "3", "", "zhaoliu")));

        // Both inserts report success as a boolean and must finish before any read.
        assertEquals(true, dao.insertOrganizeData(orgs));
        assertEquals(true, dao.insertContactsData(contacts));

        assertEquals(true, dao.isOrganizeOrg());
        // The full list comes back in insertion order (1, 3, 2), not sorted by order.
        assertEquals(Arrays.asList("1", "3", "2"), orgIds(dao.getOrganizeAllData()));
        // children in numeric org_order, not as text
        assertEquals(Arrays.asList("2", "3"), orgIds(dao.getOrganizeStringOrg("1")));
        assertEquals(Arrays.asList("1"), orgIds(dao.getOrganizeStringOrg("")));
        // contacts of one organisation in numeric sort order
        List<ContactsSqlBean.ContactsSqlEntity> inTwo = dao.getContactsStringOrgID("2");
        // Contact 8 has sort "4" and contact 7 has sort "30". A numeric sort puts 8 first, while a
        // text sort would put "30" first.
        assertEquals(Arrays.asList("8", "7"), contactIds(inTwo));
        assertEquals("4", inTwo.get(0).getSort());
        assertEquals("13800000008", inTwo.get(0).getMobile_phone());
        // an organisation without contacts of its own gives its sub-organisations' contacts
        assertEquals(Arrays.asList("8", "7", "9"), contactIds(dao.getOrgStringOrgID("1")));
        // name or pinyin search
        assertEquals(Arrays.asList("8"), contactIds(dao.getContactsStringName("lis")));

        List<ContactsSqlBean.ContactsSqlEntity> all = dao.getContacts();
        assertEquals(3, all.size());
        // Uses the entity's own Comparable ordering, which gives 8, 7, 9 here, with contact 9 and
        // its empty sort value last.
        java.util.Collections.sort(all);
        assertEquals(Arrays.asList("8", "7", "9"), contactIds(all));

        // The fetched entity is edited and written back by its id, and a fresh read shows the
        // change was stored.
        ContactsSqlBean.ContactsSqlEntity edited = dao.getContactsByUserId("9");
        edited.setEmail("z@example.org");
        dao.updateContactsItemById(edited);
        assertEquals("z@example.org", dao.getContactsByUserId("9").getEmail());

        // Runs last because it empties the contacts table, after which isContacts reports false.
        dao.deleteAllContactsItem();
        assertEquals(false, dao.isContacts());
    }
}
