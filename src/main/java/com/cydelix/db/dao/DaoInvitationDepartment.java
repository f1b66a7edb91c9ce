/*
 * In-memory store of the members picked per department during an invitation, keyed by department
 * id. Lists go in and come out as copies, so callers and the store never share a list.
 */
package com.cydelix.db.dao;

import com.cydelix.http.biz.resp.GetAllContactsResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 邀请时选中部门的成员，按部门 id 保存（本次邀请期间有效，clearData 清空）
 */
public class DaoInvitationDepartment {
    private static DaoInvitationDepartment instance = null;
    /**
     * A ConcurrentHashMap rejects null keys and values, which is why lookups guard against a null
     * id.
     */
    private final Map<String, List<GetAllContactsResp.Contacts>> mDepartments = new ConcurrentHashMap<>();

    private DaoInvitationDepartment() {
    }

    public static synchronized DaoInvitationDepartment getInstance() {
        if (instance == null) {
            instance = new DaoInvitationDepartment();
        }
        return instance;
    }

    /**
     * 部门的成员；没有保存过时为空列表
     */
    public List<GetAllContactsResp.Contacts> getContactByDepartment(String nodeId) {
        // A null id would make ConcurrentHashMap.get throw, so it is treated as not found.
        List<GetAllContactsResp.Contacts> contacts = nodeId == null ? null : mDepartments.get(nodeId);
        // Returns a fresh copy each time, or an empty list for an unknown or null id.
        return contacts == null ? new ArrayList<GetAllContactsResp.Contacts>() : new ArrayList<>(contacts);
    }

    public void addOne(List<GetAllContactsResp.Contacts> contacts, String nodeId) {
        // Replaces any earlier list for the same id. A null id or a null list throws.
        mDepartments.put(nodeId, new ArrayList<>(contacts));
    }

    public void clearData() {
        mDepartments.clear();
    }
}
