package model;

/**
 * One cell of the More menu: a title and an icon resource, with the item type (1 a group header
 * spanning the row, 2 an entry).
 */
public class MenuItem {

    public String title;
    public int icon;
    public int itemType;

    public MenuItem() {
    }

    public MenuItem(String title, int icon, int itemType) {
        this.title = title;
        this.icon = icon;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
