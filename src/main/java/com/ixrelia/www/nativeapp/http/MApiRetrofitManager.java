/*
 * Holds one Retrofit instance for the mapi base path, with Gson conversion and an OkHttp client.
 * The client's interceptor adds device, connection, login and test-environment headers to each
 * request. Callers reach the ClientApi proxy through getInstance. clearRetrofitManager drops the
 * instance, so the next getInstance builds a fresh Retrofit and client.
 */
package com.ixrelia.www.nativeapp.http;

import android.util.Base64;

import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.api.ClientApi;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MApiRetrofitManager {

    private static MApiRetrofitManager retrofitManager;

    /**
     * Field initialisers run at construction, so genericClient runs once per manager instance.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://app.shopsite.example/mapi/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(genericClient())
            .build();
    private final ClientApi clientApi = retrofit.create(ClientApi.class);

    private MApiRetrofitManager() {
    }

    // 单例实现
    public static MApiRetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (MApiRetrofitManager.class) {
                // Repeats the outer test after taking the class lock, so a thread that waited on
                // the lock reuses an instance built meanwhile.
                if (retrofitManager == null) {
                    retrofitManager = new MApiRetrofitManager();
                    return retrofitManager;
                }
            }
        }
        return retrofitManager;
    }

    // 退出清除RetrofitManager
    public static void clearRetrofitManager() {
        retrofitManager = null;
    }

    // 添加共通 Interceptor
    public static OkHttpClient genericClient() {

        // Captured once when the client is built and reused for every request; the other header
        // values below are recomputed on each request.
        final String httpUa = HttpUtil.getUserAgent(); // 储存 httpUserAgent
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        String phoneInfo = Base64.encodeToString(BassApp.getInstance().getPhoneInfo().getBytes(), Base64.NO_WRAP);
                        // Connection info uses the URL-safe alphabet, so + and / become - and _.
                        // NO_WRAP keeps each value on one line, as a header value must be.
                        String connInfo = Base64.encodeToString(BassApp.getInstance().getConnInfo().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                        // openId and userName are joined by a colon. For example, "abc" and "xyz"
                        // become "abc:xyz", which is sent as "Basic YWJjOnh5eg==".
                        String comString = SpUtil.getSettings(BassApp.getAppContext(), "openId") + ":" + SpUtil.getSettings(BassApp.getAppContext(), "userName");
                        String base64Str = Base64.encodeToString(comString.getBytes(), Base64.NO_WRAP);
                        Request.Builder builder = chain
                                .request()
                                .newBuilder()
                                .addHeader("OLENV", phoneInfo)
                                .addHeader("USERENV", connInfo)
                                .addHeader("Authorization", "Basic " + base64Str)
                                .addHeader("TESTENV", PhoneInfo.getInstance().getmApiTestEnv()) // 测试 环境
                                .addHeader("UA", httpUa);
                        // Removes the default User-Agent before adding the stored one, so the same
                        // value is sent as both UA and User-Agent.
                        builder.removeHeader("User-Agent").addHeader("User-Agent", httpUa);
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ClientApi getClientApi() {
        return clientApi;
    }

}
