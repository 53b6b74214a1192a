/*
 * Renders a chat card for a mini-program invitation and handles taps on its accept, reject and
 * avatar views. createView inflates the layout and fills the lateinit view fields, so it must run
 * before bindData. bindData keeps the message and its MPInviteBusinessExt, mirrors the layout for
 * left or right messages, loads images, fills in text and buttons, and reports an exposure event.
 * onClick sends accept and reject taps to MsgCenterDelegate only for logged-in users; its
 * callbacks later change the ext's state. Statistics events are reported on exposure, on each
 * click and on each answer to the reject dialog.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble

import android.content.Context
import android.content.DialogInterface
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.fanxing.AppConfig
import com.zaltatro.fanxing.allinone.base.image.ImageLoader
import com.zaltatro.fanxing.allinone.common.event.EventBus2
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventBuilder
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MPInviteBusinessExt
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.ChatViewHideEvent
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate
import com.zaltatro.fanxing2.res.DrawableResources
import com.zaltatro.fanxing2.res.IdResources
import com.zaltatro.fanxing2.res.LayoutResources

/**
 * 小程序邀请通知卡片
 */
class MpInviteViewHolder(context: Context, chatAdapter: MsgChatAdapter<*>) : BaseMsgItem<MsgEntityBaseForUI>(context, chatAdapter), View.OnClickListener {
    /**
     * Computed once when the holder is built, and only true when the adapter is reversed, night
     * mode is on and the app config allows it. Every bind afterwards uses this value, so a night
     * mode change is not seen by an existing holder.
     */
    private val nightMode = chatAdapter.isReversed && NightModeManager.getIntance().isNightMode() && AppConfig.nightModeEnabled
    /**
     * All lateinit view fields are assigned in initView; touching any of them before createView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemView: View
    private lateinit var tvTimeline: TextView
    private lateinit var ivAvatar: ImageView
    private lateinit var vgContentItem: View
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMsg: TextView
    private lateinit var tvState: TextView
    private lateinit var btnOk: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvTag: TextView

    /**
     * Both stay null until bindData receives a non-null message whose ext is an
     * MPInviteBusinessExt, so the ?.let guards in the click and stat methods do nothing before
     * then. An early return in bindData leaves the values from the previous bind in place.
     */
    private var msgEntity: MsgEntityBaseForUI? = null
    private var inviteExt: MPInviteBusinessExt? = null

    override fun createView(parent: ViewGroup?): View {
        // attachToRoot is false, so the caller adds the returned view to its parent.
        return LayoutInflater.from(context).inflate(LayoutResources.fa_chat_item_mp_invite, parent, false).apply {
            initView(this)
        }
    }

    private fun initView(view: View) {
        tvTimeline = view.findViewById(IdResources.fa_chat_timeline)
        ivAvatar = view.findViewById(IdResources.fa_chat_item_avatar)
        vgContentItem = view.findViewById(IdResources.fa_chat_item_content)
        ivIcon = view.findViewById(IdResources.fa_chat_item_icon)
        tvTitle = view.findViewById(IdResources.fa_chat_item_title)
        tvMsg = view.findViewById(IdResources.fa_chat_item_msg)
        tvState = view.findViewById(IdResources.fa_chat_item_state)
        btnOk = view.findViewById(IdResources.fa_chat_item_btn_ok)
        btnCancel = view.findViewById(IdResources.fa_chat_item_btn_cancel)
        tvTag = view.findViewById(IdResources.fa_chat_item_tag)
        itemView = view
        // A tap on the whole card shares the accept branch in onClick.
        itemView.setOnClickListener(this)
    }

    override fun bindData(data: MsgEntityBaseForUI?) {
        if (data == null) return
        val ext = data.extBusinessData
        if (ext !is MPInviteBusinessExt) return
        this.inviteExt = ext
        this.msgEntity = data
        (ivAvatar.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (data.isLeftView) {
                rightToRight = ConstraintSet.UNSET
                leftToLeft = ConstraintSet.PARENT_ID
            } else {
                rightToRight = ConstraintSet.PARENT_ID
                leftToLeft = ConstraintSet.UNSET
            }
        }
        (vgContentItem.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (data.isLeftView) {
                rightToLeft = ConstraintSet.UNSET
                leftToRight = ivAvatar.id
            } else {
                rightToLeft = ivAvatar.id
                leftToRight = ConstraintSet.UNSET
            }
        }
        // Four backgrounds cover the mix of side and night mode. Only the tag's start drawable
        // changes with night mode.
        if (nightMode) {
            vgContentItem.setBackgroundResource(if (data.isLeftView) DrawableResources.fa_chat_bg_left_night else DrawableResources.fa_chat_bg_right_night)
            tvTag.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.fa_chat_tag_icon_night, 0, 0, 0)
        } else {
            vgContentItem.setBackgroundResource(if (data.isLeftView) DrawableResources.fa_chat_bg_left else DrawableResources.fa_chat_bg_right)
            tvTag.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableResources.fa_chat_tag_icon, 0, 0, 0)
        }
        // The avatar URL comes from the sender uid, and the default avatar shows while it loads or
        // when it fails.
        val logoUrl = ImageUrlUtils.getUrl(UserIdUtils.format(data.uid), "")
        ImageLoader.with(context)
                .load(logoUrl)
                .build()
                .placeholder(DrawableResources.fa_default_avatar)
                .into(ivAvatar)
        ivAvatar.setOnClickListener(this)
        val miniProgramIcon = ImageUrlUtils.getUrl(ext.iconUrl, "")
        // The 8dp corner radius is converted to pixels for the screen density, for example 16px at
        // density 2.0.
        ImageLoader.with(context)
                .load(miniProgramIcon)
                .cornerRadius(DensityUtils.dip2px(context, 8f))
                .placeholder(DrawableResources.fa_default_icon)
                .into(ivIcon)
        // The time text is always set, but it is only shown when the message asks for a timestamp.
        tvTimeline.text = TimeFormatUtil.formatTime(data.addtime, true, true)
        val showTime = data.isShowTime
        tvTimeline.visibility = if (showTime) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvTitle.text = ext.title
        tvMsg.text = ext.content
        // A state of 0 hides the state label. Any other state, such as 3 after accept or 4 after
        // reject, shows stateText.
        if (ext.state == 0) {
            tvState.visibility = View.GONE
        } else {
            tvState.visibility = View.VISIBLE
        }
        tvState.text = ext.stateText
        // The click listeners are set again on each bind, after updateButtons has set the buttons'
        // state.
        updateButtons(ext.buttonState)
        btnOk.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        // 卡片展示埋点
        StatisticsEventBuilder.create()
                .put("appid", ext.appId)
                .put("inviteid", ext.inviteId)
                .build().let {
                    // Reported on every bind that passes the checks, so scrolling a card back into
                    // view reports it again.
                    StatisticsReporter.report(context, "fx_miniprogram_IMinvite_expo", it)
                }
    }

    /**
     * 更新按钮状态
     *
     * @param state 按钮状态
     */
    private fun updateButtons(state: Int) {
        // rightView is true when no message is bound or it is not a left message. Cancel is hidden
        // first, so only the left branch with button state 1, 2 or 3 shows it again. Any other
        // state, for example 4, disables OK.
        val rightView = msgEntity?.isLeftView != true
        btnCancel.visibility = View.GONE
        if (rightView) {
            btnOk.text = ""
            btnOk.isEnabled = true
            btnCancel.visibility = View.GONE
        } else {
            btnOk.visibility = View.VISIBLE
            if (state == 1 || state == 2 || state == 3) {
                // 可点击
                btnOk.text = ""
                btnOk.isEnabled = true
                btnCancel.text = ""
                btnCancel.visibility = View.VISIBLE
            } else {
                // 禁用
                btnOk.text = ""
                btnOk.isEnabled = false
            }
        }
    }

    /**
     * Branches compare view ids. btnOk and itemView share one branch, and the first matching
     * branch wins if two views share an id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            btnOk.id,
            itemView.id -> {
                // Without login, accept and reject return silently. The avatar tap needs no login
                // and may pass a null msgEntity to the listener.
                if (!LoginUtils.isLogin())
                    return
                onAcceptClick()
            }
            btnCancel.id -> {
                if (!LoginUtils.isLogin())
                    return
                onRejectClick()
            }
            ivAvatar.id -> {
                listener?.onAvatarClick(msgEntity)
            }
        }
    }

    /**
     * 接受邀请
     */
    private fun onAcceptClick() {
        inviteExt?.let { ext ->
            val rightView = msgEntity?.isLeftView != true
            // The real inviteId is only sent for left (received) cards; cards on the right side
            // send 0. The click stat below fires right away, before the accept result arrives.
            MsgCenterDelegate.getInstance().acceptInvite(context, ext.appId, ext.path, ext.version, ext.envVersion, if (rightView) 0 else ext.inviteId, InviteAcceptTask(ext, this))
            // 邀请卡片点击埋点
            trackInviteClick(1)
        }
    }

    /**
     * 拒绝回执 option=1 确定 ; option=0取消，关闭
     */
    private fun onRejectClick() {
        // The dialog's onConfirm and onCancel each report a reject stat and dismiss the dialog.
        // The click and reject-exposure stats at the end fire as soon as the dialog is shown,
        // whatever the answer.
        DialogUtils.show(context, null,
                "确定拒绝今日TA的邀请",
                "拒绝后今天不能再收到TA所有游戏的邀请",
                "", "", false, false, false,
                object : DialogUtils.DialogListener {
                    override fun onConfirm(dialog: DialogInterface) {
                        inviteExt?.let {
                            // The callback reads the inviteExt field when it runs, not when it was
                            // created, so if the holder has been rebound by then it changes the
                            // newer ext.
                            MsgCenterDelegate.getInstance().rejectInvite(context, it.inviteId, 0, Runnable {
                                inviteExt?.let { inviteExt ->
                                    inviteExt.state = 4
                                    updateButtons(inviteExt.buttonState)
                                    onInviteBound(inviteExt, msgEntity)
                                }
                            })
                            // Sent right after the request starts, whether or not the reject goes
                            // on to succeed.
                            sendRejectStat(1)
                        }
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        sendRejectStat(0)
                        dialog.dismiss()
                    }

                })
        // 邀请卡片点击埋点
        trackInviteClick(0)
        StatisticsReporter.report(context, "fx_miniprogram_IMreject_expo")
    }

    /**
     * 邀请卡片点击埋点
     *
     * @param option 1 接受，发起 ,0 拒绝
     */
    private fun trackInviteClick(option: Int) {
        // self is 0 only for left cards and 1 otherwise, including when no message is bound.
        inviteExt?.let {
            StatisticsEventBuilder.create()
                    .put("option", option)
                    .put("inviteid", it.inviteId)
                    .put("self", if (msgEntity?.isLeftView == true) 0 else 1)
                    .build().apply {
                        StatisticsReporter.report(context, "fx_miniprogram_IMinvite_click", this)
                    }
        }
    }

    /**
     * 拒绝弹窗埋点
     *
     * @param option 1 确定拒绝，0 取消更改
     */
    private fun sendRejectStat(option: Int) {
        // option records the dialog answer: 1 for confirm, 0 for cancel.
        inviteExt?.let {
            val builder = StatisticsEventBuilder.create()
            builder.put("option", option)
                    .put("inviteid", it.inviteId)
                    .build().let {
                        StatisticsReporter.report(context, "fx_miniprogram_IMreject_click", it)
                    }
        }
    }


    /**
     * 邀请ext数据被更新
     */
    private fun onInviteBound(ext: MPInviteBusinessExt, data: MsgEntityBaseForUI?) {
    }

    /**
     * Callback for a finished accept. It keeps a strong reference to the holder until
     * MsgCenterDelegate lets go of the task.
     */
    private class InviteAcceptTask(private val inviteExt: MPInviteBusinessExt, private val holder: MpInviteViewHolder) : Runnable {
        override fun run() {
            // Unlike the reject callback, this sets state 3 without calling updateButtons, so the
            // buttons keep their state until the next bind. It then posts ChatViewHideEvent.
            inviteExt.state = 3
            holder.onInviteBound(inviteExt, holder.msgEntity)
            EventBus2.getInstance().post(ChatViewHideEvent())
        }
    }

    companion object
}
