package com.zaltatro.fanxing.songsquare.entity;

/** Reward prices: basePrice is the minimum, the three prices are the pay sheet's presets. */
public class RewardConfig {
    public int basePrice;
    public int secondPrice;
    public int thirdPrice;
    public int allowStarCount;
    public int showScore;

    public static RewardConfig createDefault() {
        RewardConfig config = new RewardConfig();
        config.basePrice = 1000;
        config.secondPrice = 5000;
        config.thirdPrice = 10000;
        config.allowStarCount = 10;
        return config;
    }

    public static RewardConfig createSongDefault() {
        return createDefault();
    }
}
