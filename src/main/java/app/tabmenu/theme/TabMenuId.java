/*
 * Enumerates six tab menu ids. Each carries an index from 0 to 5 that matches its declaration
 * order.
 */
package app.tabmenu.theme;

/**
 * Class : TabMenuId
 * enum class
 */
public enum TabMenuId {
    tap_menu01(0), tap_menu02(1), tap_menu03(2), tap_menu04(3), tap_menu05(4), tap_menu06(5);

    private int index;

    TabMenuId(int index){
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
