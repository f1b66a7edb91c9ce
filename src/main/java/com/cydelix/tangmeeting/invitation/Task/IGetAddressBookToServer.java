/*
 * Callback receiving the list that GetAddressBookToServerTask wrote, delivered on the main thread.
 */
package com.cydelix.tangmeeting.invitation.Task;

import com.cydelix.db.bean.BeanContactServer;

import java.util.List;

/**
 * 服务端通讯录已存入本地表
 */
public interface IGetAddressBookToServer {

    void getAddressBookToTableServer(List<BeanContactServer> contacts);
}
