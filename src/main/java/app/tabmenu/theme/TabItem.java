/*
 * An immutable bottom-tab record: the constructor takes all eleven values and only getters follow.
 * Because it implements Serializable, a whole list of these can pass through Java object
 * serialization.
 */
package app.tabmenu.theme;

import java.io.Serializable;

/**
 * One custom bottom tab (bootstrap "tab_menu" menus). Serializable: AppSettings stores the list.
 */
public class TabItem implements Serializable {
    private final String menuType;
    /**
     * sortOrder, display, title, hoverTitle and hoverLinkUrl have no getter, so this class doesn't
     * expose them after construction.
     */
    private final int sortOrder;
    private final boolean display;
    private final String title;
    private final String imageUrl;
    private final String linkUrl;
    private final String hoverTitle;
    private final String hoverImageUrl;
    private final String hoverLinkUrl;
    private final String type;
    private final String script;

    /**
     * Nine of the eleven parameters are Strings, and several sit next to each other, so arguments
     * in the wrong order still compile and are stored in the wrong fields.
     */
    public TabItem(String menuType, int sortOrder, boolean display, String title, String imageUrl, String linkUrl,
                   String hoverTitle, String hoverImageUrl, String hoverLinkUrl, String type, String script) {
        this.menuType = menuType;
        this.sortOrder = sortOrder;
        this.display = display;
        this.title = title;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.hoverTitle = hoverTitle;
        this.hoverImageUrl = hoverImageUrl;
        this.hoverLinkUrl = hoverLinkUrl;
        this.type = type;
        this.script = script;
    }

    /** The link code, e.g. "HOME" or "SETTINGS". */
    public String getMenuType() { return menuType; }
    public String getImageUrl() { return imageUrl; }
    public String getHoverImageUrl() { return hoverImageUrl; }
    public String getLinkUrl() { return linkUrl; }
    /** "redirect" or "javascript". */
    public String getType() { return type; }
    public String getScript() { return script; }
}
