/*
 * Holds one socket scheduling reply: a protocol version, a lifetime, an auth token, a list of host
 * entries and the connection type flags, plus the local time it was fetched. getSocketAddr turns
 * each host entry into a SocketAddr that carries host, port, timeout and the shared token.
 * getAddrsAsString flattens the list into the comma-separated text that the scheduler manager
 * stores and later splits back into Address objects.
 */
package com.zaltatro.fanxing.songsquare.socket;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.common.socket.SocketAddr;

import java.util.ArrayList;
import java.util.List;

/**
 * 点唱悬赏——socket调度信息实体类
 */
public class SocketInfo implements BaseEntity {
    /**
     * 协议版本
     */
    private int pv;

    /**
     * 过期时间,表示此条socket调度信息的过期时间(以接收到值后的时间计算)
     */
    private int age;

    /**
     * socket认证口令
     */
    private String soctoken = "";

    /**
     * socket调度服务器ip信息
     */
    private List<Address> addrs;

    /**
     * 获取调度信息时的时间戳
     */
    private long lastTimeStamp;

    /**
     * The scheduler manager reads this as a flag: the value 1 selects TCP handling, and anything
     * else selects the non-TCP path.
     */
    private int socketype;
    /**
     * 接入协议类型
     */
    private int protocoltype;

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSoctoken() {
        return soctoken;
    }

    public void setSoctoken(String soctoken) {
        this.soctoken = soctoken;
    }

    public List<Address> getAddrs() {
        return addrs;
    }

    public void setAddrs(List<Address> addrs) {
        this.addrs = addrs;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public int getSocketype() {
        return socketype;
    }

    public void setSocketype(int socketype) {
        this.socketype = socketype;
    }


    public int getProtocoltype() {
        return protocoltype;
    }

    public void setProtocoltype(int protocoltype) {
        this.protocoltype = protocoltype;
    }

    public SocketInfo() {
        // Starts with an empty list so the address loops can run before setAddrs is called.
        this.addrs = new ArrayList<>(0);
    }

    public String getAddrsAsString() {
        StringBuilder sb = new StringBuilder();
        for (Address addr : addrs) {
            sb.append(addr.getHost()).append(":").append(addr.getTimeout()).append(",");
        }

        // Every pair gets a trailing comma, so the regex drops only the final one; an empty list
        // yields "".
        return sb.toString().replaceFirst(",$", "");

    }

    /**
     * Entries with empty host text are skipped, so the result can be shorter than addrs.
     */
    public List<SocketAddr> getSocketAddr() {
        List<SocketAddr> addrArray = new ArrayList<>();
        for (Address addr : addrs) {
            String hosts = addr.getHost();
            if (TextUtils.isEmpty(hosts)) {
                continue;
            }
            String[] hostsArray;
            String host;
            // An IPv6 host is written in brackets, e.g. "[::1]:port"
            if (hosts.charAt(0) == '[' && hosts.indexOf(']') > 1) {
                // For "[::1]:9000" idx is 4, so the host becomes "::1" and the remainder ":9000"
                // splits into ["", "9000"], which puts the port at index 1 as in the plain case.
                int idx = hosts.indexOf(']');
                hostsArray = hosts.substring(idx + 1).split(":");
                host = hosts.substring(1, idx);
            } else {
                hostsArray = hosts.split(":");
                host = hostsArray[0];
            }
            int port = 8080;
            int timeout = 0;
            if (hostsArray.length > 0) {
                try {
                    port = Integer.parseInt(hostsArray[1]);
                    if (hostsArray.length > 2) {
                        timeout = Integer.parseInt(hostsArray[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SocketAddr socketAddr = new SocketAddr(host, port);
            // A timeout embedded in the host text wins, and zero falls back to the Address's own
            // timeout field, which is also zero for entries rebuilt from the stored string.
            socketAddr.timeout = timeout != 0 ? timeout : addr.timeout;
            // Every address carries the same scheduler token.
            socketAddr.token = soctoken;
            socketAddr.secure = false;
            addrArray.add(socketAddr);
        }

        return addrArray;
    }

    @Override
    public String toString() {
        return "SocketInfo{" +
                "pv=" + pv +
                ", age=" + age +
                ", soctoken='" + soctoken + '\'' +
                ", addrs=" + addrs +
                ", lastTimeStamp=" + lastTimeStamp +
                ", socketype=" + socketype +
                '}';
    }

    public static class Address implements BaseEntity {
        /**
         * host地址
         */
        private String host = "";
        /**
         * 超时时间
         */
        private int timeout;
        /**
         * 超时重试次数
         */
        private int retry;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getRetry() {
            return retry;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        @Override
        public String toString() {
            return "Address{" +
                    "host='" + host + '\'' +
                    ", timeout=" + timeout +
                    ", retry=" + retry +
                    '}';
        }
    }
}
