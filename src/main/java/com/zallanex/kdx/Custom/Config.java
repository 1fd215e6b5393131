package com.zallanex.kdx.Custom;

/**
 * One URL per server call: the base URL from the system property "kdx.server" (by default
 * http://localhost:8080/), followed by the call's name.
 */
public class Config {
    public static final String BASE_URL = System.getProperty("kdx.server", "http://localhost:8080/");

    public static final String customer_detail = BASE_URL + "customer_detail";
    public static final String getCustomerDetail = BASE_URL + "getCustomerDetail";
    public static final String getCustomerDetailById = BASE_URL + "getCustomerDetailById";
    public static final String getCustomerOrderDetail = BASE_URL + "getCustomerOrderDetail";
    public static final String updatejobdetails = BASE_URL + "updatejobdetails";
    public static final String updateOrderStatus = BASE_URL + "updateOrderStatus";
    public static final String getChat = BASE_URL + "getChat";
    public static final String getChatCount = BASE_URL + "getChatCount";
    public static final String addChat = BASE_URL + "addChat";
    public static final String getNotificationList = BASE_URL + "getNotificationList";
    public static final String isRead = BASE_URL + "isRead";
    public static final String get_sales_rep = BASE_URL + "get_sales_rep";
    public static final String update_user_salesrep = BASE_URL + "update_user_salesrep";
    public static final String post_job = BASE_URL + "post_job";
    public static final String get_job = BASE_URL + "get_job";
    public static final String get_customer_job = BASE_URL + "get_customer_job";
    public static final String delete_job = BASE_URL + "delete_job";
    public static final String add_product = BASE_URL + "add_product";
    public static final String get_product = BASE_URL + "get_product";
    public static final String update_product = BASE_URL + "update_product";
}
