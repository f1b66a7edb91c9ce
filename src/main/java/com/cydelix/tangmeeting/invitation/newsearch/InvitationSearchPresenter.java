/*
 * Searches contacts in two stages for the invitation search screen. Local database matches are
 * loaded synchronously as type-1 items, then a server search by login user id and keyword appends
 * type-2 items. The combined list is then sent to the view. Each search replaces the res field
 * with a new list and captures it in its callback. A reply whose captured list is no longer res
 * belongs to an older search and is dropped.
 */
package com.cydelix.tangmeeting.invitation.newsearch;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.SearchContactsData;
import com.cydelix.tangmeeting.invitation.Search.BeanSearchItem;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class InvitationSearchPresenter extends BasePresenter implements InvitationSearchContract.Presenter {


    private final InvitationSearchContract.View mView;
    private Context mContext = null;
    private DaoContactLocal mDaoContact = null;
    private List<BeanSearchItem> res;
    /**
     * Set to the search start time, then overwritten with the milliseconds the local lookup took.
     */
    private long start = 0;
    private String mLoginUserIdStr = null;
    private DaoContactLocal mDaoContactLocal = null;

    public InvitationSearchPresenter(@NonNull InvitationSearchContract.View view, Context context) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
        mContext = context;
        mDaoContact = DaoContactLocal.getInstance(mContext);
        res = new ArrayList<BeanSearchItem>();
        mDaoContactLocal = DaoContactLocal.getInstance(mContext);
    }


    /**
     * Converts the login user id to a decimal string on the first call; later calls return that
     * cached string without reading LoginContext again.
     */
    private String getLoginUserIdString() {
        if (null == mLoginUserIdStr) {
            mLoginUserIdStr = Integer.toString(LoginContext.getInstance().getLoginUserId());
        }
        return mLoginUserIdStr;
    }


    @Override
    public void searchKeyWord(String keyword) {
        // Blank input, whether null, empty or whitespace, shows an empty list at once, with no
        // dialog and no lookup.
        if (StringUtils.isBlank(keyword)) {
            mView.showDatas(new ArrayList<BeanSearchItem>());
        } else {
            start = System.currentTimeMillis();
            mView.showQsDialog();

            // The local database query runs on the calling thread before the server request is
            // sent.
            List<BeanContact> contacts = mDaoContactLocal.localToBeanContact(mDaoContact.searchKeyWord(keyword));
            // Each search gets a new res list before the local rows are added, and server rows
            // are appended in the callback only while that list is still the current one.
            res = new ArrayList<BeanSearchItem>();
            final List<BeanSearchItem> results = res;
            //预设为本地contact数据
            for (BeanContact contact : contacts) {
                // Type 1 marks a local row: it carries the BeanContact and no ContactData.
                BeanSearchItem tempItem = new BeanSearchItem(1, contact, null);
                res.add(tempItem);
            }

            long time = System.currentTimeMillis() - start;
            start = time;

            HttpMethods.getInstance().searchContacts(getLoginUserIdString(), keyword,
                    new BaseSubscriber<SearchContactsData>() {

                        @Override
                        public void onSuccess(SearchContactsData searchContactsData) {
                            // Example: a search for "an" followed by one for "ann" replaces res,
                            // so the first reply returns here without closing the dialog or
                            // changing the list.
                            if (results != res) {
                                return;
                            }
                            mView.cancelQsDialog();
                            if (searchContactsData != null) {
                                if (searchContactsData.getContacts() != null && searchContactsData.getContacts().size() > 0) {
                                    List<SearchContactsData.ContactsBean> items = searchContactsData.getContacts();
                                    for (SearchContactsData.ContactsBean item : items) {
                                        // The avatar is replaced with a ThemeUtil value chosen by
                                        // name before conversion, so the ContactData carries the
                                        // replaced avatar.
                                        item.setAvatar(ThemeUtil.getRandomAvator(item.getName()));
                                        ContactData tempData = convertToContactData(item);
                                        res.add(new BeanSearchItem(2, null, tempData));
                                    }
                                }
                            }
                            // Shows local rows followed by any server rows; a null or empty server
                            // reply leaves only the local rows.
                            mView.showDatas(res);
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            if (results != res) {
                                return;
                            }
                            mView.cancelQsDialog();
                            // A failed request still shows the local matches; the code and message
                            // are not used.
                            mView.showDatas(res);
                        }

                    });
            return;

        }
    }

    /**
     * Maps server fields into the same argument order the activity uses for local contacts:
     * user_id becomes the id, mobile the phone, and organization the last argument.
     */
    public ContactData convertToContactData(SearchContactsData.ContactsBean beanContact) {
        String id = beanContact.getUser_id();
        String name = beanContact.getName();
        String phone = beanContact.getMobile();
        String email = beanContact.getEmail();
        String avatar = beanContact.getAvatar();
        String position = beanContact.getPosition();
        String organization = beanContact.getOrganization();
        return new ContactData(id, name, phone, email, avatar, position, organization);
    }

}
