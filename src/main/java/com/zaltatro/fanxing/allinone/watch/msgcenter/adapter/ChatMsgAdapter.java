/*
 * Turns a list of ChatMsgEntity rows into RecyclerView rows, choosing the holder class from each
 * entity's entity type. getItemViewType returns that type, onCreateViewHolder hands it to
 * createItemViewHolder, which inflates a layout and builds the holder, and onBindViewHolder runs
 * the base bind and then the holder's bindData for the item. The adapter also keeps selection,
 * editing and scrolling flags. The editing flag is given to two holder kinds when they are built,
 * and together with scrolling it decides isBusy.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.BaseListHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.bubble.ConversationViewHolder;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.EmptyMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.FileMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.ImageMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.LinkMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.RedPacketMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.ShareMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.SystemTipMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.TextMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.TipMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.bubble.VoiceMsgItem;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing2.res.LayoutResources;

public class ChatMsgAdapter extends BaseRecyclerAdapter<ChatMsgEntity, BaseListHolder> {
    private RecyclerView recyclerView;
    private boolean selectable = false;
    /**
     * Read when a RedPacketMsgItem or LinkMsgItem is built, so a change reaches only holders
     * created afterwards; it also keeps isBusy true.
     */
    private boolean editable;
    private LayoutInflater inflater;
    private OnItemLongClickListener itemLongClickListener;
    private BaseRecyclerAdapter.OnItemClickListener clickListener;
    private BaseRecyclerAdapter.OnItemClickListener avatarClickListener;
    private boolean secondaryTab;
    private boolean scrolling;

    public interface OnItemLongClickListener {
        public abstract boolean onItemLongClick(View view, int i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates holders through
        // createItemViewHolder, and every holder built there is a BaseListHolder.
        bindItemViewHolder((BaseListHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * 聊天列表适配器
     */
    public ChatMsgAdapter(Context context, RecyclerView recyclerView) {
        // Built once from the constructor's context and reused for every inflated row.
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * i is the type from getItemViewType. Types 5, 6 and 11, the -1 used for a null item, and any
     * unlisted value all get an EmptyMsgItem wrapping a bare View. For example, a null entity
     * gives -1 here, and the row is an empty item rather than a failure.
     */
    public BaseListHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        BaseListHolder baseListHolder;
        switch (i) {
            case 1:
                // Only the text holder receives the adapter itself.
                baseListHolder = new TextMsgItem(inflater.inflate(LayoutResources.chat_text_msg_item, viewGroup, false), this);
                break;
            case 2:
                baseListHolder = new ConversationViewHolder(inflater.inflate(LayoutResources.chat_conversation_item, viewGroup, false));
                break;
            case 3:
                baseListHolder = new TipMsgItem(inflater.inflate(LayoutResources.chat_tip_msg_item, viewGroup, false));
                break;
            case 4:
                baseListHolder = new ShareMsgItem(inflater.inflate(LayoutResources.chat_share_msg_item, viewGroup, false));
                break;
            case 5:
            case 6:
            case 11:
            default:
                baseListHolder = new EmptyMsgItem(new View(viewGroup.getContext()));
                break;
            case 7:
                // Tips and system tips inflate the same layout and differ only in holder class.
                baseListHolder = new SystemTipMsgItem(inflater.inflate(LayoutResources.chat_tip_msg_item, viewGroup, false));
                break;
            case 8:
                // Image, red packet, link and file messages share the card layout, and their
                // holder class decides how it is filled.
                baseListHolder = new ImageMsgItem(inflater.inflate(LayoutResources.chat_card_msg_item, viewGroup, false));
                break;
            case 9:
                baseListHolder = new VoiceMsgItem(inflater.inflate(LayoutResources.chat_voice_msg_item, viewGroup, false));
                break;
            case 10:
                baseListHolder = new RedPacketMsgItem(inflater.inflate(LayoutResources.chat_card_msg_item, viewGroup, false), editable);
                break;
            case 12:
                baseListHolder = new LinkMsgItem(inflater.inflate(LayoutResources.chat_card_msg_item, viewGroup, false), editable);
                break;
            case 13:
                baseListHolder = new FileMsgItem(inflater.inflate(LayoutResources.chat_card_msg_item, viewGroup, false));
                break;
        }
        // The mode and both listeners are read at the moment the holder is built. Values set on
        // the adapter later are not pushed to existing holders by this adapter, so they should be
        // set before rows are created.
        baseListHolder.setMode(getMode());
        baseListHolder.setOnItemLongClickListener(getOnItemLongClickListener());
        baseListHolder.setOnItemClickListener(getOnItemClickListener());
        return baseListHolder;
    }

    public void bindItemViewHolder(BaseListHolder baseListHolder, int i) {
        // The base bind runs first, then the holder fills its views from the item at the same
        // position.
        super.onBindViewHolder(baseListHolder, i);
        baseListHolder.bindData(getItem(i));
    }

    @Override
    public int getItemViewType(int i) {
        // getItem can yield null, and that case maps to -1, which createItemViewHolder turns into
        // an EmptyMsgItem.
        ChatMsgEntity chatMsgEntity = (ChatMsgEntity) getItem(i);
        if (chatMsgEntity != null) {
            return chatMsgEntity.getEntityType();
        }
        return -1;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return itemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        itemLongClickListener = onItemLongClickListener;
    }

    public BaseRecyclerAdapter.OnItemClickListener getOnItemClickListener() {
        return clickListener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        clickListener = onItemClickListener;
    }

    public BaseRecyclerAdapter.OnItemClickListener getOnAvatarClickListener() {
        return avatarClickListener;
    }

    public void setOnAvatarClickListener(BaseRecyclerAdapter.OnItemClickListener onAvatarClickListener) {
        avatarClickListener = onAvatarClickListener;
    }

    /** The list shows the secondary (stranger) conversations. */
    public void setSecondaryTab(boolean secondaryTab) {
        this.secondaryTab = secondaryTab;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /** Scrolling or editing: the rows should not be refreshed now. */
    public boolean isBusy() {
        // isBusy stays true as long as either flag is set. setEditable is the only way to clear
        // the editing part.
        return scrolling || editable;
    }

    public void onListHidden() {
        // Only the scrolling flag is cleared, so an adapter still in editing mode keeps reporting
        // busy.
        scrolling = false;
    }

    public java.util.List<ChatMsgEntity> getEntities() {
        return getData();
    }
}
