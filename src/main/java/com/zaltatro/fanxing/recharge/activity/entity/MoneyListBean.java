package com.zaltatro.fanxing.recharge.activity.entity;

public class MoneyListBean {

    /** An amount to pay in yuan; from tells where the recharge started (0 app, 1 PC, 2 mobile page). */
    public static class MoneyBean {
        public int amount;
        public int from;

        public MoneyBean(int amount) {
            this.amount = amount;
        }
    }
}
