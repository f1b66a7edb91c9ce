/*
 * Packs the SDK log directory into a time-named zip archive and uploads it with a multipart POST.
 * The call also carries the caller's user id and a description that appends client, SDK version,
 * package and device details. logSubmit validates the id, zips the files, builds a Retrofit
 * service from a stored base URL and enqueues the call. Each path ends by handing mCallback a
 * BaseResp carrying a success flag or an error message, and the upload path reports
 * asynchronously. The query string adds a deployment suffix and a timestamp with random letters.
 */
package com.cydelix.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.core.util.DateUtil;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class LogSubmitControl<T> {

    /**
     * When non-null, it receives one BaseResp for each logSubmit call, coming from whichever
     * branch ends the call.
     */
    private TangCallback<T> mCallback;

    public LogSubmitControl(TangCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * Retrofit interface: userId and description travel as text parts, the archive as a file part,
     * and deployment and time as query parameters.
     */
    public interface LogUploadHttpService {
        @POST("account/mobile/uploadBugFiles")
        @Multipart
        Call<ResponseBody> upload(@Part("userId") RequestBody userId,
                                  @Part("description") RequestBody description,
                                  @Part MultipartBody.Part file,
                                  @Query("yhy_p") String deployment,
                                  @Query("time") String time);
    }

    /**
     * 消息日志提交
     *
     * @param userIds 账号
     * @param descs   备注信息
     */
    public void logSubmit(String userIds, String descs) {
        // Null or empty userIds fails at once with error code 0, before any file work.
        if (TextUtils.isEmpty(userIds)) {
            BaseResp<T> temp = new BaseResp<>();
            temp.setReturn(false, 0, "userId must input");
            mCallback.onCallback(temp);
        } else {
            // Subfolder names are appended with no separator, so the log path must already end
            // with one for log and temp to land inside it.
            String basePath = ConferenceContext.getInstance().getLogPath();
            String logPath = basePath + "log"; //log原始日志目录
            String zipFilePath = basePath + "temp";    //压缩文件目录
            File file = new File(zipFilePath);
            // mkdir creates only the last directory, so the base log path must already exist.
            if (!file.exists()) {
                file.mkdir();
            }

            // Device line made of manufacturer, model and API level, added to the caller's
            // description before upload.
            String androiddesc = Build.MANUFACTURER + ", model:" + Build.MODEL + ", sdk:" + Build.VERSION.SDK_INT;
            String desc = "clientType:Android " + " SDKVersion:" + SDKConfig.SDK_VERSION + " from:"
                + TangSdkApp.getAppContext().getPackageName() + " desc:" + androiddesc;

            // The archive is named after the current time in yyyy_MM_dd_HH_mm_ss form inside the
            // temp folder.
            zipFilePath = zipFilePath + File.separator + DateUtil.getDateTime(
                    "yyyy_MM_dd_HH_mm_ss", new Date()) +
                    ".zip";    //压缩文件

            //目录下的文件打包zip,然后通过http提交
            boolean zipSucc = Util.zipLogFiles(logPath, zipFilePath);
            // If zipping fails or no file is produced, the callback reports a failure.
            if (zipSucc) {
                // Even after zipping reports success, the archive must exist on disk before it is
                // uploaded.
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {

                    // The base URL comes from shared preferences, with a fixed default, and a new
                    // Retrofit instance is built on each call; Retrofit requires the URL to end
                    // with a slash.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl((String) SharedUtils.get(TangSdkApp.getAppContext(), "key_base_url",
                                    "https://upload.example/rest/"))
                            .build();
                    LogUploadHttpService service = retrofit.create(LogUploadHttpService.class);

                    RequestBody userId =
                            RequestBody.create(MediaType.parse("multipart/form-data"), userIds);
                    // The caller's text and the generated client description are joined by two
                    // spaces.
                    RequestBody descriptionBody =
                            RequestBody.create(MediaType.parse("multipart/form-data"), descs + "  " + desc);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/zip"),
                            zipFile);
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", zipFile.getName(), fileBody);

                    Call<ResponseBody> call = service.upload(userId, descriptionBody,
                            body, getDeployment(), getUrlRandom());
                    // enqueue returns at once, and on Android Retrofit delivers onResponse or
                    // onFailure later on the main thread.
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (mCallback != null) {
                                BaseResp<T> temp = new BaseResp<>();
                                // A status outside the 2xx range becomes a failure whose message
                                // is the code and reason, such as "500 Internal Server Error".
                                if (response.isSuccessful()) {
                                    temp.setReturn(true);
                                } else {
                                    temp.setReturn(false, 0, response.code() + " " + response.message());
                                }
                                mCallback.onCallback(temp);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (mCallback != null) {
                                BaseResp<T> temp = new BaseResp<>();
                                temp.setReturn(false, 0, t.getMessage());
                                mCallback.onCallback(temp);
                            }
                        }
                    });
                    // Returning here keeps the zip-failure report below from also firing after the
                    // upload has been queued.
                    return;
                }
            }
            // Reached when zipping returns false or the archive is missing afterwards.
            if (mCallback != null) {
                BaseResp<T> temp = new BaseResp<>();
                temp.setReturn(false, 0, "zip log files failed");
                mCallback.onCallback(temp);
            }
        }
    }

    /**
     * Builds a 14-digit yyyyMMddHHmmss timestamp followed by five random uppercase letters, 19
     * characters in total.
     */
    private String getUrlRandom() {
        long mil = System.currentTimeMillis();
        Date date = new Date(mil);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";//定义一个字符串（A-Z）

        // Math.random() is below 1, so each index falls between 0 and 25 and stays inside the
        // 26-letter string.
        return dateFormat.format(date) + chars.charAt((int) (Math.random() * 26)) +
                chars.charAt((int) (Math.random() * 26)) + chars.charAt((int) (Math.random() * 26)) +
                chars.charAt((int) (Math.random() * 26)) + chars.charAt((int) (Math.random() * 26));
    }

    /**
     * @return 根据当前部署返回不同需要后缀
     */
    private String getDeployment() {
        return getDeployment(LoginContext.getInstance().getDeployment());
    }

    /**
     * Maps a deployment number to a suffix: 0 gives the empty string, 3 gives "c", and 6 or any
     * larger value is clamped to the last entry, "e".
     */
    private static String getDeployment(int deployment) {
        String[] arr = new String[]{"", "a", "b", "c", "d", "e"};
        return arr[deployment >= arr.length ? arr.length - 1 : deployment];
    }

}
