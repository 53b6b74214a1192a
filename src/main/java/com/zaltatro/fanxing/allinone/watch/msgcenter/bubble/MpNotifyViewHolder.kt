/*
 * Shows a chat row for a mini-program notification. `createView` inflates the layout and sets up a
 * nested list. `bindData` then fills the row from the message's `MPNotifyBusinessExt`: it pairs
 * content keys with values as list rows, loads the logo, sets the time, titles and background, and
 * reports an exposure event. The bound ext is kept so a later tap on `tvMore` can open the mini
 * program, hide the chat view and report a click. `createView` must run before `bindData`, because
 * the lateinit views are only assigned in `initView`.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.fanxing.AppConfig
import com.zaltatro.fanxing.allinone.base.imageloader.ImageLoader
import com.zaltatro.fanxing.allinone.common.event.EventBus2
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventBuilder
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.SimpleMsgAdapter
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MPNotifyBusinessExt
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.ChatViewHideEvent
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate
import com.zaltatro.fanxing2.R

/**
 * The holder is its own click listener, so `onClick` dispatches on the id of the tapped view.
 */
class MpNotifyViewHolder(context: Context, chatAdapter: MsgChatAdapter<*>) :
    BaseMsgItem<MsgEntityBaseForUI>(context, chatAdapter), View.OnClickListener {

    // Night background only when the adapter, the night mode manager and the app config all allow it
    private val nightMode = chatAdapter.isReversed &&
            NightModeManager.getIntance().isNightMode() &&
            AppConfig.nightModeEnabled

    private lateinit var vgContentItem: View
    private lateinit var tvMore: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var rvMsgList: RecyclerView
    private lateinit var tvSubTitle: TextView
    private lateinit var adapter: SimpleMsgAdapter
    private lateinit var tvTimeline: TextView

    /**
     * Both stay null until a `bindData` call gets a notify payload; until then a click does
     * nothing.
     */
    private var msgEntity: MsgEntityBaseForUI? = null
    private var ext: MPNotifyBusinessExt? = null

    override fun createView(parent: ViewGroup?): View {
        // The layout is inflated with attachToRoot false, so the caller is the one that attaches
        // the returned view to the list.
        return LayoutInflater.from(context).inflate(R.layout.kg_cs_option_item_extend_simple_2, parent, false).also {
            initView(it)
        }
    }

    private fun initView(container: View) {
        tvTimeline = container.findViewById(R.id.fa_chat_timeline)
        ivIcon = container.findViewById(R.id.fa_chat_item_icon)
        tvSubTitle = container.findViewById(R.id.fa_chat_item_sub_title)
        tvTitle = container.findViewById(R.id.fa_chat_item_title)
        rvMsgList = container.findViewById(R.id.fa_chat_item_msg_list)
        tvMore = container.findViewById(R.id.fa_chat_item_more)
        vgContentItem = container.findViewById(R.id.fa_chat_item_content)

        adapter = SimpleMsgAdapter()

        // A default `LinearLayoutManager` stacks the key/value rows vertically inside the item.
        rvMsgList.layoutManager = LinearLayoutManager(context)
        rvMsgList.adapter = adapter
    }

    override fun bindData(msg: MsgEntityBaseForUI?) {
        // On a null message or a payload of another type, the method returns before touching any
        // view. The views and `ext` then keep whatever an earlier bind set.
        if (msg == null) return
        val notifyBusinessExt = (msg.extBusinessData as? MPNotifyBusinessExt)
            ?: return
        this.ext = notifyBusinessExt
        this.msgEntity = msg

        // `zip` stops at the shorter list. For example, keys [a, b, c] and values [1, 2] give two
        // rows: (a, 1) and (b, 2).
        val messageList = notifyBusinessExt.contentKeys.zip(notifyBusinessExt.contentValues)
        adapter.setData(messageList)
        val finalUrl = ImageUrlUtils.formatUrl(notifyBusinessExt.logo, "")
        ImageLoader.with(context)
            .load(finalUrl)// 头像
            .build().placeholder(R.drawable.kg_default_head)
            .into(ivIcon)

        tvTimeline.text = TimeFormatUtil.formatTime(msg.addtime, true, true)
        // The time text is set even when hidden, so only the visibility depends on `isShowTime`.
        tvTimeline.visibility = if (msg.isShowTime) View.VISIBLE else View.GONE

        tvTitle.text = notifyBusinessExt.title
        tvSubTitle.text = notifyBusinessExt.subTitle
        tvMore.setOnClickListener(this)


        // An exposure event is reported on every successful bind, keyed by app id and message id.
        StatisticsReporter.report(tvTitle.context, "fx_miniprogram_IMservice_expo", StatisticsEventBuilder.builder()
            .put("appid", notifyBusinessExt.appId)
            .put("inviteid", notifyBusinessExt.messageId)
            .build())

        // `nightMode` is computed once when the holder is built, so a later change of night mode
        // does not affect this holder.
        if (nightMode) {
            vgContentItem.setBackgroundResource(R.drawable.kg_cs_option_item_bottom_extend_night)
        } else {
            vgContentItem.setBackgroundResource(R.drawable.kg_cs_option_item_bottom_extend_simple_2)
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            // `ext` is read at click time, so the click uses the most recently bound notification.
            tvMore.id -> ext?.let {
                MsgCenterDelegate.getInstance().openMiniProgram(context, it.appId, it.appMode, it.roomId, "", 0L, null)
                // After the mini program is asked to open, the event is posted so that listeners
                // can hide the chat view.
                EventBus2.getDefault().post(ChatViewHideEvent())
                StatisticsReporter.report(tvTitle.context, "fx_miniprogram_IMservice_click", StatisticsEventBuilder.builder()
                    .put("appid", it.appId)
                    .put("inviteid", it.messageId)
                    .build())
            }
        }
    }

}
