/*
 * Shows a mount from the fragment arguments with a month wheel and a receiver field, and sends the
 * mount as a gift to the named receiver when the give button is tapped. A send shows a loading
 * dialog until the reply, and both success and failure dismiss it before anything else. Failures
 * show the server message, except the coin shortage code, which opens the recharge dialog instead.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.MountEntity;
import com.zaltatro.fanxing.allinone.user.mount.request.SendMountRequest;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.livehall.logic.ResponseCallback;
import com.zaltatro.fanxing2.R;

/**
 * A mount's details (argument EXTRA_MOUNT_ITEM_DATA) and giving it to another user for the months
 * picked on the wheel; a reply of too few coins offers the recharge dialog.
 */
public class BuyMountFragment extends DelegateFragment {
    /**
     * This is the server's failure code for a sender without enough coins.
     */
    private static final int CODE_COIN_NOT_ENOUGH = 1119001;
    private MountEntity mMount;
    private MonthPickerHelper.MonthWheelAdapter mMonths;
    private EditText mReceiverInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_buy_mount_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        getTitleDelegate().setTitle(getString(R.string.buy_mount_title));
        mMount = getArguments() == null ? null : (MountEntity) getArguments().getSerializable("EXTRA_MOUNT_ITEM_DATA");
        // Without a mount the screen stays unfilled and the give button gets no listener, so
        // giveMount never runs with a null mMount.
        if (mMount == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.buy_mount_name)).setText(mMount.getMountName());
        ((TextView) view.findViewById(R.id.buy_mount_price)).setText(getString(R.string.buy_mount_price, mMount.getPricePerMonth()));
        MonthPickerHelper picker = MonthPickerHelper.getInstance(getActivity());
        ((ViewGroup) view.findViewById(R.id.buy_mount_months)).addView(picker.createView());
        mMonths = picker.getAdapter();
        mReceiverInput = (EditText) view.findViewById(R.id.buy_mount_receiver);
        view.findViewById(R.id.buy_mount_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveMount();
            }
        });
    }

    private void giveMount() {
        String receiver = mReceiverInput.getText().toString().trim();
        // This is whatever month count the wheel shows at the moment of the tap.
        int months = mMonths.getCurrentMonth();
        // An empty receiver stops before any request. Because the input is trimmed, a name of only
        // spaces counts as empty.
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.show(getActivity(), getString(R.string.buy_mount_input_tip));
            return;
        }
        final Dialog loading = LoadingDialogHelper.showLoadingDialog(getActivity());
        new SendMountRequest(getActivity()).send(mMount.getMountId(), months, receiver, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed even when the fragment is gone, so it is never left
                // open.
                loading.dismiss();
                if (isAlive()) {
                    ToastUtil.show(getActivity(), getString(R.string.buy_mount_give_success));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                loading.dismiss();
                // A reply that arrives after the fragment has gone only closes the dialog, and no
                // toast or recharge dialog is shown.
                if (!isAlive()) {
                    return;
                }
                if (code == CODE_COIN_NOT_ENOUGH) {
                    RechargeDialogHelper.showNotEnoughCoinDialog(getActivity(), 0);
                } else {
                    ToastUtil.show(getActivity(), msg);
                }
            }
        });
    }
}
