/*
 * Builds the addresses and bodies for the app's API requests, in three forms. The first is URL
 * strings filled from the fixed templates below, each ending in an olsign that
 * HttpUtil.getOlsignString computes over the request number and arguments. The second is loopj
 * RequestParams forms for uploads and posts. The third is JSON strings: a per-call _Request object
 * (product id, _Func number, arguments, often the user's uid and token) is stamped by putSign with
 * a timestamp and signature, then wrapped by getParams beside a _Header built from device info and
 * stored settings. User and device values are read from PhoneInfo and SpUtil on each call, and
 * nothing is cached between calls.
 */
package com.ixrelia.www.nativeapp.config;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields are URL templates, so every instance formats the same strings; the public
 * constants are product ids and page addresses used without an instance.
 */
public class UrlsHolder {


    /**
     * Each template is filled positionally by String.format, with olsign always the last
     * placeholder; the rd value written into the template is also the first value passed to the
     * signature builder.
     */
    private String HOMEFOCUS2004 = "https://api.example/mapi//of/v320/?rd=3201&ie=%d&chid=%s&tid=%s&ud=%s&un=%s&sjs=%s&olsign=%s";
    private String HOMEFOCUS2005 = "https://api.example/mapi//of/v200/?rd=2005&aid=%s&olsign=%s";
    private String HOMEFOCUS2007 = "https://api.example/mapi//of/v200/?rd=2007&type=%s&olsign=%s";
    /**
     * This template already fixes type=101, so only the signature placeholder is left for
     * String.format to fill.
     */
    private String HOMEFOCUS20072 = "https://api.example/mapi//of/v200/?rd=2007&type=101&olsign=%s";
    private String HOMEFOCUS2101 = "https://api.example/mapi//of/v210/?rd=2101&olsign=%s";
    /**
     * Unlike its neighbours, this template leaves rd open, so the caller chooses the request
     * number.
     */
    private String HOMEFOCUS2102 = "https://api.example/mapi//of/v210/?rd=%s&olts=%s&olsign=%s";
    private String HOMEFOCUS2105 = "https://api.example/mapi//of/v210/?rd=2105&olts=%s&olsign=%s";
    private String HOMEFOCUS2106 = "https://api.example/mapi//of/v210/?rd=2106&olts=%s&olsign=%s";
    private String HOMEFOCUS2107 = "https://api.example/mapi//of/v210/?rd=2107&olts=%s&olsign=%s";
    private String HOMEFOCUS2108 = "https://api.example/mapi//of/v210/?rd=2108&olsign=%s";
    private String HOMEFOCUS2112 = "https://api.example/mapi//of/v210/?rd=2112&olts=%s&olsign=%s";
    private String HOMEFOCUS2113 = "https://api.example/mapi//of/v210/?rd=2113&olts=%s&olsign=%s";
    private String HOMEFOCUS2114 = "https://api.example/mapi//of/v210/?rd=2114&olts=%s&olsign=%s";
    /**
     * The only template with no placeholders; its getter returns it as is.
     */
    private String HOMEFOCUS2116 = "https://api.example/mapi//of/v210/?rd=2116";
    /**
     * Path fragments rather than full URLs; getV320 and getV340 prepend the host prefix to them.
     */
    private String V320 = "/of/v320/";
    private String V340 = "/of/v340/";
    /**
     * Takes ud and un in the query in addition to the timestamp and signature.
     */
    private String SETTINGDEL2118 = "https://api.example/mapi//of/v210/?rd=2118&ud=%s&un=%s&olts=%s&olsign=%s";

    /**
     * Read by getInstance; when it is null a new instance is returned instead.
     */
    private static UrlsHolder urlsHolder;


    /**
     * Returns the stored instance if one exists, otherwise a fresh UrlsHolder; since the templates
     * are fixed, either way gives the same output.
     */
    public static UrlsHolder getInstance() {
        if (urlsHolder != null) {
            return urlsHolder;
        } else {
            return new UrlsHolder();
        }
    }

    /**
     * ie is formatted with %d into the URL and converted to a string with "" + ie for signing, so
     * ie=5 shows up as ie=5 and as "5". The signature inputs start with "3201", matching the rd in
     * the template.
     */
    public String getHOMEFOCUS2004(int ie, String chid, String tid, String ud, String un, String sjs) {
        return String.format(HOMEFOCUS2004, ie, chid, tid, ud, un, sjs, HttpUtil.getOlsignString("3201", "" + ie, chid, tid, ud, un, sjs));
    }

    public String getHOMEFOCUS2005(String aid) {
        // aid fills both the query and the signature input, and no timestamp is involved.
        return String.format(HOMEFOCUS2005, aid, HttpUtil.getOlsignString("2005", aid));
    }

    public String getHOMEFOCUS2007(String type) {
        // type is both written into the URL and signed after "2007".
        return String.format(HOMEFOCUS2007, type, HttpUtil.getOlsignString("2007", type));
    }

    public String getHOMEFOCUS20072(String type) {
        // The signature covers "2007", "101" and the type argument, while the URL holds only the
        // fixed type=101 and the olsign.
        return String.format(HOMEFOCUS20072, HttpUtil.getOlsignString("2007", "101", type));
    }

    /**
     * ud and un go into the signature only; the URL carries nothing but olsign.
     */
    public String getHOMEFOCUS2101(String ud, String un) {
        return String.format(HOMEFOCUS2101, HttpUtil.getOlsignString("2101", ud, un));
    }

    public String getHOMEFOCUS2102(String rd, String ud, String sjs, String un) {
        // The timestamp is taken once and used both in the URL (olts) and as a signature input, so
        // the two always match; each call produces a new value.
        String OLTS = System.currentTimeMillis() + "";
        // rd fills the rd placeholder and is also the first signature input; the remaining inputs
        // follow in the order OLTS, sjs, ud, un.
        return String.format(HOMEFOCUS2102, rd, OLTS, HttpUtil.getOlsignString(rd, OLTS, sjs, ud, un));
    }

    public String getHOMEFOCUS2105(int uid, String ud, String un, String sjs) {
        String OLTS = System.currentTimeMillis() + "";
        // uid is turned into a decimal string for signing; uid, ud, un and sjs feed only the
        // signature, and the URL holds just olts and olsign.
        return String.format(HOMEFOCUS2105, OLTS, HttpUtil.getOlsignString("2105", OLTS, uid + "", ud, un, sjs));
    }

    public String getHOMEFOCUS2106(int uid, String ud, String un, String sjs) {
        String OLTS = System.currentTimeMillis() + "";
        // Same construction as the 2105 builder, with "2106" as the first signature input.
        return String.format(HOMEFOCUS2106, OLTS, HttpUtil.getOlsignString("2106", OLTS, uid + "", ud, un, sjs));
    }

    public String getHOMEFOCUS2107(int uid, String ud, String un, int sjs) {
        String OLTS = System.currentTimeMillis() + "";
        // sjs is an int here and is converted with + "" before signing; ud and un are strings
        // already, so their + "" changes nothing.
        return String.format(HOMEFOCUS2107, OLTS, HttpUtil.getOlsignString("2107", OLTS, uid + "", ud + "", un + "", sjs + ""));
    }

    public String getHOMEFOCUS2108(int uid, String ud, String un, String sjs) {
        // No timestamp: the signature covers "2108", uid, ud, un and sjs, and the URL carries only
        // olsign.
        return String.format(HOMEFOCUS2108, HttpUtil.getOlsignString("2108", uid + "", ud, un, sjs));
    }

    public String getHOMEFOCUS2112(String aid) {
        String OLTS = System.currentTimeMillis() + "";
        // aid is signed together with the timestamp but does not appear in the URL itself.
        return String.format(HOMEFOCUS2112, OLTS, HttpUtil.getOlsignString("2112", OLTS, aid));
    }

    public String getHOMEFOCUS2113(String ud, String un) {
        String OLTS = System.currentTimeMillis() + "";
        return String.format(HOMEFOCUS2113, OLTS, HttpUtil.getOlsignString("2113", OLTS, ud, un));
    }

    public String getHOMEFOCUS2114(String ud, String un) {
        String OLTS = System.currentTimeMillis() + "";
        return String.format(HOMEFOCUS2114, OLTS, HttpUtil.getOlsignString("2114", OLTS, ud, un));
    }

    public String getSETTINGDEL2118(String un, String ud) {
        String OLTS = System.currentTimeMillis() + "";
        // The parameters are named (un, ud), but ud fills the first query slot and un the second,
        // and the signature gets ud before un.
        return String.format(SETTINGDEL2118, ud, un, OLTS, HttpUtil.getOlsignString("2118", OLTS, ud, un));
    }

    public String getHOMEFOCUS2116() {
        return HOMEFOCUS2116;
    }


    /**
     * Builds a form body rather than a URL. Each value is sent as a string, so a Long aid of 42
     * becomes "42", and a null aid becomes "null" through string concatenation.
     */
    public RequestParams getParams3202(Long aid, int optid, int uid, String un) {
        RequestParams params = new RequestParams();
        params.put("rd", "3202");
        params.put("aid", "" + aid);
        params.put("optid", "" + optid);
        params.put("uid", "" + uid);
        params.put("un", un);
        // Signs the same four values that were put into the form, in the order aid, optid, uid,
        // un.
        params.put("olsign", HttpUtil.getOlsignString("3202", aid + "", optid + "", uid + "", un));
        return params;
    }

    public String getV320() {
        return "https://api.example/mapi/" + V320;
    }

    public String getV340() {
        return "https://api.example/mapi/" + V340;
    }

    /**
     * Multipart upload body: the user id and token come from PhoneInfo, and the files are attached
     * under indexed keys before the signature is added.
     */
    public RequestParams getParams3401(final Context context, List<String> filePaths) {
        RequestParams params = new RequestParams();
        params.put("rd", "3401");
        params.put("uid", PhoneInfo.getInstance().getUid(context) + "");
        params.put("un", PhoneInfo.getInstance().gettoken(context));
        putFileParams(filePaths, params);
        // Only "3401", uid and token are signed; the attached files are not signature inputs.
        // PhoneInfo is read again here instead of reusing the values put above.
        params.put("olsign", HttpUtil.getOlsignString("3401", PhoneInfo.getInstance().getUid(context) + "", PhoneInfo.getInstance().gettoken(context)));
        return params;
    }

    /**
     * Attaches each path as a JPEG part under file[i] with the file name i.jpg. A path that throws
     * FileNotFoundException is logged and skipped, so its index is left empty: three paths with
     * the second missing send file[0] and file[2].
     */
    private void putFileParams(List<String> filePaths, RequestParams params) {
        for (int i = 0; i < filePaths.size(); i++) {
            try {
                params.put("file[" + i + "]", new File(filePaths.get(i)), "image/jpeg", i + ".jpg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the _Header object that getParams attaches to every JSON request, holding a device
     * id, a platform tag, Base64-encoded device and connection info, and a Basic credential.
     */
    private JSONObject getHeader(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_Sign", PhoneInfo.getInstance().getUUID(context));
            jo.put("_ExtMsg", "android");

            String OLENV = PhoneInfo.getInstance().getPhoneInfo(context);
            // NO_WRAP keeps the encoded value on one line with no trailing newline, which would
            // otherwise be embedded in the JSON value.
            OLENV = Base64.encodeToString(OLENV.getBytes(), Base64.NO_WRAP);

            String USERENV = PhoneInfo.getInstance().getConnInfo(context);
            // URL_SAFE swaps '+' and '/' for '-' and '_' in this value only; OLENV keeps the
            // standard alphabet.
            USERENV = Base64.encodeToString(USERENV.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);

            // Joins the stored openId and userName with a colon and Base64-encodes the pair, e.g.
            // "a:b" becomes "YTpi", giving "Basic YTpi".
            String Authorization = SpUtil.getSettings(context, "openId") + ":" + SpUtil.getSettings(context, "userName");
            Authorization = "Basic " + Base64.encodeToString(Authorization.getBytes(), Base64.NO_WRAP);

            jo.put("OLENV", OLENV);
            jo.put("USERENV", USERENV);
            jo.put("Authorization", Authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Product id stamped into the _ProductId of each 33xx request below.
     */
    public static final String ProductIDV330 = "10001";

    /**
     * Sends only the product id and function number; putSign and getParams then add the timestamp,
     * signature and header.
     */
    public String getParams3301(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV330);
            jo.put("_Func", "3301");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3302(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV330);
            jo.put("_Func", "3302");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Product id for the 34xx JSON requests.
     */
    public static final String ProductIDV340 = "10028";

    public String getParams3401(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV340);
            jo.put("_Func", "3401");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Form-body overload of 3402, as opposed to the JSON overload below; it includes a millisecond
     * olts that is sent as a field and is also the last signature input.
     */
    public RequestParams getParams3402(Context context, String ul, String cnt, String imgs) {
        RequestParams params = new RequestParams();

        params.put("rd", "3402");
        // getUid's result is put without string conversion here, whereas getParams3401 appends ""
        // before putting it.
        params.put("uid", PhoneInfo.getInstance().getUid(context));
        params.put("ul", ul);
        params.put("cnt", cnt);
        params.put("imgs", imgs);
        params.put("un", PhoneInfo.getInstance().gettoken(context));
        String olts = String.valueOf(System.currentTimeMillis());
        params.put("olts", olts);
        params.put("olsign", HttpUtil.getOlsignString("3402", PhoneInfo.getInstance().getUid(context) + "", ul, cnt, imgs, PhoneInfo.getInstance().gettoken(context), olts));

        return params;
    }

    /**
     * JSON overload: the query q and page p go into the _Request object and are signed by putSign
     * like every other key.
     */
    public String getParams3402(Context context, String q, String p) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV340);
            jo.put("_Func", "3402");
            jo.put("q", q);
            jo.put("p", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getParams(context, jo);
    }

    /**
     * Product id for the 35xx community requests below.
     */
    public static final String ProductIDV350 = "10033";

    /**
     * The caller's type becomes the _Func number, while the "type" key in the body is fixed at 0;
     * the user's uid and token are added.
     */
    public String getParamstByUserIcon(Context context, String type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", type);
            jo.put("type", 0);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Like getParamstByUserIcon but without the fixed "type" key.
     */
    public String getParamstByUid(Context context, String type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", type);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3507(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3507");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Post-creation body: the title is sent under "uname", and the tag ids and images are
     * converted to JSON arrays with Gson.
     */
    public String getParams3503(Context context, String title, String content, List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> images, List<Integer> tagIds) {
        JSONObject jo = new JSONObject();
        Gson gson = new Gson();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3503");
            jo.put("uname", title);
            jo.put("content", content);
            String json = gson.toJson(tagIds);
            JSONArray ja = new JSONArray(json);
            // With org.json, putting null removes the key, so an empty tag list sends no "tags"
            // field at all rather than an empty array.
            if (tagIds.size() == 0) {
                jo.put("tags", null);
            } else {
                jo.put("tags", ja);
            }
            // images is serialized directly here, not through getImgJsonArray, so a parse failure
            // jumps to the catch and the "img" and user fields are left out.
            json = gson.toJson(images);
            ja = new JSONArray(json);
            jo.put("img", ja);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3508(Context context, String topic) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3508");
            jo.put("tname", topic);
            // "type" is always sent as an empty string.
            jo.put("type", "");
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3509(Context context, CharSequence tagName, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3509");
            jo.put("page", page);
            // CharSequence is put as is; org.json writes it as a JSON string.
            jo.put("q", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * type picks which profile field is sent. 1 sends uname, 2 sends sex, 3 sends city and
     * province, and 5 sends sign, with 1, 2, 3 and 5 all taking their value from valueUname. Any
     * other value, including 0, sends only type plus the user fields, e.g. type=2 with "f" gives
     * {"type":2,"sex":"f",…}.
     */
    public String getParams3513(Context context, int type, String valueUname, String birthProvince) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3513");
            jo.put("type", type);
            if (type == 0) {

            } else if (type == 1) {
                jo.put("uname", valueUname);
            } else if (type == 2) {
                jo.put("sex", valueUname);
            } else if (type == 3) {
                jo.put("city", valueUname);
                jo.put("province", birthProvince);
            } else if (type == 5) {
                jo.put("sign", valueUname);
            }

            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Maps the caller's arguments onto differently named keys: tagID goes to id, optid to action,
     * uid to puid, and id to postId; the sender's name is read from PhoneInfo.
     */
    public String getParams3516(Context context, String uid, String tagID, String type, String optid, String id) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3516");
            jo.put("id", tagID);
            jo.put("action", optid);
            jo.put("type", type);
            jo.put("puid", uid);
            jo.put("postId", id);
            jo.put("uname", PhoneInfo.getInstance().getUname(context));
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * The type argument is written under "id" and the id argument under "type"; msg keeps its own
     * name.
     */
    public String getParams3506(Context context, int type, int id, int msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3506");
            jo.put("id", type);
            jo.put("type", id);
            jo.put("msg", msg);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParamst3511(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3511");
            jo.put("p", page);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3512(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3512");
            jo.put("p", page);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Comment body: the type argument goes under "puid", and isShowAuthor is sent as "isHidden".
     * Images pass through getImgJsonArray, which falls back to an empty array.
     */
    public String getParams3504(Context context, String type, String id, String content, List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfos, int isShowAuthor) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3504");
            jo.put("id", id);
            jo.put("uname", PhoneInfo.getInstance().getUname(context));
            jo.put("puid", type);
            jo.put("content", content);
            jo.put("img", getImgJsonArray(imgInfos));
            jo.put("isHidden", isShowAuthor);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Reply body: type goes under "id", alongside the target commentId and its author cuid.
     */
    public String getParams3505(Context context, String type, String commentId, String cuid, String content) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3505");
            jo.put("id", type);
            jo.put("uname", PhoneInfo.getInstance().getUname(context));
            jo.put("content", content);
            jo.put("commentId", commentId);
            jo.put("cuid", cuid);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3519(Context context, int uid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3519");
            // The int argument named uid is sent under the "type" key.
            jo.put("type", uid);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3518(Context context, int uid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV350);
            jo.put("_Func", "3518");
            // The int argument named uid is sent under the "mid" key.
            jo.put("mid", uid);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Product id for the 36xx requests below.
     */
    public static final String ProductIDV360 = "10035";

    public String getParams3603(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3603");
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * The uid comes from PhoneInfo rather than putUserInfo, so no token is sent. page is added for
     * any non-zero value, negative ones included, whereas getParamsV380 adds it only when
     * positive.
     */
    public String getParamstByUid360(Context context, String type, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("uid", PhoneInfo.getInstance().getUid(context));
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", type);
            if (page != 0) {
                jo.put("page", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3609(Context context, JSONArray followArr, String type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3609");
            // The caller's JSONArray is nested as the followId value as it is, not copied element
            // by element.
            jo.put("followId", followArr);
            jo.put("type", type);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * This request and the others that skip putUserInfo send only the uid given by the caller, not
     * the stored user's token.
     */
    public String getParams3607(Context context, String uid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3607");
            jo.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3608(Context context, String uid, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3608");
            jo.put("p", page);
            jo.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3604(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3604");
            jo.put("p", page);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3602(Context context, String chid, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3602");
            jo.put("p", page);
            jo.put("id", chid);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3611(Context context, String url) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3611");
            jo.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * isSelfOrOther is sent as "isSelf", letting one builder cover both one's own list and another
     * user's.
     */
    public String getParams3605(Context context, int page, String uid, int isSelfOrOther) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3605");
            jo.put("uid", uid);
            jo.put("p", page);
            jo.put("isSelf", isSelfOrOther);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3606(Context context, int page, String uid, int isSelfOrOther) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV360);
            jo.put("_Func", "3606");
            jo.put("uid", uid);
            jo.put("p", page);
            jo.put("isSelf", isSelfOrOther);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Product id for the 37xx requests below.
     */
    public static final String ProductIDV370 = "10036";

    public String getParams3704(Context context, String keys, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", "3704");
            jo.put("kw", keys);
            jo.put("p", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3705(Context context, String chid, String tagKey) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", "3705");
            jo.put("id", chid);
            jo.put("tagId", tagKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3706(Context context, int page, String ccid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", "3706");
            jo.put("p", page);
            jo.put("tagId", ccid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3707(Context context, int page, String ccid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", "3707");
            jo.put("tagId", ccid);
            jo.put("p", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3703(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", "3703");
            jo.put("p", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Generic 37xx builder: funcId is turned into a string so _Func has the same JSON type as in
     * the fixed-number builders.
     */
    public String getParamsV370(Context context, int funcId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV370);
            jo.put("_Func", funcId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Product id for the 38xx requests below.
     */
    public static final String ProductIDV380 = "10038";

    /**
     * The page is fixed at 1, so this request always asks for the first page of results for the
     * given uids.
     */
    public String getParams3805(Context context, JSONArray folllowId, int relation) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV380);
            jo.put("_Func", "3805");
            jo.put("uids", folllowId);
            jo.put("type", relation);
            jo.put("p", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3806(Context context, int district) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV380);
            jo.put("_Func", "3806");
            jo.put("type", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParamsV380(Context context, String functionId, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV380);
            jo.put("_Func", functionId);
            // Pages of 0 or below leave out "p" completely instead of sending it.
            if (page > 0) {
                jo.put("p", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3807(Context context, long phone) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV380);
            jo.put("_Func", "3807");
            // A long is written as a JSON number, not a string, so the phone number goes out
            // unquoted.
            jo.put("phoneNum", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Feedback body: images pass through getImgJsonArray and systemId is sent as given; no user
     * fields are added.
     */
    public String getParams3809(Context context, String content, List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfos, String systemId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV380);
            jo.put("_Func", "3809");
            jo.put("img", getImgJsonArray(imgInfos));
            jo.put("content", content);
            jo.put("systemId", systemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }


    /**
     * Product id for the 39xx requests below.
     */
    public static final String ProductIDV390 = "10040";

    /**
     * district is a String here, whereas getParams3806 sends an int under the same "type" key.
     */
    public String getParams3909(Context context, String district) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3909");
            jo.put("type", district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3901(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3901");
            jo.put("p", page);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3902(Context context, int page) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3902");
            jo.put("p", page);
            putUserInfo(context, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    public String getParams3903(Context context, String chid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3903");
            jo.put("id", chid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * The name argument is sent under "content" and the content argument under "img"; the stored
     * uid goes under "ud".
     */
    public String getRequest3905(Context context, String name, String contact, String content) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3905");
            jo.put("contact", contact);
            jo.put("content", name);
            jo.put("img", content);
            jo.put("ud", PhoneInfo.getInstance().getUid(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    //登陆
    public String getRequest3906(Context context, String loginName, String password) {
        // The credentials go into the _Request object and are covered by putSign's signature like
        // any other key.
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3906");
            jo.put("username", loginName);
            jo.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Puts the stored uid and token under "ud" and "un" directly instead of using putUserInfo,
     * which would name the uid "uid".
     */
    public String getRequest3907(Context context, String peopleid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3907");
            jo.put("id", peopleid);
            jo.put("ud", PhoneInfo.getInstance().getUid(context));
            jo.put("un", PhoneInfo.getInstance().gettoken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * The uid and uname are taken from the arguments, not from PhoneInfo.
     */
    public String getRequest3908(Context context, String uid, String uname, String mobile, String code) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("_ProductId", ProductIDV390);
            jo.put("_Func", "3908");
            jo.put("mobile", mobile);
            jo.put("uid", uid);
            jo.put("uname", uname);
            jo.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(context, jo);
    }

    /**
     * Every JSON builder funnels through here. putSign runs first and adds olts and olsign to the
     * caller's object in place; then the object is wrapped as _Request next to a freshly built
     * _Header. A JSONException is logged, and whatever was assembled so far is returned as a
     * string.
     */
    private String getParams(Context context, JSONObject jo) {
        JSONObject res = new JSONObject();
        try {
            putSign(jo);
            res.put("_Request", jo);
            res.put("_Header", getHeader(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    /**
     * Serializes the image list with Gson and parses the result back into an org.json array. If
     * parsing fails, for example when the list is null and Gson writes "null", an empty array is
     * returned instead of throwing.
     */
    private JSONArray getImgJsonArray(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfos) {
        Gson gson = new Gson();
        String json = gson.toJson(imgInfos);
        JSONArray ja = null;
        try {
            ja = new JSONArray(json);
        } catch (JSONException e) {
            ja = new JSONArray();
        }
        return ja;
    }

    /**
     * Collects only the key names, not their values, in the order keys() yields them; an empty
     * object gives an empty array.
     */
    public String[] getJoToStrs(JSONObject jo) {
        List<String> list = new ArrayList<>();
        Iterator<String> it = jo.keys();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Adds the stored user id and token under "uid" and "un". It throws JSONException to the
     * caller, so each builder's own catch handles it.
     */
    public void putUserInfo(Context context, JSONObject jo) throws JSONException {
        jo.put("uid", PhoneInfo.getInstance().getUid(context));
        jo.put("un", PhoneInfo.getInstance().gettoken(context));
    }

    /**
     * Stamps the current millisecond time as a number, then signs the object's key names via
     * getJoToStrs. Since olts is added before the names are collected, it is part of the signed
     * set, while olsign is put afterwards and is not part of its own input.
     */
    public void putSign(JSONObject jo) throws JSONException {
        long olts = System.currentTimeMillis();
        jo.put("olts", olts);
        String sign = HttpUtil.getOlsignString(getJoToStrs(jo));
        jo.put("olsign", sign);
    }

    public String getMAPISIGNKEY() {
        return "MAPI_SIGN_KEY_PLACEHOLDER";
    }


    //===================================隐私链接========================================================

    public static final String fuwu = "https://cdn.example/assets/app/ol_app/h5/xieyi.html";
    /**
     * Fixed page addresses kept as public constants so callers can open them without an instance.
     */
    public static final String yinsi = "https://cdn.example/assets/app/ol_app/h5/yinsi.html";
    public static final String qingdan1 = "http://site.example/?c=Privacy&a=Personal";
    public static final String qingdan2 = "http://site.example/?c=Privacy&a=Thirdparty";
}
