/*
 * Shows coupons as RecyclerView rows and tracks one selected position, which setCoupons, row
 * binding and the row click handlers all read and write. setCoupons swaps in a new list and
 * recomputes that position from each coupon's isSelected flag. Binding fills a row from its coupon
 * and records the position if the coupon is flagged. A click on a status-1 coupon toggles its
 * selection and clears the previous one, a status-2 click only reports to the listener, and any
 * other status shows a toast.
 */
package com.zaltatro.fanxing.recharge.activity.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtil;
import com.zaltatro.fanxing.allinone.common.utils.format.MoneyFormatUtil;
import com.zaltatro.fanxing.recharge.activity.entity.CouponEntity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Kept by reference from setCoupons; click handlers set isSelected directly on these entries,
     * so the caller's objects change too.
     */
    private List<CouponEntity> coupons = new ArrayList<CouponEntity>();
    // position of the selected coupon, -1 if none
    private int selectedIndex = -1;
    private OnCouponClickListener listener;

    public CouponViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fx_coupon_list_item, parent, false);
        return new CouponViewHolder(view);
    }

    public void bindCouponViewHolder(CouponViewHolder holder, int position) {
        // A position past the list end leaves the row showing whatever it was last bound to.
        if (position < coupons.size()) {
            holder.bind(coupons.get(position), position);
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        bindCouponViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * A null list is ignored and the previous coupons stay shown. Otherwise the given list is kept
     * as is, not copied.
     */
    public void setCoupons(List<CouponEntity> coupons) {
        if (coupons==null){
            return;
        }
        this.coupons = coupons;
        selectedIndex = -1;
        // If several coupons are flagged, the last one wins, e.g. flags at 1 and 3 give
        // selectedIndex 3; the earlier flag is not cleared.
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).isSelected) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return coupons == null || coupons.isEmpty();
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView couponImage;
        TextView couponValue;
        TextView couponDocView;
        TextView expireDateView;
        TextView statusView;
        View divider;

        public CouponViewHolder(View view) {
            super(view);
            couponImage = (ImageView) view.findViewById(R.id.fx_coupon_image);
            couponValue = (TextView) view.findViewById(R.id.fx_coupon_value);
            couponDocView = (TextView) view.findViewById(R.id.fx_coupon_doc);
            expireDateView = (TextView) view.findViewById(R.id.fx_coupon_expire_date);
            statusView = (TextView) view.findViewById(R.id.fx_coupon_status);
            divider = view.findViewById(R.id.fx_coupon_divider);
        }

        public void bind(final CouponEntity coupon, final int position) {
            couponValue.setText(String.format("%s元", MoneyFormatUtil.format(coupon.value)));
            couponDocView.setText(coupon.couponDoc);
            expireDateView.setText(String.format("有效期至: %s", coupon.expireDate));
            // Statuses 1 and 2 show the status drawable and load the coupon image, and 3 shows the
            // expired text with an empty image; any other value leaves the recycled row's previous
            // status views as they were.
            switch (coupon.couponStatus) {
                case 1:
                case 2:
                    statusView.setText("");
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fx_coupon_status_selector, 0);
                    ImageLoader.with(itemView.getContext()).load(coupon.couponImg).placeholder(R.drawable.fx_coupon_placehold).into(couponImage);
                    break;
                case 3:
                    statusView.setText("已过期");
                    statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    couponImage.setImageResource(R.drawable.fx_coupon_empty);
                    break;
            }
            // Binding also picks up a flag set outside setCoupons, so selectedIndex follows what
            // is drawn.
            if (coupon.isSelected) {
                selectedIndex = position;
            }
            statusView.setSelected(coupon.isSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (coupon.couponStatus == 1) {
                        // Tapping the already selected coupon deselects it; only this row's status
                        // view is updated, without a rebind.
                        if (selectedIndex == position) {
                            selectedIndex = -1;
                            coupon.isSelected = false;
                            statusView.setSelected(false);
                        }else {
                            // The previous row is cleared and rebound through notifyItemChanged,
                            // while this row is updated in place. Example: with 2 selected,
                            // tapping 5 unflags coupon 2, rebinds row 2 and sets selectedIndex to
                            // 5.
                            if (selectedIndex != -1) {
                                coupons.get(selectedIndex).isSelected = false;
                                notifyItemChanged(selectedIndex);
                            }
                            selectedIndex = position;
                            coupon.isSelected = true;
                            statusView.setSelected(true);
                        }

                        if (listener != null) {
                            listener.onCouponClick(view, position, coupon);
                        }
                    }else if (coupon.couponStatus == 2) {
                        if (listener != null) {
                            listener.onCouponClick(view, position, coupon);
                        }
                    } else {
                        ToastUtil.show(view.getContext(),"代金券已过期", 1);
                    }
                }
            });

        }

    }

    /**
     * Called after the selection has changed for status-1 coupons, and unchanged for status-2
     * coupons.
     */
    public interface OnCouponClickListener {
        void onCouponClick(View view, int position, CouponEntity coupon);
    }
}
