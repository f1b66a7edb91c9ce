/*
 * Single shared access point to the contact_server table, used to swap in a full contact list
 * downloaded from the server.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.net.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 服务端通讯录（表 contact_server）
 */
public class DaoContactServer {
    public static final String tag = "DaoContactServer";
    private static DaoContactServer instance = null;
    private Dao<BeanContactServer, Integer> mContactServerDao = null;

    private DaoContactServer() {
        try {
            // On failure the error is only logged and the DAO field stays null.
            mContactServerDao = TangSdkApp.getDbManager().getContractServerDao();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    /**
     * Created lazily; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DaoContactServer getInstance(Context context) {
        if (instance == null) {
            instance = new DaoContactServer();
        }
        return instance;
    }

    /**
     * 用服务端下发的整份通讯录替换表中内容
     */
    public void replaceAll(List<BeanContactServer> contacts) {
        try {
            // Clears the table, then inserts each contact one by one with no enclosing
            // transaction. An SQLException stops the loop, is only logged, and leaves whatever
            // rows were created before it.
            TableUtils.clearTable(mContactServerDao.getConnectionSource(), BeanContactServer.class);
            for (BeanContactServer contact : contacts) {
                mContactServerDao.create(contact);
            }
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }
}
