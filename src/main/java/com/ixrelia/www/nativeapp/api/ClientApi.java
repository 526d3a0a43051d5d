/*
 * Declares for Retrofit every HTTP call listed here. Retrofit builds the implementation from the
 * annotations, and each method returns a Call that sends nothing until execute or enqueue is
 * invoked on it. Most endpoints POST to the same index.php path with two form fields, r and s, so
 * those field values choose the operation, not the URL. The declared return type tells the
 * converter configured on the Retrofit instance which bean to build from the response body. Gson's
 * JsonObject is used where the caller reads the raw JSON itself. Multipart methods send r and s as
 * request-body parts, plus a map of further parts.
 */
package com.ixrelia.www.nativeapp.api;

import com.google.gson.JsonObject;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.AddLabelBean;
import com.ixrelia.www.nativeapp.beans.BaseApiBean;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.ChatBean;
import com.ixrelia.www.nativeapp.beans.CollectPicBean;
import com.ixrelia.www.nativeapp.beans.CommunityFocusBean;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityShareInfo;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.beans.EditProfileBean;
import com.ixrelia.www.nativeapp.beans.FansBean;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.beans.FindColumnBean;
import com.ixrelia.www.nativeapp.beans.FindHotTagBean;
import com.ixrelia.www.nativeapp.beans.FindMasterList;
import com.ixrelia.www.nativeapp.beans.FindRecommendUserBean;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.HomePageInfo;
import com.ixrelia.www.nativeapp.beans.HomePagePicBean;
import com.ixrelia.www.nativeapp.beans.HotLabelBean;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.beans.LabelResultBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;
import com.ixrelia.www.nativeapp.beans.MasterRangeBean;
import com.ixrelia.www.nativeapp.beans.MsgCountBean;
import com.ixrelia.www.nativeapp.beans.SearchResultBean;
import com.ixrelia.www.nativeapp.beans.SearchUserBean;
import com.ixrelia.www.nativeapp.beans.SystemMsgBean;
import com.ixrelia.www.nativeapp.beans.SystemMsgInfo;
import com.ixrelia.www.nativeapp.beans.TagHeaderBean;
import com.ixrelia.www.nativeapp.beans.TagPartakeUserBean;
import com.ixrelia.www.nativeapp.beans.TagPostBean;
import com.ixrelia.www.nativeapp.beans.TransMsgStateResult;
import com.ixrelia.www.nativeapp.beans.VersionUpgradeBean;
import com.ixrelia.www.nativeapp.beans.newMsgBean;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 所有应用到的所有接口的请求数据返回集合:
 * 直接在这里更改接口参数、地址即可
 */
public interface ClientApi {

    @FormUrlEncoded
    @POST("index.php")
    Call<JsonObject> getTest1(@Field("r") String r, @Field("s")String s);

    /**
     * The leading slash makes this path replace the base URL's path while keeping its scheme and
     * host. The relative paths index.php and of/v200/ are instead resolved under the base path.
     * The rd argument is URL-encoded and appended as a query parameter, and a null rd leaves it
     * out.
     */
    @GET("/api")
    Call<JsonObject> getTestUrl(@Query("rd") String rd);

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    /** *****************************************我的模块************************************************** */
    @GET("of/v200/")
    Call<BaseApiBean<BaseApiBean.DataBean>> getAds(@Query("rd") String rd, @Query("type") String type, @Query("olsign") String olsign);

    /** *****************************************我的信息系列接口************************************************** */

    //获取版本更新信息
    @FormUrlEncoded
    @POST("index.php")
    Call<VersionUpgradeBean> getVersionUpgradeMsg(@Field("r") String r, @Field("s")String s);

    //消息中心-获取消息内容
    @FormUrlEncoded
    @POST("index.php")
    Call<newMsgBean> getNewMsg(@Field("r") String r, @Field("s")String s);

    //消息中心——获取系统消息
    @FormUrlEncoded
    @POST("index.php")
    Call<SystemMsgBean> getSystemMsg(@Field("r") String r, @Field("s")String s);

    //消息中心-轮询获取各类未读消息数
    @FormUrlEncoded
    @POST("index.php")
    Call<MsgCountBean> getMsgCount(@Field("r") String r, @Field("s") String s);

    //消息中心——系统消息标为已读
    @FormUrlEncoded
    @POST("index.php")
    Call<SystemMsgInfo> getSystemMsgInfo(@Field("r") String r, @Field("s") String s);

    //收藏消息
    @FormUrlEncoded
    @POST("index.php")
    Call<TransMsgStateResult> transMsgState(@Field("r") String r, @Field("s") String s);

    //用户第一次登陆——推荐关注栏目
    @FormUrlEncoded
    @POST("index.php")
    Call<IntroduceFollowBean> getIntroduceUsers(@Field("r") String r, @Field("s")String s);

    //关注栏目用户
    @FormUrlEncoded
    @POST("index.php")
    Call<FollowUserResult> followUser(@Field("r") String r, @Field("s")String s);

    /** *****************************************用户进入主页模块************************************************** */

    //获取用户列表

    @FormUrlEncoded
    @POST("index.php")
    Call<HomePageInfo> getHomePageInfo(@Field("r") String r, @Field("s") String s);

    //获取用户收藏图片信息
    @FormUrlEncoded
    @POST("index.php")
    Call<HomePagePicBean> getHomePagePic(@Field("r") String r, @Field("s")String s);

    // 我的粉丝
    @FormUrlEncoded
    @POST("index.php")
    Call<FansBean> fansData(@Field("r") String r, @Field("s") String s);

    // 搜索
    @FormUrlEncoded
    @POST("index.php")
    Call<SearchUserBean> searchUser(@Field("r") String r, @Field("s") String s);


    // 社区搜索
    @FormUrlEncoded
    @POST("index.php")
    Call<SearchResultBean> getSearchData(@Field("r") String r, @Field("s") String s);



    // 我的关注
    @FormUrlEncoded
    @POST("index.php")
    Call<FansBean> followData(@Field("r") String r, @Field("s")String s);

    //获取用户个人资料
    @FormUrlEncoded
    @POST("index.php")
    Call<EditProfileBean> getEditProfileData(@Field("r") String r, @Field("s")String s);

    //上传用户头像信息
    @Multipart
    @POST("index.php")
    Call<EditProfileBean> uploadUserIcon(@Part("r")RequestBody parama, @Part("s")RequestBody param, @PartMap Map<String, RequestBody> map);

    //设置收藏模块逻辑
    @FormUrlEncoded
    @POST("index.php")
    Call<ActionResult> getActionResult(@Field("r") String r, @Field("s") String s);

    //获取各类栏目
    @FormUrlEncoded
    @POST("index.php")
    Call<FindColumnBean> getColumnList(@Field("r") String r, @Field("s") String s);

    //获取已关注用户列表
    @FormUrlEncoded
    @POST("index.php")
    Call<FindMasterList> getFindMasterList(@Field("r") String r, @Field("s") String s);

    //获取热门标签
    @FormUrlEncoded
    @POST("index.php")
    Call<FindHotTagBean> getHottag(@Field("r") String r, @Field("s") String s);

    /**
     * 适配外部H5用户小程序
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonObject> getWebsiteUserInfo(@Field("r") String r, @Field("s")String s);


    /**
     * 社区页面接口相关
     */

    /**
     * 社区-关注
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<CommunityFocusBean> getCommunityFocus(@Field("r") String r, @Field("s")String s);

    /**
     * 社区-分享信息
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<CommunityShareInfo> getShareInfo(@Field("r") String r, @Field("s")String s);

    /**
     * 社区-关注-更多-推荐用户
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<FindRecommendUserBean> getFindRecommendUser(@Field("r") String r, @Field("s")String s);

    /**
     * 社区发帖
     * @param r
     * @param s
     * @param map
     * @return
     */
    @Multipart
    @POST("index.php")
    Call<CommunityUploadPicResult> uploadPic(@Part("r")RequestBody r, @Part("s")RequestBody s, @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("index.php")
    Call<JsonObject> uploadPicTest(@Part("r")RequestBody r, @Part("s")RequestBody s, @PartMap Map<String, RequestBody> map);

    /**
     * 社区列表数据接口
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<CommunityListBean> getCommunityList(@Field("r") String r, @Field("s")String s);

    /**
     * 测试数据集合
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonObject> postData(@Field("r") String r, @Field("s")String s);

    /**
     * 测试数据集合-测试
     * @param r
     * @param s
     * @return
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<BaseRequestBean> getData(@Field("r") String r, @Field("s")String s);

    //获取热门标签
    @FormUrlEncoded
    @POST("index.php")
    Call<HotLabelBean> getHotLabelData(@Field("r") String r, @Field("s")String s);

    //搜索标签
    @FormUrlEncoded
    @POST("index.php")
    Call<LabelResultBean> getLabelResultData(@Field("r") String r, @Field("s")String s);

    //添加标签(立即找攻略)
    @FormUrlEncoded
    @POST("index.php")
    Call<AddLabelBean> addLabelData(@Field("r") String r, @Field("s")String s);


    /**
     * Shares the BaseRequestBean result and the r and s form fields with getData, so callers can
     * handle both responses the same way. The two differ only in method name.
     */
    @FormUrlEncoded
    @POST("index.php")
    Call<BaseRequestBean> getResult(@Field("r") String r, @Field("s")String s);


    /***********聊天接口***************/
    //冷启动请求数据
    @FormUrlEncoded
    @POST("index.php")
    Call<ChatBean> getChatData(@Field("r") String r, @Field("s")String s);

    //获取开屏广告接口
    @FormUrlEncoded
    @POST("index.php")
    Call<MServerAdBean> getNewAd(@Field("r") String r, @Field("s")String s);

    //标签主页接口——标签头部

    @FormUrlEncoded
    @POST("index.php")
    Call<TagHeaderBean> tagHeader(@Field("r") String r, @Field("s")String s);

    //标签主页接口——参与用户

    @FormUrlEncoded
    @POST("index.php")
    Call<TagPartakeUserBean> tagPartakeUser(@Field("r") String r, @Field("s")String s);

    //标签主页接口——标签帖子

    @FormUrlEncoded
    @POST("index.php")
    Call<TagPostBean> tagPost(@Field("r") String r, @Field("s")String s);

    //获取各类频道
    @FormUrlEncoded
    @POST("index.php")
    Call<FindChannelBean> getChannelList(@Field("r") String r, @Field("s") String s);

    //获取专家范围接口
    @FormUrlEncoded
    @POST("index.php")
    Call<MasterRangeBean> getMasterRangeList(@Field("r") String r, @Field("s") String s);

    /************* 帖子评论 ****************/

    //评论
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonObject> communityComment(@Field("r") String r, @Field("s") String s);

    //回复
    @FormUrlEncoded
    @POST("index.php")
    Call<JsonObject> communityReply(@Field("r") String r, @Field("s") String s);

    //收藏图集相关接口
    @FormUrlEncoded
    @POST("index.php")
    Call<CollectPicBean> getCollectPic(@Field("r") String r, @Field("s") String s);

}
