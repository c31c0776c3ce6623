/*
 * Maps MainActivity's tab positions 0 to 3 to a fresh fragment each, for the base
 * FragmentStateManager to place in the given container.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Fragments.CategoriesFragment
import air.com.ticket360.Fragments.HighlightsFragment
import air.com.ticket360.Fragments.MyTicketsFragment
import air.com.ticket360.Fragments.UserFragment
import air.com.ticket360.Helpers.FragmentStateManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * MainActivity's four tabs; the positions are those of MainActivity.getNavPositionFromMenuItem.
 */
class MainFragmentStateManager(container: ViewGroup, fragmentManager: FragmentManager) : FragmentStateManager(container, fragmentManager) {

    /**
     * Each call builds a new fragment, and any position outside 0 to 3 throws, so callers must
     * pass only positions MainActivity's menu produces.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HighlightsFragment.newInstance()
            1 -> CategoriesFragment.newInstance()
            2 -> MyTicketsFragment.newInstance()
            3 -> UserFragment.newInstance()
            else -> throw IllegalArgumentException("No tab at position $position")
        }
    }
}
