/*
 * Lets the user pick a purchase quantity from a fixed grid of preset amounts in a bottom dialog.
 * The dialog and its grid are built on the first show and then reused; each show records the
 * previous amount and highlights the option that matches it. A tap or confirm posts a
 * DigitalAlbumNumSelectedEvent carrying the raw amount, negative codes included, through EventBus.
 * It also records a KeypadAction in result, which callers read with getResult. Cancel records
 * CANCEL and closes the dialog, while the custom option leaves it open.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.user.music.album.event.DigitalAlbumNumSelectedEvent;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.resource.DrawableResources;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.LayoutResources;
import com.zaltatro.fanxing2.resource.ResDrawable;
import com.zaltatro.fanxing2.resource.StyleResources;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class GiftNumSelectHelper {
    private Context context;
    private Dialog dialog;
    /**
     * This stays SHADOW until cancel, a selection or setResult changes it. Nothing here resets it
     * between shows, so a value from an earlier show survives until it is changed.
     */
    private DigitalAlbumFragment.KeypadAction result = DigitalAlbumFragment.KeypadAction.SHADOW;
    private View contentView;
    private View headerView;
    private GiftNumAdapter adapter;
    private long prevAmount;
    /**
     * This index into amountOptions is shared by the grid's click listener, the adapter's marker
     * and confirmSelection.
     */
    private int selectedPosition = 0;
    // -1000 stands for "All in", -2000 for a custom amount
    private LinkedList<Pair<Integer, String>> amountOptions = new LinkedList<Pair<Integer,String>>() {{
        add(new Pair<Integer, String>(1, ""));
        add(new Pair<Integer, String>(10, ""));
        add(new Pair<Integer, String>(50,"V"));
        add(new Pair<Integer, String>(100,"心"));
        add(new Pair<Integer, String>(300,"爱"));
        add(new Pair<Integer, String>(520,"爱之箭"));
        add(new Pair<Integer, String>(1314,"一生一世"));
        add(new Pair<Integer, String>(3344,"生生世世"));
        add(new Pair<Integer, String>(6666,"心心相印"));
        add(new Pair<Integer, String>(9999,"长长久久"));
        add(new Pair<Integer, String>(-1000,"All in"));
        add(new Pair<Integer, String>(-2000,"自定义"));
    }};
    /**
     * This array matches amountOptions index by index, and both hold 12 entries. getView indexes
     * it with the option position, so any new option needs an icon at the same index.
     */
    private int [] iconResIds = new int[] {
            DrawableResources.gift_num_icon_1, DrawableResources.gift_num_icon_10, DrawableResources.gift_num_icon_50, DrawableResources.gift_num_icon_100,
            DrawableResources.gift_num_icon_300, DrawableResources.gift_num_icon_520, DrawableResources.gift_num_icon_1314, DrawableResources.gift_num_icon_3344,
            DrawableResources.gift_num_icon_6666, DrawableResources.gift_num_icon_9999, DrawableResources.gift_num_icon_all_in, DrawableResources.gift_num_icon_custom
    };
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean hasSelection = false;

    public GiftNumSelectHelper(Context context) {
        this.context = context;
        // This first adapter only gives syncSelection something to notify. createPopView replaces
        // it with the adapter bound to the grid.
        adapter = new GiftNumAdapter(context, true);
    }

    /**
     * width and height are used only on the first call. prevAmount is stored after the dialog is
     * built, so the first createPopView still sees the earlier value. syncSelection runs after
     * show and recomputes the highlighted position from the new value.
     */
    public void show(long prevAmount, int width, int height) {
        if (dialog == null) {
            buildDialog(context, width, height);
        }
        this.prevAmount = prevAmount;
        dialog.show();
        syncSelection();
    }

    private void buildDialog(Context context, int width, int height) {
        contentView = createPopView();
        dialog = new Dialog(context, StyleResources.gift_num_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        // Listeners are attached only while the dialog is built, so setOnDismissListener must be
        // called before the first show to take effect.
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = width;
        lp.height = height;
        // Dimming is always cleared for this dialog.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    private View createPopView() {
        long prevAmount = this.prevAmount;
        // Every option is scanned. The values are distinct, so at most one matches; if none
        // matches, the current position is kept.
        for (int i = 0; i < amountOptions.size(); i++) {
            if (amountOptions.get(i).first == prevAmount) {
                selectedPosition = i;
            }
        }
        LogUtil.log("GiftNumSelectHelper", "initPopView prevAmout = " + prevAmount);
        LogUtil.log("GiftNumSelectHelper", "initPopView selectPosition = " + selectedPosition);
        View contentView = View.inflate(context, LayoutResources.gift_num_select_dialog, null);
        headerView = contentView.findViewById(IdResources.gift_num_header);
        GridView gridView = contentView.findViewById(IdResources.gift_num_grid);
        adapter = new GiftNumAdapter(context, false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The last option is the custom amount. Tapping it does not refresh the marker,
                // and confirmSelection leaves the dialog open.
                if (position != amountOptions.size() - 1) {
                    adapter.notifyDataSetChanged();
                }
                confirmSelection();
            }
        });
        TextView cancelView = contentView.findViewById(IdResources.gift_num_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before dismiss so that a dismiss listener sees CANCEL.
                result = DigitalAlbumFragment.KeypadAction.CANCEL;
                dialog.dismiss();
            }
        });
        View confirmView = contentView.findViewById(IdResources.gift_num_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        contentView.setBackgroundColor(Color.WHITE);
        cancelView.setBackgroundDrawable(context.getResources().getDrawable(DrawableResources.gift_num_cancel_background));
        cancelView.setTextColor(context.getResources().getColor(ResDrawable.gift_num_cancel_text));
        headerView.setBackgroundColor(context.getResources().getColor(ResDrawable.gift_num_header_background));
        return contentView;
    }

    /**
     * Example: selecting 520 posts 520, sets SURE and dismisses. All in posts -1000, sets SURE and
     * also reports a stats event. Custom posts -2000, sets CUSTOM and keeps the dialog showing.
     * The event is always posted before result changes and before the dialog closes.
     */
    private void confirmSelection() {
        int amount = amountOptions.get(selectedPosition).first;
        if (amount == -1000) {
            StatsReporter.onEvent(context, "fx_liveroom_gifts_allin");
        }
        EventBus.getDefault().post(new DigitalAlbumNumSelectedEvent(amount));
        if (amount == -2000) {
            result = DigitalAlbumFragment.KeypadAction.CUSTOM;
        } else {
            result = DigitalAlbumFragment.KeypadAction.SURE;
        }
        // dialog is non-null here, because this method is only reached from views inside the built
        // dialog.
        if (amount != -2000) {
            dialog.dismiss();
        }
    }

    /**
     * Draws one cell per amount option and reads the outer selectedPosition to decide where the
     * marker goes.
     */
    class GiftNumAdapter extends BaseAdapter {
        private Context context;
        private boolean compact;

        class ViewHolder {
            TextView labelView;
            ImageView iconView;
            ImageView badgeView;
            View markerView;
            View dotView;
            View borderView;
            View backgroundView;
        }

        public GiftNumAdapter(Context context, boolean compact) {
            this.context = context;
            this.compact = compact;
        }

        @Override
        public int getCount() {
            return amountOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.log("GiftNumSelectHelper", "getView position = " + position);
            // Recycled views keep their old state, so every shown property is set again on each
            // bind, including hiding the badge and clearing the background.
            ViewHolder holder = null;
            View contentView;
            if (convertView == null) {
                holder = new ViewHolder();
                contentView = LayoutInflater.from(context).inflate(LayoutResources.gift_num_item, null);
                holder.labelView = contentView.findViewById(IdResources.gift_num_label);
                holder.borderView = contentView.findViewById(IdResources.gift_num_border);
                holder.iconView = contentView.findViewById(IdResources.gift_num_icon);
                holder.backgroundView = contentView.findViewById(IdResources.gift_num_background);
                holder.badgeView = contentView.findViewById(IdResources.gift_num_badge);
                holder.dotView = contentView.findViewById(IdResources.gift_num_dot);
                holder.markerView = contentView.findViewById(IdResources.gift_num_marker);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                contentView = convertView;
            }
            holder.labelView.setText(getLabel(position));
            holder.markerView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            holder.iconView.setImageResource(iconResIds[position]);
            holder.badgeView.setVisibility(View.GONE);
            holder.backgroundView.setBackgroundColor(Color.TRANSPARENT);
            holder.labelView.setTextColor(context.getResources().getColor(ResDrawable.gift_num_label_text));
            return contentView;
        }

        /**
         * The two special codes show only their text. Other options show the number, a space and
         * then the text, so 1 becomes the number followed by a trailing space and 50 becomes 50 V.
         */
        private String getLabel(int position) {
            String label = "";
            if (amountOptions.get(position).first == -1000 || amountOptions.get(position).first == -2000) {
                label = amountOptions.get(position).second;
            } else {
                label = amountOptions.get(position).first + " " + amountOptions.get(position).second;
            }
            return label;
        }
    }

    private void syncSelection() {
        long prevAmount = this.prevAmount;
        // Example: a prevAmount of 520 selects position 5, and -1000 selects position 10. An
        // amount with no preset, such as 7, keeps the previous highlight.
        for (int i = 0; i < amountOptions.size(); i++) {
            if (amountOptions.get(i).first == prevAmount) {
                selectedPosition = i;
            }
        }
        // The current adapter is notified so the marker moves to the recomputed position.
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        // Before the first show there is no dialog, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setViewAlpha(float alpha) {
        if (contentView != null) {
            contentView.setAlpha(alpha);
        }
    }

    /**
     * Lets the caller set the recorded outcome directly, for example back to SHADOW.
     */
    public void setResult(DigitalAlbumFragment.KeypadAction result) {
        this.result = result;
    }

    public DigitalAlbumFragment.KeypadAction getResult() {
        return result;
    }
}
