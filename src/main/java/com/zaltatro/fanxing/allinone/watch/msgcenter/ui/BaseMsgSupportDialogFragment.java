/*
 * Supplies a dialog fragment base that swaps one child fragment into a container, plus a key
 * listener that closes a given dialog fragment on back.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

/** A dialog fragment of the message center that hosts one child page; back closes it. */
public class BaseMsgSupportDialogFragment extends DialogFragment {

    public Activity getBaseActivity() {
        return getActivity();
    }

    protected void showChildFragment(FragmentManager manager, int containerId, Fragment child) {
        // replace drops whatever fragment the container held. Allowing state loss lets the commit
        // run after the state is saved, at the cost of the change being lost if the activity is
        // restored.
        manager.beginTransaction().replace(containerId, child).commitAllowingStateLoss();
    }

    public static class BackKeyListener implements DialogInterface.OnKeyListener {
        private final DialogFragment fragment;

        public BackKeyListener(DialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the release of back closes the dialog and is consumed. The press and every
            // other key return false and go on to the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                fragment.dismissAllowingStateLoss();
                return true;
            }
            return false;
        }
    }
}
