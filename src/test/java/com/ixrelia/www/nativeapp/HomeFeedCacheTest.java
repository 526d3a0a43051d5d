/*
 * Checks the home feed's offline cache in the database. A server-style reply of twelve articles is
 * built and parsed with fastjson, and a two-item banner reply is parsed with Gson. Both are
 * inserted through BassApp's DaoSession, with each article's rd set to 2004. A second session
 * taken from the same DaoMaster then reads them back with paged, pt-ordered queries and per-aid
 * lookups.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeap.ArticlesDao;
import com.ixrelia.www.nativeap.DaoSession;
import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeap.FocusesEntityDao;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home feed's offline cache: articles and banner items parsed from the server replies as
 * HomeFragment gets them, stored through BassApp's DaoSession as saveData stores them, then read
 * back in a new session (as after a restart) with loadLocalData's and onLoadMore's queries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedCacheTest {

    @Test
    public void cachedArticlesAndBannerItemsComeBackPageByPage() {
        Context context = RuntimeEnvironment.getApplication();
        // For i = 3, the loop appends {"aid":103,"type":"ar","tt":"title
        // 3","pt":3,"iarr":["a3","b"]}, so aid runs from 101 to 112 and pt from 1 to 12.
        StringBuilder reply = new StringBuilder("{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"articles\":[");
        for (int i = 1; i <= 12; i++) {
            reply.append(i > 1 ? "," : "").append("{\"aid\":").append(100 + i).append(",\"type\":\"ar\",\"tt\":\"title ")
                    .append(i).append("\",\"pt\":").append(i).append(",\"iarr\":[\"a").append(i).append("\",\"b\"]}");
        }
        BaseBean bean = JSONObject.parseObject(reply.append("]}}").toString(), BaseBean.class);
        BaseRequestBean focus = new Gson().fromJson("{\"_Response\":{\"focuses\":["
                + "{\"aid\":7,\"type\":\"ar\",\"tt\":\"first\",\"hpl\":\"http://img.example/1.png\",\"val\":\"http://h5.example/1\"},"
                + "{\"aid\":8,\"type\":\"channel\",\"tt\":\"second\",\"rid\":\"3\"}]}}", BaseRequestBean.class);

        DaoSession session = BassApp.getInstance().getDaoSession(context);
        for (Articles articles : bean.getData().getArticles()) {
            // rd 2004 is the key both page queries filter on.
            articles.setRd(2004);
            session.getArticlesDao().insert(articles);
        }
        for (FocusesEntity item : focus.get_Response().getFocuses()) {
            session.getFocusesEntityDao().insert(item);
        }

        // A new session has an empty identity scope, so the reads come from the database rather
        // than from objects the first session cached.
        DaoSession reopened = BassApp.getInstance().getDaoMaster(context).newSession();
        // Ten rows with newest pt first: pt 12 (title 12, aid 112) down to pt 3 (title 3). The
        // iarr array is stored joined as a12,b.
        List<Articles> firstPage = reopened.getArticlesDao().queryBuilder()
                .where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Type.notEq("ad"))
                .orderDesc(ArticlesDao.Properties.Pt).offset(0).limit(10).list();
        assertEquals(10, firstPage.size());
        assertEquals("title 12", firstPage.get(0).getTt());
        assertEquals(Long.valueOf(112), firstPage.get(0).getAid());
        assertEquals("a12,b", firstPage.get(0).getIarr());
        assertEquals("title 3", firstPage.get(9).getTt());
        // Offset 10 leaves pt 2 and pt 1, so the second row is title 1. Type eq ar selects the
        // same rows as notEq ad here, since every inserted article is ar.
        List<Articles> secondPage = reopened.getArticlesDao().queryBuilder()
                .where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Type.eq("ar"))
                .orderDesc(ArticlesDao.Properties.Pt).offset(10).limit(10).list();
        assertEquals(2, secondPage.size());
        assertEquals("title 1", secondPage.get(1).getTt());
        // Exactly one row for aid 105, so each article was stored once.
        assertEquals(1, reopened.getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004),
                ArticlesDao.Properties.Aid.eq(105L)).build().forCurrentThread().list().size());

        List<FocusesEntity> banner = reopened.getFocusesEntityDao().queryBuilder()
                .orderAsc(FocusesEntityDao.Properties.Id).orderDesc(FocusesEntityDao.Properties.Id).limit(10).list();
        assertEquals(2, banner.size());
        assertEquals("first", banner.get(0).getTt());
        assertEquals("http://img.example/1.png", banner.get(0).getHpl());
        assertEquals("http://h5.example/1", banner.get(0).getVal());
        assertEquals("channel", banner.get(1).getType());
        assertEquals("3", banner.get(1).getRid());
        // Exactly one stored row for the banner item with aid 8.
        assertEquals(1, reopened.getFocusesEntityDao().queryBuilder()
                .where(FocusesEntityDao.Properties.Aid.eq(8L)).build().forCurrentThread().list().size());
    }
}
