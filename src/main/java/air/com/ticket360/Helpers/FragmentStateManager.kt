package air.com.ticket360.Helpers

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Switches the fragment shown in a container between a fixed set of positions (the bottom
 * navigation's tabs). Each position's fragment is made once by getItem and then kept: leaving a
 * tab detaches its fragment (its view goes through onPause and is destroyed, its fields and saved
 * view state stay) and coming back attaches the same instance, which resumes and rebuilds its view.
 */
abstract class FragmentStateManager(private val container: ViewGroup, private val fragmentManager: FragmentManager) {

    abstract fun getItem(position: Int): Fragment

    fun changeFragment(position: Int): Fragment {
        val tag = makeTagName(position)
        val transaction = fragmentManager.beginTransaction()

        // The primary navigation fragment is the tab shown now; it is saved with the manager, so
        // this still holds after the activity is recreated.
        val current = fragmentManager.primaryNavigationFragment
        if (current != null && current.tag != tag) {
            transaction.detach(current)
        }

        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = getItem(position)
            transaction.add(container.id, fragment, tag)
        } else if (fragment.isDetached) {
            transaction.attach(fragment)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // A tab can be chosen from a deep link handled after the state was saved, where a plain
        // commit would throw.
        transaction.commitNowAllowingStateLoss()

        return fragment
    }

    private fun makeTagName(position: Int): String = "${container.id}:$position"
}
