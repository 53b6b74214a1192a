package com.zaltatro.fanxing.allinone.sdk.main.beanFan.event;

/**
 * The viewer joined a star's bean fans.
 */
public class OpenBeanfansEvent {
}
