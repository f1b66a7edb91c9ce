/*
 * Drives a search popup over contacts. The constructor inflates the popup layout and binds a list
 * adapter to the names list, and the caller then picks a mode by calling SelectWindowBottom or
 * SelectWindowList. Each mode passes a Search to search(), which installs a text watcher, calls
 * the inherited sharedWindowBottom and sets the dismiss listener. On every edit the watcher clears
 * names, lets the Search refill names along with the mode's own found list, and refreshes the
 * adapter. Because names and found are filled in step, a clicked row's position indexes found
 * directly.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录的搜索弹窗：输入姓名或拼音，列出匹配的联系人。
 * 弹窗关闭时向 selectHandler 发 what = arg1 = type。
 * 点中联系人（SelectWindowBottom）：intentType 为 1（多选）时向 targetHandler 发 2003、为 2（选审批人）时发 4006，
 * 否则向 selectHandler 发 4004（arg1 = type）；obj 都是该联系人。
 * 点中群成员（SelectWindowList）：向 selectHandler 发 4004，arg1 为该成员在传入列表中的位置。
 */
public class SelectPopupUtils extends PopupWindowUtils {
    private Activity activity;
    private Handler selectHandler;
    private Handler targetHandler;
    private int type;
    private int intentType;
    private List<ContactsSqlBean.ContactsSqlEntity> data;
    private MySQLiteDAO myDao;
    private EditText editKey;
    private ListView listView;
    /**
     * The adapter holds this exact list, so it is only cleared and refilled in place and never
     * reassigned.
     */
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /**
     * @param data       在这些联系人中搜索；为 null 时搜索整个通讯录
     * @param intentType 选人方式：0 查看，1 多选，2 选审批人
     */
    public SelectPopupUtils(Activity activity, Handler selectHandler, int type, RelativeLayout mainView,
                            List<ContactsSqlBean.ContactsSqlEntity> data, int intentType, Handler targetHandler) {
        super(activity, View.inflate(activity, R.layout.popup_select_search, null), mainView);
        this.activity = activity;
        this.selectHandler = selectHandler;
        this.type = type;
        this.data = data;
        this.intentType = intentType;
        this.targetHandler = targetHandler;
        // Used by the search modes to look up contacts.
        myDao = new MySQLiteDAO(activity);
        editKey = (EditText) shared_contentView.findViewById(R.id.edit_search_key);
        listView = (ListView) shared_contentView.findViewById(R.id.list_search_result);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // Cancel only dismisses the popup; once search() has run, that also fires the dismiss
        // listener and its message.
        shared_contentView.findViewById(R.id.txt_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_popupWindow.dismiss();
            }
        });
    }

    /** 搜索通讯录 */
    public void SelectWindowBottom() {
        // Kept parallel to names: row i of the list shows the name of found.get(i).
        final List<ContactsSqlBean.ContactsSqlEntity> found = new ArrayList<ContactsSqlBean.ContactsSqlEntity>();
        search(new Search() {
            @Override
            public void find(String key) {
                found.clear();
                if (data == null) {
                    found.addAll(myDao.getContactsStringName(key));
                } else {
                    for (ContactsSqlBean.ContactsSqlEntity e : data) {
                        // Name and pinyin are joined and compared without regard to case, so a
                        // contact with pinyin "zhangsan" matches the key "San".
                        if ((e.getName() + e.getPinyin()).toLowerCase().contains(key.toLowerCase())) {
                            found.add(e);
                        }
                    }
                }
                for (ContactsSqlBean.ContactsSqlEntity e : found) {
                    names.add(e.getName());
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsSqlBean.ContactsSqlEntity entity = found.get(position);
                // With a null targetHandler every intent type falls to the last branch, so
                // selectHandler gets 4004 instead.
                if (intentType == 1 && targetHandler != null) {
                    targetHandler.sendMessage(targetHandler.obtainMessage(2003, entity));
                } else if (intentType == 2 && targetHandler != null) {
                    targetHandler.sendMessage(targetHandler.obtainMessage(4006, entity));
                } else {
                    selectHandler.sendMessage(selectHandler.obtainMessage(4004, type, 0, entity));
                }
                // When both messages go to selectHandler, the selection is queued ahead of the
                // message that onDismiss sends.
                shared_popupWindow.dismiss();
            }
        });
    }

    /** 在群成员中搜索（按通讯录中的姓名、拼音或成员 id） */
    public void SelectWindowList(final List<YWTribeMember> members) {
        // Holds indices into members, kept parallel to names so a clicked row maps back to its
        // member.
        final List<Integer> found = new ArrayList<Integer>();
        search(new Search() {
            @Override
            public void find(String key) {
                found.clear();
                for (int i = 0; i < members.size(); i++) {
                    String uid = members.get(i).getUserId();
                    // One contact lookup for each member on every text change.
                    ContactsSqlBean.ContactsSqlEntity e = myDao.getContactsByUserId(uid);
                    // A member with no stored name is listed and matched by its user id.
                    String name = e.getName() != null ? e.getName() : uid;
                    // The key may match the name, the pinyin or the user id, without regard to
                    // case.
                    if ((name + e.getPinyin() + uid).toLowerCase().contains(key.toLowerCase())) {
                        found.add(i);
                        names.add(name);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // obj is left null, so the receiver has to look the member up by the index in
                // arg1.
                selectHandler.sendMessage(selectHandler.obtainMessage(4004, found.get(position), 0));
                shared_popupWindow.dismiss();
            }
        });
    }

    /**
     * Implementations need not clear names, because afterTextChanged clears it before calling find
     * and never calls find with an empty key.
     */
    private interface Search {
        /** 把 key 的结果放进 names */
        void find(String key);
    }

    private void search(final Search search) {
        editKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing before the length check means an empty or all-space key leaves the list
                // empty.
                names.clear();
                String key = s.toString().trim();
                if (key.length() > 0) {
                    search.find(key);
                }
                // Runs on both paths, so an emptied list is redrawn as well.
                adapter.notifyDataSetChanged();
            }
        });
        sharedWindowBottom();
        shared_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity through the inherited backgroundAlpha before the close is
                // reported.
                backgroundAlpha(1f);
                selectHandler.sendMessage(selectHandler.obtainMessage(type, type, 0));
            }
        });
    }
}
