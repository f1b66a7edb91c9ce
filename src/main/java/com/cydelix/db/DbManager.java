/*
 * OrmLite helper for the database gnet_meeting.db at version 1, holding the six entity tables
 * listed in TABLES. onCreate creates each table if it is absent; a SQLException is logged and
 * rethrown as IllegalStateException, so schema failures surface instead of being ignored.
 * onUpgrade repeats the same creation, so a version bump adds new tables but leaves existing
 * tables untouched. Each DAO getter returns an OrmLite DAO keyed by an Integer id, and instances
 * come from TangSdkApp.getDbManager.
 */
package com.cydelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.net.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 会议 SDK 的本地数据库（OrmLite）：联系人、邀请记录、登录资料、聊天消息
 */
public class DbManager extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DbManager";
    private static final String DB_NAME = "gnet_meeting.db";
    private static final int DB_VERSION = 1;

    /**
     * Tables are created in this order; adding an entity here is enough for its table to be
     * created on a fresh install or after a version bump.
     */
    private static final Class<?>[] TABLES = {BeanContact.class, BeanContactServer.class,
            BeanContactLocal.class, BeanContactInvitation.class, BeanLoginData.class, BeanChatMessage.class};

    public DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "onCreate: " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No column migration happens here: createTableIfNotExists skips tables that already
        // exist.
        onCreate(database, connectionSource);
    }

    public Dao<BeanContact, Integer> getContractDao() throws SQLException {
        return getDao(BeanContact.class);
    }

    public Dao<BeanContactServer, Integer> getContractServerDao() throws SQLException {
        return getDao(BeanContactServer.class);
    }

    public Dao<BeanContactLocal, Integer> getContractLocalDao() throws SQLException {
        return getDao(BeanContactLocal.class);
    }

    public Dao<BeanContactInvitation, Integer> getContactInvitation() throws SQLException {
        return getDao(BeanContactInvitation.class);
    }

    public Dao<BeanLoginData, Integer> getLoginDataDao() throws SQLException {
        return getDao(BeanLoginData.class);
    }

    public Dao<BeanChatMessage, Integer> getChatMessageDao() throws SQLException {
        return getDao(BeanChatMessage.class);
    }
}
