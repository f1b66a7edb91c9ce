/*
 * Runs a contact search in two stages: local contacts from the database are collected
 * synchronously as type 1 items, then a server search by login user id and keyword appends type 2
 * items, and the combined list goes to the view. Because all local items come first, the list is
 * grouped by type as the adapter's section headings need. Each search starts a new res list, and a
 * server reply whose list is no longer current is dropped.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.SearchContactsData;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SearchPresenter extends BasePresenter implements SearchContract.Presenter {
    private final SearchContract.View mView;
    private Context mContext = null;
    /**
     * Both DAO fields are filled from the same DaoContactLocal.getInstance call on the same
     * context; one runs the query and the other converts its rows.
     */
    private DaoContactLocal mDaoContact = null;
    private List<BeanSearchItem> res;
    private long start = 0;
    private String mLoginUserIdStr = null;
    private DaoContactLocal mDaoContactLocal = null;

    public SearchPresenter(@NonNull SearchContract.View view, Context context) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        mContext = context;
        mDaoContact = DaoContactLocal.getInstance(mContext);
        res = new ArrayList<BeanSearchItem>();
        mDaoContactLocal = DaoContactLocal.getInstance(mContext);
    }

    /**
     * The id string is computed on first use and then reused for the presenter's lifetime, so it
     * reflects the login user at the first search.
     */
    private String getLoginUserIdString() {
        if (mLoginUserIdStr == null) {
            mLoginUserIdStr = Integer.toString(LoginContext.getInstance().getLoginUserId());
        }
        return mLoginUserIdStr;
    }

    @Override
    public void searchKeyWord(String keyword) {
            // 输入搜索词为空
        if(StringUtils.isBlank(keyword)) {
            // A blank keyword clears the results without querying either source or showing the
            // progress dialog.
            mView.showDatas(new ArrayList<BeanSearchItem>());
        }else {
            start = System.currentTimeMillis();
            mView.showQsDialog();
            // 从本地联系人库中检索
            List<BeanContact> contacts = mDaoContactLocal.localToBeanContact(mDaoContact.searchKeyWord(keyword));
            // 封装本地联系人数据
            res = new ArrayList<BeanSearchItem>();
            // current captures this search's list; if the user searches again before the server
            // answers, res points to a newer list and the callbacks below return without touching
            // the view or the dialog.
            final List<BeanSearchItem> current = res;
            for (BeanContact contact : contacts) {
                BeanSearchItem tempItem = new BeanSearchItem(1,
                        contact, null);
                res.add(tempItem);
            }
            long time = System.currentTimeMillis() - start;
            start = time;

            // 从远端联系人库中
            HttpMethods.getInstance().searchContacts(getLoginUserIdString(), keyword, new BaseSubscriber<SearchContactsData>() {
                @Override
                public void onSuccess(SearchContactsData searchContactsData) {
                    if (current != res) {
                        return;
                    }
                    mView.cancelQsDialog();

                    if (searchContactsData != null) {
                        if (searchContactsData.getContacts() != null) {
                            if (searchContactsData.getContacts().size() > 0) {
                                List<SearchContactsData.ContactsBean> items = searchContactsData.getContacts();
                                // 封装服务器端联系人数据
                                for (SearchContactsData.ContactsBean item : items) {
                                    // 随机给头像
                                    item.setAvatar(ThemeUtil.getRandomAvator(item.getName()));
                                    ContactData tempData = convertToContactData(item);
                                    res.add(new BeanSearchItem(
                                            2, null, tempData));
                                }
                            }
                        }
                    }
                    // A null or empty server reply still shows the local items gathered earlier.
                    mView.showDatas(res);
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    if (current != res) {
                        return;
                    }
                    mView.cancelQsDialog();
                    // On failure the local results alone are shown.
                    mView.showDatas(res);
                }
            });
        }
    }

    /**
     * 将服务器数据接口返回的内容转化为ContactData结构封装的联系人数据
     */
    public ContactData convertToContactData(SearchContactsData.ContactsBean beanContact) {
        // Fields are copied one to one; mobile fills the phone argument, and organization fills
        // the last argument, where local contacts pass their company.
        String id = beanContact.getUser_id();
        String name = beanContact.getName();
        String phone = beanContact.getMobile();
        String email = beanContact.getEmail();
        String avatar = beanContact.getAvatar();
        String position = beanContact.getPosition();
        String organization = beanContact.getOrganization();
        return new ContactData(id,name,phone,email,avatar,position,organization);
    }
}
