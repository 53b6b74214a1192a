/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.zaltatro.fanxing.allinone.browser;

public interface BrowserManagerFactory {
}
