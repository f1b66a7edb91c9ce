/*
 * Registers a lookup with the IM kit that answers each contact-info request by scanning the app's
 * cached contact list, so IM screens show the avatar stored there.
 */
package com.welvoza.smarteducation.im.sample;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWAppContact;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.bean.ContactsSqlBean;

/**
 * IM 里显示的用户资料（头像）取自应用的通讯录。
 */
public class UserProfileSampleHelper {

    /** 给当前用户的 IM kit 设置资料来源（initIMKit 之后调用） */
    public static void initProfileCallback() {
        LoginSampleHelper.getInstance().getIMKit().setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(String userId, String appKey) {
                // Linear scan; the first entry whose id equals userId wins, so duplicate ids
                // resolve to the earlier one.
                for (ContactsSqlBean.ContactsSqlEntity contact : AppLoader.contactBean) {
                    if (userId.equals(contact.getId())) {
                        final String avatar = contact.getAvatar();
                        return new YWAppContact(userId, appKey) {
                            @Override
                            public String getAvatarPath() {
                                return avatar;
                            }
                        };
                    }
                }
                // No match returns null, leaving the kit without app-supplied details for that
                // user.
                return null;
            }
        });
    }
}
