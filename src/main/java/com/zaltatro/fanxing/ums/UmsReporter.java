package com.zaltatro.fanxing.ums;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

/** Statistics events under this name (recorded by StatisticsReporter). */
public class UmsReporter extends StatisticsReporter {
}
