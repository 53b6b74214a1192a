/*
 * Records each fragment the parent adapter creates or restores in instantiateItem, and drops it in
 * destroyItem. getFragment therefore returns only a fragment the pager still holds, and null
 * otherwise.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

/** The support library's state pager adapter that also hands out the fragment at a position. */
public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * Maps positions to fragments, holding only the pages the pager currently keeps.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent may return a fragment restored from saved state instead of a new one; both
        // kinds are recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
