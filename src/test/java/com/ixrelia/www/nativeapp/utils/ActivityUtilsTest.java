package com.ixrelia.www.nativeapp.utils;

import static org.junit.Assert.assertEquals;

import com.ixrelia.www.nativeap.Articles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The merge of a new page into the article list shown (channel and column lists, home feed):
 * ActivityUtils.cheakOverlab drops from the new page every article already there.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    private static Articles article(Long aid, String val) {
        Articles article = new Articles();
        article.setAid(aid);
        article.setVal(val);
        article.setTt(aid + " " + val);
        return article;
    }

    private static List<String> titles(List<Articles> list) {
        List<String> out = new ArrayList<>();
        for (Articles article : list) {
            out.add(article.getTt());
        }
        return out;
    }

    @Test
    public void nextPageLosesTheArticlesAlreadyShownAndItsOwnRepeats() {
        List<Articles> shown = new ArrayList<>(Arrays.asList(article(1L, "a"), article(2L, "b")));
        List<Articles> next = new ArrayList<>(Arrays.asList(article(2L, "b"), article(3L, "c"), article(3L, "c"), article(4L, "b")));

        ActivityUtils.getInstance().cheakOverlab(shown, next);
        shown.addAll(next);

        // Same aid is the same article; another aid with the same page address is not.
        assertEquals("[1 a, 2 b, 3 c, 4 b]", titles(shown).toString());
    }

    @Test
    public void articlesWithoutAnIdAreMatchedByTheirAddress() {
        List<Articles> shown = new ArrayList<>(Arrays.asList(article(null, "https://ad/1")));
        List<Articles> next = new ArrayList<>(Arrays.asList(article(null, "https://ad/1"), article(null, "https://ad/2")));

        ActivityUtils.getInstance().cheakOverlab(shown, next);

        assertEquals("[null https://ad/2]", titles(next).toString());
    }
}
