// Stand-in: the larger app's cache of the signed-in user's global data (counts shown elsewhere in
// the app); update() asks it to reload, recorded here as a count of requests.
package com.zaltatro.fanxing.base.global;

public class GlobalDataManager {
    private static final GlobalDataManager INSTANCE = new GlobalDataManager();
    private int mUpdates;

    public static GlobalDataManager getInstance() {
        return INSTANCE;
    }

    public void update(Object listener) {
        mUpdates++;
    }
}
