/*
 * Builds the shared Retrofit client that the app's HTTP API interfaces are generated from.
 * getInstance hands out a lazily created RetrofitUtil. initRetrofit must run before createApi,
 * because initRetrofit is what fills the static retrofit field. It reads the base address from
 * shared preferences and wires an OkHttp client with logging, retry-on-444 and user-agent
 * interceptors plus a persistent cookie jar. Calls chain as
 * getInstance().initRetrofit().createApi(SomeApi.class).
 */
package com.cydelix.http.util;

import com.cydelix.TangSdkApp;
import com.cydelix.http.cookie.ClearableCookieJar;
import com.cydelix.http.cookie.PersistentCookieJar;
import com.cydelix.http.cookie.cache.SetCookieCache;
import com.cydelix.http.cookie.persistence.GnetSharedPrefsCookiePersistor;
import com.cydelix.http.util.interceptor.LoggingInterceptor;
import com.cydelix.http.util.interceptor.RetryInterceptor;
import com.cydelix.http.util.interceptor.UserAgentInterceptor;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.util.SharedUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    public static final String ONLINE = "https://online.service.example/rest/";//正式
    public static final String OFFLINE = "https://gray.service.example/rest/";//灰度
    public static final String BETA = "https://beta.service.example/rest/";//测试
    public static final String BASE_URL = "https://online.service.example/rest/";//在线

    private static RetrofitUtil singleton;
    /**
     * Static and shared by every instance. It stays null until initRetrofit runs, and each later
     * initRetrofit call replaces it, leaving any API objects created earlier bound to the previous
     * client.
     */
    private static Retrofit retrofit;

    /**
     * Set by each initRetrofit call to the address actually used, so callers can read which server
     * is active.
     */
    public String baseUrl;

    private RetrofitUtil() {
    }

    /**
     * 获取RetrofitUtil实例
     */
    public static RetrofitUtil getInstance() {
        if (singleton == null) {
            synchronized (RetrofitUtil.class) {
                singleton = new RetrofitUtil();
            }
        }
        return singleton;
    }

    /**
     * 初始化 Retrofit
     */
    public RetrofitUtil initRetrofit() {

        //日志拦截器
        LoggingInterceptor logging = new LoggingInterceptor(new LoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.i("TAG", "Tang: " + message);
            }
        });
        // BODY level passes full request and response content to LogUtil under the "Tang: "
        // prefix.
        logging.setLevel(LoggingInterceptor.Level.BODY);

        //cookie 缓存
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new GnetSharedPrefsCookiePersistor(TangSdkApp.getAppContext()));

        //初始化基础地址
        // The saved "key_base_url" value overrides BASE_URL, so a stored address wins over the
        // constant. Retrofit needs it to end in "/".
        baseUrl = (String) SharedUtils.get(TangSdkApp.getAppContext(), "key_base_url", BASE_URL);

        LogUtil.i("TAG", "RetrofitUtil--url-->" + baseUrl);
        // 初始化 http 配置
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Connecting gives up after 5 seconds, while reads and writes may each take 2 minutes.
        // OkHttp runs these interceptors in the order added, so logging sits outside the retry
        // loop and every resent attempt passes again through UserAgentInterceptor.
        OkHttpClient httpClient = httpBuilder.readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .cookieJar(cookieJar)
                .build();

        //初始化 retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        return this;
    }

    /**
     * 动态生成 Api
     */
    public <Api> Api createApi(Class<Api> api) {
        // Throws NullPointerException if initRetrofit has never been called, since retrofit is
        // still null.
        return retrofit.create(api);
    }
}
