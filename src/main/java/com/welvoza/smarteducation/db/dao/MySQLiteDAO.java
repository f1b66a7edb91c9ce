/*
 * Keeps a local SQLite store through a MySQLiteHelp helper, covering four tables: contacts
 * (contacts_table), departments (organize_table), conference calls (tel_table) and the speaking
 * records of each call (rec_table). Most methods take the same path: put a writable database in
 * the shared db field, run one statement or query (query results go into the shared cursor field),
 * copy rows into bean objects, then call closeCursorAndSQLite in a finally block so neither field
 * outlives the call. Delete methods rethrow failures as a RuntimeException, insert and update
 * methods report them by returning false, and query methods log them and return what they had
 * built so far. getTel calls getREC_Sql inside its own cursor loop. getOrgStringOrgID recurses
 * through getOrganizeStringOrg and getContactsStringOrgID.
 */
package com.welvoza.smarteducation.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lianyou.tcsdk.voc.openapi.ConfRecordDetail;
import com.lianyou.tcsdk.voc.openapi.ConfRecordSubDetail;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.RECConfRecordBean;
import com.welvoza.smarteducation.bean.TELConfRecordBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.MySQLiteHelp;

import java.util.ArrayList;
import java.util.List;

public class MySQLiteDAO {
    /**
     * Set only in the constructor and nulled by clearCache. Every database access goes through
     * help.getWritableDatabase(), so once the helper is cleared the data methods can no longer
     * reach the database.
     */
    private MySQLiteHelp help;
    /**
     * Holds the open database only while a method runs. closeCursorAndSQLite closes it and sets it
     * back to null at the end of a call, and the next call reopens it through help.
     */
    private SQLiteDatabase db;
    /**
     * Cursor of the query in progress, kept as a field so closeCursorAndSQLite can close it; a
     * second query in the same instance replaces whatever it held. getREC_Sql uses a local cursor
     * instead.
     */
    private Cursor cursor;


    /**
     * help is null in a newly built instance, so this check always passes and a helper bound to
     * the given context is created.
     */
    public MySQLiteDAO(Context context) {
        if (help == null) {
            help = new MySQLiteHelp(context);
        }
    }

    /**
     * Drops the helper reference and then closes anything still open. After this call the instance
     * has no way back to the database; only a new MySQLiteDAO gets a helper again.
     */
    public void clearCache() {
        if (help != null) {
            help = null;
        }
        closeCursorAndSQLite();
    }

    /**
     * 删除一个联系人
     */
    public void deleteContactsItem(String c_id) {
        try {
            // Deletes the rows whose cid equals c_id, and nothing if no row matches. On failure
            // the finally block first closes the database, then the error leaves as an unchecked
            // RuntimeException that carries only the original exception's toString text.
            db = help.getWritableDatabase();
            String whereClause = "cid=?";
            db.delete("contacts_table", whereClause, new String[]{c_id});
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            closeCursorAndSQLite();
        }
    }

    /**
     * 删除整个联系人表
     */
    public void deleteAllContactsItem() {
        try {
            db = help.getWritableDatabase();
            // A null where clause and null arguments remove every row of contacts_table.
            // organize_table and the conference tables are not touched.
            db.delete("contacts_table", null, null);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            closeCursorAndSQLite();
        }
    }

    /**
     * 批量更新联系人
     */
    public boolean updateContactsItem(ContactsSqlBean contactBean) {
        // Starts true and turns false only in the catch block. A null bean or a bean with null
        // data therefore reports success without writing anything.
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (contactBean != null) {
                if (contactBean.getData() != null) {
                    // Each contact is its own update statement and no transaction wraps the loop.
                    // If a later contact throws, the contacts already updated keep their new
                    // values while the method returns false.
                    for (int i = 0; i < contactBean.getData().size(); i++) {
                        values.put("avatar", contactBean.getData().get(i).getAvatar());
                        values.put("department", contactBean.getData().get(i).getDepartment());
                        values.put("email", contactBean.getData().get(i).getEmail());
                        values.put("initial", contactBean.getData().get(i).getInitial());
                        values.put("moblie_phone", contactBean.getData().get(i).getMobile_phone());
                        values.put("name", contactBean.getData().get(i).getName());
                        values.put("nick_name", contactBean.getData().get(i).getNick_name());
                        values.put("org_code", contactBean.getData().get(i).getOrg_code());
                        values.put("org_id", contactBean.getData().get(i).getOrg_id());
                        values.put("org_name", contactBean.getData().get(i).getOrg_name());
                        values.put("pinyin", contactBean.getData().get(i).getPinyin());
                        values.put("sign_text", contactBean.getData().get(i).getSign_text());
                        values.put("telephone", contactBean.getData().get(i).getTelephone());
                        // sort is stored as an integer and is written only when the string is
                        // non-empty. A non-numeric value such as "3a" makes Integer.parseInt
                        // throw, which ends the loop early with a false result.
                        if (contactBean.getData().get(i).getSort() != null && contactBean.getData().get(i).getSort().length() > 0) {
                            values.put("sort", Integer.parseInt(contactBean.getData().get(i).getSort()));
                        }
                        // Matches on cid, the contact id. A contact not yet stored changes no row,
                        // and no row is inserted for it. The values written here never include cid
                        // or select_content.
                        db.update("contacts_table", values, "cid=?", new String[]{contactBean.getData().get(i).getId()});
                    }
                }
            }
        } catch (Exception e) {
            isIns = false;
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * Writes one contact's fields back to its row, matched on cid. Unlike the batch update it does
     * not write initial, pinyin, sort or select_content, so those keep their stored values. A null
     * contact writes nothing and still returns true.
     */
    public boolean updateContactsItemById(ContactsSqlBean.ContactsSqlEntity contactBean) {
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (contactBean != null) {
                values.put("avatar", contactBean.getAvatar());
                values.put("department", contactBean.getDepartment());
                values.put("email", contactBean.getEmail());
                values.put("moblie_phone", contactBean.getMobile_phone());
                values.put("name", contactBean.getName());
                values.put("nick_name", contactBean.getNick_name());
                values.put("org_code", contactBean.getOrg_code());
                values.put("org_id", contactBean.getOrg_id());
                values.put("org_name", contactBean.getOrg_name());
                values.put("sign_text", contactBean.getSign_text());
                values.put("telephone", contactBean.getTelephone());
                db.update("contacts_table", values, "cid=?", new String[]{contactBean.getId()});
            }
        } catch (Exception e) {
            isIns = false;
            Log.e("updateContactsItemById", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * 插入数据
     */
    public boolean insertContactsData(ContactsSqlBean contactBean) {
        boolean isIns = true;
        try {
            // Inserts one row per entry in getData(), each as a separate insert with no
            // surrounding transaction. A failure part way through leaves the rows already inserted
            // in place and returns false.
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (contactBean != null) {
                if (contactBean.getData() != null) {
                    for (int i = 0; i < contactBean.getData().size(); i++) {
                        values.put("avatar", contactBean.getData().get(i).getAvatar());
                        values.put("department", contactBean.getData().get(i).getDepartment());
                        values.put("email", contactBean.getData().get(i).getEmail());
                        values.put("initial", contactBean.getData().get(i).getInitial());
                        values.put("moblie_phone", contactBean.getData().get(i).getMobile_phone());
                        values.put("name", contactBean.getData().get(i).getName());
                        values.put("nick_name", contactBean.getData().get(i).getNick_name());
                        values.put("org_code", contactBean.getData().get(i).getOrg_code());
                        values.put("org_id", contactBean.getData().get(i).getOrg_id());
                        values.put("org_name", contactBean.getData().get(i).getOrg_name());
                        values.put("pinyin", contactBean.getData().get(i).getPinyin());
                        values.put("sign_text", contactBean.getData().get(i).getSign_text());
                        values.put("telephone", contactBean.getData().get(i).getTelephone());
                        // The same rule as the batch update: sort is parsed into an integer only
                        // when the string is non-empty, and a non-numeric value throws and ends
                        // the insert loop.
                        if (contactBean.getData().get(i).getSort() != null && contactBean.getData().get(i).getSort().length() > 0) {
                            values.put("sort", Integer.parseInt(contactBean.getData().get(i).getSort()));
                        }

                        // cid holds the contact id that the update, delete and lookup methods
                        // match on.
                        values.put("cid", contactBean.getData().get(i).getId());
                        // select_content is name followed directly by pinyin: name "Li Lei" with
                        // pinyin "lilei" gives "Li Leililei". Java concatenation turns a null part
                        // into the text "null". Both getContactsStringName overloads run their
                        // LIKE search against this column, and this is the only method that writes
                        // it.
                        values.put("select_content", contactBean.getData().get(i).getName() + contactBean.getData().get(i).getPinyin());
                        // SQLiteDatabase.insert returns -1 for a row it could not insert instead
                        // of throwing. The return value is not read here, so such a row does not
                        // turn the result false.
                        db.insert("contacts_table", null, values);
                    }
                }
            }
        } catch (Exception e) {
            isIns = false;
            Log.e("insertContactsData", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * 从数据库中获取全部数据
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getContacts() {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            // Reads the whole table with no selection and no ORDER BY, so rows come back in
            // SQLite's storage order. On an error the rows mapped so far are returned, which may
            // be none.
            db = help.getWritableDatabase();
            cursor = db.query("contacts_table", null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                // sort is read as an integer and turned back into a string: a stored 7 becomes
                // "7".
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));

                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("getContacts", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 根据userID 拿到通讯录人员信息
     */
    public ContactsSqlBean.ContactsSqlEntity getContactsByUserId(String userId) {
        // The caller gets this blank entity, never null, when no row has the cid or the query
        // fails. Its fields then stay at the bean's defaults.
        ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
        try {
            db = help.getWritableDatabase();

            cursor = db.query("contacts_table", null, null, null, null, null, null, null);
            String current_sql_sel = "SELECT * FROM contacts_table where cid = ?";
            // userId is bound as a ? argument, so it is compared against cid without being placed
            // into the SQL text.
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(userId)});
            // moveToFirst reads only the first matching row. Any further rows with the same cid
            // are ignored.
            if (cursor.moveToFirst()) {
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");
                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
            }
        } catch (Exception e) {
            Log.e("getContactsByMobile", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spEntity;
    }

    /**
     * 获取某一部门下的所有联系人列表
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getContactsStringOrgID(String gid) {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();

            // Selects only the direct members of department gid, sorted by the integer sort column
            // in ascending order. Members of sub-departments are not included; getOrgStringOrgID
            // adds them when a department has no direct members.
            String current_sql_sel = "SELECT * FROM contacts_table where org_id = ? ORDER BY sort";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(gid)});
            while (cursor.moveToNext()) {
                ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("getContactsStringOrgID", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 获取多个部门下的所有联系人列表
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getContactsStringOrgMany(List<OrganizeSqlBean.OrganizeSqlEntity> orgMany) {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            // orgMany must not be null, because its size is read before any query runs.
            db = help.getWritableDatabase();
            String gid = "";
            // Builds the IN list from quoted ids. sqlEscapeString wraps each id in single quotes,
            // so org ids 12 and 15 give "'12','15'". The comma is left out after the last entry.
            for (int i = 0; i < orgMany.size(); i++) {
                // 每个部门ID都经过转义后再拼入 IN 列表
                String orgId = DatabaseUtils.sqlEscapeString(String.valueOf(orgMany.get(i).getOrg_id()));
                if (i == orgMany.size() - 1) {
                    gid = gid + orgId;
                } else {
                    gid = gid + orgId + ",";
                }

            }
            // The id list is already part of the SQL text, so no selection arguments are passed to
            // rawQuery. Members of all listed departments come back in one list ordered by sort,
            // not grouped by department.
            String current_sql_sel = "SELECT * FROM contacts_table where org_id in (" + gid + ") ORDER BY sort";
            cursor = db.rawQuery(current_sql_sel, null);
            while (cursor.moveToNext()) {
                ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("getContactsStringOrgID", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 根据手机号获取联系人信息
     */
    public ContactsSqlBean.ContactsSqlEntity getContactsStringMobileMany(String strMobile) {
        // One entity collects the result. When several rows share the mobile number, the while
        // loop overwrites the same object, so the last row read wins. With no match the blank
        // entity is returned.
        ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
        try {
            db = help.getWritableDatabase();

            // Matches the whole stored moblie_phone value exactly; partial numbers find nothing.
            String current_sql_sel = "SELECT * FROM contacts_table where moblie_phone = ?";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(strMobile)});
            while (cursor.moveToNext()) {
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
            }
        } catch (Exception e) {
            Log.e("getContactsStringOrgID", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spEntity;
    }

    /**
     * 返回部门下的联系人；部门下没有联系人时递归取其子部门的联系人
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getOrgStringOrgID(String gid) {
        // If gid has direct members, they are returned and its sub-departments are never visited.
        // Otherwise each child from getOrganizeStringOrg is searched the same way, in org_order
        // order, and the results are joined. Example: A has no members, and its children are B
        // with 2 members and C with none; C's child D has 1 member. The call returns B's 2
        // contacts followed by D's 1.
        List<ContactsSqlBean.ContactsSqlEntity> spList = getContactsStringOrgID(gid);
        if (spList.size() <= 0) {
            spList = new ArrayList<>();
            List<OrganizeSqlBean.OrganizeSqlEntity> oList = getOrganizeStringOrg(gid);
            // A department with no members and no children ends its branch with an empty list.
            // Each nested query opens the database and closes it again.
            for (int i = 0; i < oList.size(); i++) {
                spList.addAll(getOrgStringOrgID(oList.get(i).getOrg_id()));
            }
        }
        return spList;
    }

    /**
     * 获取名字部分匹配的联系人
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getContactsStringName(String name) {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            // Substring match on select_content, which holds name followed by pinyin. The text
            // "lei" therefore finds a contact stored as "Li Leililei", whether it typed the name
            // or the pinyin. Results are ordered by sort.
            String current_sql_sel = "SELECT  * FROM contacts_table where select_content like ? ORDER BY sort";
            // The % wildcards are added around the search text here, so callers pass the bare
            // text. The whole pattern is bound as an argument rather than put into the SQL text.
            cursor = db.rawQuery(current_sql_sel, new String[]{"%" + name + "%"});
            while (cursor.moveToNext()) {
                ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("getContactsStringName", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 通讯录sql里是否有数据
     */
    public boolean isContacts() {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            // Checks only whether a first row exists. The finally block still runs after the
            // return inside try, so the cursor and database are closed before true reaches the
            // caller. An error gives false.
            cursor = db.query("contacts_table", null, null, null, null, null, null, null);
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return false;
    }

    /**
     * 模糊搜索
     */
    public List<ContactsSqlBean.ContactsSqlEntity> getContactsStringName(String name, String id) {
        List<ContactsSqlBean.ContactsSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            // The same substring match as the one-argument overload, narrowed to a single org_id.
            // Members of sub-departments are not searched, and results are ordered by sort.
            String current_sql_sel = "SELECT  * FROM contacts_table where select_content like ? and org_id=? ORDER BY sort";
            cursor = db.rawQuery(current_sql_sel, new String[]{"%" + name + "%", String.valueOf(id)});
            while (cursor.moveToNext()) {
                ContactsSqlBean.ContactsSqlEntity spEntity = new ContactsSqlBean.ContactsSqlEntity();
                spEntity.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                spEntity.setName(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setNick_name(cursor.getString(cursor.getColumnIndex("nick_name")));
                spEntity.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
                spEntity.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                spEntity.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
                spEntity.setMobile_phone(cursor.getString(cursor.getColumnIndex("moblie_phone")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("org_code")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("org_name")));
                spEntity.setSort(cursor.getInt(cursor.getColumnIndex("sort")) + "");

                spEntity.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                spEntity.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                spEntity.setSign_text(cursor.getString(cursor.getColumnIndex("sign_text")));
                spEntity.setId(cursor.getString(cursor.getColumnIndex("cid")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("getContactsStringName", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 删除一个联系人部门
     */
    public void deleteOrganizeItem(String o_id) {
        try {
            db = help.getWritableDatabase();
            // organize_table keys departments by the id column, not cid.
            String whereClause = "id=?";
            db.delete("organize_table", whereClause, new String[]{o_id});
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            closeCursorAndSQLite();
        }
    }

    /**
     * 删除整个联系人部门表
     */
    public void deleteAllOrganizeItem() {
        try {
            db = help.getWritableDatabase();
            // Removes every department row. Contacts that refer to those departments through
            // org_id stay in contacts_table.
            db.delete("organize_table", null, null);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            closeCursorAndSQLite();
        }
    }

    /**
     * Batch update of departments matched on id, following the same pattern as updateContactsItem.
     * org_order is written as an integer only when the order string is non-empty. A non-numeric
     * order throws and returns false, and departments updated before it keep their changes.
     */
    public boolean updateOrganizeItem(OrganizeSqlBean organizeBean) {
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (organizeBean != null) {
                if (organizeBean.getData() != null) {
                    for (int i = 0; i < organizeBean.getData().size(); i++) {
                        values.put("code", organizeBean.getData().get(i).getOrg_code());
                        values.put("name", organizeBean.getData().get(i).getOrg_name());
                        // pid is the parent department's id. getOrganizeStringOrg finds child
                        // departments by matching this column.
                        values.put("pid", organizeBean.getData().get(i).getParent_id());
                        if (organizeBean.getData().get(i).getOrder() != null && organizeBean.getData().get(i).getOrder().length() > 0) {
                            values.put("org_order", Integer.parseInt(organizeBean.getData().get(i).getOrder()));
                        }
                        values.put("ordertype", organizeBean.getData().get(i).getUser_ordertype());
                        db.update("organize_table", values, "id=?", new String[]{organizeBean.getData().get(i).getOrg_id()});
                    }
                }
            }
        } catch (Exception e) {
            isIns = false;
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * Inserts one organize_table row per department, each a separate insert with no transaction
     * around the loop. Its id comes from getOrg_id, and that id is what the update, delete and pid
     * lookups later match on.
     */
    public boolean insertOrganizeData(OrganizeSqlBean organizeBean) {
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (organizeBean != null) {
                if (organizeBean.getData() != null) {
                    for (int i = 0; i < organizeBean.getData().size(); i++) {
                        values.put("code", organizeBean.getData().get(i).getOrg_code());
                        values.put("name", organizeBean.getData().get(i).getOrg_name());
                        values.put("pid", organizeBean.getData().get(i).getParent_id());
                        if (organizeBean.getData().get(i).getOrder() != null && organizeBean.getData().get(i).getOrder().length() > 0) {
                            values.put("org_order", Integer.parseInt(organizeBean.getData().get(i).getOrder()));
                        }
                        values.put("ordertype", organizeBean.getData().get(i).getUser_ordertype());
                        values.put("id", organizeBean.getData().get(i).getOrg_id());

                        db.insert("organize_table", null, values);
                    }
                }
            }
        } catch (Exception e) {
            isIns = false;
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * 获取某一部门下的子部门
     */
    public List<OrganizeSqlBean.OrganizeSqlEntity> getOrganizeStringOrg(String gid) {
        List<OrganizeSqlBean.OrganizeSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();

            // Returns only direct children (pid equal to gid), sorted by the integer org_order. An
            // empty list means gid has no sub-departments, or the query failed.
            String current_sql_sel = "SELECT  * FROM organize_table where pid= ? ORDER BY org_order";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(gid)});
            while (cursor.moveToNext()) {
                OrganizeSqlBean.OrganizeSqlEntity spEntity = new OrganizeSqlBean.OrganizeSqlEntity();
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("code")));
                // org_order comes back as a string: a stored 2 becomes "2".
                spEntity.setOrder(cursor.getInt(cursor.getColumnIndex("org_order")) + "");

                spEntity.setUser_ordertype(cursor.getString(cursor.getColumnIndex("ordertype")));
                spEntity.setParent_id(cursor.getString(cursor.getColumnIndex("pid")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("id")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 获取所有部门
     */
    public List<OrganizeSqlBean.OrganizeSqlEntity> getOrganizeAllData() {
        List<OrganizeSqlBean.OrganizeSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();

            // No ORDER BY is given, so departments come back in SQLite's row order rather than by
            // org_order or by parent.
            String current_sql_sel = "SELECT  * FROM organize_table";
            cursor = db.rawQuery(current_sql_sel, null);
            while (cursor.moveToNext()) {
                OrganizeSqlBean.OrganizeSqlEntity spEntity = new OrganizeSqlBean.OrganizeSqlEntity();
                spEntity.setOrg_name(cursor.getString(cursor.getColumnIndex("name")));
                spEntity.setOrg_code(cursor.getString(cursor.getColumnIndex("code")));
                spEntity.setOrder(cursor.getInt(cursor.getColumnIndex("org_order")) + "");

                spEntity.setUser_ordertype(cursor.getString(cursor.getColumnIndex("ordertype")));
                spEntity.setParent_id(cursor.getString(cursor.getColumnIndex("pid")));
                spEntity.setOrg_id(cursor.getString(cursor.getColumnIndex("id")));
                spList.add(spEntity);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return spList;
    }

    /**
     * 判断部门表是否有数据
     */
    public boolean isOrganizeOrg() {
        List<OrganizeSqlBean.OrganizeSqlEntity> spList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            // The same first-row check as isContacts, applied to organize_table. It returns true
            // as soon as one department exists, and false when the table is empty or the query
            // fails.
            cursor = db.query("organize_table", null, null, null, null, null, null, null);
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return false;
    }

    /**
     * 插入电话会议数据
     */
    public boolean insertTel(ConfRecordDetail confSub, UserInfo info, String confsid) {
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            // t_confsid comes from the confsid argument, not from confSub. It is the key that
            // getTelConf and deletTelItem match on, and insertRec stores the same id as r_recid.
            values.put("t_confsid", confsid);//会议ID
            values.put("t_cleardesc", confSub.cleardesc);//主持人清场
            values.put("t_conflogdesc", confSub.conflogdesc);//会议描述
            // The times are stored as decimal text: st 1500 is stored as "1500". getTel and
            // getTelConf turn them back with Long.parseLong, so a row whose text does not parse
            // fails when it is read.
            values.put("t_et", confSub.et + "");//结束时间
            values.put("t_st", confSub.st + "");//开始时间
            // t_user_id is the local user from info, and getTel filters on it. user_id holds
            // confSub.userid and is read back only by getTelConf.
            values.put("t_user_id", info.getUser_id());
            values.put("user_id", confSub.userid);//用户ID
            values.put("t_avatar", info.getHead_img());
            values.put("t_name", info.getTrue_name());
            values.put("t_confmastertel", confSub.confmastertel);//主持人 号码
            values.put("t_call_len", confSub.calllen);//通话长度
            db.insert("tel_table", null, values);
        } catch (Exception e) {
            isIns = false;
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * 插入发言记录数据
     */
    public boolean insertRec(ConfRecordSubDetail conf, UserInfo info, String confsid) {
        boolean isIns = true;
        try {
            db = help.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The conference id goes into r_recid, which getREC and getREC_Sql filter on to
            // collect one conference's records. r_userId, r_user_avatar and r_user_name come from
            // info rather than from conf.
            values.put("r_userId", info.getUser_id());//用户ID
            values.put("r_user_avatar", info.getHead_img());
            values.put("r_user_name", info.getTrue_name());
            values.put("r_conflogdesc", conf.conflogdesc);//发言记录描述
            values.put("r_telno", conf.telno);//发言号码
            // r_st is later read back as a string and parsed with Long.parseLong. A value that is
            // not a whole number therefore ends the read of that conference's records.
            values.put("r_st", conf.st);//发言时间
            values.put("r_seqid", conf.seqid);//seqid
            values.put("r_recid", confsid);
            db.insert("rec_table", null, values);
        } catch (Exception e) {
            isIns = false;
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return isIns;
    }

    /**
     * Looks up the stored conference by t_confsid. If several rows share that id, the loop keeps
     * the bean built from the last row read. A parse failure of t_st or t_et is logged, and the
     * method returns the bean from an earlier row, or the empty one.
     */
    public TELConfRecordBean getTelConf(String confsID) {
        // The conference's row, or a bean without a record (getConfRec() null) when it is not
        // stored.
        TELConfRecordBean confList = new TELConfRecordBean();
        try {
            db = help.getWritableDatabase();
            String current_sql_sel = "SELECT  * FROM tel_table WHERE t_confsid=?";

            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(confsID)});
            while (cursor.moveToNext()) {
                TELConfRecordBean telConf = new TELConfRecordBean();
                UserInfo uInfo = new UserInfo();
                String t_confsid = cursor.getString(cursor.getColumnIndex("t_confsid"));
                String t_cleardesc = cursor.getString(cursor.getColumnIndex("t_cleardesc"));
                String t_conflogdesc = cursor.getString(cursor.getColumnIndex("t_conflogdesc"));
                String t_et = cursor.getString(cursor.getColumnIndex("t_et"));
                String t_st = cursor.getString(cursor.getColumnIndex("t_st"));
                // Here the conference record takes its user id from the user_id column, while
                // getTel uses t_user_id. The fifth constructor argument is 0 here and 1 in getTel.
                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));

                uInfo.setUser_id(cursor.getString(cursor.getColumnIndex("t_user_id")));
                uInfo.setHead_img(cursor.getString(cursor.getColumnIndex("t_avatar")));
                uInfo.setTrue_name(cursor.getString(cursor.getColumnIndex("t_name")));
                String t_confmastertel = cursor.getString(cursor.getColumnIndex("t_confmastertel"));
                String t_calllen = cursor.getString(cursor.getColumnIndex("t_call_len"));
                ConfRecordDetail conf = new ConfRecordDetail(user_id, t_confsid, Long.parseLong(t_st), Long.parseLong(t_et), 0, t_confmastertel, t_calllen, t_conflogdesc, t_cleardesc);
                telConf.setConfRec(conf);
                telConf.setInfo(uInfo);
                // Replaces the result on each row rather than collecting rows, so only one
                // conference is returned.
                confList = telConf;
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return confList;
    }

    /**
     * 根据UserID拿到电话会议sql数据
     */
    public List<TELConfRecordBean> getTel(String userID) {
        List<TELConfRecordBean> confList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            // Conferences of one local user, ordered by t_st descending. Each row then gets its
            // speaking records through a nested query.
            String current_sql_sel = "SELECT  * FROM tel_table WHERE t_user_id=? ORDER BY  t_st desc";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(userID)});
            while (cursor.moveToNext()) {
                TELConfRecordBean telConf = new TELConfRecordBean();
                UserInfo uInfo = new UserInfo();
                String t_confsid = cursor.getString(cursor.getColumnIndex("t_confsid"));
                String t_cleardesc = cursor.getString(cursor.getColumnIndex("t_cleardesc"));
                String t_conflogdesc = cursor.getString(cursor.getColumnIndex("t_conflogdesc"));
                String t_et = cursor.getString(cursor.getColumnIndex("t_et"));
                String t_st = cursor.getString(cursor.getColumnIndex("t_st"));
                uInfo.setUser_id(cursor.getString(cursor.getColumnIndex("t_user_id")));
                uInfo.setHead_img(cursor.getString(cursor.getColumnIndex("t_avatar")));
                uInfo.setTrue_name(cursor.getString(cursor.getColumnIndex("t_name")));
                String t_confmastertel = cursor.getString(cursor.getColumnIndex("t_confmastertel"));
                String t_calllen = cursor.getString(cursor.getColumnIndex("t_call_len"));
                // The conference record here takes its user id from t_user_id, the column used in
                // the filter.
                ConfRecordDetail conf = new ConfRecordDetail(uInfo.getUser_id(), t_confsid, Long.parseLong(t_st), Long.parseLong(t_et), 1, t_confmastertel, t_calllen, t_conflogdesc, t_cleardesc);
                telConf.setConfRec(conf);
                telConf.setInfo(uInfo);
                // Runs a second query while this method's cursor is still open. getREC ends with
                // closeCursorAndSQLite, which would close this cursor and the database in the
                // middle of the loop, whereas getREC_Sql leaves both open.
                telConf.setConfSub(getREC_Sql(t_confsid));
                confList.add(telConf);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return confList;
    }

    /**
     * The cursor here is a local variable, closed in this method's finally block; neither the
     * shared db field nor the shared cursor field is closed. That keeps the cursor in getTel
     * usable between iterations. Records come back in ascending r_st order.
     */
    public List<RECConfRecordBean> getREC_Sql(String telId) {
        List<RECConfRecordBean> confList = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = help.getWritableDatabase();
            String current_sql_sel = "SELECT  * FROM rec_table WHERE r_recid=? ORDER BY  r_st asc";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(telId)});
            // On an empty result the loop never runs and an empty list is returned. A failed parse
            // of r_st logs the error and returns the records mapped before it.
            while (cursor.moveToNext()) {
                RECConfRecordBean recInfo = new RECConfRecordBean();
                UserInfo uInfo = new UserInfo();
                uInfo.setTrue_name(cursor.getString(cursor.getColumnIndex("r_user_name")));
                uInfo.setHead_img(cursor.getString(cursor.getColumnIndex("r_user_avatar")));
                uInfo.setUser_id(cursor.getString(cursor.getColumnIndex("r_userId")));
                String r_conflogdesc = cursor.getString(cursor.getColumnIndex("r_conflogdesc"));
                String r_telno = cursor.getString(cursor.getColumnIndex("r_telno"));
                String r_seqid = cursor.getString(cursor.getColumnIndex("r_seqid"));
                recInfo.setRec_id(cursor.getString(cursor.getColumnIndex("r_recid")));
                String r_st = cursor.getString(cursor.getColumnIndex("r_st"));
                // telId is passed through as the conference id of every ConfRecordSubDetail; it
                // equals the r_recid value the query matched.
                ConfRecordSubDetail conf = new ConfRecordSubDetail(telId, uInfo.getUser_id(), r_seqid, r_telno, Long.parseLong(r_st), r_conflogdesc);
                recInfo.setConfRec(conf);
                recInfo.setInfo(uInfo);
                confList.add(recInfo);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return confList;
    }

    /**
     * Runs the same query and mapping as getREC_Sql, but stores the cursor in the shared field and
     * closes both it and the database at the end. It must therefore not be called while another
     * method of this instance is still iterating the shared cursor.
     */
    public List<RECConfRecordBean> getREC(String telId) {
        List<RECConfRecordBean> confList = new ArrayList<>();
        try {
            db = help.getWritableDatabase();
            String current_sql_sel = "SELECT  * FROM rec_table WHERE r_recid=? ORDER BY  r_st asc";
            cursor = db.rawQuery(current_sql_sel, new String[]{String.valueOf(telId)});
            while (cursor.moveToNext()) {
                RECConfRecordBean recInfo = new RECConfRecordBean();
                UserInfo uInfo = new UserInfo();
                uInfo.setTrue_name(cursor.getString(cursor.getColumnIndex("r_user_name")));
                uInfo.setHead_img(cursor.getString(cursor.getColumnIndex("r_user_avatar")));
                uInfo.setUser_id(cursor.getString(cursor.getColumnIndex("r_userId")));
                String r_conflogdesc = cursor.getString(cursor.getColumnIndex("r_conflogdesc"));
                String r_telno = cursor.getString(cursor.getColumnIndex("r_telno"));
                String r_seqid = cursor.getString(cursor.getColumnIndex("r_seqid"));
                recInfo.setRec_id(cursor.getString(cursor.getColumnIndex("r_recid")));
                String r_st = cursor.getString(cursor.getColumnIndex("r_st"));
                ConfRecordSubDetail conf = new ConfRecordSubDetail(telId, uInfo.getUser_id(), r_seqid, r_telno, Long.parseLong(r_st), r_conflogdesc);
                recInfo.setConfRec(conf);
                recInfo.setInfo(uInfo);
                confList.add(recInfo);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            closeCursorAndSQLite();
        }
        return confList;
    }

    /**
     * 删除会议
     */
    public void deletTelItem(String telId) {
        try {
            db = help.getWritableDatabase();
            // Removes only the conference rows in tel_table. Speaking records in rec_table that
            // carry the same id in r_recid are left in place.
            String whereClause = "t_confsid=?";
            db.delete("tel_table", whereClause, new String[]{telId});
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        } finally {
            closeCursorAndSQLite();
        }
    }

    /**
     * Ends each call's use of the shared fields and sets both to null, so a second call finds
     * nothing to close. The next method call opens the database again through help.
     */
    private void closeCursorAndSQLite() {
        // The cursor is closed before the database because it reads from that database.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
