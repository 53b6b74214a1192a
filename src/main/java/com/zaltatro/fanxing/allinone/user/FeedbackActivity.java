/*
 * Lets a logged-in user send a feedback report with text and contact details. onCreate reads the
 * report context from the intent: target user, star name, room, page URL and report type. A tap on
 * the submit button passes a login check and a submit-allowed check before submitFeedback runs.
 * submitFeedback validates both fields, prefixes the device model and sends a ReportRequest while
 * a loading dialog is shown. On success the screen closes one second later. On failure it shows
 * the server message or the not-allowed notice.
 */
package com.zaltatro.fanxing.allinone.user;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.common.utils.KeyboardUtil;
import com.zaltatro.common.utils.LengthLimitWatcher;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest;
import com.zaltatro.fanxing.base.entity.LoginSuccessEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.slide.DelegateSwipeBackActivity;
import com.zaltatro.fanxing.util.ContextUtil;
import com.zaltatro.fanxing.util.WebPageLauncher;
import com.zaltatro.fanxing2.R;

public class FeedbackActivity extends DelegateSwipeBackActivity {
    /**
     * Intent extra key under which callers pass the page URL that is sent with the report.
     */
    public static String purlKey = "purl";
    private EditText contactInput;
    private EditText contentInput;
    private long curUserId;
    private ReportRequest.ReportType feedbackType;
    private Dialog loadingDialog;
    /**
     * getStringExtra returns null when the extra is absent, so this default is overwritten in
     * onCreate and pageUrl can be null.
     */
    private String pageUrl = "";
    private long photoId;
    private long roomId;
    private String starName;
    private TextView submitButton;
    private long targetUserId;
    /**
     * The last toast shown is kept so that onDestroy can cancel it.
     */
    private Toast toast;
    /**
     * Created on the thread that builds the activity and used only to delay finish() after a
     * successful submit.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_feedback_activity);
        enableTitleDelegate();
        // The right title icon opens the online customer-service web page, whose URL comes from
        // ConfigManager.
        getTitleDelegate().setRightIcon(R.drawable.fx_feedback_service_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebPageLauncher.open(FeedbackActivity.this, "在线客服",
                        com.zaltatro.fanxing.ConfigManager.getInstance().getString(com.zaltatro.fanxing.config.ConfigKeys.ONLINE_SERVICE_URL));
            }
        });
        getTitleDelegate().setShowRightText(false);
        getTitleDelegate().setShowMenu(false);
        // -1 marks "no photo id passed"; submitFeedback sends the request whether or not a photo id
        // was passed.
        this.photoId = getIntent().getLongExtra("photoId", -1);
        this.pageUrl = getIntent().getStringExtra(purlKey);
        this.targetUserId = getIntent().getLongExtra("target_user_id", -1);
        this.curUserId = getIntent().getLongExtra("cur_user_id", -1);
        this.starName = getIntent().getStringExtra("star_name");
        // Unlike the other id extras, a missing room id defaults to 0 rather than -1.
        this.roomId = getIntent().getLongExtra("room_id", 0);
        this.feedbackType = (ReportRequest.ReportType) getIntent().getSerializableExtra("type");
        // A launch intent without a "type" extra is treated as a photo report.
        if (this.feedbackType == null) {
            this.feedbackType = ReportRequest.ReportType.REPORT_PHOTO;
        }
        initTitleBar();
        initViews();
    }

    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toast and loading dialog may still be visible when the activity is destroyed, so
        // both are cancelled here.
        if (this.toast != null) {
            this.toast.cancel();
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.cancel();
        }
    }

    private void initTitleBar() {
        getTitleDelegate().setTitle(getString(R.string.fx_feedback_title));
    }

    private void initViews() {
        this.contentInput = (EditText) findViewById(R.id.fx_feedback_content_input);
        this.contactInput = (EditText) findViewById(R.id.fx_feedback_contact_input);
        this.submitButton = (TextView) findViewById(R.id.fx_feedback_submit);
        LengthLimitWatcher lengthWatcher = new LengthLimitWatcher(this, this.contentInput);
        // The content field is limited to 140 characters, and the watcher shows its over-limit tip
        // when the text goes past that.
        lengthWatcher.setMaxLength(140);
        lengthWatcher.setOverLimitTip("意见反馈字数不能超过");
        this.contentInput.addTextChangedListener(lengthWatcher);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the login check runs first, then the keyboard is hidden, and the
                // request is sent only if ContextUtil allows submitting.
                if (FeedbackActivity.this.isAllLogin(true)) {
                    KeyboardUtil.hide(FeedbackActivity.this.mActivity);
                    if (ContextUtil.checkSubmitAllowed(FeedbackActivity.this.getActivity())) {
                        FeedbackActivity.this.submitFeedback();
                    }
                }
            }
        });
    }

    private void submitFeedback() {
        String content = this.contentInput.getText().toString().trim();
        String contact = this.contactInput.getText().toString().trim();
        // Empty content is reported before an empty contact, so only one message is shown per tap.
        if (TextUtils.isEmpty(content)) {
            this.toast = ToastUtil.show(this.mContext, "内容不能为空");
        } else if (TextUtils.isEmpty(contact)) {
            this.toast = ToastUtil.show(this.mContext, "请先填写联系资料");
        } else {
            // The device model is prefixed to the content. For example, with Build.MODEL "X1" and
            // content "hello", the text sent is "Android:[X1]hello". With no model it is
            // "Android:hello".
            if (TextUtils.isEmpty(Build.MODEL)) {
                content = "Android:" + content;
            } else {
                content = "Android:[" + Build.MODEL + "]" + content;
            }
            String nickName = GlobalUser.getUserInfo().getNickName();
            // The request is sent whether or not a photoId was passed; it does not use photoId.
            {
                // The loading dialog is kept in a field so that both callbacks and onDestroy can
                // cancel it.
                this.loadingDialog = new DialogBuilder(this.mContext, 0).setMessage(R.string.fx_submitting).show(true);
                new ReportRequest(this.mContext).submit(this.feedbackType, nickName, this.targetUserId, this.starName, this.roomId, contact, this.pageUrl, content, new ReportRequest.ReportCallback() {
                    @Override
                    public void success(Object obj) {
                        handleSuccess((Boolean) obj);
                    }

                    // Cancels the loading dialog and confirms success, then waits 1000 ms before
                    // closing so that the toast can be seen.
                    public void handleSuccess(Boolean bool) {
                        FeedbackActivity.this.loadingDialog.cancel();
                        FeedbackActivity.this.toast = ToastUtil.show(FeedbackActivity.this.mContext, "反馈成功");
                        FeedbackActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FeedbackActivity.this.finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void fail(int code, String message, StreamError streamError) {
                        FeedbackActivity.this.loadingDialog.cancel();
                        // Error code 1100008 shows the ContextUtil not-allowed notice. Every other
                        // code shows the server's message as a toast.
                        if (code != 1100008) {
                            FeedbackActivity.this.toast = ToastUtil.show(FeedbackActivity.this.mContext, message);
                        } else {
                            ContextUtil.showSubmitNotAllowed(FeedbackActivity.this.getActivity());
                        }
                    }
                });
            }
        }
    }
}
