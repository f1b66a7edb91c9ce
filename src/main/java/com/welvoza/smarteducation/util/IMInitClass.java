/*
 * Logs a user in to the IM SDK and, after a successful login, stores the credentials in IM
 * preferences and refreshes the locally cached organisation and contacts data. LoginIM sets up the
 * SDK and runs the login. Its success callback starts two independent HTTP GETs; their callbacks
 * parse JSON with Gson, publish the data on the AppLoader instance and start a background thread
 * that replaces the matching database table. The parsed beans are kept in fields that those
 * threads read when they run.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.frament.IndexFragment;
import com.welvoza.smarteducation.http.ParamUtils;
import com.welvoza.smarteducation.http.UrlUtils;
import com.welvoza.smarteducation.im.sample.LoginSampleHelper;
import com.welvoza.smarteducation.im.sample.NotificationInitSampleHelper;
import com.welvoza.smarteducation.im.sample.UserProfileSampleHelper;

public class IMInitClass {

    private Context ctx;
    private LoginSampleHelper loginHelper;
    private OrganizeSqlBean oBean;              //保存本地需要，组织架构的数据
    private ContactsSqlBean cBean;              //保存本地需要，通讯录的数据
    private MySQLiteDAO myDao;                  //需要保存的DAO

    /**
     * The login helper is a shared singleton, and the DAO is bound to the application object
     * rather than to the passed context.
     */
    public IMInitClass(Context mctx) {
        ctx = mctx;
        loginHelper = LoginSampleHelper.getInstance();
        myDao = new MySQLiteDAO(AppLoader.getInstance());
    }


    /**
     * A startIndex of 1 leaves the current screen after login. In that case ctx must be an
     * Activity, because it is cast and finished once IndexFragment has been started with user_role
     * 0. Any other value only saves the credentials and fetches the lists.
     */
    public void LoginIM(final String userid,
                        final String password, final int startIndex) {
        // 填入appkey
        loginHelper.getInstance().initIMKit(userid, loginHelper.APP_KEY);
        // 启动消息提醒
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();
        // 登录IM
        loginHelper.login_Sample(userid.toString(),
                                 password.toString(), loginHelper.APP_KEY, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                saveLoginInfoToLocal(userid.toString(),
                                     password.toString(),
                                     loginHelper.APP_KEY);
                // Both requests start right after the credentials are saved and run in parallel;
                // neither waits for the other, and each does nothing without a non-null user on
                // AppLoader.
                getOrganizeData();
                getContactsData();

                if (startIndex == 1) {
                    Intent intent = new Intent();
                    intent.setClass(ctx, IndexFragment.class);
                    intent.putExtra("user_role", 0);
                    ctx.startActivity(intent);
                    ((Activity) ctx).finish();
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String message) {
                // A failed login only shows the SDK's message; nothing is fetched or stored.
                ToastUtils.show(ctx, message);
            }
        });
    }

    /***
     * 获取组织架构
     */
    private void getOrganizeData() {
        HttpUtils httpUtils = new HttpUtils();
        UserInfo userInfo = AppLoader.getInstance().getmUserInfo();
        if (userInfo != null) {
            String url = UrlUtils.getUrl("getorganizesqlite") + "?u_id=" + userInfo.getUser_id();
            HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
            RequestParams parames = new ParamUtils().getBaseRequestParams();

            httpUtils.send(method,
                                          url,
                                          parames,
                                          new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("getOrganizeData", responseInfo.result);

                    try {
                        // If Gson yields null, getData() throws before the cache is assigned, and
                        // the empty catch leaves the cache and database as they were. An empty
                        // list is still published to the cache but starts no thread, so the stored
                        // table keeps its old rows.
                        oBean = new Gson().fromJson(
                                responseInfo.result,
                                OrganizeSqlBean.class);
                        AppLoader.getInstance().orgBean =
                                oBean.getData();

                        if (oBean != null
                                && oBean.getData().size() > 0) {
                            new OrgThread().start();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }


    /***
     * 获取通讯录
     */
    private void getContactsData() {
        HttpUtils httpUtils = new HttpUtils();
        UserInfo userInfo = AppLoader.getInstance().getmUserInfo();
        if (userInfo != null) {
            String url = UrlUtils.getUrl("getcontactssqlite") + "?u_id=" + userInfo.getUser_id();
            HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
            RequestParams parames = new ParamUtils().getBaseRequestParams();

            httpUtils.send(method,
                                          url,
                                          parames,
                                          new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("getContactsData", responseInfo.result);

                    try {
                        cBean = new Gson().fromJson(responseInfo.result, ContactsSqlBean.class);
                        // Unlike the organisation data, contacts reach the cache only when the
                        // list is non-empty, and a parse failure is logged.
                        if (cBean != null && cBean.getData().size() > 0) {
							/*
							 * 添加到缓存中
							 */
                            AppLoader.getInstance().contactBean = cBean.getData();

                            new ConThread().start();
                        }
                    } catch (Exception e) {
                        Log.e("getContactsData", e.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.e("getContactsData", msg);
                }
            });
        }
    }

    /***
     * 保存登录信息到本地
     */
    private void saveLoginInfoToLocal(String id, String password, String appKey) {
        // Keys im_userId, im_password and im_appkey hold the values the login just used.
        IMPrefsTools.setStringPrefs(ctx, "im_userId", id);
        IMPrefsTools.setStringPrefs(ctx, "im_password", password);
        IMPrefsTools.setStringPrefs(ctx, "im_appkey", appKey);
    }

    /**
     * Clears the contacts table when it has rows and then inserts cBean, so the table ends up
     * holding only the latest response. cBean is read when the thread runs, not when it is
     * started.
     */
    private class ConThread extends Thread {
        @Override
        public void run() {
            if (myDao.isContacts()) {
                myDao.deleteAllContactsItem();
            }
            myDao.insertContactsData(cBean);
        }
    }

    /**
     * Runs the same clear-then-insert sequence for the organisation table, reading oBean when the
     * thread runs.
     */
    private class OrgThread extends Thread {
        @Override
        public void run() {
            MySQLiteDAO myDao = new MySQLiteDAO(AppLoader.getInstance()); // 与 ConThread 同时运行，不共用一个 DAO
            if (myDao.isOrganizeOrg()) {
                myDao.deleteAllOrganizeItem();

            }
            myDao.insertOrganizeData(oBean);
        }
    }
}
