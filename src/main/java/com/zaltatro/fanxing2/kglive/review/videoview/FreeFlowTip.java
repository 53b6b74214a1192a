/*
 * Manages a tip panel that warns that playing video uses mobile data and offers a free-data
 * service. bind must run first with a non-null view. It caches the container, sends both buttons
 * to one shared listener, and sets the default tip text. show and hide toggle the container's
 * visibility. The continue button hides the panel and posts a FreeFlowContinouClickEvent on the
 * default EventBus.
 */
package com.zaltatro.fanxing2.kglive.review.videoview;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.util.FreeFlowUtil;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.kglive.event.FreeFlowContinouClickEvent;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class FreeFlowTip {
    private View container;
    private View hideButton;
    private View playButton;
    private TextView tipText;

    /**
     * One listener serves both buttons and tells them apart by view id. Any other id is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdResources.free_flow_service_button) {
                FreeFlowUtil.openFreeFlowPage(v.getContext());
            } else if (id == IdResources.free_flow_continue_button) {
                hide();
                EventBus.getDefault().post(new FreeFlowContinouClickEvent());
            }
        }
    };

    public void bind(View view) {
        if (view == null) {
            return;
        }
        container=view;
        // Despite its name, hideButton holds the free-flow service button, and playButton holds
        // the continue button.
        hideButton = container.findViewById(IdResources.free_flow_service_button);
        playButton = container.findViewById(IdResources.free_flow_continue_button);
        hideButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);

        tipText = (TextView) container.findViewById(IdResources.free_flow_tip_text);
        tipText.setText("播放视频将消耗流量,试试免流量服务");

    }

    /**
     * show and hide check the container for null, so calling them before a successful bind does
     * nothing.
     */
    public void show(){
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a prior bind with a non-null view, because container is read without a check.
     */
    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    public void showUsage(int mbUsage) {
        // Locale.CHINA fixes the number format of the usage figure. For example, mbUsage 30 puts
        // "30M" into the message.
        tipText.setText(String.format(Locale.CHINA,"播放视频将消耗%dM流量,试试免流量服务", mbUsage));
    }

}
