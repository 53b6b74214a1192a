/*
 * Forwards a page's load result to its LoadingDialog only while the page reports itself alive and
 * a dialog is given, so a reply that arrives after the page closes changes nothing.
 * findFailureViews walks the view tree depth first and returns each view whose id matches, in the
 * order it meets them.
 */
package com.zaltatro.fanxing.allinone.common.helper;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.loading.LoadingDialog;
import com.zaltatro.fanxing.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** A page's load state shown through its LoadingDialog, while the page is alive. */
public class StatusHelper {

    public static void onLoadSuccess(BaseFragment page, LoadingDialog status) {
        // page must be non-null or isAlive throws; a null status is allowed and skipped.
        if (page.isAlive() && status != null) {
            status.showSuccess();
        }
    }

    public static void showFailureView(BaseFragment page, LoadingDialog status) {
        if (page.isAlive() && status != null) {
            status.showFailureView();
        }
    }

    public static void showFailureMessage(BaseFragment page, LoadingDialog status, int iconRes, String text) {
        if (page.isAlive() && status != null) {
            status.showFailureMessage(iconRes, text);
        }
    }

    public static void showFailureToast(BaseFragment page, LoadingDialog status, String text) {
        if (page.isAlive() && status != null) {
            status.showFailureToast(text);
        }
    }

    /** The views with this id under the root (at any depth). */
    public static View[] findFailureViews(ViewGroup root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        // A root with no matches gives an empty array, never null; the root itself is not tested,
        // only the views below it.
        return found.toArray(new View[0]);
    }

    private static void collect(ViewGroup group, int id, List<View> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) {
                found.add(child);
            }
            // A matching ViewGroup is both added and searched, so matches nested inside a match
            // are found too.
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, id, found);
            }
        }
    }
}
