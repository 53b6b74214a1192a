/*
 * Dialog base that listens through a receiver registry while it is visible and closes itself when
 * a broadcast arrives. Registration follows onStart and removal follows onStop.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.common.broadcast.ReceiverRegistry;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing2.R;

/**  
 * 添加了收到广播自动隐藏的接口   
 */
public abstract class BroadcastDismissDialog extends Dialog {
	
	public BroadcastDismissDialog(Context context){
		super(context, R.style.common_dialog);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 注册需要处理的广播
		registerReceiver();
	}

	/**
	 * Dismisses only while the dialog is still showing, and logs any failure from dismiss instead
	 * of propagating it.
	 */
	private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (isShowing()) {
					dismiss();
				}
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}

	};
	@Override
	protected void onStop() {
		super.onStop();
		//取消需要处理的广播
		unregisterReceiver();
	}
	private void registerReceiver() {
		IntentFilter receiveFilter = new IntentFilter();
		ReceiverRegistry.register(dismissReceiver, receiveFilter);
	}
	
	/**
	 * Any exception from unregistering is swallowed, so onStop finishes without throwing from
	 * here.
	 */
	private void unregisterReceiver() {
		try {
			ReceiverRegistry.unregister(dismissReceiver);
		} catch (Exception e) {
		}
	}
}
