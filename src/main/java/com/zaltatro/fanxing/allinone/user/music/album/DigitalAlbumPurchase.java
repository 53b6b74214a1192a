/*
 * Runs the purchase flow for a digital album through a stack of dialogs: a buy sheet, a quantity
 * picker, a number keypad, a recharge prompt and a success prompt. showBuyDialog stores the album
 * and streamer ids and opens the sheet at a count of 1. The picker and keypad hide the layer below
 * by setting its view alpha to 0 and, when dismissed, restore or close layers according to the
 * action they recorded. Count changes from the keypad or from DigitalAlbumNumSelectedEvent reprice
 * the sheet, and onBuyClick validates the order before sending the gift request.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.sdk.main.album.AlbumEntities;
import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumBuyCallback;
import com.zaltatro.fanxing.allinone.user.music.album.event.DigitalAlbumNumSelectedEvent;
import com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumGiftRequest;
import com.zaltatro.fanxing.base.BasePresenter;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.coin.CoinManager;
import com.zaltatro.fanxing.core.common.utils.ErrorToast;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing.util.DialogHelper;

public class DigitalAlbumPurchase extends BasePresenter implements AlbumPurchaseDialog.PurchaseListener {
    /**
     * The three flow dialogs are built on first use and reused for later purchases.
     */
    private AlbumPurchaseDialog buyDialog;
    private GiftNumSelectHelper selectDialog;
    private AlbumPurchaseDialog2 countDialog;
    /**
     * Reset to 1 by showBuyDialog and overwritten by setBuyCount and the keypad; it also keeps the
     * negative values setBuyCount receives, which onBuyClick rejects as not positive.
     */
    private int buyCount;
    private Dialog rechargeDialog;
    private Dialog buySuccessDialog;
    private AlbumPurchaseCallback purchaseCallback;
    /**
     * Set on each showBuyDialog; onBuyClick refuses to send unless at least one is positive.
     */
    private long starUserId, starKugouId;
    /**
     * The album the sheet is pricing; count changes reprice against it.
     */
    private AlbumPurchaseDialog.AlbumInfo currentAlbum;
    /**
     * 338 dp in pixels, e.g. 1014 px at a density of 3; used for both the buy sheet and the
     * keypad.
     */
    private int dialogHeight = DisplayUtils.dip2px(getActivity(), 338.0f);

    public DigitalAlbumPurchase(Activity activity) {
        super(activity);
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
    }

    public void showBuyDialog(AlbumPurchaseDialog.AlbumInfo info, long starUserId, long starKugouId) {
        if (info == null) {
            return;
        }
        this.starUserId = starUserId;
        this.starKugouId = starKugouId;
        if (buyDialog == null) {
            buyDialog = new AlbumPurchaseDialog(getActivity());
            buyDialog.setListener(this);
        }
        currentAlbum = info;
        buyDialog.setAlbumInfo(info);
        buyDialog.show(-1, dialogHeight);
        // The picker may have left the sheet at alpha 0 when hideAllDialogs closed it, so it is
        // made visible again each time it opens.
        buyDialog.setViewAlpha(255f);

        // A fresh purchase always starts at one copy, matching the price set below.
        buyCount = 1;
        buyDialog.updatePrices(1L, info);
    }

    @Override
    public void onCountClick(final AlbumPurchaseDialog.AlbumInfo album) {
        if (selectDialog == null) {
            selectDialog = new GiftNumSelectHelper(getActivity());
            // Created once, so the dismissal routing here serves every later showing of the
            // picker.
            selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DigitalAlbumFragment.KeypadAction action = selectDialog.getResult();
                    if (action == DigitalAlbumFragment.KeypadAction.SHADOW) {
                        hideAllDialogs();
                    } else if (action == DigitalAlbumFragment.KeypadAction.CANCEL) {
                        restoreBuyDialog();
                    } else if (action == DigitalAlbumFragment.KeypadAction.SURE) {
                        restoreNumberDialog();
                    } else if (action == DigitalAlbumFragment.KeypadAction.CUSTOM) {
                    }
                }
            });
        }
        // SHADOW is the default result, so if the picker is dismissed without recording another
        // action, every flow dialog closes.
        selectDialog.setResult(DigitalAlbumFragment.KeypadAction.SHADOW);
        selectDialog.show(1L, -1, -2);
        // The buy sheet stays showing but is invisible while the picker is on top;
        // restoreBuyDialog and restoreNumberDialog bring it back.
        buyDialog.setViewAlpha(0f);
        selectDialog.setViewAlpha(255f);

    }

    @Override
    public void onBuyClick(final AlbumPurchaseDialog.AlbumInfo album) {
        // Logged before any check, so rejected taps are counted too.
        StatsReporter.onEvent(getActivity(), "fx_digital_album_page_buy_sure");
        if (album == null) {
            return;
        }
        // Not logged in: returns with no message.
        if (!LoginUtils.isLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(activity, activity.getString(com.zaltatro.fanxing2.R.string.network_unavailable));
            return;
        }
        if (!checkUserState(true)) {
            return;
        }
        if (buyCount <= 0) {
            ToastUtils.show(activity, "请输入购买数量");
            return;
        } else if (GlobalUser.getCoinBalance() < album.price * (double) buyCount) {
            showRechargeDialog();
            return;
        } else if (starUserId <= 0 && starKugouId <= 0) {
            ToastUtils.show(activity, "主播id异常");
            return;
        }

        // Captured so the success record reports the count sent with this request even if buyCount
        // changes while it is in flight.
        final int buyNum = buyCount;
        AlbumBuyCallback callback = new AlbumBuyCallback() {
            @Override
            public void onSuccess(boolean hasDetail, String starInfo) {
                // Results arriving after the host has gone are dropped, so no dialog or toast is
                // shown on it.
                if (isHostInvalid()) return;
                StatsReporter.onEvent(getActivity(), "fx_digital_album_page_buy_success");
                // Asks for a fresh coin balance after the spend, then closes the flow dialogs.
                CoinManager.getInstance().refreshCoin();
                hideAllDialogs();
                // With a registered AlbumPurchaseCallback the caller takes over and the success
                // prompt is not shown.
                if (purchaseCallback != null) {
                    AlbumEntities.PurchasedAlbum purchased = new AlbumEntities.PurchasedAlbum();
                    purchased.albumId = album.albumId;
                    purchased.buyCount = buyNum;
                    purchased.albumName = album.albumName;
                    purchased.coverUrl = album.coverUrl;
                    purchased.imageUrl = album.coverUrl;
                    purchased.singerName = album.authorName;
                    purchased.intro = album.intro;
                    purchaseCallback.onAlbumPurchased(purchased);
                } else {
                    showBuySuccessDialog(album);
                }

            }

            @Override
            public void onFailure(int code, String streamErr, StreamError error) {
                if (isHostInvalid()) return;
                //没有钱
                if (code == 1119001) {
                    showRechargeDialog();
                    return;
                }
                //风控
                if (code == 110009001) {
                    ToastUtils.show(activity, "你的操作可能存在安全风险，请稍后再试");
                } else {
                    // Any other code shows the server's error text, or a generic failure message
                    // when none was sent.
                    if (!TextUtils.isEmpty(streamErr)) {
                        ErrorToast.show(activity, streamErr);
                    } else {
                        ToastUtils.show(activity, "购买失败");
                    }
                }
            }
        };

        // Both streamer ids are sent; one may be zero or negative, since the check above only
        // needs one to be positive.
        new AlbumGiftRequest(activity).sendAlbumGift(album.albumId, starUserId, buyCount, 0, starKugouId, callback);
    }

    /**
     * Count picks delivered as DigitalAlbumNumSelectedEvent go through setBuyCount.
     */
    public void onEventMainThread(DigitalAlbumNumSelectedEvent event) {
        setBuyCount(event.num);
    }

    //更新购买数量，同时更新总价
    private void setBuyCount(int count) {
        // The value is stored before branching, so -2000 and -1000 both remain in buyCount: -2000
        // opens the keypad without repricing, -1000 is forwarded to updatePrices as given, and any
        // other value reprices the sheet.
        buyCount = count;
        if (count == -2000) {
            showNumberPicker();
        } else if (count == -1000) {
            if (buyDialog != null) {
                buyDialog.updatePrices(-1000L, currentAlbum);
            }
        } else {
            if (buyDialog != null) {
                buyDialog.updatePrices(buyCount, currentAlbum);
            }
        }
    }

    //显示数量输入弹框
    private void showNumberPicker() {
        // The keypad is built once; its confirm sets the count and reprices the sheet, and its
        // dismissal action decides which layers return.
        if (countDialog == null) {
            countDialog = new AlbumPurchaseDialog2(getActivity());
            countDialog.setOnCountConfirmListener(new AlbumPurchaseDialog2.OnCountConfirmListener() {
                @Override
                public void onConfirm(int count) {
                    buyCount = count;
                    if (buyDialog != null) {
                        buyDialog.updatePrices(buyCount, currentAlbum);
                    }
                }
            });
            countDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DigitalAlbumFragment.KeypadAction action = countDialog.getAction();
                    if (action == DigitalAlbumFragment.KeypadAction.SHADOW) {
                        hideAllDialogs();
                    } else if (action == DigitalAlbumFragment.KeypadAction.CANCEL) {
                        restoreSelectDialog();
                    } else if (action == DigitalAlbumFragment.KeypadAction.SURE) {
                        restoreDialogs();
                    }
                }
            });
        }
        // Assumes onCountClick has already created the picker, which is hidden here while the
        // keypad shows.
        selectDialog.setViewAlpha(0f);
        // Defaults to SHADOW, so a dismissal without another recorded action closes every flow
        // dialog; CANCEL goes back to the picker and SURE back to the sheet.
        countDialog.setAction(DigitalAlbumFragment.KeypadAction.SHADOW);
        countDialog.show(-1, dialogHeight);
    }

    //余额不足去充值
    private void showRechargeDialog() {
        // The first shortfall builds the prompt through DialogHelper and later ones reshow the
        // same instance; OK opens recharge and both buttons dismiss.
        if (rechargeDialog == null) {
            rechargeDialog = DialogHelper.showConfirmDialog(getActivity(), "星币不足，请先充值！", "充值", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onOKClick(Dialog dialog) {
                    UserModuleProxy.getInstance().openRecharge(getActivity());
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            rechargeDialog.show();
        }
    }

    //购买成功
    private void showBuySuccessDialog(final AlbumPurchaseDialog.AlbumInfo album) {
        // Built once and reshown like the recharge prompt; the message text and button color are
        // set again on every call, so they reflect the current album name and buyCount.
        if (buySuccessDialog == null) {
            buySuccessDialog = DialogHelper.showConfirmDialog(getActivity(), "", "立即试听", "以后再说", new DialogHelper.DialogClickListener() {
                @Override
                public void onOKClick(Dialog dialog) {
                    dialog.dismiss();
                    //跳转试听页面
                    playAlbum(album);
                    StatsReporter.onEvent(getActivity(), "fx_digital_album_page_buy_alert_try_immediately");
                }

                @Override
                public void onCancelClick(Dialog dialog) {
                    dialog.dismiss();
                    StatsReporter.onEvent(getActivity(), "fx_digital_album_page_buy_alert_remind_later");
                }
            });
        } else {
            buySuccessDialog.show();
        }
        // Back and outside taps cannot close it, so the user has to choose one of the two buttons.
        buySuccessDialog.setCancelable(false);
        buySuccessDialog.setCanceledOnTouchOutside(false);
        ((TextView) buySuccessDialog.findViewById(R.id.fx_custom_dialog_left_btn)).setTextColor(activity.getResources().getColor(com.zaltatro.fanxing2.R.color.dialog_button_highlight));
        ((TextView) buySuccessDialog.findViewById(com.zaltatro.fanxing2.R.id.dialog_content)).setText("您已成功购买 《" + album.albumName + "》 专辑" + buyCount + "张");
        StatsReporter.onEvent(getActivity(), "fx_digital_album_page_buy_alert_show");


    }

    /**
     * Dismisses the sheet, picker and keypad but leaves their alpha as it is and does not touch
     * the recharge or success prompts.
     */
    public void hideAllDialogs() {
        if (buyDialog != null) {
            buyDialog.dismiss();
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (countDialog != null) {
            countDialog.dismiss();
        }
    }

    /**
     * Used after the keypad confirms: closes the picker and keypad and makes the sheet visible
     * again.
     */
    public void restoreDialogs() {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (countDialog != null) {
            countDialog.dismiss();
        }
        if (buyDialog != null) {
            buyDialog.setViewAlpha(255f);
        }
    }

    /**
     * Used when the keypad is cancelled: closes it and shows the picker again.
     */
    public void restoreSelectDialog() {
        if (countDialog != null) {
            countDialog.dismiss();
        }
        if (selectDialog != null) {
            selectDialog.setViewAlpha(255f);
        }
    }

    /**
     * Used when the picker is cancelled: closes it and shows the sheet again.
     */
    public void restoreBuyDialog() {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (buyDialog != null) {
            buyDialog.setViewAlpha(255f);
        }
    }

    /**
     * Used when the picker reports SURE; the sheet reappears with whatever price the last count
     * set.
     */
    public void restoreNumberDialog() {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (buyDialog != null) {
            buyDialog.setViewAlpha(255f);
        }
    }

    /**
     * Opens the album through a deep link built from its id, name, intro and cover; a parse or
     * launch failure, such as no app handling the link, is caught and only printed.
     */
    public void playAlbum(AlbumPurchaseDialog.AlbumInfo album) {
        String strBuild = "app://start.example?isbill=true&ctype=2&cid=" + album.albumId + "&cname=\"" + album.albumName + "\"&singer=\"" + album.albumName + "\"&description=\"" + album.intro + "\"&imgurl=\" "
                + album.coverUrl
                + " \"";
        try {
            Uri uri = Uri.parse(strBuild);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A standalone prompt built on each call; its confirm button plays the album through playAlbum
     * and the other only closes it.
     */
    public void showListenConfirm(final AlbumPurchaseDialog.AlbumInfo album) {
        DialogHelper.showConfirmDialog(activity, "立即试听", "是", "否", new DialogHelper.DialogClickListener() {
            @Override
            public void onOKClick(Dialog dialog) {
                dialog.dismiss();
                //跳转试听页面
                playAlbum(album);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When registered, receives the purchase instead of the success prompt being shown.
     */
    public interface AlbumPurchaseCallback {
        void onAlbumPurchased(AlbumEntities.PurchasedAlbum album);
    }

    public void setPurchaseCallback(AlbumPurchaseCallback callback) {
        this.purchaseCallback = callback;
    }
}
