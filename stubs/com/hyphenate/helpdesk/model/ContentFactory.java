/** Stand-in for the customer-service SDK's factory of message attachments (visitor info, queue). */
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    /** name: the visitor's name, or null to set it later. */
    public static VisitorInfo createVisitorInfo(String name) {
        return new VisitorInfo().name(name);
    }

    /** The queue of the skill group with this name. */
    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }
}
