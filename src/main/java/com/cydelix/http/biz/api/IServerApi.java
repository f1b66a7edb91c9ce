package com.cydelix.http.biz.api;

import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.req.GetUserInfoReq;
import com.cydelix.http.biz.req.GetWxUserInfoReq;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.LoginReq;
import com.cydelix.http.biz.req.ModifyUserReq;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.biz.req.SendPhoneCodeReq;
import com.cydelix.http.biz.req.UserIdReq;
import com.cydelix.http.biz.req.WxBindingReq;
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
import com.cydelix.net.http.req.ReqConferenceList;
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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 *
 * 服务器接口
 *
 */

public interface IServerApi {


    /**
     * 申请账号
     */
    @POST("rs/web/applyNew")
    Observable<BaseResponse<String>> applyAccount(
            @Body ApplyAccountReq req,
            @Query("time") String time);


    /**
     * 登录
     */
    @POST("user/login/loginAccount")
    Observable<BaseResponse<LoginResp>> login(
            @Body LoginReq req,
            @Query("time") String time);

    /**
     * 查询加入会议模式
     */
    @POST("conference/conference/getConfLinkToUC")
    Observable<BaseResponse<String>> getConfLinkToUC(
            @Body ConfLinkToUCReq req,
            @Query("dev") String dev,
            @Query("time") String time);


    /**
     * 注销账号
     */
    @GET("user/logout/logoutAccount/{email}")
    Observable<BaseResponse<String>> logoutAccount(
            @Path("email") String email,
            @Query("time") String time);


    /**
     * 请求加入会议
     */
    @POST("conference/conference/joinConference")
    Observable<BaseResponse<String>> joinConference(
            @Body JoinConferenceReq req,
            @Query("time") String time);

    /**
     * 修改用户信息
     */
    @POST("user/setting/userInfo")
    Observable<BaseResponse<StatusResp>> modifyUserInfo(
            @Body ModifyUserReq req,
            @Query("time") String time);

    /**
     * 获取会议基本信息
     */
    @GET("conference/conference/getConferenceBaseInfoById/{conferenceId}")
    Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(
            @Path("conferenceId") String conferenceId,
            @Query("time") String time);

    /**
     * 获取当前用户最近时间的会议
     */
    @POST("conference/business/getTimelyconfList")
    Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(
            @Body UserIdReq req,
            @Query("time") String time);

    /**
     * 反馈点名情况的接口
     */
    @POST("conference/rollcall/qsSign")
    Observable<BaseResponse<String>> checkIn(@Body RollCallReq req,
                                             @Query("time") String time);
    /**
     * 获取签到状态
     */
    @POST("conference/rollcall/qsGetAttendeeSign")
    Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(@Body RollCallReq req,
                                             @Query("time") String time);

    /**
     * 发送验证码
     */
    @POST("account/mobile/sendRegistActiveCode")
    Observable<BaseResponse<String>> sendPhoneCode(@Body SendPhoneCodeReq req,
                                             @Query("time") String time);

    /**
     * 验证验证码
     */
    @POST("account/mobile/validActiveCodeNew")
    Observable<BaseResponse<String>> validActiveCode(@Body ReqVerfyResetPhoneCode req,
                                                   @Query("time") String time);
    /**
     * 获取userInfo
     */
    @POST("account/account/getUserInfo")
    Observable<BaseResponse<LoginResp>> getUserInfo(@Body GetUserInfoReq req,
                                                     @Query("yhy_p") String yhy_p,
                                                     @Query("time") String time);


    /**
     * 获取微信的access_token
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxLoginResp> access_token(@Query("appid") String appid,
                                         @Query("secret") String secret,
                                         @Query("code") String code,
                                         @Query("grant_type") String grant_type);

    /**
     * 微信登录(获取用户信息)
     */
    @POST("user/login/getWxUserInfo")
    Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(@Body GetWxUserInfoReq req,
                                         @Query("time") String time);

    /**
     * 微信登录验证验证码
     */
    @POST("account/mobile/wxVerificationCode")
    Observable<BaseResponse<LoginResp>> wxVerificationCode(@Body WxVerificationCodeReq req,
                                                           @Query("time") String time);

    /**
     * 注册验证码
     */
    @POST("account/mobile/sendRegistActiveCodeNew")
    Observable<BaseResponse<String>> sendRegistActiveCode(@Body SendPhoneCodeReq req,
                                                           @Query("time") String time);

    /**
     * 注册验证验证码
     */
    @POST("account/mobile/validRegistActiveCodeNew")
    Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(@Body ReqVerfyResetPhoneCode req,
                                                         @Query("time") String time);

    /**
     * 微信登录注册
     */
    @POST("account/mobile/wxSendRegistActiveCode")
    Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(@Body WxSendRegistActiveCodeReq req,
                                                                       @Query("time") String time);

    /**
     * 解除微信绑定
     */
    @POST("account/mobile/wxUnbundling")
    Observable<BaseResponse<String>> wxUnbundling(@Body WxUnbundlingReq req, @Query("time") String time);

    /**
     * 导入通讯录
     */
    @POST("contacts/contacts/import")
    Observable<BaseResponse<String>> uploadAddressBook(@Body ReqUploadAddressBook req,
                                                       @Query("yhy_p") String yhy_p,
                                                       @Query("time") String time);

    /**
     * 获取企业通讯录列表
     */
    @POST("contacts/contacts/getContactsList?")
    Observable<BaseResponse<ContactsListData>> getContactsList(@Body ReqContactsList req,
                                                               @Query("yhy_p") String yhy_p,
                                                               @Query("time") String time);

    /**
     * 获取会议列表
     */
    @POST("conference/business/getConferenceList")
    Observable<BaseResponse<String>> getConferenceList(@Body ReqConferenceList req, @Query("time") String time);

    /**
     * 地址簿用户信息搜索
     */
    @GET("contacts/organization/searchContacts")
    Observable<BaseResponse<SearchContactsData>> searchContacts(@Query("user_id") String user_id,
                                                                @Query("keyword") String keyword,
                                                                @Query("yhy_p") String yhy_p,
                                                                @Query("time") String time);

    /**
     * 获取节点信息
     */
    @GET("contacts/organization/getNodeInfoById/{nodeId}")
    Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(@Path("nodeId") String nodeId,
                                                                     @Query("user_id") String user_id,
                                                                     @Query("yhy_p") String yhy_p,
                                                                     @Query("time") String time);

    /**
     * 获取企业通讯录
     */
    @GET("contacts/organization/getAllContactsByOrgId")
    Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(@Query("orgId") String orgId,
                                                                       @Query("limitCount") String limitCount,
                                                                       @Query("time") String time);
    /**
     * 根据设备获取最新的Version版本信息
     */
    @GET("account/mobile/getVersion/{device}/user_id={user_id}")
    Observable<VersionResp> getVersion(@Path("device") String device,
                                       @Path("user_id") String user_id,
                                       @Query("yhy_p") String yhy_p,
                                       @Query("time") String time);


    /**
     * 上传Bug文件
     */
    @Multipart
    @POST("account/mobile/uploadBugFiles")
    Call<ResponseBody> upload(@Part("userId") RequestBody userId,
                              @Part("description") RequestBody description,
                              @Part MultipartBody.Part file,
                              @Query("yhy_p") String yhy_p,
                              @Query("time") String time);

    /**
     * 重置密码
     */
    @POST("account/mobile/resetPassword")
    Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(@Body ReqResetPwdNoUserId req,
                                                              @Query("time") String time);

    /**
     * 重置密码
     */
    @POST("account/mobile/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Body ReqResetPwd req,
                             @Query("time") String time);

    /**
     * 发送重置密码请求
     */
    @POST("account/mobile/sendResetRequestNew")
    Observable<BaseResponse<String>> sendResetRequest(@Body ReqReset req,
                             @Query("time") String time);

    /**
     * 绑定微信号
     */
    @POST("account/mobile/wxBinding")
    Observable<BaseResponse<WxBindingResp>> wxBinding(@Body WxBindingReq req,
                                                @Query("time") String time);

    /**
     * 获取会议相关的信息
     */
    @GET("conference/business/getClientDate/{appId}/{conferenceId}/{tempUserId}/{isMember}/{lan}")
    Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(
            @Path("appId") String appId,
            @Path("conferenceId") String conferenceId,
            @Path("tempUserId") String tempUserId,
            @Path("isMember") String isMember,
            @Path("lan") String lan,
            @Query("time") String time);

    /**
     * 获取邀请函相关的信息
     */
    @GET("conference/business/getInviteeInfoMeeting/{conferenceId}")
    Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(
            @Path("conferenceId") String conferenceId,
            @Query("time") String time);
}
