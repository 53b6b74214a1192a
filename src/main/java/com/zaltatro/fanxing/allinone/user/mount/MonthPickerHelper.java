/*
 * Builds a wheel picker of twelve month counts and tracks which one is chosen. createView inflates
 * the layout, attaches a new MonthWheelAdapter and wires both wheel listeners to onMonthChanged.
 * onMonthChanged copies the wheel's current position into the adapter and redraws, so the
 * highlighted row follows the selection. Callers read the choice through
 * getAdapter().getCurrentMonth(), so createView must run first or getAdapter returns null.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.common.widget.wheel.OnWheelScrollListener;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.user.space.mime.WheelView;
import com.zaltatro.fanxing.allinone.utils.ColorUtils;
import com.zaltatro.fanxing2.R;

public class MonthPickerHelper {
    /**
     * Process-wide instance: the context given on the first getInstance call is kept, and contexts
     * passed later are ignored.
     */
    private static MonthPickerHelper instance;
    private Context context;
    private MonthWheelAdapter monthAdapter;

    private MonthPickerHelper(Context context) {
        this.context = context;
    }

    public static MonthPickerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MonthPickerHelper(context);
        }
        return instance;
    }

    public View createView() {
        View view = View.inflate(context, R.layout.month_picker, null);
        WheelView monthWheel = (WheelView) view.findViewById(R.id.month_wheel);
        monthWheel.setVisibleItems(5);
        // Reacting both while the value changes and when scrolling stops keeps the highlight in
        // step whether the wheel is dragged or flung.
        monthWheel.addChangingListener(new com.zaltatro.android.common.widget.wheel.OnWheelChangedListener() {

            public void onChanged(com.zaltatro.android.common.widget.wheel.WheelView wheel, int i, int newValue) {
                onMonthChanged(wheel);
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(com.zaltatro.android.common.widget.wheel.WheelView wheel) {

            }

            public void onScrollingFinished(com.zaltatro.android.common.widget.wheel.WheelView wheel) {
                onMonthChanged(wheel);
            }
        });
        monthAdapter = new MonthWheelAdapter(context);
        // Overrides the adapter's default of 1, so a new picker starts on the first row, which is
        // labelled 1.
        monthAdapter.setSelectedIndex(0);

        monthWheel.setViewAdapter(monthAdapter);
        return view;
    }

    public MonthWheelAdapter getAdapter() {
        return monthAdapter;
    }

    private void onMonthChanged(com.zaltatro.android.common.widget.wheel.WheelView wheel){
        MonthWheelAdapter monthAdapter = (MonthWheelAdapter) wheel.getViewAdapter();
        // getMonthValue returns its argument, so selectedIndex ends up equal to the wheel
        // position; invalidateWheel then re-renders the rows so getItemText recolors them.
        monthAdapter.setSelectedIndex(monthAdapter.getMonthValue(wheel.getCurrentItem()));
        wheel.invalidateWheel(false);
    }

    public class MonthWheelAdapter extends com.zaltatro.fanxing.allinone.user.space.mime.WheelTextAdapter {
        Context adapterContext;
        LayoutInflater inflater;
        private int selectedIndex = 1;

        public MonthWheelAdapter(Context context) {
            super(context, R.layout.month_wheel_item, 0);
            setItemTextResource(R.id.month_wheel_text);
            this.adapterContext = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The highlight color is read from the current skin on every call, so a skin change
            // shows on the next redraw.
            String color = ColorUtils.toHexColor(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT));
            // Rows are labelled one-based: index 0 reads 1 followed by the month suffix, and index
            // 11 reads 12.
            String text = String.format("%s  %s", index + 1, "个月");
            if (selectedIndex == getMonthValue(index)) {
                return Html.fromHtml("<font color='" + color + "'>" + text + "</font>");
            } else {
                return text;
            }
        }

        public void setSelectedIndex(int i) {
            selectedIndex = i;
        }

        public int getCurrentMonth() {
            // Converts the zero-based row to a month count. For example, wheel row 2 gives
            // selectedIndex 2, and this returns 3, matching the label on that row.
            return selectedIndex + 1;
        }

        @Override
        public int getItemsCount() {
            return 12;
        }

        public int getMonthValue(int index) {
            return index;
        }
    }
}
