/*
 * Supplies the song-square socket client with server addresses. It takes them from a locally
 * cached scheduler reply while that reply is within its age, and otherwise fetches them over HTTP.
 * Fetched replies are timestamped, written to SharedPreferences keyed by scheduler id and user,
 * and read back lazily into cachedInfo. applyAddresses rebuilds the address list, appends the
 * constructor's fallback addresses on the non-TCP path, and stamps each entry's protocol, which
 * SongSquareHeartbeat later reads. nextAddress and hasMoreAddresses add a per-address retry count
 * on top of the base provider's cursor.
 */
package com.zaltatro.fanxing.songsquare.socket;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress;
import com.zaltatro.fanxing.allinone.base.socket.client.address.callback.AddressLoadCallback;
import com.zaltatro.fanxing.allinone.common.config.ConfigSwitches;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.socket.SocketAddr;
import com.zaltatro.fanxing.allinone.common.socket.client.address.BaseAddressProvider;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.allinone.utils.JsonUtil;
import com.zaltatro.fanxing.pro.account.token.TokenRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * 点唱悬赏——socket调度管理类
 */
public class SocketSchedulerManager extends BaseAddressProvider {
    /**
     * Sent as the "at" field of the scheduler request and used as part of the preferences file
     * name.
     */
    private int schedulerId = 100;

    /**
     * Appended after the scheduled addresses on the non-TCP path; these are the only entries when
     * a fetch fails.
     */
    private List<ServerAddress> fallbackAddrs;

    /**
     * Counts how often the current address has been handed out again; it resets when moving on and
     * whenever the list is rebuilt.
     */
    private int retryIndex = 0;

    private int maxRetry = 1;

    private Context context;
    private SocketInfo cachedInfo;

    public SocketSchedulerManager(Context context, List<ServerAddress> addrs) {
        this.context = context;
        this.fallbackAddrs = addrs;
        this.addressList = new ArrayList<>();

        // Replaces the default of 1 with the configured retry count before the cursor is reset.
        maxRetry = ConfigSwitches.getSocketRetryCount();

        resetCursor();
    }

    @Override
    public boolean hasMoreAddresses() {
        ServerAddress addr = currentAddress();
        // Reports more addresses while the current one still has retries left, or while the base
        // provider has entries and the cached reply has not expired.
        return (addr != null && retryIndex < maxRetry) || (super.hasMoreAddresses() && !isCacheStale());
    }

    @Override
    public ServerAddress nextAddress() {
        // Retry the current address up to maxRetry times before moving on
        if (currentAddress() != null) {
            // With maxRetry 2 the current address is returned twice more (retryIndex 1, then 2),
            // and the next call resets the counter and advances.
            if (retryIndex < maxRetry) {
                retryIndex++;
                return currentAddress();
            }
            retryIndex = 0;
        }
        return super.nextAddress();
    }

    /**
     * 加载网络ip地址列表
     */
    public void loadAddresses(final AddressLoadCallback callback) {
        // Try to apply the cached info first.
        SocketInfo info = getCachedInfo();
        // With nothing stored, age and timestamp are both 0, so the elapsed time exceeds the age
        // and a fetch follows; the elapsed milliseconds are compared with the stored age as is.
        if (info != null && System.currentTimeMillis() - info.getLastTimeStamp() <= info.getAge()) {
            List<ServerAddress> addrs = new ArrayList<>();
            for (SocketAddr a : info.getSocketAddr()) {
                addrs.add(new ServerAddress(a.host, a.port, a.timeout, a.token));
            }
            // Cached addresses are rebuilt from the stored string, so their timeouts come only
            // from the host text.
            applyAddresses(addrs, info.getSocketype() == 1, info.getProtocoltype());
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }
        fetchAddresses(callback);
    }

    private void applyAddresses(List<ServerAddress> addrs, boolean isTcp, int protocoltype) {
        resetAddresses();
        if (addrs != null) {
            this.addressList.addAll(addrs);
        }
        // Fallbacks are added only for a non-TCP reply, so a TCP reply yields only scheduled
        // addresses.
        if (fallbackAddrs != null && fallbackAddrs.size() > 0 && !isTcp) {
            this.addressList.addAll(fallbackAddrs);
        }
        for (ServerAddress addr : addressList) {
            // TCP with protocoltype 1 gives 6, other TCP gives 2, and non-TCP gives 1;
            // SongSquareHeartbeat uses this code to pick its names and packet format.
            int proto = isTcp ? (protocoltype == 1 ? 6 : 2) : 1;
            addr.setProtocol(proto);
        }
    }

    private boolean isCacheStale() {
        SocketInfo info = getCachedInfo();
        // The cache counts as stale once iteration has started (cursor is not -1), the list is not
        // empty and the reply has passed its age; hasMoreAddresses then relies only on retries of
        // the current address.
        return cursor != -1 && !this.addressList.isEmpty() && (info == null
                || System.currentTimeMillis() - info.getLastTimeStamp() > info.getAge());
    }

    private void fetchAddresses(final AddressLoadCallback callback) {
        final SocketSchedulerRequest request = new SocketSchedulerRequest(context);
        // The room id is a fixed constant matching SongSquareRequest's room, and schedulerId is
        // passed as the socket type.
        request.requestAddresses(1999990000L, schedulerId, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    SocketInfo info = (SocketInfo) JsonUtil.fromJson(response, SocketInfo.class);

                    // A reply without addresses, or one that fails to parse, falls through to the
                    // fallback-only list below.
                    if (info != null && info.getAddrs() != null && !info.getAddrs().isEmpty()) {
                        // The timestamp is set before saving; saveInfo also drops cachedInfo so
                        // the next read sees the new entry.
                        info.setLastTimeStamp(System.currentTimeMillis());
                        saveInfo(info);

                        List<ServerAddress> addrs = new ArrayList<>();
                        for (SocketAddr a : info.getSocketAddr()) {
                            addrs.add(new ServerAddress(a.host, a.port, a.timeout, a.token));
                        }

                        applyAddresses(addrs, info.getSocketype() == 1, info.getProtocoltype());
                        if (callback != null) callback.onLoaded();
                        return;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyAddresses(null, false, 0);
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                // The null check stops the unboxing comparison from throwing when this is called
                // from onNetworkError. This one code triggers a token refresh, and a successful
                // refresh repeats the whole fetch with the same callback.
                if (errorCode != null && errorCode == 1100007) {
                    TokenRefresher.getInstance().refresh(7, new TokenRefresher.Callback() {
                        @Override
                        public void onSuccess() {
                            fetchAddresses(callback);
                        }

                        @Override
                        public void onFail(int errorCode, int msgCode) {
                            // When the refresh fails, the provider is marked unavailable and
                            // emptied, and the callback is not invoked.
                            available = false;
                            resetAddresses();
                        }
                    });
                } else {
                    applyAddresses(null, false, 0);
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }

            @Override
            public void onNetworkError() {
                // Network errors take the generic failure path and load the fallback addresses.
                onFail(null, null);
            }
        });

    }

    private void saveInfo(SocketInfo info) {
        // Keying the file by scheduler id and user id keeps one user's scheduling data from being
        // read for another.
        SharedPreferences pref = context.getSharedPreferences("socket_scheduler_file"
                + schedulerId + GlobalUser.getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Addresses are stored only as the flattened host:timeout string, so retry counts are not
        // kept.
        editor.putString("socket_domain_list", info.getAddrsAsString())
                .putString("soctoken", info.getSoctoken())
                .putInt("pv", info.getPv())
                .putInt("age", info.getAge())
                .putLong("last_timestamp", System.currentTimeMillis())
                .putInt("socketype", info.getSocketype())
                .putInt("protocoltype", info.getProtocoltype())
                .apply();
        // apply updates the in-memory preferences at once, so clearing the cache here lets
        // getCachedInfo rebuild from the new values.
        cachedInfo = null;
    }

    /**
     * Never returns null: with no stored data it builds an info with age 0, timestamp 0, a null
     * token and no addresses.
     */
    private SocketInfo getCachedInfo() {
        if (cachedInfo == null) {
            SharedPreferences pref = context.getSharedPreferences("socket_scheduler_file"
                    + schedulerId + GlobalUser.getUserId(), Context.MODE_PRIVATE);
            SocketInfo info = new SocketInfo();
            info.setAge(pref.getInt("age", 0));
            info.setPv(pref.getInt("pv", 0));
            info.setSoctoken(pref.getString("soctoken", null));
            List<SocketInfo.Address> addrs = new ArrayList<>();
            String domainList = pref.getString("socket_domain_list", "");
            info.setLastTimeStamp(pref.getLong("last_timestamp", 0L));
            info.setSocketype(pref.getInt("socketype", 0));
            info.setProtocoltype(pref.getInt("protocoltype", 0));
            if (!TextUtils.isEmpty(domainList)) {
                // Each non-empty comma-separated entry becomes an Address whose host holds the
                // whole "host:port:timeout" text, which getSocketAddr splits later.
                String[] addrArray = domainList.split(",");
                for (String addr : addrArray) {
                    if (!TextUtils.isEmpty(addr)) {
                        SocketInfo.Address addrObj = new SocketInfo.Address();
                        addrObj.setHost(addr);
                        addrs.add(addrObj);
                    }
                }
            }
            info.setAddrs(addrs);
            cachedInfo = info;
        }
        return cachedInfo;
    }

    /**
     * Clears the list, the retry counter and the base cursor together, so iteration restarts at
     * the start of the new list.
     */
    private void resetAddresses() {
        addressList.clear();
        retryIndex = 0;
        resetCursor();
    }
}
