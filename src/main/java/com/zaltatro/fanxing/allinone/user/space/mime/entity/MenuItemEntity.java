/*
 * Describes one row of the personal-center menu: a string key that identifies the row, plus
 * display options such as icon, arrow, title, subtitle, clickability and divider sizes. Setters
 * return the same instance, so MeMenuItems can build each row as one chained expression that
 * starts from the key constructor.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.entity;

/**
 * 个人中心菜单项
 */
public class MenuItemEntity {
    /**
     * -1 means no icon, and MeCommonItemLayout.setImageIcon hides its icon view for this value.
     */
    private int iconRes = -1;
    private String title;
    private String subtitle;
    /**
     * Package-private and true by default; rows built in MeMenuItems turn it off explicitly where
     * needed.
     */
    boolean clickable = true;
    private int dividerHeight;
    private int dividerLeftMargin;
    private int sectionSpacing;
    /**
     * -1 means no arrow, and MeCommonItemLayout.setArrowIcon leaves the arrow untouched for this
     * value.
     */
    private int arrowRes = -1;
    private boolean subTextVisible = false;
    private String key;

    /**
     * Private, so every instance is created with a key.
     */
    private MenuItemEntity() {
    }

    public MenuItemEntity(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSubTextVisible() {
        return subTextVisible;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getDividerLeftMargin() {
        return dividerLeftMargin;
    }

    public int getSectionSpacing() {
        return sectionSpacing;
    }

    public int getArrowRes() {
        return arrowRes;
    }

    public MenuItemEntity setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public MenuItemEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuItemEntity setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MenuItemEntity setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MenuItemEntity setSubTextVisible(boolean subTextVisible) {
        this.subTextVisible = subTextVisible;
        return this;
    }

    public MenuItemEntity setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public MenuItemEntity setSectionSpacing(int sectionSpacing) {
        this.sectionSpacing = sectionSpacing;
        return this;
    }

    public MenuItemEntity setArrowRes(int arrowRes) {
        this.arrowRes = arrowRes;
        return this;
    }
}
