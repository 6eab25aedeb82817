/*
 * Orders ModuleLayout entries ascending by sortOrder, for sorting the homepage module list.
 */
package home.ui

import app.homepage.model.ModuleLayout

class NavigationItemOrderComparator : Comparator<ModuleLayout> {
    override fun compare(first: ModuleLayout, second: ModuleLayout): Int =
        compareValues(first.sortOrder, second.sortOrder)
}
