/*
 * Polls a recharge order until the server returns status 3 or more than 10 seconds have passed
 * since startPolling, keeping a non-cancelable loading dialog up meanwhile. startPolling records
 * the start time and schedules an immediate query, which pollOrder sends through RechargeOrderApi.
 * Every failure, empty result or other status goes back to scheduleQuery, which either queues a
 * retry one second later on PollHandler or, past the limit, hides the dialog, calls onTimeout and
 * reports the failure. cancelPolling drops queued retries and, through pollGeneration, makes late
 * responses do nothing. The class also loads default recharge options and queries present info per
 * amount, deduplicating present requests by amount.
 */
package com.zaltatro.fanxing.allinone.recharge.request;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.adapter.network.entity.ResponseEntity;
import com.zaltatro.fanxing.allinone.base.net.call.RequestCall;
import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigUrlKeys;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeOptionsEntity;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeResultEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public class RechargeOrderPoller {

	private static final int WHAT_QUERY_ORDER_RETRY = 111;
	/**
	 * Measured with elapsedRealtime, so the 10 second limit in scheduleQuery is not affected by
	 * wall clock changes.
	 */
	private long startTime;
	private PollHandler pollHandler;
	private Activity activity;
	private PollCallback callback;
	private int rechargeType;
	/**
	 * Counts attempts only for the timeout log line, and is reset on start and on timeout.
	 */
	private int queryCount;
	/**
	 * Bumped by cancelPolling. Each request captures the value at send time and drops its response
	 * when the value no longer matches.
	 */
	private int pollGeneration;

	public RechargeOrderPoller(Activity Activity) {
		this.activity = Activity;
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The dialog is built once and reused by later polls. It cannot be closed by back press or
	 * outside touch, so it stays until a success, a timeout or cancelPolling hides it. Nothing is
	 * shown when the activity is null or finishing.
	 */
	private void showLoading() {
		if (isActivityGone()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new com.zaltatro.fanxing.allinone.common.utils.DialogBuilder(activity, 435411445)
					.setCancelable(false).setMessage("正在查询支付状态，请稍候...").setShowProgress(true).build();
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			if (loadingDialog instanceof com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) {
				((com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) loadingDialog).getLoadingView().setTimeSpec(5);
				((com.zaltatro.fanxing.allinone.redloading.ui.RedLoadingDialog) loadingDialog).setSourceId(435411445);
			}
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private boolean isActivityGone() {
		return activity == null || activity.isFinishing();
	}

	private Dialog loadingDialog;

	private void scheduleQuery(String orderNum, long delayTime, String errorType, Integer errorCode) {
		// Created lazily with the no-argument Handler constructor, so it binds to the looper of
		// the thread making the first call.
		if (pollHandler == null) {
			pollHandler = new PollHandler(this);
		}
		// The limit is checked only when a retry is about to be scheduled. With the start at 0 ms,
		// a failure at 9800 ms still schedules a retry at 10800 ms, and that retry's failure then
		// times out.
		if (SystemClock.elapsedRealtime() - startTime > 10000) {
			dismissLoading();
			com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order timeout,request count = " + queryCount + "request cost =" + (SystemClock.elapsedRealtime() - startTime) + ";errorCode =" + errorCode+ ";orderNum = "+orderNum);
			queryCount=0;
			if (this.callback != null) {
				callback.onTimeout();
			}
			// A null errorCode, which can come from onFail with no code, is reported with fixed
			// type E5 and code 1; otherwise the caller's type and code are passed on.
			if(errorCode==null){
				ApmDataEnum.RECHARGE_ORDER_QUERY.reportFailure("para", String.valueOf(rechargeType),"E5","01",1);
			}else{
				ApmDataEnum.RECHARGE_ORDER_QUERY.reportFailure("para", String.valueOf(rechargeType),errorType,"01",errorCode);
			}

            return;
		}
		// The order number travels in msg.obj. delayTime is 0 for the first query and 1000 ms for
		// each retry.
		Message msg = pollHandler.obtainMessage();
		msg.what = WHAT_QUERY_ORDER_RETRY;
		msg.obj = orderNum;
		pollHandler.sendMessageDelayed(msg, delayTime);
	}

	/**
	 * Holds the poller weakly so a pending delayed message does not keep it, or through it the
	 * activity, reachable; once the poller is collected, the message is dropped.
	 */
	private static class PollHandler extends Handler {
		final WeakReference<RechargeOrderPoller> owner;

		public PollHandler(RechargeOrderPoller owner) {
			this.owner = new WeakReference<RechargeOrderPoller>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			RechargeOrderPoller rechargeHelper = owner.get();
			if (rechargeHelper == null)
				return;
			switch (msg.what) {
			case WHAT_QUERY_ORDER_RETRY:
                // Clears any other queued retry so that only one query goes on from this point.
                removeMessages(WHAT_QUERY_ORDER_RETRY);
				String orderNum = (String) msg.obj;
				rechargeHelper.pollOrder(orderNum);
                break;
			}
		}
	}

	private void pollOrder(final String orderNum) {
		queryCount+=1;
		// Snapshot of the generation at send time, compared in all three callbacks.
		final int generation = pollGeneration;
		RechargeOrderApi.queryOrderStatus(orderNum, new ObjectCallback<RechargeResultEntity>() {

            @Override
            public void onSuccess(RechargeResultEntity data) {
				if (generation != pollGeneration) {
					return;
				}
				// Status 3 is the only result that ends polling with success. The dialog is
				// hidden, the callback gets the entity, and a success sample is reported tagged
				// with rechargeType.
				if (data != null && data.status == 3) {
                    com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order success,orderNum =" + data.rechargeOrderNum);
                    dismissLoading();
                    if (callback != null) {
                    	callback.onSuccess(data);
                    }
                    ApmDataEnum.RECHARGE_ORDER_QUERY.setSuccess(true);
                    ApmDataEnum.RECHARGE_ORDER_QUERY.addParam("para", String.valueOf(rechargeType));
                    ApmDataEnum.RECHARGE_ORDER_QUERY.report();
				} else {
					com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order failed cause of" + (data == null ? "null result" : "empty orderNum"));
					scheduleQuery(orderNum, 1000,"E2",data==null?1:2);//结果为空对应1，状态不为3对应2
				}
            }

            @Override
            public void onFail(Integer code, String desc) {
				if (generation != pollGeneration) {
					return;
				}
				com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order failed,errCode :" + code + ";errorMessage :" + desc+",orderNum ="+orderNum);
                // The error type comes from the callback's getErrorType and is used only if this
                // failure leads to a timeout report.
                scheduleQuery(orderNum, 1000,this.getErrorType(),code);
            }

            @Override
            public void onNetworkError() {
                if (generation != pollGeneration) {
                    return;
                }
                com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order failed cause of no net,orderNum =" + orderNum);
                scheduleQuery(orderNum, 1000,this.getErrorType(),600001);//无网时使用固定错误码600001
            }
        });
	}

	/**
	 * Resets the start time and count, then runs the first query on the next handler turn. The
	 * calling thread needs a Looper the first time, because the handler is created then.
	 */
	public void startPolling(String orderNum, int rechargeType, PollCallback callback) {
		this.callback = callback;
		this.startTime = SystemClock.elapsedRealtime();
		this.rechargeType = rechargeType;
		queryCount = 0;
		com.zaltatro.fanxing.allinone.common.log.FxLog.e("recharge", "order", "query order start,orderNum = "+orderNum);
		showLoading();
		scheduleQuery(orderNum, 0,null,null);
	}

	/**
	 * No callback is invoked on cancel, and responses still in flight are ignored through the
	 * generation check.
	 */
	public void cancelPolling() {
		pollGeneration++;
		if (pollHandler != null) {
			pollHandler.removeCallbacksAndMessages(null);
		}
		dismissLoading();
	}

	public interface ResultCallback<T> {
		void onResult(T result);
	}

	public interface PollCallback {
		void onTimeout();

		void onSuccess(RechargeResultEntity data);
	}

	/**
	 * Timing starts here, and success reports the timing and forwards only non-empty lists. A
	 * failure with a code cancels the timing and reports a failure sample. A network error goes
	 * through onFail with a null code, so nothing is reported and the callback is not called.
	 */
	public void loadRechargeOptions(final ResultCallback<List<RechargeOptionsEntity>> callback) {
		ApmDataEnum.RECHARGE_OPTIONS_TIME.startTiming();
        com.zaltatro.fanxing.core.net.http.RequestFactory.create().useGet()
                .configKey(ConfigUrlKeys.RECHARGE_DEFAULT_OPTIONS)
                .url("https://pay.example/recharge/api/v1/defaultRechargeOptions")
                .execute(new ListCallback<RechargeOptionsEntity>() {

            public void onSuccess(List<RechargeOptionsEntity> data) {
                ApmDataEnum.RECHARGE_OPTIONS_TIME.report();
                if(data!=null&&data.size()>0)
                callback.onResult(data);
            }

            @Override
            public void onFail(Integer code, String desc) {
                if(code!=null) {
                    ApmDataEnum.RECHARGE_OPTIONS_TIME.cancelTiming();
                    ApmDataEnum.RECHARGE_OPTIONS_RATE.setSuccess(false);
                    ApmDataEnum.RECHARGE_OPTIONS_RATE.setFailure(this.getErrorType(), "01", code);
                    ApmDataEnum.RECHARGE_OPTIONS_RATE.report();
                }
            }

            @Override
            public void onNetworkError() {
                this.onFail(null, "网络未连接，请联网后再试");
            }
        });
	}

	/**
	 * These three fields hold one present query per amount: lastMoney is the most recent amount
	 * requested and presentCall is its request.
	 */
	private String lastMoney;
	private boolean presentQuerying;
	private RequestCall<ResponseEntity<JsonElement>> presentCall;

	/**
	 * 充值赠送信息查询
	 *
	 * @param selectMoney
	 *            选中的金额
	 * @param callback
	 *            查询结果回调
	 */

	public void queryPresent(String selectMoney, final ResultCallback<RechargeOptionsEntity> callback) {
		// Empty or "0" amounts send nothing.
		if (TextUtils.isEmpty(selectMoney) || "0".equals(selectMoney))
			return;
		// For example, choosing 30 and then 50 while 30 is still loading cancels the 30 request
		// and sends 50, and choosing 50 again while that one loads is ignored.
		if (selectMoney.equals(lastMoney) && presentQuerying) // 同一个充值金额，query中不再重复请求
		{
			return;
		}
		if (!selectMoney.equals(lastMoney) && presentQuerying && presentCall != null) {// 不同的充值金额，query中直接取消，请求最新金额

			presentCall.cancel();
		}
		lastMoney = selectMoney;
		presentQuerying = true;
		presentCall = com.zaltatro.fanxing.core.net.http.RequestFactory.create().useGet()
				.param("money", selectMoney)
				.configKey(ConfigUrlKeys.RECHARGE_PRESENT_QUERY)
				.url("https://pay.example/recharge/api/v1/rechargePresentQuery")
				.execute(new ObjectCallback<RechargeOptionsEntity>() {

					@Override
					public void onSuccess(RechargeOptionsEntity data) {
						// The flag is cleared on every outcome, so the same amount can be queried
						// again after a reply; the callback runs only for non-null data.
						presentQuerying = false;
						if (data != null) {
							callback.onResult(data);
						}
					}

					@Override
					public void onFail(Integer code, String desc) {
						presentQuerying = false;
					}

					@Override
					public void onNetworkError() {
						presentQuerying = false;
					}
				});
	}

}
