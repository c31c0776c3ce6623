/*
 * Feeds a ViewPager with subcategory tab fragments and their titles, kept in two parallel lists
 * that addFragment fills in step, so one position indexes both.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Fragments.SubcategoryTabItemFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SubcategoryTabItemAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
    private val fragments = arrayListOf<SubcategoryTabItemFragment>()
    private val titles = arrayListOf<String>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.count()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Appends to both lists together so getItem and getPageTitle stay aligned; it does not notify
     * the pager of the change.
     */
    fun addFragment(fragment: SubcategoryTabItemFragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
