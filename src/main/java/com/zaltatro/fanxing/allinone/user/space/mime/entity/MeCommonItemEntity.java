/*
 * Builder-style row model: key and primary text are fixed at construction, and the chainable
 * setters return this so a row can be configured in one expression. Icons default to -1 and
 * visibility to true. The divider starts hidden, with zero height, margin and color.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.entity;

/** One row of the me page's menu, or a divider line between groups (key DIVIDER_LINE_KEY). */
public class MeCommonItemEntity {
    private final String key;
    private final String primaryText;
    private String secondText;
    /**
     * -1 is the value both icons keep when nothing sets them.
     */
    private int iconRes = -1;
    private int arrowIconRes = -1;
    private boolean visible = true;
    private boolean dividerVisible;
    private int dividerHeight;
    private int dividerMarginLeft;
    private int dividerColor;

    public MeCommonItemEntity(String key, String primaryText) {
        this.key = key;
        this.primaryText = primaryText;
    }

    public String getKey() {
        return key;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondText() {
        return secondText;
    }

    /**
     * Chainable, e.g. new MeCommonItemEntity(key, text).setSecondText(s).setVisible(false) builds
     * a hidden row with a second line.
     */
    public MeCommonItemEntity setSecondText(String secondText) {
        this.secondText = secondText;
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getArrowIconRes() {
        return arrowIconRes;
    }

    public MeCommonItemEntity setArrowIconRes(int arrowIconRes) {
        this.arrowIconRes = arrowIconRes;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MeCommonItemEntity setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getDividerMarginLeft() {
        return dividerMarginLeft;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Sets only height and color; dividerVisible and dividerMarginLeft are not changed by this
     * call.
     */
    public MeCommonItemEntity setDivider(int height, int color) {
        this.dividerHeight = height;
        this.dividerColor = color;
        return this;
    }
}
