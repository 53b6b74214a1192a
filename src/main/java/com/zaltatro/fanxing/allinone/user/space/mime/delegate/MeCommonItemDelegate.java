/*
 * Builds rows of "me" menu items inside a LinearLayout and sends their clicks to a listener.
 * attachView must receive a LinearLayout before renderItems can add anything. renderItems appends
 * one view per entity, either a divider or a MeCommonItemLayout row, and stores the rows by key in
 * a map. setItemVisible and getItemView look rows up in that map, and the click handlers pass the
 * row's key to the ItemActionListener.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.MeCommonItemEntity;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.MeCommonItemLayout;
import com.zaltatro.fanxing2.FanxingResourceIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeCommonItemDelegate extends BaseDelegate
{
    private LinearLayout container;
    /**
     * Maps each key to its row. Divider entries are never stored, and a repeated key keeps the
     * last row while the earlier view stays in the container.
     */
    private Map<String, MeCommonItemLayout> itemViews = new HashMap<String, MeCommonItemLayout>();
    private ItemActionListener actionListener;
    
    public MeCommonItemDelegate(Activity activity)
    {
        super(activity);
    }

    /* (non-Javadoc)
     * @see com.zaltatro.fanxing.allinone.common.base.BaseDelegate#attachView(android.view.View)
     */
    @Override
    public void attachView(View view)
    {
        super.attachView(view);
        if (view != null)
        {
            // A view that is not a LinearLayout leaves container unchanged, so renderItems does
            // nothing until one has been attached.
            if (view instanceof LinearLayout)
            {
                container = (LinearLayout) view;
            }
            
            if (container == null)
            {
                return;
            }
        }
    }
    
    /**
     * Each call appends to whatever is already in the container, so calling it twice with the same
     * list shows every item twice.
     */
    public void renderItems(List<MeCommonItemEntity> data)
    {
        if (container != null && data != null && data.size() > 0)
        {
            for (MeCommonItemEntity item : data)
            {
                if ("DIVIDER_LINE_KEY".equals(item.getKey()))
                {
                    // An entity with the key "DIVIDER_LINE_KEY" becomes a full-width line (-1 is
                    // MATCH_PARENT) with its own colour, height and left margin.
                    View divider = LayoutInflater.from(getHostContext()).inflate(FanxingResourceIds.layout.me_divider_line, null);
                    divider.setBackgroundColor(item.getDividerColor());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, item.getDividerHeight());
                    lp.leftMargin = item.getDividerMarginLeft();
                    container.addView(divider, lp);
                }
                else
                {
                    final MeCommonItemLayout layout = new MeCommonItemLayout(getHostContext());
                    layout.setImageIcon(item.getIconRes());
                    layout.setArrowIcon(item.getArrowIconRes());
                    layout.setPrimaryText(item.getPrimaryText());
                    layout.setSecondText(item.getSecondText());
                    layout.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
                    layout.setDividerVisible(item.isDividerVisible());
                    layout.setDividerMargins(item.getDividerHeight(), item.getDividerMarginLeft());
                    layout.setDividerColor(item.getDividerColor());
                    container.addView(layout);
                    layout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The listener is read at click time, so one set after renderItems
                            // still receives events.
                            if (actionListener != null)
                            {
                                actionListener.onItemClick(item.getKey(), layout);
                            }
                        }
                    });
                    layout.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View view)
                        {
                            if (actionListener != null)
                            {
                                actionListener.onItemLongClick(item.getKey(), layout);
                            }
                            // Returns false, so the long press is not consumed.
                            return false;
                        }
                    });
                    itemViews.put(item.getKey(), layout);
                }
            }
        }
    }

    public void setItemActionListener(ItemActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * 设置item是否可见
     */
    public void setItemVisible(String item, boolean isVisible)
    {
        // An unknown key or a divider key does nothing.
        MeCommonItemLayout shouldChangedView = itemViews.get(item);
        if (shouldChangedView != null)
        {
            shouldChangedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Returns null for a key that has no row.
     */
    public MeCommonItemLayout getItemView(String item)
    {
        return itemViews.get(item);
    }
    
    public interface ItemActionListener {
        void onItemClick(String itemTag, MeCommonItemLayout item);
        void onItemLongClick(String itemTag, MeCommonItemLayout item);
    }
}
