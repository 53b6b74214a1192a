package com.zaltatro.fanxing.allinone.common.statistics;

/** Statistics events under this name (StatisticsReporter records them). */
public class EventReporter extends StatisticsReporter {
}
