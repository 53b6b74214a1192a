/*
 * Runs a bottom dialog where the user picks a reward price for a song, either from three presets
 * or from a custom amount, sees any coupon deduction, and confirms through PayListener.
 * showForSong builds the dialog on its first call via initViews and setupDialogWindow, fills in
 * the song, shows the dialog and calls requestCoupon. The coupon request's callbacks refresh the
 * coupon row and re-run selectOption to recompute the pay button label. The custom option only
 * notifies onCustomPriceClick, and showWithPrice takes a custom amount in and selects option 4.
 * Coupon data delivered as an FxSongTicketEvent is applied in onEventMainThread. tabIndex,
 * selectedPrice, couponInfo and tipsText are shared state read and written by all these paths.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.FxConfig;
import com.zaltatro.fanxing.allinone.common.base.BaseActivityDelegate;
import com.zaltatro.fanxing.allinone.sdk.songsquare.FxSongTicketEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardConfig;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongEntity;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongTicketCoupon;
import com.zaltatro.fanxing.songsquare.songchoose.protocol.SongTicketProtocol;
import com.zaltatro.fanxing.songsquare.widget.LoadingDialog;
import com.zaltatro.fanxing.util.WebViewUtils;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬赏点歌 - 支付页面代理类
 */
public class SongChoosePayDelegate extends BaseActivityDelegate implements View.OnClickListener {
    private static String TAG = SongChoosePayDelegate.class.getSimpleName();

    // 事件监听
    protected PayListener listener;
    private Activity hostActivity;
    /**
     * 当前选中的金额选项
     */
    protected int tabIndex = -1;
    /** 点歌弹窗 */
    private Dialog dialog;
    /** 选中的金额 */
    protected int selectedPrice;
    /** 默认价格数据 */
    protected List<Integer> presetPrices;
    /** 立即点歌按钮 */
    private TextView payButton;
    /** 悬赏说明文案 */
    protected String rewardArticle = "悬赏点歌,享受主播一对一的专属服务";
    // 高亮色
    private int highlightColor;
    // 点歌界面根视图
    protected View rootView;
    // 是否已展示过提示
    private boolean hasShownTips = false;
    // 点歌金额选项文本
    private TextView option1Text, option2Text, option3Text;
    // 自定义金额文本
    private TextView selectedPriceText;
    // 歌名和歌手文本
    private TextView songNameText, singerNameText;
    // 金额选项布局
    private RelativeLayout option1Layout, option2Layout, option3Layout, customLayout;
    // 金额选项选中指示符
    private View option1Indicator, option2Indicator, option3Indicator, customIndicator;
    // 提示入口文本和悬赏说明文本
    private TextView tipsAnchorText, articleText;
    // 优惠券提示文案
    protected String tipsText;
    // 优惠券文案
    private TextView couponStatusText, couponDeductText;
    // 优惠券行
    private View couponRow, couponSection, couponAction;
    // 优惠券信息
    protected SongTicketCoupon couponInfo;

    /**
     * The tips popup width, view and measured height are computed once in showTipsPopup and reused
     * to place the popup on later clicks.
     */
    int tipsPopupWidth;
    View tipsPopupView;
    int tipsPopupHeight;
    // 提示说明对应的PopupWindow
    private PopupWindow tipsPopup;
    
    /**
     * Created on the first requestCoupon call and reused for later requests.
     */
    private SongTicketProtocol ticketRequest;
    
    /**
     * Built in initCouponPopup; text and arrow position are set again each time the coupon row is
     * clicked.
     */
    private TextView couponPopupText;
    private ImageView couponPopupArrow;
    
    private PopupWindow couponPopup;
    
    private View couponPopupView;

    private LoadingDialog loadingDialog;
    
    /**
     * 支付界面
     */
    public SongChoosePayDelegate(Activity activity, PayListener listener) {
        super(activity);
        this.hostActivity = activity;
        this.listener = listener;
        presetPrices = new ArrayList<>();
        // Presets come from reward config type 1, and any non-positive value falls back to 1000,
        // 5000 or 10000. The list therefore always holds three entries, which initViews and
        // selectOption read by index 0 to 2.
        RewardConfig rewardConfig = RewardConfigs.configFor(1);
        presetPrices.add(rewardConfig.basePrice > 0 ? rewardConfig.basePrice : 1000);
        presetPrices.add(rewardConfig.secondPrice > 0 ? rewardConfig.secondPrice : 5000);
        presetPrices.add(rewardConfig.thirdPrice > 0 ? rewardConfig.thirdPrice : 10000);

        // A remote config value replaces the default explanation text only when it is non-empty.
        String rewardArticlePram = FxConfig.getConfig("oss_rewardArticle");
        if (!TextUtils.isEmpty(rewardArticlePram)) {
            rewardArticle = rewardArticlePram;
        }
        // This color marks the no-coupon status in resetCouponState.
        highlightColor = activity.getResources().getColor(R.color.fx_fansclub_pink_color);
    }

    /** 初始化界面UI控件 */
    protected void initViews() {
        // 1. 加载点歌界面视图
        rootView = LayoutInflater.from(hostActivity).inflate(getLayoutId(), null);
        // 2. 直接通过findViewById 初始化控件
        option1Text = (TextView) rootView.findViewById(R.id.fx_song_choose_price1_text); // 金额1
        option2Text = (TextView) rootView.findViewById(R.id.fx_song_choose_price2_text); // 金额2
        option3Text = (TextView) rootView.findViewById(R.id.fx_song_choose_price3_text); // 金额3
        selectedPriceText = (TextView) rootView.findViewById(R.id.fx_song_choose_custom_price_text); // 自定义金额
        songNameText = (TextView) rootView.findViewById(R.id.fx_song_choose_song_name); // 歌名
        singerNameText = (TextView) rootView.findViewById(R.id.fx_song_choose_singer_name); // 歌手
        payButton = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_btn); // 底部点歌按钮
        articleText = (TextView) rootView.findViewById(R.id.fx_song_choose_article);

        option1Layout = (RelativeLayout) rootView.findViewById(R.id.fx_song_choose_price1_layout); // 金额1
        option2Layout = (RelativeLayout) rootView.findViewById(R.id.fx_song_choose_price2_layout); // 金额2
        option3Layout = (RelativeLayout) rootView.findViewById(R.id.fx_song_choose_price3_layout); // 金额3
        customLayout = (RelativeLayout) rootView.findViewById(R.id.fx_song_choose_custom_layout); // 自定义金额

        option1Indicator = rootView.findViewById(R.id.fx_song_choose_price1_indicator); // 金额1
        option2Indicator = rootView.findViewById(R.id.fx_song_choose_price2_indicator); // 金额2
        option3Indicator = rootView.findViewById(R.id.fx_song_choose_price3_indicator); // 金额3
        customIndicator = rootView.findViewById(R.id.fx_song_choose_custom_indicator); // 自定义金额

        tipsAnchorText = (TextView) rootView.findViewById(R.id.fx_song_choose_tips_text);

        // 3. 初始化UI展示
        // 提示图标
        rootView.findViewById(R.id.fx_song_choose_tips_icon).setOnClickListener(this);
        // 提示说明
        tipsAnchorText.setOnClickListener(this);
        option1Layout.setOnClickListener(this); // 金额1
        option2Layout.setOnClickListener(this); // 金额2
        option3Layout.setOnClickListener(this); // 金额3
        customLayout.setOnClickListener(this); // 自定义金额
        payButton.setOnClickListener(this); // 立即点歌按钮

        // 预设的金额展示
        articleText.setText(rewardArticle);
        // Each preset label uses formatCoins, so 5000 shows as the amount followed by the coin
        // unit.
        option1Text.setText(formatCoins(presetPrices.get(0)));
        option2Text.setText(formatCoins(presetPrices.get(1)));
        option3Text.setText(formatCoins(presetPrices.get(2)));

        // 优惠券按钮
        couponRow = rootView.findViewById(R.id.fx_song_choose_coupon_row);
        couponRow.setOnClickListener(this);

        couponSection = rootView.findViewById(R.id.fx_song_choose_coupon_section);
        couponSection.setOnClickListener(this);

        couponAction = rootView.findViewById(R.id.fx_song_choose_coupon_action);
        couponAction.setOnClickListener(this);

        couponStatusText = (TextView) rootView.findViewById(R.id.fx_song_choose_coupon_status);
        couponDeductText = (TextView) rootView.findViewById(R.id.fx_song_choose_coupon_deduct);
        // The coupon area starts in the no-coupon state until requestCoupon answers.
        resetCouponState();
    }

    /** 重置优惠券信息状态 */
    protected void resetCouponState() {
        // Shows the no-coupon text in the highlight color with no background, makes the action not
        // clickable, and hides both the coupon section and the deduction text.
        if (isHostInvalid()) {
            return;
        }
        couponStatusText.setText("无券可用");
        couponStatusText.setTextColor(highlightColor);
        couponStatusText.setBackgroundResource(0);
        couponAction.setClickable(false);
        couponStatusText.setVisibility(View.VISIBLE);
        couponSection.setVisibility(View.GONE);
        couponDeductText.setVisibility(View.GONE);
    }

    /**
     * Non-empty text is shown white on the coupon badge with the section visible and the action
     * clickable; empty text falls back to resetCouponState.
     */
    private void showCouponAvailable(String ticketNumber) {
        if (!TextUtils.isEmpty(ticketNumber)) {
            if (isHostInvalid()) {
                return;
            }
            couponStatusText.setText(ticketNumber);
            couponStatusText.setTextColor(0xFFFFFFFF);
            couponStatusText.setBackgroundResource(R.drawable.fx_song_choose_coupon_bg);
            couponAction.setClickable(true);
            couponStatusText.setVisibility(View.VISIBLE);
            couponSection.setVisibility(View.VISIBLE);
            couponDeductText.setVisibility(View.GONE);
        } else {
            resetCouponState();
        }
    }

    /**
     * Only a non-empty, all-digit amount is shown as a deduction, for example "200" becomes "-200"
     * coins and replaces the status text. Anything else, such as "" or "2.5", falls back to
     * showing the last server tip in tipsText.
     */
    private void showCouponDeduct(String deductText) {
        if (!TextUtils.isEmpty(deductText) && TextUtils.isDigitsOnly((deductText))) {
            if (isHostInvalid()) {
                return;
            }
            couponAction.setClickable(true);
            couponStatusText.setVisibility(View.GONE);
            couponSection.setVisibility(View.VISIBLE);
            couponDeductText.setVisibility(View.VISIBLE);
            couponDeductText.setText(String.format("-%s星币", deductText));
        } else {
            showCouponAvailable(tipsText);
        }
    }

    /** 查询当前可用优惠券 */
    protected void requestCoupon() {
        // Once a coupon with a coin value is held, no request is made, so server data cannot
        // overwrite that choice.
        if (couponInfo != null && !TextUtils.isEmpty(couponInfo.coin)) {
            return;
        }
        // Cleared first so an empty or failed response leaves no old tip behind.
        tipsText = "";
        if (ticketRequest == null) {
            ticketRequest = new SongTicketProtocol(this.getActivity());
        }
        ticketRequest.request(GlobalUser.getUserId(), 1, new ProtocolCallback<String>(String.class) {
            @Override
            public void success(Object response, long sequence) {
                try {
                    JSONObject result = new JSONObject((String)response);
                    // The tip is taken from "tips", then "useTips", then a positive "num" turned
                    // into text. For example {"num":3} gives "3", while {"num":0} gives "" and the
                    // no-coupon state.
                    tipsText = result.optString("tips", "");
                    if (TextUtils.isEmpty(tipsText)) {
                        tipsText = result.optString("useTips", "");
                    }
                    if (TextUtils.isEmpty(tipsText)) {
                        int num = result.optInt("num");
                        if (num > 0) {
                            tipsText = String.valueOf(num);
                        }
                    }
                    showCouponAvailable(tipsText);
                } catch (JSONException e) {
                    resetCouponState();
                    LogUtils.printException(e);
                }
                // Re-applying the current selection recomputes the pay button after the coupon row
                // changed; the failure path does the same.
                selectOption(tabIndex);
            }

            @Override
            public void fail(int errorCode, String errorMessage, StreamError streamError) {
                resetCouponState();
                selectOption(tabIndex);
            }
        });
    }

    /**
     * Builds the pay button label from price minus coupon value. Coupon text that cannot be parsed
     * counts as 0 and is logged. For example, price 1000 with coupon 300 shows 700; coupon 1500
     * leaves -500, so the label becomes free and the deduction text is capped at "-1000". An empty
     * coupon shows the full price.
     */
    private void updatePayButton(long price, String couponTicket) {
        String total;
        if (!TextUtils.isEmpty(couponTicket)) {
            long ticket = 0;
            try {
                ticket = Long.parseLong(couponTicket);
            } catch (Exception e) {
                LogUtils.printException(e);
            }
            long left = price - ticket;
            if (left <= 0) {
                total = "";
                couponDeductText.setText(String.format("-%d星币", price));
            } else {
                total = String.valueOf(left);
            }
        } else {
            total = String.valueOf(price);
        }
        if (TextUtils.isEmpty(total)) {
            payButton.setText(String.format("立即悬赏(免费)"));
        } else {
            // The action words are bold, and the appended total is drawn at 12 dip because the
            // size span's second argument is true.
            SpannableStringBuilder builder = new SpannableStringBuilder("立即悬赏");
            int boldLen = builder.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(String.format(" (%s星币)", total));
            int totalLen = builder.length();
            builder.setSpan(new AbsoluteSizeSpan(12, true), boldLen, totalLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(builder);
        }
    }

    /** 展示点歌弹窗 */
    public void showWithPrice(int coins) {
        // Stores the custom amount and shows it in the custom option. Option 4 does not reassign
        // selectedPrice, so this value is what gets paid. The dialog is shown only if showForSong
        // already built it.
        selectedPrice = coins;
        selectedPriceText.setText(formatCoins(selectedPrice));
        if (couponInfo != null) {
            showCouponDeduct(couponInfo.coin);
        }
        selectOption(4);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 格式化金额
     */
    private String formatCoins(int coins) {
        return String.format("%d星币", coins);
    }

    /**
     * With favorite true, the previous song, selection and coupon are kept. With false, the coupon
     * is dropped, option 1 is selected, the custom label is reset and the song and singer are
     * filled in, using a default singer name when that name is empty. A coupon request follows
     * every show.
     */
    public void showForSong(Boolean favorite, SongEntity chosenSong) {
        if (isHostInvalid()) {
            return;
        }
        if (dialog == null) {
            initViews();
            Dialog dlg = new Dialog(hostActivity);
            dlg.setCanceledOnTouchOutside(true);
            dlg.setContentView(rootView);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismiss();
                }
            });
            setupDialogWindow(dlg);
            dialog = dlg;
        }

        if (!favorite) {
            couponInfo = null;
            selectOption(1);
            selectedPriceText.setText("自定义");
            if (chosenSong != null) {
                songNameText.setText(chosenSong.songName);
                if (!TextUtils.isEmpty(chosenSong.singerName)) {
                    singerNameText.setText("-" + chosenSong.singerName);
                } else {
                    singerNameText.setText("-网络歌手");
                }
            }
        }
        dialog.show();
        requestCoupon();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void onDialogDismiss() {
    }

    /**
     * First clears the highlight of the previous tabIndex, then highlights the new one. Options 1
     * to 3 take their price from presetPrices, while 4 keeps the current selectedPrice. Any other
     * value, including the initial -1, only deselects. The pay button is then recomputed with
     * couponInfo's coin value, or with no coupon.
     */
    protected void selectOption(int currentSelTag) {
        switch (tabIndex) {
            case 1:
                option1Layout.setSelected(false);
                option1Indicator.setVisibility(View.GONE);
                break;
            case 2:
                option2Layout.setSelected(false);
                option2Indicator.setVisibility(View.GONE);
                break;
            case 3:
                option3Layout.setSelected(false);
                option3Indicator.setVisibility(View.GONE);
                break;
            case 4:
                customLayout.setSelected(false);
                customIndicator.setVisibility(View.GONE);
                break;
        }
        tabIndex = currentSelTag;
        // 根据点击情况选择对应的条目
        switch (tabIndex) {
            case 1:
                selectedPrice = presetPrices.get(0);
                option1Layout.setSelected(true);
                option1Indicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectedPrice = presetPrices.get(1);
                option2Layout.setSelected(true);
                option2Indicator.setVisibility(View.VISIBLE);
                break;
            case 3:
                selectedPrice = presetPrices.get(2);
                option3Layout.setSelected(true);
                option3Indicator.setVisibility(View.VISIBLE);
                break;
            case 4:
                customLayout.setSelected(true);
                customIndicator.setVisibility(View.VISIBLE);
                break;
        }
        if (couponInfo != null) {
            updatePayButton(selectedPrice, couponInfo.coin);
        } else {
            updatePayButton(selectedPrice, "");
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.fx_song_choose_price1_layout) { // 金额1
            selectOption(1);
        } else if (vId == R.id.fx_song_choose_price2_layout) { // 金额2
            selectOption(2);
        } else if (vId == R.id.fx_song_choose_price3_layout) { // 金额3
            selectOption(3);
        } else if (vId == R.id.fx_song_choose_custom_layout) { // 自定义金额
            // The custom option is not selected here; the listener decides how a custom amount is
            // obtained.
            if (listener != null) {
                listener.onCustomPriceClick();
            }
        } else if (vId == R.id.fx_song_choose_pay_btn) { // 底部确定按钮
            if (listener != null) {
                // couponInfo may be null when no coupon was chosen.
                listener.onPriceSelected(selectedPrice, couponInfo);
            }
        } else if (vId == R.id.fx_song_choose_tips_text || vId == R.id.fx_song_choose_tips_icon) {
            showTipsPopup();
        } else if (vId == R.id.fx_song_choose_coupon_row) {
            if (couponPopup == null) {
                initCouponPopup();
            }
            // The arrow's left margin is the row width minus 18 dp, which puts the arrow near the
            // row's right end. The popup's y is the row's top in the window minus 48 dp minus the
            // row height, placing it above the row.
            LinearLayout.LayoutParams arrowLayoutParams = (LinearLayout.LayoutParams) couponPopupArrow.getLayoutParams();
            arrowLayoutParams.leftMargin = couponRow.getWidth() - SystemUtils.dip2px(getActivity(), 18.0f);
            couponPopupText.setText(getActivity().getString(R.string.fx_sc_coupon_tip));
            int[] coordinates = new int[2];
            couponRow.getLocationInWindow(coordinates);
            couponPopup.showAtLocation(rootView, Gravity.TOP, 0, coordinates[1] - DisplayUtils.dip2px(hostActivity, 48.0f) - couponRow.getHeight());
        } else if (vId == R.id.fx_song_choose_coupon_section || vId == R.id.fx_song_choose_coupon_action) {
            // Opens the coupon selection web page, passing the current coupon's config id, number
            // and coin value when couponInfo is set, and empty parameters otherwise.
            String couponUrl;
            if (couponInfo != null) {
                couponUrl = String.format("http://web.app.example/staticPub/rmobile/songTicket/views/index.html?type=1&couponConfigId=%s&couponNo=%s&coin=%s#/couponSelect", couponInfo.couponConfigId, couponInfo.couponNo, couponInfo.coin);
            } else {
                couponUrl = "http://web.app.example/staticPub/rmobile/songTicket/views/index.html?type=1&couponConfigId=&couponNo=&coin=#/couponSelect";
            }
            WebViewUtils.openWebPage(getActivity(), "", couponUrl, true);
        }

    }

    /**
     * Built on the first click only. The text is the first preset price followed by a string
     * resource. The content is measured at an exact width of screen width minus 89 dp with
     * unbounded height, so its height is known before the popup is shown.
     */
    private void showTipsPopup() {
        if (tipsPopup == null) {
            // 首次点击时创建提示说明弹窗
            tipsPopupView = LayoutInflater.from(hostActivity).inflate(R.layout.fx_sc_stat_updated_bg, null);
            String tipsText = String.valueOf(presetPrices.get(0)) + hostActivity.getResources().getString(R.string.fx_pay_for_song_tips_text);
            TextView tipsContentTxt = (TextView) tipsPopupView.findViewById(R.id.fx_song_choose_tips_content);
            tipsContentTxt.setText(tipsText);

            tipsPopupWidth = DisplayUtils.getScreenWidth(hostActivity) - DisplayUtils.dip2px(hostActivity, 89.0f);
            tipsPopup = new PopupWindow(tipsPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            tipsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            tipsPopup.setOutsideTouchable(true);
            tipsPopup.setTouchable(true);

            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) tipsContentTxt.getLayoutParams();
            contentLayoutParams.width = tipsPopupWidth;
            tipsContentTxt.setLayoutParams(contentLayoutParams);
            tipsContentTxt.measure(View.MeasureSpec.makeMeasureSpec(tipsPopupWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tipsPopupHeight = tipsContentTxt.getMeasuredHeight();
        }
        // showAsDropDown offsets from the anchor's bottom-left corner. The popup's right edge
        // therefore sits 35 dp past the anchor's right edge, and its measured bottom sits 40 dp
        // above the anchor's top.
        int xOffset = -tipsPopupWidth + tipsAnchorText.getWidth() + DisplayUtils.dip2px(hostActivity, 35.0f);
        int yOffset = -tipsPopupHeight - tipsAnchorText.getHeight() - DisplayUtils.dip2px(hostActivity, 40.0f);
        tipsPopup.showAsDropDown(tipsAnchorText, xOffset, yOffset);
    }

    /**
     * Matches the parent's width with 10 dp side padding and 10 dp text padding. A background
     * drawable is set together with outside touch so that taps outside close the popup.
     */
    private void initCouponPopup() {
        couponPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.fx_song_choose_coupon_tip, null, false);
        couponPopupView.setPadding(SystemUtils.dip2px(hostActivity, 10.0f), 0, SystemUtils.dip2px(hostActivity, 10.0f), 0);
        couponPopupText = (TextView) couponPopupView.findViewById(R.id.fx_song_choose_coupon_tip_text);
        couponPopupText.setPadding(SystemUtils.dip2px(hostActivity, 10.0f), SystemUtils.dip2px(hostActivity, 10.0f), SystemUtils.dip2px(hostActivity, 10.0f), SystemUtils.dip2px(hostActivity, 10.0f));
        couponPopupArrow = (ImageView) couponPopupView.findViewById(R.id.fx_song_choose_coupon_tip_arrow);
        couponPopup = new PopupWindow(couponPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        couponPopup.setTouchable(true);
        couponPopup.setBackgroundDrawable(new BitmapDrawable());
        couponPopup.setOutsideTouchable(true);
        couponPopup.setFocusable(true);
    }

    /**
     * Closes the loading dialog, the main dialog and both popups, then drops the listener so no
     * further callbacks reach it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        if (couponPopup != null && couponPopup.isShowing()) {
            couponPopup.dismiss();
        }
        listener = null;
    }

    /**
     * When couponInfo is null, a new coupon is parsed from the event's text. Otherwise coin,
     * couponConfigId and couponNo are overwritten in place, each defaulting to "". The deduction
     * text and pay button are then refreshed; any exception is logged and the event is otherwise
     * ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FxSongTicketEvent event) {
        if (event != null) {
            try {
                if (couponInfo == null) {
                    couponInfo = SongTicketCoupon.parse(event.mExtraString);
                } else {
                    JSONObject couponJson = new JSONObject(event.mExtraString);
                    couponInfo.coin = couponJson.optString("coin", "");
                    couponInfo.couponConfigId = couponJson.optString("couponConfigId", "");
                    couponInfo.couponNo = couponJson.optString("couponNo", "");
                }
                showCouponDeduct(couponInfo.coin);
                updatePayButton(selectedPrice, couponInfo.coin);
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

    /**
     * Layout inflated by initViews; it can be overridden together with setupDialogWindow to change
     * the dialog's look.
     */
    protected int getLayoutId() {
        return R.layout.fx_song_choose_pay_layout;
    }

    /**
     * Full screen width and content height at the bottom, with 0.25 dim and a transparent
     * background. The window is set to full screen, laid out over the whole screen without limits,
     * and pans for the soft keyboard.
     */
    protected void setupDialogWindow(Dialog dlg) {
        int screenWidth = DisplayUtils.getScreenWidth(hostActivity);
        Window dlgWindow = dlg.getWindow();
        WindowManager.LayoutParams dlgParams = dlgWindow.getAttributes();
        dlgWindow.setDimAmount(0.25f);
        dlgParams.gravity = Gravity.BOTTOM;
        dlgParams.width = screenWidth;
        dlgParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(dlgParams);
        dlgWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dlgWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dlgWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dlgWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        dlgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public interface PayListener {
        // 立即点歌
        void onPriceSelected(int price, SongTicketCoupon couponInfo);

        void onPriceSelectedWithCoupon(int price, SongTicketCoupon couponInfo, String tipsText);

        // 自定义金额悬赏
        void onCustomPriceClick();
    }
}
