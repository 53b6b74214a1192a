/*
 * Builds the "me" page menu inside a LinearLayout from MenuItemEntity lists. Divider entries
 * become plain coloured views. Other entries become item layouts, a TaskCenterItemLayout for one
 * key, stored by key for later visibility changes, lookups, skin updates and click forwarding to a
 * MenuItemListener. Each item's rounded corners depend on its nearest visible neighbours, so after
 * showing or hiding items, refreshBackgrounds recomputes them. bindItems does nothing until
 * attachView has received a LinearLayout.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.widget.SkinUpdatable;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.MenuItemEntity;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.MeCommonItemLayout;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.MeMenuItems;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.TaskCenterItemLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeMenuController extends BaseDelegate {

    private LinearLayout container;
    /**
     * Keyed by item key; a duplicate key replaces the earlier entry here, though both views stay
     * in the container.
     */
    private Map<String, MeCommonItemLayout> itemLayouts  = new HashMap<String, MeCommonItemLayout>();

    public MeMenuController(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        if (view == null) {
            return;
        }
        // Any other view type leaves container null, so bindItems returns early.
        if (view instanceof LinearLayout) {
            container = (LinearLayout)view;
        }
        if (container == null) {
            return;
        }
    }

	 /**
	  * Views are appended without clearing the container, so each call adds a further set.
	  */
	 public void bindItems(List<MenuItemEntity> menuItemEntities, boolean shouldRefreshItemBackground) {
        if (container == null) {
            return;
        }

        if (menuItemEntities == null || menuItemEntities.size() <= 0) {
            return;
        }
        for (int i = 0; i < menuItemEntities.size(); i++) {
            final MenuItemEntity item = menuItemEntities.get(i);
            // Divider entries get a bare view and no map entry. Colour comes from
            // getDividerLeftMargin, height from getDividerHeight and left margin from
            // getSectionSpacing.
            if ("DIVIDER_LINE_KEY".equals(item.getKey())) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(item.getDividerLeftMargin());
                LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        item.getDividerHeight());
                dividerLineParams.leftMargin = item.getSectionSpacing();
                container.addView(lineView, dividerLineParams);
                continue;
            }

            MeCommonItemLayout itemLayout;
            if ("TASK_CENTER".equals(item.getKey())) {
                itemLayout = new TaskCenterItemLayout(getContext());
            } else {
                itemLayout = new MeCommonItemLayout(getContext());
            }
            itemLayout.setImageIcon(item.getIconRes());
            itemLayout.setArrowIcon(item.getArrowRes());
            itemLayout.setPrimaryText(item.getTitle());
            itemLayout.setSecondText(item.getSubtitle());
			// Entries that are not clickable are still built and stored, but start GONE.
			int visibility = item.isClickable() ? View.VISIBLE : View.GONE;
            itemLayout.setVisibility(visibility);
            itemLayout.setDividerVisible(item.isSubTextVisible());
            itemLayout.setDividerMargins(item.getDividerHeight(), item.getSectionSpacing());
            itemLayout.setDividerColor(item.getDividerLeftMargin());
            final MeCommonItemLayout finalItemLayout = itemLayout;

            // Corners are set before this item joins the map; for later items, whose layouts do
            // not exist yet, the neighbour search falls back on isClickable.
            if (shouldRefreshItemBackground) {
                updateItemBackground(item, itemLayout, i, menuItemEntities);
            }
             container.addView(itemLayout);
            // listener is read at click time, so setListener may come after binding.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(item.getKey(), finalItemLayout);
                    }
                }
            });
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(item.getKey(), finalItemLayout);
                    }
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            itemLayouts.put(item.getKey(), finalItemLayout);
        }
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

	 /**
	  * Unknown keys are ignored; corners are not recomputed here, which needs refreshBackgrounds.
	  */
	 public void setItemVisible(String itemKey, boolean shouldVisible) {
        MeCommonItemLayout itemLayout = itemLayouts.get(itemKey);
        if (itemLayout != null) {
            int visibility = shouldVisible ? View.VISIBLE : View.GONE;
            itemLayout.setVisibility(visibility);
        }
    }

	public MeCommonItemLayout getItemLayout(String key) {
        return itemLayouts.get(key);
    }

	/**
	 * Positions index into a freshly created item list, so neighbours are found correctly only if
	 * it matches the order the menu was bound with.
	 */
	public void refreshBackgrounds() {
        List<MenuItemEntity> menuItemEntities = MeMenuItems.createMenuItems();
        if (menuItemEntities != null && menuItemEntities.size() > 0) {
            for (int i = 0; i < menuItemEntities.size(); i++) {
                MenuItemEntity item = menuItemEntities.get(i);
                if ("DIVIDER_LINE_KEY".equals(item.getKey())) {
                    continue;
                }
                MeCommonItemLayout itemLayout = itemLayouts.get(item.getKey());
                // 更新背景
                if (itemLayout != null) {
                    updateItemBackground(item, itemLayout, i, menuItemEntities);
                }
            }
        }
    }

	/**
	 * The top is rounded when the previous visible item is a separator. The bottom is rounded when
	 * no visible item follows, the next one is a divider line, or this item is a separator itself.
	 * E.g. the item at position 0 finds no previous item, so its top is rounded.
	 */
	public void updateItemBackground(MenuItemEntity item, MeCommonItemLayout itemLayout,  int position, List<MenuItemEntity> menuItemEntities) {
        if (itemLayout == null) {
            return;
        }

        MenuItemEntity prevVisibleItem = findPrevVisibleItem(position, menuItemEntities);
        MenuItemEntity nextVisibleItem = findNextVisibleItem(position, menuItemEntities);

        //按钮之上需要有圆角
        boolean isFirstItem = false;
		isFirstItem = isSeparator(prevVisibleItem);

		//按钮之下需要圆角
		boolean isLastItem;
		if ((nextVisibleItem != null)) {
			if ("DIVIDER_LINE_KEY".equals(nextVisibleItem.getKey())) {
                isLastItem = true;
            } else {
                isLastItem = isSeparator(item);
            }
        } else {
            isLastItem = true;
        }

        com.zaltatro.fanxing.allinone.common.utils.log.LogUtils.d("mmmmmmm", "updateItemBackGround: " + position + "  key = " +item.getKey()+ "  hasDividerBefore = " + isFirstItem + "  hasDividerAfter = " + isLastItem);
        itemLayout.setCornerRounded(isFirstItem, isLastItem);
    }

    // 是否为分组边界：空项、显示分割线的项或分割线
    public boolean isSeparator(MenuItemEntity item) {
        if (item == null) {
            return true;
        }
        if (item.isSubTextVisible()) {
            return true;
        }
        return "DIVIDER_LINE_KEY".equals(item.getKey());
    }

	@Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Only layouts that implement SkinUpdatable are refreshed.
        Map<String , MeCommonItemLayout> itemLayoutMap = this.itemLayouts;
        if (itemLayoutMap != null) {
            for(Map.Entry<String , MeCommonItemLayout> entry : itemLayoutMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

				MeCommonItemLayout itemLayout = entry.getValue();
                if (itemLayout instanceof SkinUpdatable) {
                    ((SkinUpdatable) itemLayout).updateSkin();
                }
            }
        }
    }

	/**
	 * Walks forward recursively. An item counts as visible if its stored layout is VISIBLE or,
	 * having no layout (dividers, or items not yet bound), if it is clickable. Returns null past
	 * the end or for a position out of range.
	 */
	public MenuItemEntity findNextVisibleItem(int curPos, List<MenuItemEntity> menuItemEntities) {
        if (menuItemEntities == null) {
            return null;
        }
        if (curPos < menuItemEntities.size() - 1 && curPos >= 0) {

            int nextPos = curPos + 1;
            MenuItemEntity nextItem = menuItemEntities.get(nextPos);
            MeCommonItemLayout itemLayout = itemLayouts.get(nextItem.getKey());
            if (itemLayout == null) {
                if (nextItem.isClickable()) {
                    return nextItem;
                }
                return findNextVisibleItem(nextPos, menuItemEntities);
            }

            if (itemLayout.getVisibility() == View.VISIBLE) {
                return nextItem;
            }
            return findNextVisibleItem(nextPos, menuItemEntities);
        }
        return null;
    }

	/**
	 * Mirror of findNextVisibleItem walking backwards; position 0 or an out-of-range position
	 * gives null.
	 */
	public MenuItemEntity findPrevVisibleItem(int curPos, List<MenuItemEntity> menuItemEntities) {
        if (menuItemEntities == null) {
            return null;
        }

        if (curPos > 0 && curPos <= menuItemEntities.size() - 1) {
            int prevPos = curPos  - 1;
            MenuItemEntity prevItem = menuItemEntities.get(prevPos);
            MeCommonItemLayout itemLayout = itemLayouts.get(prevItem.getKey());
            if (itemLayout == null) {
                if (prevItem.isClickable()) {
                    return prevItem;
                }
                return findPrevVisibleItem(prevPos, menuItemEntities);
            }

            if (itemLayout.getVisibility() == View.VISIBLE) {
                return prevItem;
            }
            return findPrevVisibleItem(prevPos, menuItemEntities);
        }
        return null;
    }

	/**
	 * Null until setListener is called; clicks and long clicks are ignored until then.
	 */
	private MenuItemListener listener;

	public interface MenuItemListener {

        void onItemClick(String itemKey, MeCommonItemLayout view);
        void onItemLongClick(String itemKey, MeCommonItemLayout view);
    }
}
