/*
 * Same header-adding Retrofit setup as the mapi manager, but for the mserver base path. Device,
 * connection and login values are read through a static Context rather than from the application
 * object. The interceptor reads mContext at request time, so it relies on getInstance having
 * stored a usable context. Context arguments are ignored while an instance exists.
 */
package com.ixrelia.www.nativeapp.http;

import android.content.Context;
import android.util.Base64;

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

public class MServerRetrofitManager {

    private static MServerRetrofitManager retrofitManager;
    /**
     * Written only when no instance exists, and read by the interceptor of each client this class
     * builds.
     */
    private static Context mContext;
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://app.shopsite.example/mserver/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(genericClient())
            .build();
    private final ClientApi clientApi = retrofit.create(ClientApi.class);

    private MServerRetrofitManager() {
    }

    // 单例实现
    public static MServerRetrofitManager getInstance(Context context) {
        if (retrofitManager == null) {
            // Stored before the manager is built so the interceptor's PhoneInfo and settings
            // lookups have a context.
            mContext = context;
            synchronized (MServerRetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new MServerRetrofitManager();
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

    public static OkHttpClient genericClient() {

        final String httpUa = HttpUtil.getUserAgent(); // 储存 httpUserAgent
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Unlike the mapi client, device and connection strings come from
                        // PhoneInfo using mContext and are computed per request.
                        String phoneInfo = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(mContext).getBytes(), Base64.NO_WRAP);
                        String connInfo = Base64.encodeToString(PhoneInfo.getInstance().getConnInfo(mContext).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
                        // Basic credentials are openId and userName joined by ":" and
                        // Base64-encoded without line breaks.
                        String comString = SpUtil.getSettings(mContext, "openId") + ":" + SpUtil.getSettings(mContext, "userName");
                        String base64Str = Base64.encodeToString(comString.getBytes(), Base64.NO_WRAP);
                        Request.Builder builder = chain
                                .request()
                                .newBuilder()
                                .addHeader("OLENV", phoneInfo)
                                .addHeader("USERENV", connInfo)
                                .addHeader("Authorization", "Basic " + base64Str)
                                .addHeader("TESTENV", PhoneInfo.getInstance().getmServerTestEnv()) // 测试 环境
                                .addHeader("UA", httpUa);
                        // Replaces the default User-Agent with the stored agent instead of sending
                        // two.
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
