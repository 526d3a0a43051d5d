/*
 * Wraps asynchronous HTTP calls made with AsyncHttpClient and reports results through small
 * callback interfaces. It also offers two blocking GET helpers that return the body as a string.
 * Each async call builds a fresh client, and all except getResponse add headers via HttpUtil using
 * the stored Context. The getSourth pair parse the body into BaseBean with fastjson and split on
 * errcode: zero goes to CallbackBean, while any other value or a parse failure goes to
 * CallbackError. The String-based calls pass raw body text, or a bare error() signal on failure.
 */
package com.ixrelia.www.nativeapp.http;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseEngine {


    private Context context;

    public BaseEngine(Context context) {
        this.context = context;
        // A null context is replaced by the app-wide one from BassApp before any request uses it.
        if (this.context == null) {
            this.context = BassApp.getInstance().getmContext();
        }

    }

    private BaseEngine() {
    }


    /**
     * Adds headers that include the stored openId and userName settings. The body is decoded with
     * the platform default charset before finish; any failure calls error() with no status or
     * detail.
     */
    public void getString(String url, final CallbackString callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        HttpUtil.addheader(context, client, SpUtil.getSettings(context, "openId"), SpUtil.getSettings(context, "userName"));
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strcontent = new String(responseBody);
                callback.finish(strcontent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.error();
            }
        });
    }

    public void getStringPost(String url, final CallbackString callback, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Form fields are sent UTF-8 encoded.
        params.setContentEncoding("UTF-8");
        HttpUtil.addheader(context, client, SpUtil.getSettings(context, "openId"), SpUtil.getSettings(context, "userName"));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strcontent = new String(responseBody);
                callback.finish(strcontent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.error();
            }
        });
    }

    /**
     * Expects a JSON BaseBean envelope. An errcode of 0 means success; any other value routes the
     * server's errmsg to callbackError.
     */
    public void getSourth(String url, final CallbackBean callback, final CallbackError callbackError) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the two-argument header helper, so openId and userName are not passed here as they
        // are in getString.
        HttpUtil.addheader(context, client);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strcontent = new String(responseBody);
                try {
                    // A malformed body raises JSONException, which is reported with the same fixed
                    // network-error text as a transport failure.
                    BaseBean baseBean = JSONObject.parseObject(strcontent, BaseBean.class);
                    if (baseBean.getErrcode() == 0) {
                        callback.finish(baseBean);
                    } else {
                        callbackError.finish(baseBean.getErrmsg());
                    }
                } catch (JSONException e) {
                    callbackError.finish("网络错误！");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callbackError.finish("网络错误！");

            }
        });
    }

    /**
     * POST counterpart of getSourth, with params as the form body and the same parsing and errcode
     * split.
     */
    public void getSourthPost(String url, final CallbackBean callback, final CallbackError callbackError, RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        HttpUtil.addheader(context, client);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strcontent = new String(responseBody);
                try {
                    BaseBean baseBean = JSONObject.parseObject(strcontent, BaseBean.class);
                    if (baseBean.getErrcode() == 0) {
                        callback.finish(baseBean);
                    } else {
                        callbackError.finish(baseBean.getErrmsg());
                    }
                } catch (JSONException e) {
                    callbackError.finish("网络错误！");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callbackError.finish("网络错误！");

            }
        });
    }

    /**
     * Raw-text callback: finish receives the whole body, while error carries no status or message.
     */
    public interface CallbackString {
        void finish(String json);

        void error();
    }

    public interface CallbackBean {
        void finish(BaseBean baseBean);
    }


    /**
     * Receives either the server's errmsg or the fixed network-error text.
     */
    public interface CallbackError {
        void finish(String error);
    }


    /**
     * Posts params with the standard headers and hands back the response text unparsed; failure
     * calls error().
     */
    public void uploadPic(String url, RequestParams params, final CallbackString callbackString) {
        AsyncHttpClient client = new AsyncHttpClient();
        HttpUtil.addheader(context, client);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callbackString.finish(new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callbackString.error();
            }
        });
    }

    /**
     * Fetches raw bytes without adding any headers. Only success invokes the callback; on failure
     * no callback method runs.
     */
    public void getResponse(String url, final CallbackResponse callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                callback.finish(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    public interface CallbackResponse {
        void finish(byte[] bytes);
    }

    /**
     * Blocking GET that runs on the calling thread. It returns the body text only for status 200,
     * and null for any other status or for a protocol or I/O exception. The connection manager is
     * shut down in finally, which is why a new client is built on each call.
     */
    public String getADString(String ADurl) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(ADurl);
        try {

            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                byte[] buff = EntityUtils.toByteArray(entity);
                return new String(buff);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }


        return null;

    }

    /**
     * Blocking GET with 5-second connect and read timeouts. It returns the body for status 200 and
     * the status code as text otherwise (for example, 404 gives "404"). Any exception yields the
     * literal "error".
     */
    public static String getADStringConn(String ADurl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(ADurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                // Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
                // stream.
                while ((len = is.read(b)) != -1) {
                    baos.write(b, 0, len);
                }
                is.close();
                baos.close();
                return new String(baos.toByteArray());
            } else {
                return code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // conn stays null if building the URL or opening the connection throws, hence the
            // check before disconnecting.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "error";
    }


}
