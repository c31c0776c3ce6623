/*
 * Serves wallet pages to a ViewPager2 from a list filled by addFragment; getFragment and
 * createFragment return the same stored instances by position.
 */
package air.com.ticket360.Adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class WalletPagerAdapter(fragmentManager: FragmentManager,
                         val lifecycle: Lifecycle
): FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The count is fixed at three and createFragment indexes the list, so three fragments must be
     * added first.
     */
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
