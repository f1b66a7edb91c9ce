/*
 * Wraps each server call in a method that builds an IServerApi proxy through RetrofitUtil, invokes
 * one endpoint and hands the resulting Observable to toSubscribe. toSubscribe runs the request on
 * the RxJava io scheduler and delivers the outcome to the caller's Subscriber on the Android main
 * thread. Every endpoint except accessToken gets a fresh getUrlRandom() value as its last
 * argument, and some also get the deployment suffix from getDeployment(), which reads LoginContext
 * at call time. Callers reach the methods through the getInstance() singleton, every request
 * method returns that same instance, and a call can be cancelled with unSubscribe.
 */
package com.cydelix.http.util;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.api.IServerApi;
import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.req.GetUserInfoReq;
import com.cydelix.http.biz.req.GetWxUserInfoReq;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.LoginReq;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.biz.req.ModifyUserReq;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.biz.req.SendPhoneCodeReq;
import com.cydelix.http.biz.req.UserIdReq;
import com.cydelix.http.biz.req.WxBindingReq;
import com.cydelix.http.biz.req.WxLoginReq;
import com.cydelix.http.biz.req.WxSendRegistActiveCodeReq;
import com.cydelix.http.biz.req.WxUnbundlingReq;
import com.cydelix.http.biz.req.WxVerificationCodeReq;
import com.cydelix.http.biz.resp.AttendeeSignResp;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.ConfListResp;
import com.cydelix.http.biz.resp.ConferenceBaseInfoResp;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.biz.resp.GetWxUserInfoResp;
import com.cydelix.http.biz.resp.InviteeInfoResp;
import com.cydelix.http.biz.resp.StatusResp;
import com.cydelix.http.biz.resp.VersionResp;
import com.cydelix.http.biz.resp.WxBindingResp;
import com.cydelix.http.biz.resp.WxLoginResistResp;
import com.cydelix.http.biz.resp.WxLoginResp;
import com.cydelix.net.http.req.ReqContactsList;
import com.cydelix.net.http.req.ReqReset;
import com.cydelix.net.http.req.ReqResetPwd;
import com.cydelix.net.http.req.ReqResetPwdNoUserId;
import com.cydelix.net.http.req.ReqUploadAddressBook;
import com.cydelix.net.http.req.ReqVerfyResetPhoneCode;
import com.cydelix.net.http.resp.bean.ContactsListData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.http.resp.bean.RegisterVerifyResp;
import com.cydelix.net.http.resp.bean.SearchContactsData;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {

    /**
     * Private so instances come only from getInstance().
     */
    private HttpMethods() {

    }

    /**
     * Shared by every request method, and each call reassigns it from
     * RetrofitUtil.getInstance().initRetrofit() before creating the API proxy, so between calls it
     * holds whatever the last request set.
     */
    private static RetrofitUtil retrofitUtil;
    /**
     * Created lazily by getInstance() and never reset.
     */
    private static HttpMethods singleton;

    /**
     * Returns the shared instance, creating it on the first call while the field is still null;
     * later calls return the same object.
     */
    public static HttpMethods getInstance() {
        if (singleton == null) {
            synchronized (HttpMethods.class) {
                singleton = new HttpMethods();
            }
        }
        return singleton;
    }

    /**
     * 登录
     *
     * @param loginReq   请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods doLogin(LoginReq loginReq, Subscriber<BaseResponse<LoginResp>> subscriber) {
        // Every request method starts this way: it re-runs initRetrofit() through the RetrofitUtil
        // singleton and stores the result in the static field before asking it for an IServerApi
        // proxy.
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // The endpoint call only builds a Retrofit Observable; the HTTP request is made once
        // toSubscribe subscribes to it.
        Observable<BaseResponse<LoginResp>> observable = retrofitUtil.createApi(IServerApi.class).login(loginReq, getUrlRandom());
        toSubscribe(observable, subscriber);
        // Returning this allows chaining, but the request is still in flight and its outcome
        // arrives only through the subscriber.
        return this;
    }

    /**
     * 加入会议
     *
     * @param joinReq    请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods joinConference(JoinConferenceReq joinReq, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // The BaseResponse<String> result type matches JoinConferSubscriber, so an instance of it
        // can be passed here and its extra status branch applies.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).joinConference(joinReq, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 修改用户信息
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods modifyUserInfo(ModifyUserReq req, Subscriber<BaseResponse<StatusResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Success yields a StatusResp inside the envelope, the only call in this class with that
        // result type.
        Observable<BaseResponse<StatusResp>> observable = retrofitUtil.createApi(IServerApi.class).modifyUserInfo(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 即时会议列表接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getTimelyconfList(UserIdReq req, Subscriber<BaseResponse<List<ConfListResp>>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // The result is a list inside BaseResponse, so a BaseSubscriber<List<ConfListResp>> fits
        // this signature.
        Observable<BaseResponse<List<ConfListResp>>> observable = retrofitUtil.createApi(IServerApi.class).getTimelyconfList(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 检查新版本接口
     *
     * @param uid        用户id
     * @param device     设备
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods checkVersion(String uid, String device, Subscriber<VersionResp> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Arguments are reordered: the method takes uid then device, but the endpoint receives
        // device first, then uid, the deployment suffix and the random value. VersionResp is not
        // wrapped in BaseResponse, so BaseSubscriber, whose element type is BaseResponse<T>,
        // cannot serve as this subscriber.
        Observable<VersionResp> observable = retrofitUtil.createApi(IServerApi.class).getVersion(device, uid, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 视云相关接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getConfLinkToUC(ConfLinkToUCReq req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Like the other calls that pass getDeployment(), this one reads the deployment index from
        // LoginContext at the moment of the call, not when the singleton was created.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).getConfLinkToUC(req, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 帐号登出接口
     *
     * @param loginId    帐号
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods logoutAccount(String loginId, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Only the login id string is sent, with no request object.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).logoutAccount(loginId, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 手机号注册接口
     *
     * @param sendReq    请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods sendPhoneCode(SendPhoneCodeReq sendReq, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Takes the same SendPhoneCodeReq type as sendRegistActiveCode below but calls a separate
        // endpoint.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).sendPhoneCode(sendReq, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 手机号注册重新发送验证码接口
     *
     * @param sendReq    请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods sendRegistActiveCode(SendPhoneCodeReq sendReq, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).sendRegistActiveCode(sendReq, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 手机号注册验证接口
     *
     * @param registerReq 请求参数
     * @param subscriber  回调接口
     * @return HttpMethods对象
     */
    public HttpMethods registerValidActiveCode(ReqVerfyResetPhoneCode registerReq, Subscriber<BaseResponse<RegisterVerifyResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // registerValidActiveCode and validActiveCode both take ReqVerfyResetPhoneCode; this one
        // yields a RegisterVerifyResp, while validActiveCode yields only a String result.
        Observable<BaseResponse<RegisterVerifyResp>> observable = retrofitUtil.createApi(IServerApi.class).registerValidActiveCode(registerReq, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取会议信息
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getMeetingInfo(MeetingInfoReq req, Subscriber<BaseResponse<MeetingInfoResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        String lang;
        // The language tag is picked per request from the app context: a system locale that
        // SystemUtils.isZh accepts sends zh_CN, and anything else sends en-us; the two tags use
        // different separators and are passed to the server exactly as written.
        if (SystemUtils.isZh(TangSdkApp.getAppContext())) {
            lang = "zh_CN";
        } else {
            lang = "en-us";
        }
        // Unlike most calls, the request object is not sent whole: its app id, conference id,
        // temporary user id and member flag are unpacked into separate arguments, followed by the
        // language tag and the random value.
        Observable<BaseResponse<MeetingInfoResp>> observable = retrofitUtil.createApi(IServerApi.class).getMeetingInfo(req.getAppId(), req.getConferenceId(), req.getTempUserId(), req.getIsMember(), lang, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 联系人信息获取接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getContactsList(ReqContactsList req, Subscriber<BaseResponse<ContactsListData>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Sends the whole ReqContactsList followed by the deployment suffix and the random value.
        Observable<BaseResponse<ContactsListData>> observable = retrofitUtil.createApi(IServerApi.class).getContactsList(req, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 校验验证码接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods validActiveCode(ReqVerfyResetPhoneCode req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).validActiveCode(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 密码重置接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods resetPassword(ReqResetPwd req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).resetPassword(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 密码重置（不带userId）接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods resetPasswordWithOutUserId(ReqResetPwdNoUserId req, Subscriber<BaseResponse<LoginResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Unlike resetPassword, which yields a String, this variant returns a LoginResp in its
        // envelope, so the subscriber must expect BaseResponse<LoginResp>.
        Observable<BaseResponse<LoginResp>> observable = retrofitUtil.createApi(IServerApi.class).resetPasswordNoUserId(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 密码重置发送Email接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods sendResetRequest(ReqReset req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).sendResetRequest(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取节点信息
     *
     * @param nodeId     节点id
     * @param uid        用户id
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getNodeInfoById(String nodeId, String uid, Subscriber<BaseResponse<EnterpriseContactsData>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Node id and user id are passed in that order, followed by the deployment suffix and the
        // random value.
        Observable<BaseResponse<EnterpriseContactsData>> observable = retrofitUtil.createApi(IServerApi.class).getNodeInfoById(nodeId, uid, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 联系人搜索接口
     *
     * @param userId     用户id
     * @param keyword    搜索内容
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods searchContacts(String userId, String keyword, Subscriber<BaseResponse<SearchContactsData>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // The keyword is forwarded as given, with no trimming or empty check on this side.
        Observable<BaseResponse<SearchContactsData>> observable = retrofitUtil.createApi(IServerApi.class).searchContacts(userId, keyword, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 上传通讯录接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods uploadAddressBook(ReqUploadAddressBook req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).uploadAddressBook(req, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取会议相关接口
     *
     * @param conferenceId 会议id
     * @param subscriber   回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getConferenceBaseInfoById(String conferenceId, Subscriber<BaseResponse<ConferenceBaseInfoResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Sends only the conference id and the random value, without the deployment suffix.
        Observable<BaseResponse<ConferenceBaseInfoResp>> observable = retrofitUtil.createApi(IServerApi.class).getConferenceBaseInfoById(conferenceId, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取用户信息
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getUserInfo(GetUserInfoReq req, Subscriber<BaseResponse<LoginResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Shares the LoginResp result type with doLogin, resetPasswordWithOutUserId and
        // wxVerificationCode, so one subscriber type fits all four.
        Observable<BaseResponse<LoginResp>> observable = retrofitUtil.createApi(IServerApi.class).getUserInfo(req, getDeployment(), getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 申请帐号
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods applyAccount(ApplyAccountReq req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).applyAccount(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取被邀请人信息
     *
     * @param conId      会议id
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getInviteeInfoMeeting(String conId, Subscriber<BaseResponse<InviteeInfoResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Takes a bare conference id string, like getConferenceBaseInfoById, rather than a request
        // object.
        Observable<BaseResponse<InviteeInfoResp>> observable = retrofitUtil.createApi(IServerApi.class).getInviteeInfoMeeting(conId, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信通过code获取access_token接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods accessToken(WxLoginReq req, Subscriber<WxLoginResp> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // The only call here with no getUrlRandom() argument: the four fields of req are passed
        // one by one, and the raw WxLoginResp arrives without a BaseResponse envelope, so no
        // status check like BaseSubscriber's applies and the subscriber gets the object as parsed.
        Observable<WxLoginResp> observable = retrofitUtil.createApi(IServerApi.class).access_token(req.getAppid(), req.getSecret(), req.getCode(), req.getGrant_type());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信获取WxUserInfo接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getWxUserInfo(GetWxUserInfoReq req, Subscriber<BaseResponse<GetWxUserInfoResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Unlike accessToken, this result comes back inside BaseResponse, so a BaseSubscriber can
        // handle it.
        Observable<BaseResponse<GetWxUserInfoResp>> observable = retrofitUtil.createApi(IServerApi.class).getWxUserInfo(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信注册
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods wxSendRegistActiveCode(WxSendRegistActiveCodeReq req, Subscriber<BaseResponse<WxLoginResistResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<WxLoginResistResp>> observable = retrofitUtil.createApi(IServerApi.class).wxSendRegistActiveCode(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信验证手机号
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods wxVerificationCode(WxVerificationCodeReq req, Subscriber<BaseResponse<LoginResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<LoginResp>> observable = retrofitUtil.createApi(IServerApi.class).wxVerificationCode(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信绑定
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods wxBinding(WxBindingReq req, Subscriber<BaseResponse<WxBindingResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<WxBindingResp>> observable = retrofitUtil.createApi(IServerApi.class).wxBinding(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 解绑
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods wxUnbundling(WxUnbundlingReq req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // Returns only a String result, unlike wxBinding, which yields a WxBindingResp.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).wxUnbundling(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 发送本人签到信息至或取消本人签到信息接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods checkIn(RollCallReq req, Subscriber<BaseResponse<String>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // checkIn and getAttendeeSign take the same RollCallReq; checkIn yields only a String
        // result, while getAttendeeSign yields AttendeeSignResp.
        Observable<BaseResponse<String>> observable = retrofitUtil.createApi(IServerApi.class).checkIn(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 与会人签到信息接口
     *
     * @param req        请求参数
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getAttendeeSign(RollCallReq req, Subscriber<BaseResponse<AttendeeSignResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        Observable<BaseResponse<AttendeeSignResp>> observable = retrofitUtil.createApi(IServerApi.class).getAttendeeSign(req, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取层级节点下的所有联系人
     *
     * @param orgId      组织id
     * @param limitCount 数量上限
     * @param subscriber 回调接口
     * @return HttpMethods对象
     */
    public HttpMethods getAllContactsByOrgId(String orgId, String limitCount, Subscriber<BaseResponse<GetAllContactsResp>> subscriber) {
        retrofitUtil = RetrofitUtil.getInstance().initRetrofit();
        // limitCount travels as a String and is forwarded unparsed, so no numeric check happens on
        // this side.
        Observable<BaseResponse<GetAllContactsResp>> observable = retrofitUtil.createApi(IServerApi.class).getAllContactsByOrgId(orgId, limitCount, getUrlRandom());
        toSubscribe(observable, subscriber);
        return this;
    }

    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // subscribeOn makes the subscription, and with it the HTTP call, run on the io scheduler;
        // observeOn delivers onNext, onError and onCompleted on the Android main thread, so
        // callbacks run on the UI thread; unsubscribeOn runs upstream teardown on io as well. The
        // Subscription returned by subscribe is not kept, so cancelling goes through the
        // Subscriber itself via unSubscribe.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 取消单个订阅
     */
    public <T> void unSubscribe(Subscriber<T> subscriber) {
        // After this the subscriber gets no further callbacks, and because of unsubscribeOn in
        // toSubscribe the upstream teardown runs on the io scheduler; the argument must not be
        // null.
        subscriber.unsubscribe();
    }

    // current time (yyyyMMddHHmmss) followed by five random uppercase letters
    private String getUrlRandom() {
        long timeMilli = System.currentTimeMillis();
        Date date = new Date(timeMilli);
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // threads; the pattern yields 14 digits in the device's default time zone, so two calls in
        // the same second differ only in their letters.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(date));
        // Math.random() lies in [0, 1), so multiplying by 26 and truncating gives an index from 0
        // to 25 that never runs past the alphabet: 0.5 becomes 13.0, index 13, N; 0.999 becomes
        // 25.97, index 25, Z. Five draws give 26^5 = 11,881,376 possible suffixes per second.
        sb.append(str.charAt((int) (Math.random() * 26)));
        sb.append(str.charAt((int) (Math.random() * 26)));
        sb.append(str.charAt((int) (Math.random() * 26)));
        sb.append(str.charAt((int) (Math.random() * 26)));
        sb.append(str.charAt((int) (Math.random() * 26)));
        // 14 timestamp digits plus 5 letters make 19 characters.
        return sb.toString();
    }

    public String getDeployment() {
        // Reads the deployment index from LoginContext on every call, so a value changed later is
        // picked up by the next request; the private overload turns the int into a suffix.
        return getDeployment(LoginContext.getInstance().getDeployment());
    }

    // values past the end of the table map to its last entry
    private String getDeployment(int depolyment) {
        // Lookup by position: 3 gives c, while 9 is past the end, clamped to 5, and gives e.
        String[] strings = {"", "a", "b", "c", "d", "e"};
        // Only the upper end is clamped; a negative index passes through unchanged and would throw
        // ArrayIndexOutOfBoundsException on the next line, so callers must supply zero or more.
        depolyment = depolyment >= strings.length ? strings.length - 1 : depolyment;
        return strings[depolyment];
    }

}
