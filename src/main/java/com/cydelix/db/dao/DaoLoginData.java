/*
 * Saves and reads per-user login data through an ORMLite Dao held by a lazily created singleton.
 * Saving deletes any rows for the user id before writing, so repeated saves leave one row per user
 * id. Lookups by user id or user name return the first match or null. The two update methods each
 * change one column for a user id and report whether any row changed. SQL errors are printed and
 * logged.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;

public class DaoLoginData {
	public static final String tag="DaoLoginData";
	private static DaoLoginData instance=null;
	private Context mContext=null;
	private  Dao<BeanLoginData, Integer> mLoginDataDao=null;
	
	 	
	private DaoLoginData(Context context){
		mContext=context;
		try {
			mLoginDataDao=TangSdkApp.getDbManager().getLoginDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		
	}
	
	/**
	 * Creates the instance on the first call; the context passed on later calls is ignored.
	 */
	public static DaoLoginData getInstance(Context con){
		if(instance==null){
			synchronized (DaoContactLocal.class) {
				instance=new DaoLoginData(con);
			}
		}
		return instance;
	}
	
	/**
	 * Deletes before createOrUpdate so that a bean with a new id for the same user does not sit
	 * beside an older row. If the delete throws, the write is skipped because control jumps to the
	 * catch.
	 */
	public void addLoginData(BeanLoginData loginData){
		try {
			DeleteBuilder<BeanLoginData, Integer> del=mLoginDataDao.deleteBuilder();
			del.where().eq("userId", loginData.getUserId());
			
			del.delete();
			
			mLoginDataDao.createOrUpdate(loginData);
			
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	
	/**
	 * 
	 * find the data by userId
	 */
	public BeanLoginData getLoginDataByUserId(int userid){
		BeanLoginData res=null;
		try {
			
			QueryBuilder<BeanLoginData, Integer> query=mLoginDataDao.queryBuilder();
			query.where().eq("userId",userid);
			res=query.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
	
	
	/**
	 * 
	 * find the data by userName
	 */
	public BeanLoginData getLoginDataByUserName(String userName){
		BeanLoginData res=null;
		try {
			
			QueryBuilder<BeanLoginData, Integer> query=mLoginDataDao.queryBuilder();
			query.where().eq("userName",userName);
			res=query.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
	
	/**
	 * 更新用户头像地址
	 */
	public boolean updateHeadImageByUserId(int userid,String imgUrl){
		boolean res=true;
		try {
			UpdateBuilder<BeanLoginData, Integer> updateBuilder = mLoginDataDao.updateBuilder();
			updateBuilder.where().eq("userId",userid);
			updateBuilder.updateColumnValue("icon_url", imgUrl);
			int updatedRows=updateBuilder.update();
			if(updatedRows<1)
				res=false;
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
			res=false;
		}
		return res;
	}
	
	/**
	 * 更新用户名
	 */
	public boolean updateUserNameByUserId(int userid,String userName){
		boolean res=true;
		try {
			UpdateBuilder<BeanLoginData, Integer> updateBuilder = mLoginDataDao.updateBuilder();
			updateBuilder.where().eq("userId",userid);
			updateBuilder.updateColumnValue("userName", userName);
			int updatedRows=updateBuilder.update();
			if(updatedRows<1)
				res=false;
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
			res=false;
		}
		return res;
	}
	
	
}
