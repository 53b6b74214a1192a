/*
 * Holds int ids of string resources, which callers pass to getString or a Toast. They cover
 * network errors, the hunting dialogs, search labels and hints, playbill labels, booking, pay and
 * recharge errors, and the gift bag dialog. Each value is read straight from R, so renaming or
 * deleting a resource breaks the build at this class rather than at every caller. A class with the
 * same simple name lives in the resource package, so an import must pick the class that holds the
 * needed field.
 */
package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

/** The code's own names for R.string values. */
public final class StringIds {
    /**
     * The constructor is private, so the class only holds constants and is never instantiated.
     */
    private StringIds() {
    }

    public static final int noNetworkTip = R.string.mv_no_network_tip;
    public static final int hunting_auto_enter_message = R.string.hunting_auto_enter_message;
    public static final int hunting_dialog_confirm = R.string.hunting_dialog_confirm;
    public static final int hunting_dialog_dismiss = R.string.hunting_dialog_dismiss;
    public static final int hunting_dialog_negative = R.string.hunting_dialog_negative;
    public static final int hunting_dialog_positive = R.string.hunting_dialog_positive;
    public static final int hunting_enter_host_room_alt_message = R.string.hunting_enter_host_room_alt_message;
    public static final int hunting_enter_host_room_message = R.string.hunting_enter_host_room_message;
    public static final int hunting_enter_room = R.string.hunting_enter_room;
    public static final int hunting_enter_room_message = R.string.hunting_enter_room_message;
    public static final int hunting_low_balance_message = R.string.hunting_low_balance_message;
    public static final int hunting_no_permission_message = R.string.hunting_no_permission_message;
    public static final int hunting_recharge_message = R.string.hunting_recharge_message;
    public static final int hunting_select_host_cancel = R.string.hunting_select_host_cancel;
    public static final int hunting_switch_room_message = R.string.hunting_switch_room_message;
    public static final int hunting_timeout_message = R.string.hunting_timeout_message;
    public static final int loadErrorText = R.string.search_load_error_text;
    public static final int networkErrorToast = R.string.search_network_error_toast;
    public static final int network_error_tip = R.string.network_error_tip;
    public static final int no_network_toast = R.string.search_no_network_toast;
    public static final int searchErrorTip = R.string.search_error_tip;
    /**
     * searchHintFormat and search_hint_format both hold R.string.search_hint_format, so either
     * name gives the same string, and the two always change together.
     */
    public static final int searchHintFormat = R.string.search_hint_format;
    public static final int search_fans_label = R.string.search_fans_label;
    public static final int search_hint_format = R.string.search_hint_format;
    public static final int search_living_label = R.string.search_living_label;
    public static final int topic_heat_format = R.string.search_topic_heat_format;
    public static final int singer_fans_format = R.string.singer_fans_format;
    public static final int playbill_label_ended = R.string.playbill_label_ended;
    public static final int playbill_label_subscribe = R.string.playbill_label_subscribe;
    public static final int playbill_today = R.string.playbill_today;
    public static final int bookingLabel = R.string.star_emcee_booking_label;
    /**
     * The FX_ fields keep the resource names exactly as R spells them, upper case included, so a
     * search for the resource name finds them here.
     */
    public static final int FX_PAY_ERROR = R.string.FX_PAY_ERROR;
    public static final int FX_PAY_FAILED_MSG = R.string.FX_PAY_FAILED_MSG;
    public static final int FX_RECHARGE_ERROR_CODE = R.string.FX_RECHARGE_ERROR_CODE;
    public static final int FX_RECHARGE_MIN_TIP = R.string.FX_RECHARGE_MIN_TIP;
    public static final int FX_RECHARGE_ERROR = R.string.FX_RECHARGE_ERROR;
    public static final int create_order_failed = R.string.create_order_failed;
    public static final int dialog_title = R.string.dialog_title;
    public static final int pay_failed_code = R.string.pay_failed_code;
    public static final int recharge_tip = R.string.recharge_tip;
    public static final int pay_loading = R.string.pay_loading;
    public static final int gift_bag_dialog_title = R.string.gift_bag_dialog_title;
    public static final int gift_bag_dialog_content = R.string.gift_bag_dialog_content;
    public static final int gift_bag_dialog_button = R.string.gift_bag_dialog_button;
}
