/*
 * A menu row for the task center that adds a rounded panel, created with a white background, under
 * the standard row and hands both to a TaskCenterMe obtained through UserModuleProxy. refresh asks
 * TaskCenterMe to load its state; when the loaded-state callback runs, refreshState retitles the
 * row, sets its height and bottom rounding, and shows or hides it. The same TaskCenterMe receives
 * click listeners and is released when the view leaves the window. While no status manager exists,
 * every task-center step is skipped.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.attrs.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.widget.SkinUpdatable;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.widget.RoundCornerRelativeLayout;
import com.zaltatro.fanxing.allinone.sdk.main.task.center.TaskCenterMe;
import com.zaltatro.fanxing.allinone.sdk.main.task.center.TaskCenterStatusManager;
import com.zaltatro.fanxing.user.UserModuleProxy;
import com.zaltatro.fanxing2.res.IdResources;

/**
 * 任务中心记录
 */
public class TaskCenterItemLayout extends MeCommonItemLayout implements SkinUpdatable {

    /**
     * Cached lazily by getTaskCenterMe; it stays null while no status manager is available, so
     * later calls try again.
     */
    private TaskCenterMe taskCenter;
    private RoundCornerRelativeLayout backgroundLayout;

    public TaskCenterItemLayout(Context context) {
        this(context, null);
    }

    public TaskCenterItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The parent constructor has already inflated the row, so item_root and corner_layout
        // exist here.
        LinearLayout container = findViewById(IdResources.item_root);
        View cornerLayout = container.findViewById(IdResources.corner_layout);
        // The new panel is inserted directly after the corner layout in the container's child
        // order.
        int addPosition = container.indexOfChild(cornerLayout);
        backgroundLayout = new RoundCornerRelativeLayout(getContext());
        backgroundLayout.setBackgroundColor(Color.WHITE);
        int rounded = DisplayUtils.dip2px(getContext(), 10);
        // The radii are passed as 0, 0, r, r, so only the second pair gets the value of 10 through
        // dip2px.
        backgroundLayout.setCornerRadii(0, 0, rounded, rounded);
        container.addView(backgroundLayout, addPosition + 1);
        TaskCenterMe taskMe = getTaskCenterMe();
        if (taskMe != null) {
            taskMe.attach(this, backgroundLayout);
        }
        // Applies the title styling and the panel skin once at construction.
        updateSkin();
    }


    private TaskCenterMe getTaskCenterMe() {
        // Tried again on every call until a TaskCenterMe is found, which is then returned from the
        // cache.
        if (taskCenter == null) {
            TaskCenterStatusManager statusMgr = UserModuleProxy.getInstance().getStatusManager();
            if (statusMgr != null) {
                taskCenter = statusMgr.getTaskCenterMe();
            }
        }
        return taskCenter;
    }

    @Override
    public void setPrimaryText(String text) {
        super.setPrimaryText(text);
    }

    private void registerRefreshListener() {
        TaskCenterMe taskMe = getTaskCenterMe();
        if (taskMe != null) {
            // refreshState is invoked only from this callback, so refresh must be called before
            // the row reflects the task state.
            taskMe.loadState(new Runnable() {
                @Override
                public void run() {
                    refreshState();
                }
            });
        }
    }

    /**
     * 刷新任务中心状态
     */
    public void refresh() {
        registerRefreshListener();
    }

    public void setDividerColor(int color) {
        super.setDividerColor(color);
    }

    public void setDividerHeight(int height) {
        super.setDividerHeight(height);
    }

    public void setDividerVisible(boolean visible) {
        super.setDividerVisible(visible);
    }

    public void setDividerMargins(int height, int leftMargin) {
        super.setDividerMargins(height, leftMargin);
    }

    @Override
    public void setSecondText(String text) {
        super.setSecondText(text);
    }

    @Override
    public void setSecondTextVisible(boolean visible) {
        // A hide request is never honored: it resets the text to the default label, and the
        // secondary text is always shown.
        if (!visible) {
            setSecondText("全部任务");
        }
        super.setSecondTextVisible(true);
    }

    private void refreshState() {
        TaskCenterMe tkMe = getTaskCenterMe();
        if (tkMe == null) return;
        boolean show = tkMe.isEarnCashMode();
        if (show) {
            setPrimaryText("看直播赚现金");
        } else {
            setPrimaryText("看直播领福利");
        }
        // Any non-zero task state counts as single-task, making the row 38 high instead of 50 and
        // removing its bottom rounding; state 0 gives a height of 50 with both ends rounded.
        boolean singleTask = tkMe.getTaskState() != 0;
        View itemContainer = findViewById(IdResources.corner_layout);
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(getContext(), singleTask ? 38 : 50);
        setCornerRounded(true, !singleTask);
        // The visibility of the whole row follows the entrance flag, and a hidden entrance removes
        // the row from layout with GONE.
        int visible = tkMe.isEntranceVisible() ? VISIBLE : GONE;
        setVisibility(visible);
    }

    public void setRedPointVisible(boolean visible) {
        super.setRedPointVisible(visible);
    }

    @Override
    public void updateSkin() {
        try {
            TextView primaryTitle = findViewById(IdResources.item_primary_text);
            // The title is fixed at 17sp and given a gradient shader as wide as its current text,
            // with both ends using the primary text color.
            primaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            TextPaint paint = primaryTitle.getPaint();
            // 设置亮色部分的边界矩形
            final float COLOR_SHADER_WIDTH = paint.measureText(primaryTitle.getText().toString());
            paint.setShader(
                    new LinearGradient(0, 0, COLOR_SHADER_WIDTH, 0,
                            SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT),
                            SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT),
                            Shader.TileMode.CLAMP));
            // Loads the font from assets on each call; any exception in this block is ignored, so
            // the panel skin below still updates.
            Typeface yahei = Typeface.createFromAsset(getContext().getAssets(), "fonts/yakuhei.ttf");
            primaryTitle.setTypeface(yahei);
        } catch (Exception e) {
        }
        if (backgroundLayout != null) {
            backgroundLayout.updateSkin();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the cached TaskCenterMe when the row is detached.
        TaskCenterMe taskCenterMe = getTaskCenterMe();
        if (taskCenterMe != null) {
            taskCenterMe.release();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is set on the row and, when a TaskCenterMe is available, also passed to it.
        super.setOnClickListener(l);
        TaskCenterMe taskMe = getTaskCenterMe();
        if (taskMe != null) {
            taskMe.setOnClickListener(l);
        }
    }
}
