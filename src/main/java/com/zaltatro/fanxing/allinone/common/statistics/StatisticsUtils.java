package com.zaltatro.fanxing.allinone.common.statistics;

/** Statistics events under this name (recorded by StatisticsReporter). */
public class StatisticsUtils extends StatisticsReporter {
}
