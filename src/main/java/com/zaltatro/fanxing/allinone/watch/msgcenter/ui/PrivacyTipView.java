/*
 * A message-center list view that adds a dismissible privacy tip banner and reports click
 * statistics. bindViews finds the banner, its text and its close button, and installs the click
 * handlers. switchState lets the base class update the list, then decides from the adapter's
 * entities whether to show the banner. A tap on the banner only hides it for now, while the close
 * button also stores key_closed_privacy_set so that switchState stops showing it. switchState
 * dereferences privacyView, so bindViews must have run before it.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.SharedPrefUtils;
import com.zaltatro.fanxing.allinone.config.FeatureConfig;
import com.zaltatro.fanxing.allinone.watch.msgcenter.contract.MsgListContract;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.presenter.PrivacyTipPresenter;
import com.zaltatro.fanxing.report.EventReporter;
import com.zaltatro.fanxing2.R;

import java.util.Iterator;

public class PrivacyTipView extends BaseMsgCenterView {
    private TextView tipText2;
    private View privacyView;
    private ImageView closeButton;

    public PrivacyTipView(Activity hostActivity, MsgCenterPageHost hostFragment) {
        super(hostActivity, hostFragment);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public MsgListContract.Presenter createPresenter() {
        return new PrivacyTipPresenter(this);
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        // The visitor layout is looked up in the parent, not in rootView. Giving it an empty
        // listener makes it clickable, so taps on it are taken without doing anything.
        ViewParent viewParent = rootView.getParent();
        if (viewParent instanceof ViewGroup) {
            View lastVistorView = ((ViewGroup) viewParent).findViewById(R.id.last_visitor_layout);
            if (lastVistorView != null) {
                lastVistorView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                    }
                });
            }
        }
        this.tipText2 = (TextView) rootView.findViewById(R.id.privacy_tip_text);
        this.tipText2.setText(R.string.privacy_tip);
        this.privacyView = rootView.findViewById(R.id.privacy_tip_layout);
        this.closeButton = (ImageView) rootView.findViewById(R.id.privacy_tip_close);
        // A tap on the banner hides it without storing anything, so a later
        // switchState can show it again.
        this.privacyView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PrivacyTipView.this.privacyView.setVisibility(View.GONE);
                EventReporter.getInstance().report(PrivacyTipView.this.getActivityContext(), 937491457);
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PrivacyTipView.this.privacyView.setVisibility(View.GONE);
                // This is the persisted flag that switchState reads; once it is true, later state
                // switches never show the banner.
                SharedPrefUtils.put(PrivacyTipView.this.getActivityContext(), "key_closed_privacy_set", true);
            }
        });
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public boolean isInLoading() {
        // Loading depends on the base class's resumed flag alone, so until resumed is set the view
        // reports that it is still loading.
        return !this.resumed;
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public void switchState(int state) {
        super.switchState(state);
        // Show the privacy tip when more than 8 conversations have unread messages and it was not closed before
        if (FeatureConfig.isFeatureEnabled() && !((Boolean) SharedPrefUtils.get(getActivityContext(), "key_closed_privacy_set", false)).booleanValue() && this.adapter != null && this.adapter.getEntities() != null && this.adapter.getEntities().size() > 8) {
            // This counts entries, not messages, so an entry with 5 unread messages adds only 1.
            int unreadCount = 0;
            Iterator<ChatMsgEntity> it = this.adapter.getEntities().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChatMsgEntity entityInfo = it.next();
                if (entityInfo != null && entityInfo.getUnreadCount() > 0) {
                    unreadCount++;
                }
                // The scan stops as soon as a ninth unread entry is found; for example, 50 entries
                // whose first 9 are unread stop after 9 iterations.
                if (unreadCount > 8) {
                    break;
                }
            }
            // This only ever shows the banner; hiding is left to the two click
            // listeners.
            if (unreadCount > 8) {
                this.privacyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEntityClick(ChatMsgEntity entity) {
        if (entity == null) {
            return;
        }
        // Sends "2" when getPageType() is exactly 1, and "1" for every other value, including
        // 0.
        StatisticsReporter.report(getActivityContext(), "fx_message_msg_click", "stranger_msg", getPageType() == 1 ? String.valueOf(2) : String.valueOf(1));
    }

    @Override
    public void onEntityLongClick(ChatMsgEntity entity) {
        // Only long presses on entity type 1 are reported; other types and a null entity send
        // nothing.
        if (entity != null && entity.getEntityType() == 1) {
            StatisticsReporter.report(getActivityContext(), "fx_message_long_click");
        }
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public int getPageSource() {
        // This view always identifies itself as page source 2, whatever its state.
        return 2;
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public boolean isEditing() {
        return false;
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public void onLogout() {
    }

    @Override // com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterView
    public void onLogin() {
    }
}
