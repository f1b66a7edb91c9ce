/*
 * Callback receiving the contacts that ReadAddressBookToLocalTask returns, delivered on the main
 * thread.
 */
package com.cydelix.tangmeeting.invitation.Task;

import com.cydelix.db.bean.BeanContactLocal;

import java.util.List;

/**
 * 手机通讯录已读入本地表
 */
public interface IGetAddressBookToLocal {

    void getAddressBookToTableLocal(List<BeanContactLocal> contacts);
}
