/*
 * Keeps a local contact cache in its own table, accessed through an ORMLite Dao held by a lazily
 * created singleton. Callers can check whether the table is empty to decide on a sync, clear it
 * fully, refill it row by row, list it sorted, search it, and convert results into BeanContact for
 * code that uses the contact table. SQL errors are printed and logged, leaving empty results or,
 * for the sync check, a count of 0.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DaoContactLocal {
	public static final String tag="DaoContactLocal";
	private static DaoContactLocal instance=null;
	private Context mContext=null;
	private  Dao<BeanContactLocal, Integer> mContactLoaclDao=null;
	
	 	
	private DaoContactLocal(Context context){
		mContext=context;
		try {
			mContactLoaclDao=TangSdkApp.getDbManager().getContractLocalDao();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		
	}
	
	public static DaoContactLocal getInstance(Context con){
		if(instance==null){
			synchronized (DaoContactLocal.class) {
				instance=new DaoContactLocal(con);
			}
		}
		return instance;
	}
	
	public void addContactLocal(BeanContactLocal localContact){
		try {
			mContactLoaclDao.createOrUpdate(localContact);
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	
	
	/**
	 * 判断本地联系人数据是否需要同步
	 * @return
	 */
	public boolean isNeedSyncData(){
		long count=0;
		try {
			count=mContactLoaclDao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return count==0?true:false;
	}
	
	
	/**
	 * 删除旧的数据(删除全部)
	 */
	public void clearContactLocal(){
		try {
			TableUtils.clearTable(mContactLoaclDao.getConnectionSource(), BeanContactLocal.class);
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	
	/**
	 * Sorted by szm, then letters, both ascending, with no row limit.
	 */
	public List<BeanContactLocal> getAllContact(){
		List<BeanContactLocal> res=new ArrayList<BeanContactLocal>();
		try {
			QueryBuilder<BeanContactLocal, Integer> query=mContactLoaclDao.queryBuilder();
			query.orderBy("szm", true).orderBy("letters",true);
			
			
			res=query.query();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
	
	
	/**
	 * Substring search: keyword "li" becomes "%li%" and matches anywhere in name, phone or
	 * letters. It returns at most 10 rows, and a null keyword becomes the text "%null%".
	 */
	public List<BeanContactLocal> searchKeyWord(String keyword){
		List<BeanContactLocal> res=new ArrayList<BeanContactLocal>();
		try{
			QueryBuilder<BeanContactLocal, Integer> query=mContactLoaclDao.queryBuilder();
				query.where().like("name", "%"+keyword+"%").or().like("phone", "%"+keyword+"%").or().like("letters", "%"+keyword+"%");
			query.limit(10L);
			res=query.query();
		}catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Converts item by item in list order into a new LinkedList; the list is iterated directly, so
	 * a null list throws NullPointerException.
	 */
	public List<BeanContact> localToBeanContact(List<BeanContactLocal> list){
		List<BeanContact> list0=new LinkedList<BeanContact>();
		for(BeanContactLocal local:list){
			list0.add(local.toBeanContact());
		}
		return list0;
	}
}
