/*
 * An immutable share platform entry: icon resource id, display name, share type, and a highlight
 * flag that ShareGridAdapter shows as bold text.
 */
package com.zaltatro.common.share.ui;

/** One platform of the share grid: icon, name and share type. */
public class ShareItem {
    private final int icon;
    private final String name;
    private final int type;
    private final boolean highlight;

    /**
     * Entries built without the flag are not highlighted.
     */
    public ShareItem(int icon, String name, int type) {
        this(icon, name, type, false);
    }

    public ShareItem(int icon, String name, int type, boolean highlight) {
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.highlight = highlight;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isHighlight() {
        return highlight;
    }
}
