/*
 * Shows a bottom-anchored purchase dialog for a digital album. The caller sets an AlbumInfo with
 * setAlbumInfo; show then inflates the layout once, builds the dialog once, and rebinds the title,
 * price, sized cover image and hint on every call. Taps on the count and buy buttons are passed,
 * with the current AlbumInfo, to a PurchaseListener. The caller sends a chosen quantity back
 * through updatePrices, which fills the count and total fields. AlbumInfo turns two different
 * album entities into one flat record, and pickLayoutWidth chooses the width substituted into the
 * cover URL template.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumItemEntity;
import com.zaltatro.fanxing.allinone.utils.DrawableUtil;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.util.NumberFormatUtil;
import com.zaltatro.fanxing2.resource.ArrayResources;
import com.zaltatro.fanxing2.resource.DrawableResources;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.LayoutResources;
import com.zaltatro.fanxing2.resource.ResDrawable;
import com.zaltatro.fanxing2.resource.StyleResources;

public class AlbumPurchaseDialog implements View.OnClickListener {
    private Context context;
    private View popView;
    private Dialog dialog;
    private AlbumInfo albumInfo;
    private ImageView coverView;
    private TextView titleView;
    private TextView priceView;
    private TextView totalView;
    private TextView countButton;
    private TextView hintView;
    private PurchaseListener listener;

    public AlbumPurchaseDialog(Context context) {
        this.context = context;
    }

    /**
     * setAlbumInfo must have been called first, because bindData reads albumInfo's fields. width
     * and height only take effect on the first call; later calls reuse the dialog built then,
     * which keeps dimming and leaves the style's background in place.
     */
    public void show(int width, int height) {
        if (popView == null) {
            initView();
        }
        if (dialog == null) {
            this.dialog = createDialog(popView, width, height, Gravity.BOTTOM, true, false);
        }
        // Data is rebound on every show, so an AlbumInfo set between two shows appears without
        // rebuilding any views.
        bindData();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void bindData() {
        // Appending an empty string turns a null name into the text null instead of throwing.
        titleView.setText(albumInfo.albumName + "");
        priceView.setText(NumberFormatUtil.formatNumber(albumInfo.price));
        String url = albumInfo.coverUrl;
        // The cover view is measured on every bind, even when the URL holds no size placeholder.
        int width = pickLayoutWidth(coverView);
        if (!TextUtils.isEmpty(url) && url.contains("{size}")) {
            if (url.contains("{size}")) {
                // For example, if a template ends in {size}.jpg and the chosen width is 240, the
                // URL ends in 240.jpg.
                url = url.replace("{size}", width + "");
            }
        }

        Glide.with(context)
                .load(url)
                .placeholder(DrawableResources.album_cover_placeholder)
                .into(coverView);
        hintView.setText("购买数字专辑，畅享歌曲下载");
    }

    private void initView() {
        // The layout is inflated with a null parent, so the window size set in createDialog
        // governs the sheet's size.
        popView = LayoutInflater.from(context).inflate(LayoutResources.album_purchase_dialog, null);
        coverView = popView.findViewById(IdResources.album_cover);
        titleView = popView.findViewById(IdResources.album_name);
        priceView = popView.findViewById(IdResources.album_price);
        totalView = popView.findViewById(IdResources.album_total_price);
        countButton = popView.findViewById(IdResources.album_count);
        hintView = popView.findViewById(IdResources.album_hint);
        countButton.setOnClickListener(this);
        popView.findViewById(IdResources.album_buy).setOnClickListener(this);
        // The border width is 0.5dp, converted to pixels for the current screen density.
        Drawable drawable = DrawableUtil.createRoundRectDrawable(context, 8, true, context.getResources().getColor(ResDrawable.album_count_border), DisplayUtil.dp2px(context, 0.5f));
        countButton.setBackgroundDrawable(drawable);
    }

    /**
     * When needDim is false, FLAG_DIM_BEHIND is cleared so the content behind stays undimmed. When
     * directional is true, the window background becomes a fully transparent ColorDrawable. A
     * touch outside the dialog cancels it.
     */
    protected Dialog createDialog(View view, int width, int height, int gravity, boolean needDim, boolean directional) {
        Dialog dialog = new Dialog(this.context, StyleResources.album_purchase_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (!needDim) {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }

        lp.gravity = gravity;
        lp.width = width;
        lp.height = height;
        // The fetched LayoutParams must be written back, because edits to that object only reach
        // the window through setAttributes.
        window.setAttributes(lp);
        if (directional) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set. The listener receives whatever AlbumInfo is
        // current at click time.
        int id = v.getId();
        if (id == IdResources.album_count) {
            if (listener != null) {
                listener.onCountClick(albumInfo);
            }
        } else if (id == IdResources.album_buy) {
            if (listener != null) {
                listener.onBuyClick(albumInfo);
            }
        }
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }


    /**
     * The views must already exist, so show must have run at least once. A null info leaves the
     * fields unchanged. An amount of -1000 is replaced by how many whole albums the coin balance
     * buys, and a zero price yields 0 instead of a division by zero. Example: a balance of 2500.0
     * is formatted as 2500; with a price of 300 the count is 8 (8.33 truncated), and the total
     * shown is 2400.
     */
    public void updatePrices(long amount, AlbumInfo info) {
        if (info == null) {
            return;
        }
        if (amount == -1000) {// AllIn点击时算出可以购买的个数
            int i = NumberFormatUtil.toInt(formatPrice(GlobalUser.getCoinBalance()));
            amount = info.price != 0 ? (int) (i / info.price) : 0;
        }
        countButton.setText(String.valueOf(amount));
        // The product of amount and price is truncated to a whole number before formatting, so any
        // fractional part of the total is dropped.
        String str = formatCount((long) (amount * info.price));
        totalView.setText(String.valueOf(str));
    }

    /**
     * Only values strictly above a threshold are abbreviated. For example, 10000 stays 10000,
     * 25000 becomes 2.5 with the ten-thousand suffix, and 25000000 becomes 2.5 with the larger
     * suffix. String.format uses the default locale, so the decimal separator can differ between
     * devices.
     */
    private String formatCount(long count) {
        String result;
        if (count > 10000000) {
            result = String.format("%.1f", count / 10000000.0) + "千万";
        } else if (count > 10000) {
            result = String.format("%.1f", count / 10000.0) + "万";
        } else {
            result = String.valueOf(count);
        }
        return result;
    }

    /**
     * A trailing .0 is removed so that a whole balance parses as an integer. For example, 2500.0
     * becomes 2500, while 2500.5 is returned unchanged.
     */
    private String formatPrice(double price) {
        String s = String.valueOf(price);
        if (s.endsWith(".0")) {
            return String.valueOf((int)price);
        } else {
            return String.valueOf(price);
        }
    }

    /**
     * A flat, mutable record shared by the dialog and its listener. Both factories fill every
     * field, and albumId is always stored as text.
     */
    public static final class AlbumInfo {
        public String albumId;
        public String albumName;
        public String authorName;
        public String intro;
        public String coverUrl;
        public double price;
        public boolean free;

        public static final AlbumInfo fromItem(AlbumItemEntity entity) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.albumId = String.valueOf(entity.getAlbumId());
            albumInfo.albumName = entity.getAlbumName();
            albumInfo.authorName = entity.getAlbumAuthor();
            albumInfo.intro = entity.getAlbumDesc();
            albumInfo.coverUrl = entity.getPicUrl();
            albumInfo.price = entity.getPrice();
            // Here free depends on pay type 0, whereas fromDetail decides it from a zero price.
            albumInfo.free = entity.getPayType() == 0;
            return albumInfo;
        }

        public static final AlbumInfo fromDetail(AlbumDetailEntity detail) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.albumId = String.valueOf(detail.album_id);
            albumInfo.albumName = detail.album_name;
            albumInfo.authorName = detail.author_name;
            albumInfo.intro = detail.intro;
            // This sizable cover URL is the one whose {size} placeholder bindData fills with a
            // chosen width.
            albumInfo.coverUrl = detail.sizable_cover;
            albumInfo.price = detail.price;
            albumInfo.free = detail.price == 0;
            return albumInfo;
        }
    }

    /**
     * Both callbacks are invoked from view clicks, so they run on the UI thread.
     */
    public interface PurchaseListener {
        void onCountClick(AlbumInfo info);
        void onBuyClick(AlbumInfo info);
    }

    /**
     * This does nothing until the first show has inflated the view.
     */
    public void setViewAlpha(float alpha) {
        if (popView != null) {
            popView.setAlpha(alpha);
        }
    }

    // Returns the first configured size the measured width reaches, else the last configured size.
    private int pickLayoutWidth(View v) {
        // The array must hold at least one entry, because its last entry is read as the fallback.
        Resources resources = context.getResources();
        int[] arr = resources.getIntArray(ArrayResources.album_cover_sizes);
        int max = arr[arr.length - 1];
        // Measuring with UNSPECIFIED specs gives the view's own desired width, independent of any
        // parent. Example: with sizes 480, 240 and 120 and a measured width of 300, the loop skips
        // 480 and returns 240; a width of 100 matches nothing and falls back to 120.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = v.getMeasuredWidth();
        for (int i = 0; i < arr.length; i++) {
            if (width >= arr[i]) {
                return arr[i];
            }
        }
        return max;
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }
}
