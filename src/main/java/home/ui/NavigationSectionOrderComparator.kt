/*
 * Orders MenuItem entries ascending by sortOrder, used when sorting navigation sections.
 */
package home.ui

import app.homepage.model.MenuItem

class NavigationSectionOrderComparator : Comparator<MenuItem> {
    override fun compare(first: MenuItem, second: MenuItem): Int =
        compareValues(first.sortOrder, second.sortOrder)
}
