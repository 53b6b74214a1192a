/*
 * An event carrying one topic id, set once in the constructor and read through getTopicId.
 */
package com.zaltatro.fanxing2.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class JumpToTopicDetailEvent implements BaseEvent {
    private String topicId;

    public JumpToTopicDetailEvent(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicId() {
        return topicId;
    }
}
