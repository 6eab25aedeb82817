package home.ui

import app.homepage.model.MenuItem2

/**
 * Ascending sortOrder; sortedWith is stable, so equal orders keep list order.
 */
class NavigationSectionOrderComparator : Comparator<MenuItem2> {
    override fun compare(first: MenuItem2, second: MenuItem2): Int =
        compareValues(first.sortOrder, second.sortOrder)
}
