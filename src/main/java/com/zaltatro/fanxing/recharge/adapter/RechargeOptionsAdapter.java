/*
 * Backs a RecyclerView list of recharge amounts: five built-in entries, or a list supplied through
 * setOptions, followed by one custom entry that is always kept last. Selection is a single index,
 * selectedIndex. Binding paints the row at that index with the selected colors and, in skin mode,
 * the selected background. A click moves the index, redraws every row and tells the listener. The
 * remaining public methods pick a row from a money or coin amount, sometimes by rewriting the
 * shared customOption instance, and convert coins to a money amount using 100 coins per unit.
 */
package com.zaltatro.fanxing.recharge.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.skinpro.type.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.skinpro.util.SkinColorUtils;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.recharge.entity.RechargeOptionsEntity;
import com.zaltatro.fanxing.allinone.utils.DrawableUtils;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing.recharge.activity.widget.EditTextCursorView;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额选择列表
 */
public class RechargeOptionsAdapter extends RecyclerView.Adapter<RechargeOptionsAdapter.OptionViewHolder> implements View.OnClickListener {
    private OnOptionSelectedListener listener;
    //预设好的选项 10, 30, 100, 300, 600, 自定义
    private final int[] presetOptionsNumber = new int[]{10, 30, 100, 300, 600};
    /**
     * Paired by index with presetOptionsNumber, at 100 coins per money unit; for example, entry 1
     * pairs 30 with 3000.
     */
    private final int[] presetOptionsCoins = new int[]{1000, 3000, 10000, 30000, 60000};
    //适配成真正的数据源
    private List<RechargeOptionsEntity> options = new ArrayList();
    //自定义充值时，将其放到最后一项
    private RechargeOptionsEntity customOption;
    /**
     * Index into options of the highlighted row; it is reset to 0 whenever a new list is set.
     */
    private int selectedIndex;
    private Context context;

    /**
     * These colors and backgrounds are resolved once, in loadThemeResources, and are read by every
     * bind.
     */
    int selectedTextColor;
    int selectedSubTextColor;

    int normalTextColor;
    int normalSubTextColor;

    Drawable normalBackground;
    Drawable selectedBackground;
    private boolean skinEnabled;

    /**
     * The options must be built before the first bind, so initOptions runs here and the adapter
     * starts with the preset row at index 0 selected.
     */
    public RechargeOptionsAdapter(Context context, OnOptionSelectedListener listener, boolean skinEnabled) {
        this.selectedIndex = 0;
        this.context = context;
        this.listener = listener;
        this.skinEnabled = skinEnabled;
        initOptions();

        loadThemeResources(context);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, int position) {
        bindOptionHolder(optionViewHolder, position);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    private void loadThemeResources(Context context) {
        //默认主题颜色数据
        Resources resources = context.getResources();
        selectedTextColor = resources.getColor(R.color.fx_recharge_option_selected_text_highlight);
        selectedSubTextColor = resources.getColor(R.color.fx_recharge_option_selected_text_highlight_sub);

        normalTextColor = resources.getColor(R.color.fx_recharge_option_item_normal_text);
        normalSubTextColor = resources.getColor(R.color.fx_recharge_option_item_normal_text_sub);

        // Outside skin mode both states share one drawable, and bind never applies it then, so
        // selection shows only through the text colors and setSelected.
        normalBackground = resources.getDrawable(R.drawable.fx_recharge_option_background_normal);
        selectedBackground = normalBackground;
        // If any skin lookup throws, the exception is swallowed. Fields assigned before the throw
        // keep their skin values and the rest keep the resource defaults above.
        if (skinEnabled) {
            //若支持换肤，则重新获取颜色、背景数据
            try {
                SkinColorManager skinManager = SkinColorManager.getInstance();
                selectedTextColor = ContextCompat.getColor(context, R.color.fx_recharge_option_selected_text_highlight);
                selectedSubTextColor = ContextCompat.getColor(context, R.color.fx_recharge_option_selected_text_highlight_sub);

                normalTextColor = skinManager.getColor(SkinColorKey.PRIMARY_TEXT);
                normalSubTextColor = skinManager.getColor(SkinColorKey.SECONDARY_TEXT);

                float selectedCornerRadius = DisplayUtils.dipToPx(context, 5.0f);
                int stokeWidth = DisplayUtils.dipToPx(context, 0.5f);
                stokeWidth = DisplayUtils.dipToPx(context, 1.0f);
                int normalStrokeColor = skinManager.getColor(SkinColorKey.ITEM_BACKGROUND);
                // The normal background has no stroke width, and both its stroke and fill use the
                // skin's item background color.
                normalBackground = DrawableUtils.createRoundedDrawable(selectedCornerRadius, 0, normalStrokeColor, normalStrokeColor);

                // The selected background is stroked in selectedTextColor and filled with that
                // same color passed through applyAlpha with 0.1f.
                selectedBackground = DrawableUtils.createRoundedDrawable(selectedCornerRadius,
                        stokeWidth,
                        selectedTextColor, SkinColorUtils.applyAlpha(selectedTextColor, 0.1f));
            } catch (Exception e) {
            }
        }
    }


    private void initOptions() {
        for (int i = 0; i < presetOptionsNumber.length; i++) {
            RechargeOptionsEntity ochidOption = new RechargeOptionsEntity();
            ochidOption.coins = presetOptionsCoins[i];
            ochidOption.money = presetOptionsNumber[i];
            options.add(ochidOption);
        }

        // localType 1 marks the custom entry, which the selection helpers look for.
        // showCoustomText starts true and is cleared once an amount is set.
        customOption = new RechargeOptionsEntity();
        customOption.localType = 1;
        customOption.showCoustomText = true;
        options.add(customOption);
    }

    /**
     * No parent is passed to inflate. The listener goes on the holder's own itemView field, the
     * LinearLayout that hides ViewHolder.itemView, and bind puts the position tag on that same
     * view.
     */
    public OptionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        OptionViewHolder optionViewHolder;
        View view = layoutInflater.inflate(R.layout.fx_adapter_recharge_option_item, null, false);
        optionViewHolder = new OptionViewHolder(view);
        optionViewHolder.itemView.setOnClickListener(this);
        return optionViewHolder;
    }

    public void bindOptionHolder(final OptionViewHolder optionViewHolder, int position) {
        RechargeOptionsEntity item = (RechargeOptionsEntity) options.get(position);
        if (item == null) {
            return;
        }
        // Preset rows, and a custom row whose money is no longer 0, show coins and price. A custom
        // row with money 0 shows only the hint, with the other labels hidden.
        if (item.localType != 1 || item.money != 0) {
            optionViewHolder.customHintView.setVisibility(View.GONE);
            optionViewHolder.coinsView.setVisibility(View.VISIBLE);
            optionViewHolder.priceView.setVisibility(View.VISIBLE);

            RechargeOptionsEntity.RechargeOptionsPresentEntity present = item.getPresent("coin");
            if (present != null && !TextUtils.isEmpty(present.text)) {
                optionViewHolder.presentView.setText(NumberFormatUtils2.formatText(present.text));
                optionViewHolder.presentView.setVisibility(View.VISIBLE);
                // Top padding is added only when the coin present badge is visible, and reset to 0
                // otherwise, because recycled holders keep their earlier padding.
                optionViewHolder.itemView.setPadding(0, DensityUtils.dipToPx(context, 10f), 0, 0);
            } else {
                optionViewHolder.itemView.setPadding(0, DensityUtils.dipToPx(context, 0f), 0, 0);
                optionViewHolder.presentView.setVisibility(View.GONE);
            }

            //小抽奖配置以及大抽奖配置
            RechargeOptionsEntity.RechargeOptionsPresentEntity smallPresent = item.getPresent("littleLottery");
            RechargeOptionsEntity.RechargeOptionsPresentEntity largePresent = item.getPresent("lottery");
            //大抽奖表现形式和小抽奖不一样，橙色 抽奖标志显示
            if (largePresent != null && !TextUtils.isEmpty(largePresent.text)) {
                optionViewHolder.lotteryView.setVisibility(View.VISIBLE);
                optionViewHolder.lotteryView.setText(NumberFormatUtils2.formatText(largePresent.text));
                optionViewHolder.lotteryView.setBackgroundResource(R.drawable.fx_black_feed_back_bg);
                optionViewHolder.lotteryView.getBackground().setColorFilter(Color.parseColor("#FF6600"), PorterDuff.Mode.MULTIPLY);
            } else if (smallPresent != null && !TextUtils.isEmpty(smallPresent.text)) {
                optionViewHolder.lotteryView.setVisibility(View.VISIBLE);
                optionViewHolder.lotteryView.setText(NumberFormatUtils2.formatText(smallPresent.text));
                optionViewHolder.lotteryView.setBackgroundResource(R.drawable.fx_black_feed_back_bg);
                optionViewHolder.lotteryView.getBackground().setColorFilter(Color.parseColor("#FF9900"), PorterDuff.Mode.MULTIPLY);
            } else {
                optionViewHolder.lotteryView.setVisibility(View.GONE);
            }

            optionViewHolder.coinsView.setText(item.coins + "星币");
            optionViewHolder.priceView.setText(String.format("￥%s", item.money));
        } else {
            optionViewHolder.customHintView.setVisibility(View.VISIBLE);
            optionViewHolder.itemView.setPadding(0, DensityUtils.dipToPx(context, 0f), 0, 0);
            optionViewHolder.presentView.setVisibility(View.GONE);
            optionViewHolder.lotteryView.setVisibility(View.GONE);
            optionViewHolder.coinsView.setVisibility(View.GONE);
            optionViewHolder.priceView.setVisibility(View.GONE);
        }

        // onClick reads this tag to find which row was tapped, so it must be refreshed on every
        // bind.
        optionViewHolder.itemView.setTag(Integer.valueOf(position));
        optionViewHolder.lotteryView.setTag(Integer.valueOf(position));

        if (selectedIndex == position) {
            optionViewHolder.coinsView.setTextColor(selectedTextColor);
            optionViewHolder.customHintView.setTextColor(selectedTextColor);
            optionViewHolder.presentView.setTextColor(selectedSubTextColor);
            optionViewHolder.priceView.setTextColor(selectedSubTextColor);
            // The cursor blinks only on the selected custom row after an amount is set; every
            // other case stops it, so recycled holders don't keep blinking.
            if (item.localType == 1 && item.money > 0) {
                optionViewHolder.cursorView.startCursor();
            } else {
                optionViewHolder.cursorView.stopCursor();
            }
        } else {
            optionViewHolder.customHintView.setTextColor(normalSubTextColor);
            optionViewHolder.coinsView.setTextColor(normalTextColor);
            optionViewHolder.presentView.setTextColor(normalSubTextColor);
            optionViewHolder.priceView.setTextColor(normalSubTextColor);
            optionViewHolder.cursorView.stopCursor();
        }

        optionViewHolder.itemView.setSelected(selectedIndex == position);
        // Backgrounds are swapped only in skin mode. Any exception is ignored, leaving the
        // layout's own background.
        if (skinEnabled) {
            try {
                optionViewHolder.itemView.setBackground(selectedIndex == position ? selectedBackground : normalBackground);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onClick(View view) {
        // Only the tagged item layout is handled. The bounds check guards against a stale tag
        // after the list has shrunk.
        if (view.getId() == R.id.fx_recharge_option_item_layout) {
            int itemPosition = ((Integer) view.getTag());

            if (this.options.size() <= itemPosition) {
                return;
            }

            selectedIndex = itemPosition;
            // The whole list is redrawn because both the old and the new selected rows change
            // color.
            notifyDataSetChanged();
            if (listener != null) {
                RechargeOptionsEntity option = (RechargeOptionsEntity) this.options.get(this.selectedIndex);
                if (option != null) {
                    // Only entries with localType 0 are reported. The custom entry has localType
                    // 1, so its clicks are not counted, but the listener still gets them.
                    if (option.localType == 0) {
                        StatisticsReporter.onEvent(context, StatisticsEvent.RECHARGE_OPTION_CLICK.getKey(), RechargeStatsHelper.getSource(skinEnabled), String.valueOf(option.money));
                    }
                    listener.onOptionSelected(option, itemPosition);
                }
            }
        }
    }

    /**
     * A null or empty list is ignored and the current options stay. The same customOption instance
     * is appended again, so a custom amount already entered stays.
     */
    public void setOptions(List<RechargeOptionsEntity> options) {
        if (options != null && options.size() > 0) {
            this.selectedIndex = 0;
            this.options.clear();
            this.options.addAll(options);
            this.options.add(customOption);
            notifyDataSetChanged();
        }
    }

    public void setCustomMoney(long money) {
        this.customOption.money = money;
        // Coins are always 100 times the money, so 50 gives 5000. Clearing presentList removes any
        // present badge from the custom row.
        this.customOption.coins = this.customOption.money * 100;
        this.customOption.presentList = null;
        this.customOption.showCoustomText = false;
        notifyDataSetChanged();
    }

    /**
     * This relies on the custom entry being last; with the six default rows it selects index 5.
     */
    public void selectCustomMoney(long money) {
        this.selectedIndex = options.size() - 1;
        setCustomMoney(money);
    }

    /**
     * Fields are copied into the existing custom instance instead of replacing it, because the
     * options list holds that instance and setOptions appends it again.
     */
    public void setCustomOption(RechargeOptionsEntity customOption) {
        if (customOption == null) {
            return;
        }
        this.customOption.money = customOption.money;
        this.customOption.coins = customOption.coins;
        this.customOption.presentList = customOption.presentList;
        this.customOption.showCoustomText = false;
        notifyDataSetChanged();
    }

    /**
     * Returns null if selectedIndex is outside the list.
     */
    public RechargeOptionsEntity getSelectedOption() {
        if (this.selectedIndex < this.options.size()) {
            return (RechargeOptionsEntity) this.options.get(this.selectedIndex);
        }
        return null;
    }


    public interface OnOptionSelectedListener {
        /**
         * 选择充值金额
         */
        void onOptionSelected(RechargeOptionsEntity option, int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView coinsView;
        TextView priceView;
        TextView lotteryView;
        TextView customHintView;
        LinearLayout itemView;
        EditTextCursorView cursorView;
        TextView presentView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            coinsView = (TextView) itemView.findViewById(R.id.fx_recharge_option_coins);
            priceView = (TextView) itemView.findViewById(R.id.fx_recharge_option_price);
            lotteryView = (TextView) itemView.findViewById(R.id.fx_recharge_option_lottery);
            customHintView = (TextView) itemView.findViewById(R.id.fx_recharge_option_custom_hint);
            presentView = (TextView) itemView.findViewById(R.id.fx_recharge_option_present);
            this.itemView = (LinearLayout) itemView.findViewById(R.id.fx_recharge_option_item_layout);
            cursorView = (EditTextCursorView) itemView.findViewById(R.id.fx_recharge_option_cursor);
        }
    }


    /**
     * This is true only when the selected row has localType 1. Null entries are skipped.
     */
    public boolean isCustomSelected() {
        if (options != null) {
            int len = options.size();
            for (int i = 0; i < len; i++) {
                if (options.get(i) != null && options.get(i).localType == 1) {
                    if (selectedIndex == i) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Negative amounts are ignored. An exact money match wins, and because the custom entry is
     * last, any preset with that amount is chosen first. Otherwise the custom entry takes the
     * amount. Unlike selectCustomMoney, this doesn't notify the adapter, so the caller must
     * refresh the list for the change to show.
     */
    public void selectMoney(long money) {
        if (!(options == null || money < 0)) {
            int len = options.size();
            RechargeOptionsEntity option = null;
            int customPosition = -1;
            for (int i = 0; i < len; i++) {
                RechargeOptionsEntity temp = options.get(i);
                if (money == temp.money) {
                    selectedIndex = i;
                    return;
                }
                if (temp.localType == 1) {
                    option = temp;
                    customPosition = i;
                }
            }
            // customPosition stays -1 only if no entry has localType 1, and then the selection is
            // left as it was.
            if (customPosition >= 0) {
                option.money = money;
                option.coins = option.money * 100;
                selectedIndex = customPosition;
            }
        }
    }

    /**
     * isInvalidCoins guarantees at least two entries, so size-2, the last preset before the custom
     * entry, is a valid index.
     */
    public void selectByCoins(long coins) {
        if (isInvalidCoins(coins)) {
            return;
        }

        long maxMoney = options.get(options.size() - 2).coins;
        if (coins <= maxMoney) {
            // The first row in list order whose coins cover the amount is chosen. With the
            // defaults, 2500 coins selects the 3000 row at index 1.
            for (int i = 0; i < options.size(); i++) {
                if (coins <= options.get(i).coins) {
                    selectedIndex = i;
                    return;
                }
            }
        } else {
            long money;
            // Amounts above the top preset go to the custom row, rounded up to a whole 10000
            // coins. For example, 65000 / 10000 is 6 by integer division, giving money 700; 70000
            // divides evenly and also gives 700.
            if (coins % 10000 != 0) {
                // 向上取整和除100得到对应输入框的金额
                double temp = Math.floor(coins / 10000);
                money = (long) (100 * (temp + 1));
            } else {
                money = coins / 100;
            }
            selectCustomMoney(money);
        }
    }

    /**
     * The same threshold as selectByCoins: with the defaults, 60000 gives false and 60001 gives
     * true.
     */
    public boolean isAboveMaxPreset(long coins) {
        if (isInvalidCoins(coins)) {
            return false;
        }

        long maxMoney = options.get(options.size() - 2).coins;
        return coins > maxMoney;
    }

    /**
     * Same rounding as selectByCoins: 5000 coins gives 100, 20000 gives 200 and 0 gives 0. Invalid
     * input returns 0.
     */
    public long convertCoinsToMoney(long coins) {
        if (isInvalidCoins(coins)) {
            return 0;
        }
        if (coins % 10000 != 0) {
            // 向上取整和除100得到对应输入框的金额
            double temp = Math.floor(coins / 10000);
            return (long) (100 * (temp + 1));
        }
        return coins / 100;
    }

    /**
     * A list of one entry or fewer has no preset before the custom entry, so the size-2 lookups
     * used by the coin helpers would fail.
     */
    private boolean isInvalidCoins(long coins) {
        return options == null || coins < 0 || options.size() <= 1;
    }
}
