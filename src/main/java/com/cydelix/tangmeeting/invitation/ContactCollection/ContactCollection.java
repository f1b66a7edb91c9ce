/*
 * Keeps one process-wide list of chosen invitees, where each entry is either a single contact or a
 * department node, and turns that list into the set of contacts to invite. Entries are matched by
 * phone and name together, so adding a match again raises that entry's count instead of storing a
 * second copy. removeContactCountByZero lowers the count again before it drops the entry.
 * getInvitationContractSet expands each department through the department DAO and copies each
 * single contact into a response object. clearContracts discards the singleton, so callers must
 * call getInstance() again afterwards.
 */
package com.cydelix.tangmeeting.invitation.ContactCollection;

import android.text.TextUtils;

import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.http.biz.resp.GetAllContactsResp;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ContactCollection {
    /**
     * Entries are kept in insertion order. clearContracts sets this to null, and after that this
     * instance can no longer be used.
     */
    private List<BeanCollection> mContacts = null;
    private static ContactCollection ins = null;

    private ContactCollection()
    {
        mContacts = new LinkedList<>();
    }

    public static ContactCollection getInstance()
    {
        // The instance is created lazily, and it is created again on the first call after
        // clearContracts has reset ins to null.
        if (ins == null)
        {
            synchronized (ContactCollection.class)
            {
                ins = new ContactCollection();
            }
        }
        return ins;
    }


    //判断此人是否已经存在或者此部门是否已经存在
    //如果存在,count+1并返回true
    //如果不存在,返回false
    public boolean haveContact(BeanCollection contact)
    {
        boolean bHave = false;

        for (int i = 0; i < mContacts.size(); i ++)
        {
            BeanCollection tempItem = mContacts.get(i);
            // StringUtils.equals treats two nulls as equal, so entries with no phone and no name
            // still match each other. Both fields must agree, so the same phone with a different
            // name counts as a new entry.
            if (StringUtils.equals(contact.getPhone(),tempItem.getPhone())
                    && StringUtils.equals(contact.getName(),tempItem.getName()))
            {
                bHave = true;
                // The count changes as a side effect of the lookup, so every add method that meets
                // a duplicate raises the stored entry's count.
                tempItem.setCount(tempItem.getCount() + 1);
                break;
            }
        }

        return bHave;
    }

    /**
     * 添加成员
     */
    public void addContact(BeanCollection contact)
    {
        // Type 2 marks a single contact and type 1 a department, and getInvitationContractSet
        // branches on these values. The type is set only when the entry is new, so a duplicate
        // keeps its stored type and only its count rises.
        if (!haveContact(contact))
        {
            contact.setType(2);
            mContacts.add(contact);
        }
    }

    /**
     * 添加部门
     */
    public void addNode(BeanCollection contact)
    {
        if (!haveContact(contact))
        {
            contact.setType(1);
            mContacts.add(contact);
        }
    }

    public void addContacts(List<BeanCollection> contacts) {
        if (contacts != null && contacts.size() > 0)
        {
            for (int i = 0; i < contacts.size(); i ++)
            {
                BeanCollection contact = contacts.get(i);
                // Unlike addContact, this writes the type onto the incoming bean before the
                // duplicate check, so the type changes even when the bean is then skipped.
                contact.setType(2);
                if (!haveContact(contact))
                {
                    mContacts.add(contact);
                }
            }
        }
    }

    public void removeContact(BeanCollection contact) {
        if (contact == null || mContacts == null || mContacts.size() <= 0) {
            return;
        }

        for (int i = 0; i < mContacts.size(); i++) {
            BeanCollection tempItem = mContacts.get(i);
            if (StringUtils.equals(contact.getPhone(), tempItem.getPhone())
                    && StringUtils.equals(contact.getName(), tempItem.getName())) {
                mContacts.remove(i);
                return;
            }


        }
    }

    public void removeContactCountByZero(BeanCollection contact) {
        if (contact == null || mContacts == null || mContacts.size() <= 0) {
            return;
        }

        for (int i = 0; i < mContacts.size(); i++) {
            BeanCollection tempItem = mContacts.get(i);
            if (StringUtils.equals(contact.getPhone(), tempItem.getPhone())
                    && StringUtils.equals(contact.getName(), tempItem.getName())) {
                // An entry whose count is 1 needs two calls: the first lowers it to 0 and the
                // second removes it.
                if (tempItem.getCount() > 0) {
                    tempItem.setCount(tempItem.getCount() - 1);
                    return;
                } else {
                    mContacts.remove(i);
                    return;
                }
            }


        }
    }

    /**
     * Empties the list and drops both the singleton and its list, so a later getInstance() returns
     * a fresh, empty collection.
     */
    public void clearContracts()
    {
        mContacts.clear();
        ins = null;
        mContacts = null;
    }

    public List<BeanCollection> getContacts()
    {
        return mContacts;
    }

    /**
     * The comparison is null-safe, so a null nodeId matches any entry whose node id is null.
     */
    public boolean hasNode(String nodeId) {
        boolean has = false;
        for (BeanCollection bean : mContacts) {
            if (TextUtils.equals(bean.getNode_id(), nodeId)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * 获取通讯录集合
     */
    public Set<GetAllContactsResp.Contacts> getInvitationContractSet() {
        Set<GetAllContactsResp.Contacts> contactSet = new LinkedHashSet<>();
        // This reads through getInstance() rather than this object, so it uses whichever instance
        // is current.
        List<BeanCollection> contacts = ContactCollection.getInstance().getContacts();
        if (contacts != null) {
            List<GetAllContactsResp.Contacts> contactDataList = new LinkedList<>();
            for (BeanCollection bean : contacts) {
                if (bean.getType() == 1) {  // 部门
                    // Each department node is replaced by every contact the DAO returns for its
                    // node id. Entries whose type is neither 1 nor 2 are ignored.
                    List<GetAllContactsResp.Contacts> tempList = DaoInvitationDepartment.getInstance().getContactByDepartment(bean.getNode_id());
                    contactDataList.addAll(tempList);
                } else if (bean.getType() == 2) {   // 联系人
                    GetAllContactsResp.Contacts contact = new GetAllContactsResp.Contacts();
                    contact.setAvatar(bean.getAvatar());
                    contact.setPhone(bean.getPhone());
                    contact.setName(bean.getName());
                    contact.setEmail(bean.getEmail());
                    contact.setFrom(bean.getFrom());
                    contactDataList.add(contact);
                }
            }

            // The LinkedHashSet keeps first-seen order and drops any later entry that Contacts'
            // equals and hashCode treat as the same.
            for (GetAllContactsResp.Contacts contact : contactDataList) {
                contactSet.add(contact);
            }
        }


        return contactSet;
    }
}
