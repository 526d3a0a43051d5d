/*
 * Loads the user's Sina Weibo friends page by page through ShareSDK and appends each page to the
 * inherited mUsers list before handing off to getThirdIds. getThirdUsers starts the chain at
 * cursor 0. Each successful response is converted to a WeiboFriendShip, and while next_cursor is
 * non-zero it triggers another request with that cursor. ShareSDK callbacks are posted back with
 * runOnUiThread before they touch the adapter or the list.
 */
package com.ixrelia.www.nativeapp.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.beans.WeiboFriendShip;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import java.util.HashMap;

public class WeiboFriendActivity extends FriendShipActivity {

    /**
     * Created in initElse; getWeiboData dereferences it, so initElse must run before
     * getThirdUsers.
     */
    private SinaWeibo weibo;

    private void getWeiboData(final int page) {
        // The listener is set again on every request so that it captures that call's page for
        // handleWeiboData.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, final int action, final HashMap<String, Object> hashMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 2 is the friend list action
                        if (action == 2) {
                            handleWeiboData(hashMap, page);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.onRefreshComplete(true);
                        // A failed fetch stores 0 as the Weibo friend count, while a cancel leaves
                        // the stored count as it was.
                        saveCount(0);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.onRefreshComplete(true);
                    }
                });
            }
        });
        weibo.listFriend(5, page, null);
    }

    private void handleWeiboData(HashMap<String, Object> hashMap, int page) {
        Gson gson = new Gson();
        // Serialises the ShareSDK map back to JSON so Gson can bind it onto the typed bean; a
        // next_cursor missing from the map stays 0.
        WeiboFriendShip friendShip = gson.fromJson(gson.toJson(hashMap), WeiboFriendShip.class);
        if (friendShip != null && friendShip.getUsers() != null) {
            mUsers.addAll(friendShip.getUsers());
            // A next_cursor of 0 marks the last page, so cursors 0 → 5 → 0 make two requests and
            // then one getThirdIds call.
            if (friendShip.getNext_cursor() != 0) {
                getWeiboData(friendShip.getNext_cursor());
            } else {
                getThirdIds();
            }
        }
    }

    @Override
    protected void getThirdUsers() {
        getWeiboData(0);
    }


    @Override
    protected int getFriendType() {
        return 0;
    }

    @Override
    protected String getTitleName() {
        return "微博好友";
    }

    @Override
    protected void initElse() {
        weibo = new SinaWeibo();
    }

    @Override
    protected void saveCount(int count) {
        // Persists the count under the settings key weibocount.
        SpUtil.saveSettings(mContext, "weibocount", count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
