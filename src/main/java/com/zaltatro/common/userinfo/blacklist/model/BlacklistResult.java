/*
 * Filled by BlacklistProtocol: code is -1 when missing, and status stays 0 unless code is 0.
 */
package com.zaltatro.common.userinfo.blacklist.model;

public class BlacklistResult {
    public int status;
    public int code;
    public String msg;
}
