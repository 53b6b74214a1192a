/*
 * Shows the private chat center as a full-width dialog docked at the bottom of the screen. It
 * holds one child page, the star variant in studio mode. It passes chat changes and incoming chat
 * messages to the host activity, but only when that activity implements MediaMessageHandler. It
 * sends panel-state, refresh and pause calls down to its child fragments. It slides its content in
 * and out vertically.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.ui.dialogtab;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.fanxing.allinone.common.base.MessageUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.design.DesignDialog;
import com.zaltatro.fanxing.allinone.watch.common.util.ChatPanelHelper;
import com.zaltatro.fanxing.allinone.watch.liveroominone.media.MediaMessageHandler;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.PanelStateListener;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.PrivateChatMessage;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgSupportDialogFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgPrivateChatCenterFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgStarPrivateChatCenterFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.PrivateChatHost;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.PrivateChatPage;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.StyleResources;

import java.util.List;

/**
 * 私聊中心对话框
 */

public class IMPrivateChatDialogFragment extends BaseMsgSupportDialogFragment implements PrivateChatHost {

    /**
     * Set in onAttach only when the activity implements MediaMessageHandler; while it is null, the
     * notify methods do nothing.
     */
    protected MediaMessageHandler listener;
    /**
     * Read from the arguments in onCreate; it stays false when the key is absent.
     */
    private boolean isStudio;

    /**
     * The flag is stored in the fragment arguments, which the framework keeps when it recreates
     * the fragment, unlike a constructor parameter.
     */
    public static BaseMsgSupportDialogFragment newInstance(boolean isStudio) {
        IMPrivateChatDialogFragment dialog = new IMPrivateChatDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_studio", isStudio);
        dialog.setArguments(bundle);
        return dialog;
    }

    public IMPrivateChatDialogFragment() {
        // The style is set in the constructor, so getTheme already returns it when onCreateDialog
        // builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, StyleResources.private_chat_dialog_theme);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MediaMessageHandler) {
            listener = (MediaMessageHandler) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new DesignDialog(getBaseActivity(), getTheme());
        // Back-key presses go through the base class's BackKeyListener, not the dialog's default
        // handling.
        dialog.setOnKeyListener(new BaseMsgSupportDialogFragment.BackKeyListener(this));
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("key_is_studio")) {
            isStudio = getArguments().getBoolean("key_is_studio");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, so the dialog window exists. It is set to full screen width,
        // the shared chat panel height, and bottom gravity.
        if (getActivity() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DensityUtils.getScreenWidth(getActivity());
        lp.height = ChatPanelHelper.getPanelHeight();
        if (isStudio) {
            // Clears only the dim bit and keeps all other flags, so in studio mode the content
            // behind the dialog stays undimmed.
            lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(StyleResources.bottom_dialog_animation);
        dialogWindow.setBackgroundDrawableResource(ResDrawable.dialog_window_background);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.im_private_chat_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCloseButton(view);
        // The child page is chosen by the isStudio flag read in onCreate, so the arguments decide
        // which center is shown.
        showChildFragment(getChildFragmentManager(), IdResources.private_chat_container,
                isStudio ? MsgStarPrivateChatCenterFragment.newInstance() : MsgPrivateChatCenterFragment.newInstance());
    }

    private void bindCloseButton(View view) {
        View closeBtn = view.findViewById(IdResources.private_chat_container);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards skip clicks that arrive after the fragment has left its activity or
                // lost its dialog.
                if (isDetached() || getActivity() == null || !isAdded() || getDialog() == null) {
                    return;
                }
                // Allowing state loss lets the dismissal go through even after the host has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Sends the panel visibility and its starting height to each added child that implements
     * PanelStateListener; children that are null, detached or of another type are skipped.
     */
    public void dispatchStateToChildren(boolean visible, int fromHeight) {
        if (isDetached()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment == null || !(fragment instanceof PanelStateListener) || !fragment.isAdded()) {
                continue;
            }
            ((PanelStateListener) fragment).onPanelStateChanged(visible, fromHeight);
        }
    }

    @Override
    public void notifyPrivateChatChanged() {
        if (listener != null) {
            // Message codes 37 and 4003 are read by the host's handler; the chat message goes
            // along as the payload for 4003.
            listener.handleMessage(MessageUtils.obtainMessage(37));
        }
    }

    @Override
    public void onPrivateChatMessage(PrivateChatMessage chatMessage) {
        if (listener != null) {
            listener.handleMessage(MessageUtils.obtainMessage(4003, chatMessage));
        }
    }

    public void refreshChildren() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }

        // Walks the current child list from last to first and calls refresh on each
        // PrivateChatPage; pauseChildren does the same with pause.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof PrivateChatPage) {
                PrivateChatPage msg = (PrivateChatPage) fragment;
                msg.refresh();
            }
        }
    }

    public void pauseChildren() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }

        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof PrivateChatPage) {
                PrivateChatPage msg = (PrivateChatPage) fragment;
                msg.pause();
            }
        }
    }

    public void hidePanel() {
        animatePanel(false);
    }

    public void showPanel() {
        animatePanel(true);
    }

    /**
     * Hiding slides the view down by its own height, so an unmeasured view (height 0) or a missing
     * view is skipped. For example, a 600px panel is moved to translationY 600 over 200 ms and
     * then set to GONE. Showing makes it visible first, then slides it back to 0.
     */
    private void animatePanel(boolean show) {
        final View container = getView();
        if (container == null || container.getHeight() <= 0) {
            return;
        }

        if (show) {
            container.setVisibility(View.VISIBLE);
            container.animate().translationY(0).setDuration(200).start();
        } else {
            container.animate().translationYBy(0).translationY(container.getHeight()).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The end action can run after the fragment has been detached, so the
                            // view is looked up again and checked before it is hidden.
                            if (isDetached()) {
                                return;
                            }
                            if (getView() != null) {
                                getView().setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }
}
