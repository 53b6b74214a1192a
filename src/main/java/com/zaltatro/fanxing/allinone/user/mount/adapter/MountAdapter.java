/*
 * Binds each owned mount to a list row showing its image, name, status label, remaining time and
 * action buttons, and turns button taps into server requests. getView gets one status code from
 * updateStatusLabel, and that code then sets both the image alpha and which of the cancel, use or
 * delete buttons is visible. Cancel, use and delete each send their request and, on success, post
 * a MountInfoChangeEvent on the default EventBus instead of editing the adapter's own data. The
 * detail button converts the row's model to a MountEntity and passes it to the listener set
 * through setListener, so setListener must be called before detail taps arrive.
 */
package com.zaltatro.fanxing.allinone.user.mount.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.MountEntity;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.MyMountModel;
import com.zaltatro.fanxing.allinone.sdk.user.mount.event.MountInfoChangeEvent;
import com.zaltatro.fanxing.allinone.user.mount.request.CancelMountRequest;
import com.zaltatro.fanxing.allinone.user.mount.request.DeleteMountRequest;
import com.zaltatro.fanxing.allinone.user.mount.request.UseMountRequest;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ViewHolderUtils;
import com.zaltatro.fanxing.widget.TriTraLabelView;
import com.zaltatro.fanxing2.res.DimenResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ImageResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;

import de.greenrobot.event.EventBus;

public class MountAdapter extends BaseListAdapter<MyMountModel> implements OnTouchListener {
    /**
     * Used to inflate rows, load images with Glide, read colours and dimensions, show toasts and
     * build each request.
     */
    private Context context = null;
    /**
     * Receives detail-button selections; stays null until setListener is called.
     */
    private MountSelectListener listener = null;

    public MountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the alpha, visibility and listeners of the item it showed before,
        // so everything below is set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutResources.mount_list_item, null);
        }

        ImageView imgMountPic = ViewHolderUtils.get(convertView, IdResources.mount_image);
        TriTraLabelView statusLabel = ViewHolderUtils.get(convertView, IdResources.mount_status_label);
        TextView txtMountName = ViewHolderUtils.get(convertView, IdResources.mount_name);
        TextView txtMountValidTime = ViewHolderUtils.get(convertView, IdResources.mount_remain_time);
        Button btnCancel = ViewHolderUtils.get(convertView, IdResources.mount_cancel_button);
        Button btnUse = ViewHolderUtils.get(convertView, IdResources.mount_use_button);
        Button btnDelete = ViewHolderUtils.get(convertView, IdResources.mount_delete_button);
        Button btnDetail = ViewHolderUtils.get(convertView, IdResources.mount_detail_button);

        MyMountModel model = this.getItem(position);

        // The shop image path goes through CdnUrlUtils before loading; the placeholder shows while
        // Glide loads it or if loading fails.
        Glide.with(context).load(CdnUrlUtils.toCdnUrl(model.getShopImage())).placeholder(ImageResources.mount_default_image).into(imgMountPic);

        txtMountName.setText(model.getMountName());
        // Returns 0 expired, 1 in use, 2 label hidden, or -1 on null input.
        int status = updateStatusLabel(model, statusLabel);

        // The expired code 0 sets alpha 102 of 255, about 40% opacity. Every other code, including
        // -1, restores full opacity so a recycled row does not stay dimmed.
        if (status == 0) {
            imgMountPic.setAlpha(102);
        } else {
            imgMountPic.setAlpha(255);
        }

        updateButtons(status, btnCancel, btnUse, btnDelete);
        updateRemainingTime(model, txtMountValidTime);

        // The captured position is looked up again with getItem only when the button is tapped, so
        // the action uses whatever item is at that position at tap time.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMount(position);
            }
        });

        btnUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                useMount(position);
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMount(position);
            }
        });

        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMountDetail(position);
            }
        });

        return convertView;
    }

    /*
        返回值：0 已过期，1 使用中，2 不显示标签，-1 参数为空
        * */
    private int updateStatusLabel(MyMountModel model, TriTraLabelView statusLabel) {
        // The checks run in order, so isUsing 0 wins even when expireTime is 0. For example,
        // isUsing 1 with expireTime 0 gives code 0. isUsing 1, expireTime 3600 and usingMount 1
        // gives code 1.
        if (model == null || statusLabel == null) {
            return -1;
        } else if (model.getIsUsing() == 0) {
            /**
             * 未使用
             */
            statusLabel.setVisibility(View.GONE);
            return 2;
        } else if (model.getExpireTime() == 0) {
            /**
             * 已过期
             */
            statusLabel.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.mount_expired_label))
                    .setLabelTextColor(context.getResources().getColor(ResDrawable.mount_label_common))
                    .setLabelTextSize(context.getResources().getDimension(DimenResources.mount_expired_label))
                    .setLabelText("已过期").setLabelStyle(2).setLabelPosition(0);
            statusLabel.setVisibility(View.VISIBLE);
            return 0;
        } else if (model.getUsingMount() == 1) {
            /**
             * 使用中
             */
            statusLabel.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.mount_using_label))
                    .setLabelTextColor(context.getResources().getColor(ResDrawable.mount_label_common))
                    .setLabelTextSize(context.getResources().getDimension(DimenResources.mount_using_label))
                    .setLabelText("使用中").setLabelStyle(1).setLabelPosition(0);
            statusLabel.setVisibility(View.VISIBLE);
            return 1;
        } else {
            statusLabel.setVisibility(View.GONE);
            // Shares code 2 with the isUsing 0 case, so both cases show the use button.
            return 2;
        }
    }

    /**
     * For codes 0, 1 and 2 exactly one of the three buttons is visible. Code -1 returns without
     * touching them, so they keep the row's previous visibility. The detail button is never
     * changed here.
     */
    private void updateButtons(int status, Button btnCancel, Button btnUse, Button btnDelete) {
        switch (status) {
            case -1:
                return;
            case 0:
                /*
                * 过期  删除
                * */
                btnCancel.setVisibility(View.GONE);
                btnUse.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
                break;
            case 1:
                /*
                * 使用中  取消
                * */
                btnCancel.setVisibility(View.VISIBLE);
                btnUse.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
                break;
            case 2:
                /*
                * 未使用  使用
                * */
                btnCancel.setVisibility(View.GONE);
                btnUse.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Both durations are in seconds. A mount with isUsing 0 shows validTime, and any other shows
     * expireTime. For example, isUsing 1 with expireTime 7200 gives "剩余: 2小时".
     */
    private void updateRemainingTime(MyMountModel model, TextView remainTime) {
        if (model == null || remainTime == null) {
            return;
        }

        StringBuilder remainTimeText = new StringBuilder();
        remainTimeText.append("剩余: ");
        //没用去使用过
        if (model.getIsUsing() == 0) {
            remainTimeText.append(formatDuration(model.getValidTime()));
        } else {
            remainTimeText.append(formatDuration(model.getExpireTime()));
        }

        remainTime.setText(remainTimeText);
    }

    /**
     * Picks the largest whole unit: 90000 gives 1天, because integer division drops the extra 3600.
     * 7200 gives 2小时, 150 gives 2分钟, and any value from 1 to 59 gives 1分钟. A negative value fails
     * every comparison and also gives 1分钟.
     */
    private String formatDuration(int second) {
        String durationText = "";
        if (second == 0) {
            durationText = "0天";
        } else {
            // The float value only chooses the unit. The number printed comes from integer
            // division of the original int.
            float duration = second * 1.0f;
            if (duration / 86400 >= 1) {
                durationText = second / 86400 + "天";
            } else if (duration / 3600 >= 1) {
                durationText = second / 3600 + "小时";
            } else if (duration / 60 >= 1) {
                durationText = second / 60 + "分钟";
            } else {
                durationText = "1分钟";
            }
        }

        return durationText;
    }

    /**
     * 取消驾座
     */
    private void cancelMount(final int position) {
        // If no model is at this position, nothing is sent.
        final MyMountModel model = this.getItem(position);
        if (model == null) {
            return;
        }

        CancelMountRequest cancelRequest = new CancelMountRequest(this.context);
        // A failure message is shown only if it is non-empty. The request class already replaces
        // non-server errors with its generic network-error text.
        cancelRequest.send(model.getMountId(), new CancelMountRequest.CancelMountCallback() {
            @Override
            public void success(String s) {
                ToastUtil.show(context, "驾座取消成功");
                EventBus.getDefault().post(new MountInfoChangeEvent());
            }

            @Override
            public void fail(int i, String s, StreamError streamError) {
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, s);
                }
            }
        });
    }

    /**
     * 使用坐骑
     */
    private void useMount(final int position) {
        // Same flow as cancelMount: a missing model sends nothing, and success posts the change
        // event.
        final MyMountModel model = this.getItem(position);
        if (model == null) {
            return;
        }

        UseMountRequest useMountRequest = new UseMountRequest(this.context);
        useMountRequest.send(model.getMountId(), new UseMountRequest.UseMountCallback() {
            @Override
            public void success(String s) {
                ToastUtil.show(context, "驾座使用成功");
                EventBus.getDefault().post(new MountInfoChangeEvent());
            }

            @Override
            public void fail(int i, String s, StreamError streamError) {
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, s);
                }
            }
        });
    }

    /**
     * Deletes the mount; on success it shows a toast and posts MountInfoChangeEvent, and on
     * failure it shows the message if there is one.
     */
    private void deleteMount(final int position) {
        final MyMountModel model = this.getItem(position);
        if (model == null) {
            return;
        }

        DeleteMountRequest deleteMountRequest = new DeleteMountRequest(this.context);
        deleteMountRequest.send(model.getMountId(), new DeleteMountRequest.DeleteMountCallback() {
            @Override
            public void success(String s) {
                ToastUtil.show(context, "驾座删除成功");
                EventBus.getDefault().post(new MountInfoChangeEvent());
            }

            @Override
            public void fail(int i, String s, StreamError streamError) {
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, s);
                }
            }
        });
    }

    /**
     * 查看坐骑详情
     */
    private void showMountDetail(final int position) {
        // The MountEntity built below is the only value passed to the listener.
        MyMountModel model = this.getItem(position);
        MountEntity mount = toMountEntity(model);
        listener.onMountSelected(mount);
    }

    /**
     * Copies 12 catalogue fields. The usage fields isUsing, usingMount, validTime and expireTime
     * are not carried over.
     */
    private MountEntity toMountEntity(MyMountModel myMountModel) {
        MountEntity mount = new MountEntity();
        mount.setConsumeImage(myMountModel.getConsumeImage());
        mount.setFreeDays(myMountModel.getFreeDays());
        mount.setIcon(myMountModel.getIcon());
        mount.setMountId(myMountModel.getMountId());
        mount.setMountName(myMountModel.getMountName());
        mount.setPricePerMonth(myMountModel.getPricePerMonth());
        mount.setRichLevelLimit(myMountModel.getRichLevelLimit());
        mount.setRichSpeedPercent(myMountModel.getRichSpeedPercent());
        mount.setRoomImage(myMountModel.getRoomImage());
        mount.setShopImage(myMountModel.getShopImage());
        mount.setStatus(myMountModel.getStatus());
        mount.setSwfUrl(myMountModel.getSwfUrl());

        return mount;
    }

    public void clearData() {
        clear();
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setListener(MountSelectListener listener) {
        this.listener = listener;
    }

    public interface MountSelectListener {
        public void onMountSelected(MountEntity mountEntity);
    }

    /**
     * Returning false leaves the touch unconsumed, so normal click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button btn = (Button) v;

        switch (v.getId()) {

        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

        }

        return false;
    }
}
