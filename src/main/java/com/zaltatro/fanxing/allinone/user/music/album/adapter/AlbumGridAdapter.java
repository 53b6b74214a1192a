/*
 * Feeds a list view in which each row shows two albums side by side, drawn from a flat list of
 * album entities. getCount turns the item count into rows, and getView maps row n to items 2n and
 * 2n+1, reusing a two-holder array kept in the row's tag. bindItem fills each half with the name,
 * the price and a cover image sized to the width that the holder computes. Clicks on a half's
 * cover or click area pass the bound entity to OnAlbumClickListener.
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
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumItemEntity;
import com.zaltatro.fanxing2.res.ArrayResources;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter implements View.OnClickListener {

    public AlbumGridAdapter(Context context, List<AlbumItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    private Context context;
    private List<AlbumItemEntity> items;

    @Override
    public int getCount() {
        // columns is a float, so the division keeps the fraction and ceil rounds up: 5 items give
        // 2.5, which becomes 3 rows, and the last row's right half is empty.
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
        AlbumItemHolder[] holders = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutResources.album_grid_item, parent, false);

            View left = convertView.findViewById(IdResources.album_item_left);
            View right = convertView.findViewById(IdResources.album_item_right);

            holders = new AlbumItemHolder[2];

            holders[0] = new AlbumItemHolder(left);
            holders[1] = new AlbumItemHolder(right);
            convertView.setTag(holders);

            holders[0].clickArea.setOnClickListener(this);
            holders[1].clickArea.setOnClickListener(this);

            holders[0].coverView.setOnClickListener(this);
            holders[1].coverView.setOnClickListener(this);

        } else {
            holders = (AlbumItemHolder[]) convertView.getTag();
        }

        AlbumItemHolder left = holders[0];
        AlbumItemHolder right = holders[1];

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
            // INVISIBLE rather than GONE keeps the empty half taking up its space; bindItem sets
            // VISIBLE again when this recycled row is reused.
            right.rootView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private final float columns = 2;

    private void bindItem(AlbumItemEntity item, AlbumItemHolder holder) {
        if (item == null) {
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        }

        holder.nameView.setText(item.getAlbumName());

        // Negative prices are treated as 0 and take the no-price branch; the int cast drops any
        // fractional part.
        int price = item.getPrice() < 0 ? 0 : (int) item.getPrice();
        if (price > 0) {
            holder.priceView.setText(price + " | 购买");
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.album_price_icon, 0, 0, 0);
        } else {
            holder.priceView.setText("免费获取");
            // The icon is cleared here because a recycled row may still show it from a priced
            // album.
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.rootView.setVisibility(View.VISIBLE);

        String url = item.getPicUrl();
        int size = calcImageSize(holder.coverView);

        // Fills a {size} placeholder with the chosen pixel size, so wider covers request larger
        // images; other URLs load unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("{size}") && url.contains("{size}")) {
            url = url.replace("{size}", size + "");
        }

        Glide.with(context).load(url).placeholder(DrawableResources.album_cover_default).into(holder.coverView);

        // The entity is stored on both clickable views so onClick can hand it over without an
        // index lookup.
        holder.clickArea.setTag(item);
        holder.coverView.setTag(item);
    }

    // 取第一个不大于控件宽度的图片尺寸，都不满足时用最后一个
    private int calcImageSize(View view) {
        int[] sizes = context.getResources().getIntArray(ArrayResources.album_cover_sizes);
        // Starts from the last entry as the fallback, so the size array must not be empty.
        int maxSize = sizes[sizes.length - 1];

        // The exact spec uses the width set in the holder constructor, so the result is that
        // computed width; with sizes 480, 240, 150, a width of 397 picks 240, and a width of 100
        // matches none and keeps 150.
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
        // Tags are set only in bindItem, so a tap on a half that was never bound does nothing.
        if (v.getTag() != null) {
            AlbumItemEntity item = (AlbumItemEntity) v.getTag();
            if (listener != null) {
                listener.onAlbumClick(item);
            }
        }
    }

    public void setOnItemClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    private OnAlbumClickListener listener;

    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumItemEntity item);
    }

    private static class AlbumItemHolder {
        public AlbumItemHolder(View rootView) {
            this.rootView = rootView;
            nameView = (TextView) rootView.findViewById(IdResources.album_name);
            priceView = (TextView) rootView.findViewById(IdResources.album_price);
            coverView = (ImageView) rootView.findViewById(IdResources.album_cover);
            coverFrame = rootView.findViewById(IdResources.album_cover_frame);
            clickArea = rootView.findViewById(IdResources.album_click_area);

            Context context = rootView.getContext();
            int width = DisplayUtil.getScreenWidth(context);
            int margin = DisplayUtil.dip2px(context, 13.0F);
            int padding = DisplayUtil.dip2px(context, 28.0F);
            // Three 13 dp margins are shared by two columns and 28 dp comes off each one; at
            // density 3, with 13 dp as 39 px and 28 dp as 84 px, a 1080 px screen gives (1080 -
            // 117) / 2 - 84 = 397 px for the square cover and the frame height.
            width = (width - 3 * margin) / 2 - padding;

            ViewGroup.LayoutParams param = coverView.getLayoutParams();
            param.width = width;
            param.height = width;

            coverFrame.getLayoutParams().height = width;
        }

        View rootView, clickArea;
        TextView nameView;
        TextView priceView;
        ImageView coverView;
        View coverFrame;
    }
}
