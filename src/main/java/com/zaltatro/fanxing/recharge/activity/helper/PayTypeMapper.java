package com.zaltatro.fanxing.recharge.activity.helper;

/** The channel code ("03" Alipay, "04" WeChat, "01" debit, "02" credit) as the recharge type number 1..4. */
public final class PayTypeMapper {
    private PayTypeMapper() {
    }

    public static int map(String payType) {
        if ("03".equals(payType)) {
            return 1;
        } else if ("04".equals(payType)) {
            return 2;
        } else if ("01".equals(payType)) {
            return 3;
        } else if ("02".equals(payType)) {
            return 4;
        }
        return 0;
    }
}
