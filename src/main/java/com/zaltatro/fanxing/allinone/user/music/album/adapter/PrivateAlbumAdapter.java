/*
 * Feeds a list view of private albums two per row, mapping row n to items 2n and 2n+1 and keeping
 * a two-holder array in each row's tag for reuse. bindItem shows the name and, depending on
 * showSinger, either the singer name or a formatted sales count, then loads the cover at a size
 * picked from a resource array. Only the cover is clickable; it carries the bound bean as its tag
 * and passes it to OnPrivateAlbumClickListener.
 */
package com.zaltatro.fanxing.allinone.user.music.album.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.fanxing.allinone.user.music.album.entity.PrivateAlbumResultBean;
import com.zaltatro.fanxing.util.NumberFormatUtil;
import com.zaltatro.fanxing2.res.ArrayResources;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.List;

public class PrivateAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<PrivateAlbumResultBean.PrivateAlbumBean> items;
    /**
     * A float so that the division in getCount keeps the fraction before rounding up.
     */
    private final float columns = 2;
    private boolean showSinger = false;

    public PrivateAlbumAdapter(Context context, List<PrivateAlbumResultBean.PrivateAlbumBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // 3 items give 1.5, which rounds up to 2 rows; the second row shows only its left album.
        return items == null ? 0 : (int) Math.ceil(items.size() / columns);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateAlbumHolder[] holders = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutResources.private_album_grid_item, parent, false);

            View left = convertView.findViewById(IdResources.album_item_left);
            View right = convertView.findViewById(IdResources.album_item_right);

            holders = new PrivateAlbumHolder[2];
            holders[0] = new PrivateAlbumHolder(left);
            holders[1] = new PrivateAlbumHolder(right);
            convertView.setTag(holders);

            holders[0].coverView.setOnClickListener(this);
            holders[1].coverView.setOnClickListener(this);

        } else {
            holders = (PrivateAlbumHolder[]) convertView.getTag();
        }

        PrivateAlbumHolder left = holders[0];
        PrivateAlbumHolder right = holders[1];

        // For any row below getCount the left index is within the list; only the right index can
        // run past its end.
        int leftIndex = (int) (position * columns);
        int rightIndex = leftIndex + 1;

        if (items.size() > leftIndex) {
            bindItem(items.get(leftIndex), left);
        }

        if (items.size() > rightIndex) {
            bindItem(items.get(rightIndex), right);
        } else {
            // Hidden but still taking up its space; a later bindItem on this recycled half
            // restores VISIBLE.
            right.rootView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void bindItem(PrivateAlbumResultBean.PrivateAlbumBean item, PrivateAlbumHolder holder) {
        if (item == null) {
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        }

        holder.nameView.setText(item.name);
        // Negative sales are shown as 0.
        long sales = item.sales < 0 ? 0L : item.sales;
        // The mode is read on each bind, and singer mode reuses the sales view for singerName, so
        // the two texts never show together.
        if (showSinger) {
            holder.salesView.setText(item.singerName);
        } else {
            // Every ".0" in the formatted count is removed, so a formatted "3.0" reads "3".
            holder.salesView.setText("销量：" + NumberFormatUtil.formatCount(sales).replace(".0", ""));
        }

        holder.rootView.setVisibility(View.VISIBLE);

        String url = item.cover;
        int size = calcImageSize(holder.coverView);

        // Fills the {size} placeholder with the chosen pixel size; other URLs load unchanged, and
        // the default cover shows until Glide finishes.
        if (!TextUtils.isEmpty(url) && url.contains("{size}") && url.contains("{size}")) {
            url = url.replace("{size}", size + "");
        }

        Glide.with(context).load(url).placeholder(DrawableResources.album_cover_default).into(holder.coverView);

        // Only the cover gets the bean as its tag, matching the single click listener set in
        // getView.
        holder.coverView.setTag(item);
    }

    // 取第一个不大于控件宽度的图片尺寸，都不满足时用最后一个
    private int calcImageSize(View view) {
        int[] sizes = context.getResources().getIntArray(ArrayResources.album_cover_sizes);
        // The last entry is the fallback, so the array must not be empty; with sizes 480, 240, 150
        // and a measured width of 397, the loop stops at 240.
        int maxSize = sizes[sizes.length - 1];

        // The exact spec uses the width set in the holder constructor, so the measurement returns
        // that computed width.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        for (int i = 0; i < sizes.length; i++) {
            if (w >= sizes[i]) {
                maxSize = sizes[i];
                break;
            }
        }
        return maxSize;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps on a cover that has not been bound yet, whose tag is still null.
        if (v.getTag() != null) {
            PrivateAlbumResultBean.PrivateAlbumBean item = (PrivateAlbumResultBean.PrivateAlbumBean) v.getTag();
            if (listener != null) {
                listener.onPrivateAlbumClick(item);
            }
        }
    }

    public void setOnItemClickListener(OnPrivateAlbumClickListener listener) {
        this.listener = listener;
    }

    private OnPrivateAlbumClickListener listener;

    /**
     * Takes effect only when rows are next bound; this method does not refresh the list.
     */
    public void setShowSinger(boolean showSinger) {
        this.showSinger = showSinger;
    }

    public interface OnPrivateAlbumClickListener {
        void onPrivateAlbumClick(PrivateAlbumResultBean.PrivateAlbumBean item);
    }

    private static class PrivateAlbumHolder {
        public PrivateAlbumHolder(View rootView) {
            this.rootView = rootView;
            nameView = (TextView) rootView.findViewById(IdResources.album_name);
            salesView = (TextView) rootView.findViewById(IdResources.album_sales);
            coverView = (ImageView) rootView.findViewById(IdResources.album_cover);
            coverFrame = rootView.findViewById(IdResources.album_cover_frame);

            Context context = rootView.getContext();
            int width = DisplayUtil.getScreenWidth(context);
            int margin = DisplayUtil.dip2px(context, 13.0F);
            int padding = DisplayUtil.dip2px(context, 28.0F);
            // Same cover width as the album grid: screen width minus three 13 dp margins, halved,
            // minus 28 dp; at density 2 a 720 px screen gives (720 - 78) / 2 - 56 = 265 px.
            width = (width - 3 * margin) / 2 - padding;

            ViewGroup.LayoutParams param = coverView.getLayoutParams();
            param.width = width;
            param.height = width;

            coverFrame.getLayoutParams().height = width;
        }

        View rootView;
        TextView nameView;
        TextView salesView;
        ImageView coverView;
        View coverFrame;
    }

}
