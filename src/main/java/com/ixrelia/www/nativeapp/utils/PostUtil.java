package com.ixrelia.www.nativeapp.utils;

import com.ixrelia.www.nativeapp.beans.CommunityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for sending community posts.
 */
public class PostUtil {

    /**
     * The ids of a post's tags, in order, as the 3503 request takes them. A null list gives an
     * empty one.
     */
    public static List<Integer> getTagIdList(List<CommunityListBean.ResponseEntity.IndexEntity.TagsEntity> tags) {
        List<Integer> ids = new ArrayList<>();
        if (tags != null) {
            for (CommunityListBean.ResponseEntity.IndexEntity.TagsEntity tag : tags) {
                ids.add(tag.getTid());
            }
        }
        return ids;
    }
}
