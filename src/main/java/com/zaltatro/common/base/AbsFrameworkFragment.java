package com.zaltatro.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.router.PageRouter;

import java.util.List;

/**
 * The base of the module's pages: the host activity (mActivity), the page's own lifecycle
 * (first start, resume, pause), its key events from the host, opening and finishing pages. A page
 * with onEvent methods is registered on the event bus while it exists.
 */
public class AbsFrameworkFragment extends Fragment {
    protected FragmentActivity mActivity;
    private boolean mStarted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mStarted) {
            mStarted = true;
            onFragmentFirstStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    public void onFragmentFirstStart() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /** The screen went off (1) or on (0) while the page shows. */
    public void onScreenStateChanged(int state) {
    }

    /** A key the host passed on; true when the page used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Activity getAttachedActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        Activity activity = getActivity();
        return activity != null ? activity : KGCommonApplication.getContext();
    }

    public Context getSafeContext() {
        return getHostContext();
    }

    public Context getDialogContext() {
        return getHostContext();
    }

    /** The page is attached, not being removed, and its activity is not finishing. */
    public boolean isAlive() {
        Activity activity = getActivity();
        return isAdded() && !isRemoving() && !isDetached() && activity != null && !activity.isFinishing();
    }

    public boolean isHostInvalid() {
        return !isAlive();
    }

    public boolean isPageFinished() {
        return !isAlive();
    }

    public void finish() {
        finish(true);
    }

    /** Closes the page: off the back stack when it was pushed there, else its activity ends. */
    public void finish(boolean animate) {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The page on top of the host activity, or null. */
    public Fragment getCurrentFragment() {
        Activity activity = getActivity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    /** Opens the page class (a Fragment in the swipe-back host, or an Activity) with the args. */
    public void startFragment(Class<?> page, Bundle args) {
        Context context = getHostContext();
        Intent intent = PageRouter.pageIntent(context, page, args);
        context.startActivity(intent);
    }

    public void startFragmentByName(String pageClassName, Bundle args) {
        try {
            startFragment(Class.forName(pageClassName), args);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no page " + pageClassName, e);
        }
    }
}
