/*
 * Persists and queries chat messages through an ORMLite Dao that the private constructor fetches
 * once from the app's database manager. Each public method reuses that Dao and catches
 * SQLException, logging it and falling back to null, an empty list, zero or false. The general
 * select builds an AND-chained filter from whichever arguments are non-null and adds the current
 * conference id whenever one is set. It returns one page in ascending id order, and selectAll and
 * selectAllBySession are thin wrappers over it. Count queries back the per-session message count
 * and the check for an already stored message.
 */
package com.cydelix.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.net.http.CacheData;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DaoChatMessage{
	public static final String tag="DaoChatMessage";
	private static DaoChatMessage instance=null;
	private  Dao<BeanChatMessage, Integer> mChatMessageDao=null;
	
	 	
	private DaoChatMessage(){
		try {
			mChatMessageDao=TangSdkApp.getDbManager().getChatMessageDao();
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
		}
		
	}
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same object on later
	 * calls.
	 */
	public static DaoChatMessage getInstance(){
		if(instance==null)
			instance=new DaoChatMessage();
		return instance;
	}
	
	public void insert(BeanChatMessage bean){
		try {	
			mChatMessageDao.create(bean);
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
		}
	}
	/**
	 * Removes every row of chat_message with a raw statement; errors are printed rather than
	 * logged through LogUtil.
	 */
	public void delete(){
		try {
			mChatMessageDao.executeRaw("delete from chat_message");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the first row whose cid matches, or null when none matches or the query fails.
	 */
	public BeanChatMessage selectByCid(String cid){
		BeanChatMessage bean=null;
		try{
			QueryBuilder<BeanChatMessage, Integer> query=mChatMessageDao.queryBuilder();
			query.where().eq("cid", cid);
			bean= query.queryForFirst();
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
		}
		return bean;
	}
	/**
	 * Each non-null filter is added with a trailing and(), so the chain is always open for the
	 * next condition and is closed by the isNotNull below.
	 */
	public List<BeanChatMessage> select(String sessionId,Long senderId,Long receiverId,Integer status,String msgDate,String content
	,long offset,long limit,String orderby){
		List<BeanChatMessage> infos=new ArrayList<BeanChatMessage>();
		try {
			
			QueryBuilder<BeanChatMessage, Integer> query=mChatMessageDao.queryBuilder();
			Where<BeanChatMessage, Integer> where=query.where();
			if (sessionId!=null) {
				where.eq("session_id", sessionId).and();
			}
			// The conference filter is taken from the command line's cid rather than from an
			// argument, so results are limited to that conference whenever the value is non-empty.
			String conId = TangSdkApp.getmCmdLine().getCid();
			Log.i("TAG","conId--->"+ conId);
			if (!TextUtils.isEmpty(conId)) {
				where.eq("conference_id",conId).and();
			}
			if (senderId!=null) {
				where.eq("sender_id", senderId).and();
			}
			
			if (receiverId!=null) {
				where.eq("receiver_id", receiverId).and();
			}
			
			if (status!=null) {
				where.eq("status", status).and();
			}
			if(msgDate!=null){
				where.like("msg_date", msgDate).and();
			}
			if(content!=null){
				where.like("msg_content", content).and();
			}
			where.isNotNull("id");// 接上最后一个 and()，没有条件时也保证 where 不为空
			
			
			// Sorting by id descending takes the newest rows first; for example, offset 0 and
			// limit 20 select the 20 most recent messages, and the reverse below returns them
			// oldest first. A negative offset is not applied, and a limit of 0 or less returns
			// every matching row.
			query.orderBy("id",false);
			if(offset>=0)
				query.offset(offset);
			if(limit>0)
				query.limit(limit);
			
			infos=query.query();
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
		}
		// The reverse also runs on the empty list left after a failure, so callers get an empty
		// list, not null.
		Collections.reverse(infos);
		return infos;
	}
	
	/**
	 * The int arguments widen to long; limit 0 means no limit.
	 */
	public List<BeanChatMessage> selectAll(int offset,int limit){
		return select(null,null,null,null,null,null,offset,limit,null);
	}
	/**
	 * Sets status to 1 (read) or 0 (unread) on the session's rows whose is_send_msg is 0. It
	 * returns false when no row matched, for example a session holding only sent messages, or when
	 * the update fails.
	 */
	public  boolean updateReadFlag(String sessionId,boolean isRead){
		boolean isSuccess=true;
		try {
		UpdateBuilder<BeanChatMessage, Integer> updateBuilder = mChatMessageDao.updateBuilder();
		updateBuilder.where().eq("session_id", sessionId).and().eq("is_send_msg",0); 
		updateBuilder.updateColumnValue("status",isRead==true?1:0); 
			

			int updatedRows=updateBuilder.update();
			if(updatedRows<1)
				isSuccess=false;
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
			isSuccess=false;
		}
		return isSuccess;
	}
	public List<BeanChatMessage> selectAllBySession(String sessionId,int offset,int limit){
		return select(sessionId,null,null,null,null,null,offset,limit,null);
	}
	/**
	 * Counts the session's rows, or rows from all sessions when sessionId is null, restricted to
	 * the conference id from CacheData.currentConfInfo's getPcode2. It returns 0 on error.
	 */
	public long getNewMessageCount(String sessionId){
    	long result=0;
		try {
			
			QueryBuilder<BeanChatMessage, Integer> query=mChatMessageDao.queryBuilder();
			query.setCountOf(true);
			Where<BeanChatMessage, Integer> where=query.where();
			if (sessionId!=null) {
				where.eq("session_id", sessionId).and();
			}
			//查询过滤本次会议的
			where.eq("conference_id", CacheData.currentConfInfo.getPcode2());
			result=mChatMessageDao.countOf(query.prepare());
		} catch (SQLException e) {
			LogUtil.e(tag, e.getMessage());
		}
    	return result;
    }
	/**
	 * Returns true when at least one stored row has the same content, receiver and msg_time. It
	 * returns false when none matches or the query fails.
	 */
	public boolean isMyselfMsg(String msgContent,long receiverId,String msgTime){
		boolean result=true;
		try{
			QueryBuilder<BeanChatMessage, Integer> query=mChatMessageDao.queryBuilder();
			query.setCountOf(true);
			query.where().eq("msg_content", msgContent).and().eq("receiver_id", receiverId).and().eq("msg_time", msgTime);
			result=mChatMessageDao.countOf(query.prepare())>0?true:false;
			
		}catch(SQLException e){
			LogUtil.e(tag, e.getMessage());
			result=false;
		}
		return result;
	}
}
