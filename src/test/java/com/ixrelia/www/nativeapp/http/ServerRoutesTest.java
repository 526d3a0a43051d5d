/*
 * Calls the app's two HTTP paths and checks their parsed replies. Each test starts an asynchronous
 * call whose callback stores either the response or the failure in an AtomicReference. waitFor
 * then sleeps and drains the main looper until something arrives or 20 s pass. The class setup
 * makes Retrofit treat the JVM as Dalvik, so callbacks land on the main looper that waitFor
 * drains. A failure value, or a timeout's null, makes the instanceof assertion fail with that
 * value in its message.
 */
package com.ixrelia.www.nativeapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two server stacks against the backend stand-in, called as the screens call them: the
 * channel list (3701) through MServerRetrofitManager with the request UrlsHolder builds and
 * HttpUtil signs, and the home feed through BaseEngine.getSourth on the URL of
 * UrlsHolder.getHOMEFOCUS2004, signed with HttpUtil.getOlsignString.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoutesTest {

    /**
     * Runs once before any test in the class, ahead of any Retrofit use in them.
     */
    @BeforeClass
    public static void likeADevice() {
        // Retrofit delivers on the main thread only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Returns when the reference is set or the 20000 ms deadline passes. It never fails by itself,
     * so the caller's assertion reports a timeout as a null reply.
     */
    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Callbacks posted to the main looper run only when the test idles it, so the loop
            // idles it on every pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void channelListComesBackFromMServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The parameters built for 3701 are sent twice. One copy is Base64 with NO_WRAP, so the
        // value has no line breaks. The other is HttpUtil.doEncrypt's signature of the raw string.
        String params = UrlsHolder.getInstance().getParamsV370(context, 3701);
        String encodeParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        final AtomicReference<Object> result = new AtomicReference<>();
        MServerRetrofitManager.getInstance(context).getClientApi().getChannelList(encodeParams, HttpUtil.doEncrypt(params))
                .enqueue(new Callback<FindChannelBean>() {
                    @Override
                    public void onResponse(Call<FindChannelBean> call, Response<FindChannelBean> response) {
                        // Retrofit delivers every HTTP response here, error statuses included.
                        // Only transport or conversion failures go to onFailure.
                        result.set(response);
                    }

                    @Override
                    public void onFailure(Call<FindChannelBean> call, Throwable t) {
                        result.set(t);
                    }
                });
        waitFor(result);

        assertTrue("reply: " + result.get(), result.get() instanceof Response);
        // Retrofit's body() is null for an unsuccessful status, which assertNotNull catches.
        FindChannelBean body = ((Response<FindChannelBean>) result.get()).body();
        assertNotNull(body);
        List<String> titles = new ArrayList<>();
        for (FindChannelBean.ResponseBean.ListBean channel : body.get_Response().getList()) {
            titles.add(channel.getTitle());
        }
        assertTrue(titles.toString(), titles.size() >= 3 && titles.contains("Trends") && titles.contains("Beauty"));
    }

    @Test
    public void homeFeedComesBackFromLegacyApi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneInfo info = PhoneInfo.getInstance();
        // Page 1, two empty strings, and PhoneInfo's uid, token and sjs go into the URL. The uid
        // becomes text by concatenation with an empty string.
        String url = UrlsHolder.getInstance().getHOMEFOCUS2004(1, "", "", info.getUid(context) + "",
                info.gettoken(context), info.getSjs(context));
        final AtomicReference<Object> result = new AtomicReference<>();
        new BaseEngine(context).getSourth(url, new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean baseBean) {
                result.set(baseBean);
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String error) {
                result.set(error);
            }
        });
        waitFor(result);

        assertTrue("reply: " + result.get(), result.get() instanceof BaseBean);
        List<Articles> articles = ((BaseBean) result.get()).getData().getArticles();
        assertTrue(articles.size() > 0);
        List<String> titles = new ArrayList<>();
        for (Articles article : articles) {
            titles.add(article.getTt());
        }
        assertTrue(titles.toString(), titles.contains("Autumn coats"));
        // aid is compared as a Long, so the expected value is boxed to match it through
        // assertEquals(Object, Object).
        assertEquals(Long.valueOf(5001), articles.get(titles.indexOf("Autumn coats")).getAid());
    }
}
