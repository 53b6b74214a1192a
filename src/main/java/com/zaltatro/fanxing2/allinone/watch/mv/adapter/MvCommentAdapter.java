/*
 * Keeps its own copy of the comments that setData fills, and inflates one mv_comment_item row for
 * each. Each row shows the name, the text and a like label. Tapping the label passes that row's
 * comment to the listener given at construction, which decides what a like does. The adapter never
 * changes a comment's supported flag or its count itself.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvComment;

import java.util.ArrayList;
import java.util.List;

/** The MV's comments: name, text and like count; tapping the count likes the comment. */
public class MvCommentAdapter extends RecyclerView.Adapter<MvCommentAdapter.Holder> {
    /**
     * Receives the comment whose like label was tapped. The constructor accepts null, and then
     * taps do nothing.
     */
    public interface OnCommentClickListener {
        void onCommentClick(MvComment comment);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView support;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.mv_comment_name);
            content = (TextView) view.findViewById(R.id.mv_comment_content);
            support = (TextView) view.findViewById(R.id.mv_comment_support);
        }
    }

    /**
     * Used both to inflate rows and to read the localized like label, so it must outlive the
     * adapter's use.
     */
    private final Activity activity;
    private final OnCommentClickListener listener;
    private final List<MvComment> comments = new ArrayList<>();

    public MvCommentAdapter(Activity activity, OnCommentClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Copies data's elements, so later changes to data don't reach the adapter. It does not call
     * notifyDataSetChanged, so the caller must do that before the list redraws. Null data throws
     * from addAll.
     */
    public void setData(List<MvComment> data) {
        comments.clear();
        comments.addAll(data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still needed
        // so the row gets the right layout params.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.mv_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MvComment comment = comments.get(position);
        holder.name.setText(comment.nickName);
        holder.content.setText(comment.content);
        // Label is the localized string, a space, then the count; for supportNum 12 it ends in "
        // 12".
        holder.support.setText(activity.getString(R.string.mv_comment_support) + " " + comment.supportNum);
        // The selected state marks the label when the user has already liked this comment.
        holder.support.setSelected(comment.isSupported());
        // A new click listener is set on every bind, so a recycled row never fires for the comment
        // it showed before.
        holder.support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
