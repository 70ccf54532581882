/** Stand-in for the customer-service UI kit's constants. */
package com.hyphenate.helpdesk.easeui;

public class Constant {

    /** Intent extra (boolean): the login screen was opened because the chat connection was taken over. */
    public static final String LOGIN_WHERE = "login_where";
}
