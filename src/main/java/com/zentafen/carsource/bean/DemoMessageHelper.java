/*
 * Builds the queue identity that sends a help-desk chat to a named skill group.
 */
package com.zentafen.carsource.bean;

import android.text.TextUtils;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;

/**
 * 客服会话消息的辅助方法.
 */
public class DemoMessageHelper {

    //按技能组名称指定排队的技能组；未指定技能组时返回 null，由客服默认分配
    public static QueueIdentityInfo createQueueIdentity(String queueName) {
        // Both null and "" count as no group named.
        if (TextUtils.isEmpty(queueName)) {
            return null;
        }
        return ContentFactory.createQueueIdentityInfo(queueName);
    }
}
