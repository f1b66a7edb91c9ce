/*
 * Manages the contact table through an ORMLite Dao held by a lazily created singleton. Rows are
 * saved one at a time, or bulk-copied from contact_server with raw SQL. The status strings LOCAL
 * and SERVER split rows: getContactsByPage reads LOCAL rows with cId 0, and setStatus2Server
 * switches matching rows to SERVER. Each method catches SQLException, prints and logs it, and
 * falls back to 0, an empty list or no change.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContact{
	public static final String tag="DaoContact";
	private static DaoContact instance=null;
	private Context mContext=null;
	private  Dao<BeanContact, Integer> mContactDao=null;
	
	 	
	private DaoContact(Context context){
		mContext=context;
		try {
			mContactDao=TangSdkApp.getDbManager().getContractDao();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		
	}
	
	/**
	 * Creates the instance on the first call; later calls return it and ignore con.
	 */
	public static DaoContact getInstance(Context con){
		if(instance==null){
			synchronized (DaoContact.class) {
				instance=new DaoContact(con);
			}
		}
		return instance;
	}
	
	/**
	 * createOrUpdate inserts the bean, or updates the row with the same id if one exists.
	 */
	public void addContact(BeanContact contact){
		try {
			mContactDao.createOrUpdate(contact);
		} catch (SQLException e) {
			 
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	
	public void clearContact(){
		try {
			String sql="delete from contact";
			mContactDao.executeRawNoArgs(sql);
		} catch (SQLException e) {
			 
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	/**
	 * Copies every contact_server row into contact with the same thirteen columns, including id,
	 * inserting them in szm then letters order.
	 */
	public void addContractServer(){
		try {
			String sql="insert into contact" +
					"(id,cId,name,nameAbb,phone,email,letters,company,szm,userId,avatar,rawDataId,status)" +
					" select id,cId,name,nameAbb,phone,email,letters,company,szm,userId,avatar," +
					"rawDataId,status from contact_server order by szm,letters";
			mContactDao.executeRawNoArgs(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}
	
	/**
	 * Counts by loading the matching rows and taking the list size; it returns 0 on error.
	 */
	public long getDiffCount(int cid,String status){
		long count=0;
		try{
			QueryBuilder<BeanContact, Integer> query=mContactDao.queryBuilder();
			query.where().eq("cId", cid).and().eq("status", status);
			count=query.query().size();
		}catch(SQLException e){
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return count;
	}
	
	/**
	 * Returns at most pageSize rows with cId 0 and status LOCAL. With no offset, repeated calls
	 * see the same leading rows until their status changes, for example through setStatus2Server.
	 */
	public List<BeanContact> getContactsByPage(long pageSize){
		List<BeanContact> res=new ArrayList<BeanContact>();
		try {
			QueryBuilder<BeanContact, Integer> query=mContactDao.queryBuilder();
			query.where().eq("cId", 0).and().eq("status", "LOCAL");
			query.limit(pageSize);
			res=query.query();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
	/**
	 * A null contact is ignored. The conditions are phone AND email AND name, so a contact with a
	 * null email only matches rows whose email IS NULL.
	 */
	public void setStatus2Server(BeanContact contact){
		if(contact==null)
			return;
		try {
			UpdateBuilder<BeanContact, Integer> update=mContactDao.updateBuilder();
			update.updateColumnValue("status", "SERVER");
			Where<BeanContact, Integer> where=update.where();
			eqOrNull(where, "phone", contact.getPhone());
			where.and();
			eqOrNull(where, "email", contact.getEmail());
			where.and();
			eqOrNull(where, "name", contact.getName());
			update.update();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		
	}
	/**
	 * Turns a null value into an IS NULL test instead of an equality comparison against null.
	 */
	private static void eqOrNull(Where<BeanContact, Integer> where, String column, Object value) throws SQLException{
		if(value==null)
			where.isNull(column);
		else
			where.eq(column, value);
	}
	/**
	 * Prefix search: keyword "ab" becomes "ab%" and matches rows whose name, phone or letters
	 * start with ab. It returns at most 10 rows.
	 */
	public List<BeanContact> searchKeyWorkd(String keyword){
		List<BeanContact> res=new ArrayList<BeanContact>();
		try{
			QueryBuilder<BeanContact, Integer> query=mContactDao.queryBuilder();
				query.where().like("name", keyword+"%").or().like("phone", keyword+"%").or().like("letters", keyword+"%");
			query.limit(10L);
			res=query.query();
		}catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return res;
	}
}
