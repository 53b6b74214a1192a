/*
 * Holds a list of top video items, each with a title, image, author id and nickname, a live flag
 * and detail fields. TopVideoEntity is an inner class, so each instance needs an enclosing
 * TopVideoListEntity; list starts as an empty mutable ArrayList.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class TopVideoListEntity implements BaseEntity {
    public List<TopVideoEntity> list = new ArrayList();

    public class TopVideoEntity implements BaseEntity {
        public String title = "";
        public String imageUrl = "";
        public long kugouId;
        public String nickName = "";
        public long vlogVideoId;
        public boolean live;
        public long id;
        public String detailType = "";
        public int reasonId;
        public String dynamicId = "";

        public TopVideoEntity() {

        }
    }
}
