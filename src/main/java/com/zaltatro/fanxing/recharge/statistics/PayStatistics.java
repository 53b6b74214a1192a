/*
 * Turns each pay event into one text line for StatisticsReporter.record, with the fields joined by
 * single spaces. The report overloads choose the line by the type and number of their arguments.
 */
package com.zaltatro.fanxing.recharge.statistics;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

/** Pay results per channel state ("2" Alipay, "3" WeChat, "4"/"5" bank card), recorded locally. */
public class PayStatistics {

    public static void onPaySuccess(String state) {
        StatisticsReporter.record("pay success " + state);
    }

    public static void onPayError(String state, String errorType, int code) {
        StatisticsReporter.record("pay error " + state + " " + errorType + " " + code);
    }

    public static void onOrderError(String orderNum, String code, String msg) {
        StatisticsReporter.record("pay order error " + orderNum + " " + code + " " + msg);
    }

    public static void report(String state) {
        onPaySuccess(state);
    }

    /**
     * An int third argument selects the pay-error line: report("2", "e", 6001) records "pay error
     * 2 e 6001".
     */
    public static void report(String state, String errorType, int code) {
        onPayError(state, errorType, code);
    }

    /**
     * A String third argument selects the order-error line, so a code passed as a String literal
     * lands here and not in the int overload.
     */
    public static void report(String orderNum, String code, String msg) {
        onOrderError(orderNum, code, msg);
    }
}
