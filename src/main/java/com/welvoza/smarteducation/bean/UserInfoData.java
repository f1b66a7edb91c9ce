package com.welvoza.smarteducation.bean;

import com.welvoza.smarteducation.base.PublicEntity;

/**
 * getuserinformation 的应答：data 为联系人的资料。
 */
public class UserInfoData extends PublicEntity<UserInformationData> {
}
