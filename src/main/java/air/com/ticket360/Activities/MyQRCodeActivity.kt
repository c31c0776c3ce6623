/*
 * Shows the signed-in user's name, CPF, birth date, photo and QR code, all read from shared
 * preferences, over a background of rising translucent circles. onCreate binds the views,
 * registers a one-shot layout listener and fills the content, which makes the hidden animation and
 * scroll views visible again. After the first layout pass, the listener records the root height
 * and starts 39 endlessly repeating circle animators. onDestroy cancels every animator and clears
 * the list.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import de.hdodenhof.circleimageview.CircleImageView

class MyQRCodeActivity : BaseActivity() {

    /**
     * If Ticket360.storage is not a SharedPreferences, this cast throws ClassCastException when
     * the activity is constructed.
     */
    private val storage = Ticket360.storage as SharedPreferences

    private var rootLayout: RelativeLayout? = null
    private var animationView: LinearLayoutCompat? = null
    private var scrollView: ScrollView? = null

    private var userImageView: CircleImageView? = null

    private var userNameTextView: TextView? = null
    private var userCPFTextView: TextView? = null
    private var userBirthdayTextView: TextView? = null

    private var userQRCodeImageView: ImageView? = null

    /**
     * Stays 0 until the first layout pass. The layout listener sets it before initBallsAnimation
     * reads it.
     */
    private var rootLayoutHeight: Float = 0f

    /**
     * Keeps each started animator so onDestroy can reach it. Infinite animators left running would
     * keep the detached views animating.
     */
    private val ballAnimators = ArrayList<ObjectAnimator>()


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_myqrcode)

        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Meu QRCode"

        rootLayout = findViewById(R.id.rootLayout)
        animationView = findViewById(R.id.animationView)
        scrollView = findViewById(R.id.scrollView)

        userImageView = findViewById(R.id.userImage)

        userNameTextView = findViewById(R.id.userName)
        userCPFTextView = findViewById(R.id.userCPF)
        userBirthdayTextView = findViewById(R.id.userBirthday)

        userQRCodeImageView = findViewById(R.id.userQrCodeImage)

        animationView?.visibility = View.GONE
        scrollView?.visibility = View.GONE

        // Animation
        val vto = rootLayout?.viewTreeObserver
        // Heights are 0 while onCreate runs, so measuring waits for the first global layout.
        vto?.addOnGlobalLayoutListener(MyGlobalListenerClass())

        // Page content
        setPageContent()

        // Analytics
        AnalyticsHelper.sendScreenName("Meu QRCode")
    }

    private fun setPageContent() {
        // Each read yields null when the key is absent.
        val userName = storage.getString("user_name", null)
        val userCpf = storage.getString("user_cpf", null)
        val userBirthDate = storage.getString("user_birth_date", null)
        val userProfilePhoto = storage.getString("user_profile_photo", null)
        val userQrCode = storage.getString("user_qr_code", null)

        animationView?.visibility = View.VISIBLE
        scrollView?.visibility = View.VISIBLE

        userNameTextView?.text = userName
        userCPFTextView?.text = userCpf
        userBirthdayTextView?.text = userBirthDate

        // Null and empty strings both skip decoding, so the image view keeps whatever drawable the
        // layout gives it.
        if (userProfilePhoto != "" && userProfilePhoto != null) {
            // Image decode
            val userAvatarImage = UIHelper.decodeImage(this, userProfilePhoto)
            userImageView?.setImageDrawable(userAvatarImage)
        }

        if (userQrCode != "" && userQrCode != null) {
            // Image decode
            val userQrCodeImage = UIHelper.decodeImage(this, userQrCode)
            userQRCodeImageView?.setImageDrawable(userQrCodeImage)
        }
    }

    // Animation
    private fun initBallsAnimation() {
        for (i in 1..39) {
            val ball = Circle(this)
            animationView?.addView(ball)
            // Durations run from 4000 up to 23999 ms, so the balls drift at different speeds. For
            // example, a random value of 0.5 gives 14000 ms.
            val duration = (Math.random() * 20000 + 4000).toLong()
            // With a root height of 1920, the target translationY is -(1920 + 300) = -2220, which
            // carries the ball past the top edge.
            val fullHeight = if (animationView != null) rootLayoutHeight.toFloat() else -1000f
            val anim =
                ObjectAnimator.ofFloat(ball, "translationY", -(fullHeight + 300)).setDuration(duration)
            // By default, each repeat restarts from translationY 0.
            anim.repeatCount = ValueAnimator.INFINITE
            ballAnimators.add(anim)
            anim.start()
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops the infinite repeats before the activity is torn
        // down.
        for (anim in ballAnimators) {
            anim.cancel()
        }
        ballAnimators.clear()
        super.onDestroy()
    }

    // Animation
    inner class MyGlobalListenerClass : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val view = findViewById<View>(R.id.rootLayout)
            rootLayoutHeight = view.height.toFloat()

            // Removing the listener makes it fire only once. Without this, every later layout pass
            // would add another 39 balls.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            initBallsAnimation()
        }
    }
}
