/*
 * Stores contact-invitation records through an ORMLite Dao held by a lazily created singleton.
 * Reads return only the logged-in user's records, highest gid first. Saving first deletes any
 * record with the same name and phone, then writes the new one. SQL errors are printed, and reads
 * also log them at info level and return an empty list.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.state.LoginContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContactInvitation {

	public static final String TAG = "DaoContactInvitation";
	private static DaoContactInvitation instance;
	
	private Dao<BeanContactInvitation, Integer> mContactInvitationDao;

	public static DaoContactInvitation getInstance() {
		if (instance == null) {
			synchronized (DaoContactInvitation.class) {
				instance = new DaoContactInvitation();
			}
		}
		return instance;
	}

	private DaoContactInvitation() {
		try {
			mContactInvitationDao = TangSdkApp.getDbManager()
					.getContactInvitation();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取发件箱
	 */
	public List<BeanContactInvitation> getAllInvitation(long limit) {
		// Appending "" turns the login user id into a String to match the cId column.
		String cid = LoginContext.getInstance().getLoginUserId() + "";
		List<BeanContactInvitation> list = new ArrayList<BeanContactInvitation>();
		try {
			QueryBuilder<BeanContactInvitation, Integer> query = mContactInvitationDao
					.queryBuilder();
			query.where().eq("cId", cid);
			query.orderBy("gid", false);
			query.limit(limit);
			list = query.query();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.i(TAG, e.getMessage());
		}
		return list;
	}

	/**
	 * 保存联系方式
	 * 
	 * @param bean
	 */
	public void saveContactRecord(BeanContactInvitation bean) {
		try {
			DeleteBuilder<BeanContactInvitation, Integer> deleteBuilder = mContactInvitationDao
					.deleteBuilder();
			// Deleting first keeps a single record per name and phone pair: saving the same pair
			// twice leaves one row even if the beans' ids differ, which createOrUpdate alone would
			// not ensure.
			deleteBuilder.where().eq("name", bean.getName())
					.and().eq("phone", bean.getPhone());
			deleteBuilder.delete();// 将已有的删除。
			mContactInvitationDao.createOrUpdate(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all invitation rows for every user, not only the logged-in one.
	 */
	public void delete() {
		try {
			mContactInvitationDao.executeRaw("delete from contact_invitation");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
