/*
 * Orders GnbItem entries ascending by sortOrder, used when sorting navigation menus.
 */
package home.ui

import app.homepage.model.GnbItem

class NavigationMenuOrderComparator : Comparator<GnbItem> {
    override fun compare(first: GnbItem, second: GnbItem): Int =
        compareValues(first.sortOrder, second.sortOrder)
}
