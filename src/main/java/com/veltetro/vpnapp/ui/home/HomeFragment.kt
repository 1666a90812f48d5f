/*
 * Drives the home screen of a VPN client. onCreateView inflates the layout, looks up every view
 * once, and then redraws those views each time the activity-scoped HomeViewModel publishes a new
 * VPN state string, traffic counters, last server or rating flag. A tap on the main button first
 * asks VpnService.prepare whether system consent is needed, and it reaches vpnClick only when no
 * dialog is needed or the dialog returns RESULT_OK. Four showUi methods set the look of the
 * button, server picker and traffic rows, and they share the needToAnimate flag so the spinner
 * starts once per progress phase. Separate cards for rating and lost network are shown or hidden
 * by state changes and by their own buttons.
 */
package com.veltetro.vpnapp.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.veltetro.vpnapp.MainActivity
import com.veltetro.vpnapp.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.random.Random
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment() {

    /**
     * Scoped to the activity, so this fragment and any other fragment of the same activity share
     * one HomeViewModel instance, and its state outlives this fragment's view.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    private lateinit var vpnBtn: FloatingActionButton
    private lateinit var vpnBtnIcon: AppCompatImageView
    private lateinit var vpnStatus: MaterialTextView
    private lateinit var bytesIn: TextView
    private lateinit var bytesOut: TextView
    private lateinit var imageBytesIn: ImageView
    private lateinit var imageBytesOut: ImageView
    private lateinit var serverSelectBtn: MaterialButton
    private lateinit var serverSelectText: MaterialTextView
    private lateinit var serverSelectChevron: ImageView
    private lateinit var serverSelectFlag: ImageView

    private lateinit var ratingCardView: CardView
    private lateinit var ratingViewClose: ImageButton
    private lateinit var ratingBar: RatingBar

    private lateinit var noNetworkCardView: CardView
    private lateinit var noNetworkTryAgain: Button

    private lateinit var animation: Animation

    private lateinit var logger: AppEventsLogger

    /**
     * True while the spinner is not running. showUiProgress sets it to false when it starts the
     * animation, so a run of progress states such as AUTH then WAIT keeps one spin going.
     * showUiConnected and showUiDisconnected clear the animation and set it back to true.
     */
    private var needToAnimate = true
    /**
     * Mirrors the view model's rating flag and gates the rating card on EXITING. It stays true
     * until the first rating value arrives.
     */
    private var showRatingView = true

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started. Any result other than RESULT_OK, such as the user dismissing the
     * consent dialog, is ignored.
     */
    val vpnResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                homeViewModel.vpnClick()
            }
        }

    /**
     * Casts the host to MainActivity to show its app bar, so this fragment only works inside that
     * activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as MainActivity).setAppbarVisibility(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        // Used only for the connected and disconnected events logged from the state observer.
        logger = AppEventsLogger.newLogger(requireContext())

        vpnBtn = root.findViewById(R.id.btn_vpn)
        vpnBtnIcon = root.findViewById(R.id.btn_vpn_icon)
        vpnStatus = root.findViewById(R.id.tv_vpn_status)
        bytesIn = root.findViewById(R.id.tv_bytes_in)
        bytesOut = root.findViewById(R.id.tv_bytes_out)
        imageBytesIn = root.findViewById(R.id.iv_bytes_in)
        imageBytesOut = root.findViewById(R.id.iv_bytes_out)

        serverSelectBtn = root.findViewById(R.id.btn_server_select)
        serverSelectText = root.findViewById(R.id.tv_server_select)
        serverSelectChevron = root.findViewById(R.id.iv_server_select_chevron)
        serverSelectFlag = root.findViewById(R.id.btn_server_select_flag)

        ratingCardView = root.findViewById(R.id.rating_card_view)
        ratingViewClose = root.findViewById(R.id.btn_rating_close)
        ratingBar = root.findViewById(R.id.rating_bar)

        noNetworkCardView = root.findViewById(R.id.no_network_card_view)
        noNetworkTryAgain = root.findViewById(R.id.btn_no_network_try_again)

        // Infinite repeat with RESTART keeps the icon turning until showUiConnected or
        // showUiDisconnected calls clearAnimation.
        animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate).also { anim ->
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.RESTART
        }

        vpnBtn.setOnClickListener {
            // prepare returns null when this app already holds VPN permission. Otherwise it
            // returns the Intent for the system consent dialog, which goes through
            // vpnResultLauncher.
            val intent = VpnService.prepare(requireContext())
            if (intent == null) {
                homeViewModel.vpnClick()
            } else {
                vpnResultLauncher.launch(intent)
            }
        }

        // This is only the first listener. The connected and progress screens set it to null, and
        // showUiDisconnected installs it again.
        serverSelectBtn.setOnClickListener {
            navigateToServers()

        }

        ratingViewClose.setOnClickListener {
            setRatingViewVisibility(View.GONE)
        }

        // Any rating change, whatever the star value, reports a rating click, hides the card and
        // opens the store page.
        ratingBar.setOnRatingBarChangeListener { _, _, _ ->
            homeViewModel.ratingClick()
            setRatingViewVisibility(View.GONE)
            navigateToGooglePlay()
        }

        // Retry hides the card and calls vpnClick directly, without the VpnService.prepare step
        // used by the main button.
        noNetworkTryAgain.setOnClickListener {
            setNoNetworkViewVisibility(View.GONE)
            homeViewModel.vpnClick()
        }

        // Observers are bound to viewLifecycleOwner, so they stop when this view is destroyed and
        // are attached again on the next onCreateView. A null server gives null text and a null
        // Glide load.
        homeViewModel.lastServer.observe(viewLifecycleOwner) { last ->
            serverSelectBtn.text = last?.location
            Glide.with(serverSelectBtn)
                .load(last?.icon)
                .into(serverSelectFlag)
        }

        // The view model sends states as plain strings. RECONNECTING and any unlisted state leave
        // the screen as it is, and AUTH, WAIT and VPN_GENERATE_CONFIG all share the progress look
        // with different labels.
        homeViewModel.vpnState.observe(viewLifecycleOwner) {
            Timber.e("VPN STATE: $it")
            when (it) {

                "CONNECTED" -> {
                    showUiConnected()
                    logger.logEvent("vpn_connected")
                }

                "RECONNECTING" -> {}

                "NONETWORK" -> {
                    setNoNetworkViewVisibility(View.VISIBLE)
                }

                "NOTINIT" -> {
                    showUiDisabled()
                }

                "USERPAUSE" -> {
                    showUiPaused()
                }

                "VPN_GENERATE_CONFIG" -> {
                    showUiProgress("Building configuration...")
                }

                "EXITING" -> {
                    // Even when allowed, the card only passes the random chance in
                    // setRatingViewVisibility.
                    if (showRatingView) {
                        setRatingViewVisibility(View.VISIBLE)
                    }
                    showUiDisconnected()
                    logger.logEvent("vpn_disconnected")
                }

                "AUTH" -> {
                    showUiProgress("Authorizing...")
                }

                "WAIT" -> {
                    showUiProgress("Waiting for server...")
                }

                "DISCONNECTED" -> {
                    showUiDisconnected()
                }

                "NOPROCESS" -> {
                    showUiDisconnected()
                }

                else -> {}
            }
        }
        // A null value sets null text on both counters, which a TextView shows as empty.
        homeViewModel.vpnData.observe(viewLifecycleOwner) {
            bytesIn.text = it?.byteIn
            bytesOut.text = it?.byteOut
        }
        homeViewModel.rating.observe(viewLifecycleOwner) {
            showRatingView = it
        }

        return root
    }


    /**
     * Greys out and disables the button, hides traffic and clears the status. It leaves the server
     * picker and any running animation unchanged.
     */
    private fun showUiDisabled() {
        vpnBtn.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.grey_200)
        vpnBtnIcon.setImageResource(R.drawable.vpn_off)
        vpnBtn.isEnabled = false
        bytesIn.visibility = View.INVISIBLE
        bytesOut.visibility = View.INVISIBLE
        imageBytesIn.visibility = View.INVISIBLE
        imageBytesOut.visibility = View.INVISIBLE
        vpnStatus.text = ""
    }

    /**
     * The server picker is locked here by a transparent stroke, hidden label and chevron, disabled
     * state and a removed listener. Traffic rows become visible, and any no-network card is
     * hidden.
     */
    private fun showUiConnected() {
        vpnBtn.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.white)
        vpnBtnIcon.setImageResource(R.drawable.vpn_on)
        vpnBtnIcon.clearAnimation()
        needToAnimate = true
        vpnBtn.isEnabled = true

        serverSelectBtn.setStrokeColorResource(android.R.color.transparent)
        serverSelectBtn.isEnabled = false
        serverSelectText.visibility = View.INVISIBLE
        serverSelectChevron.visibility = View.INVISIBLE
        serverSelectBtn.setOnClickListener(null)

        bytesIn.visibility = View.VISIBLE
        bytesOut.visibility = View.VISIBLE
        imageBytesIn.visibility = View.VISIBLE
        imageBytesOut.visibility = View.VISIBLE
        vpnStatus.text = "Connected"
        vpnStatus.setTextColor(resources.getColor(R.color.green_200))

        setNoNetworkViewVisibility(View.GONE)
    }

    /**
     * Reuses the whole connected look and changes only the label, so the status text keeps the
     * connected color.
     */
    private fun showUiPaused() {
        showUiConnected()
        vpnStatus.text = "Paused"

    }

    /**
     * The button stays enabled during progress, so taps still reach the listener set in
     * onCreateView, and the server picker is locked as in the connected state.
     */
    private fun showUiProgress(text: String) {
        vpnBtn.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.grey_200)
        vpnBtnIcon.setImageResource(R.drawable.vpn_progress)
        vpnBtn.isEnabled = true
        if (needToAnimate) {
            needToAnimate = false
            vpnBtnIcon.startAnimation(animation)
        }

        serverSelectBtn.setStrokeColorResource(android.R.color.transparent)
        serverSelectBtn.isEnabled = false
        serverSelectText.visibility = View.INVISIBLE
        serverSelectChevron.visibility = View.INVISIBLE
        serverSelectBtn.setOnClickListener(null)

        bytesIn.visibility = View.INVISIBLE
        bytesOut.visibility = View.INVISIBLE
        imageBytesIn.visibility = View.INVISIBLE
        imageBytesOut.visibility = View.INVISIBLE

        vpnStatus.text = text
        vpnStatus.setTextColor(resources.getColor(R.color.grey_200))
    }

    private fun showUiDisconnected() {
        vpnBtn.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.white)
        vpnBtnIcon.setImageResource(R.drawable.vpn_off)
        vpnBtnIcon.clearAnimation()
        needToAnimate = true
        vpnBtn.isEnabled = true

        serverSelectBtn.setStrokeColorResource(R.color.white)
        serverSelectBtn.isEnabled = true
        serverSelectText.visibility = View.VISIBLE
        serverSelectChevron.visibility = View.VISIBLE
        serverSelectBtn.setOnClickListener {
            navigateToServers()
        }

        bytesIn.visibility = View.INVISIBLE
        bytesOut.visibility = View.INVISIBLE
        imageBytesIn.visibility = View.INVISIBLE
        imageBytesOut.visibility = View.INVISIBLE

        vpnStatus.text = "Disconnected"
        // The color comes from the theme's colorPrimary attribute rather than a fixed resource, so
        // it follows the active theme.
        vpnStatus.setTextColor(requireContext().getColorFromAttr(R.attr.colorPrimary))

        setNoNetworkViewVisibility(View.GONE)
    }

    /**
     * Finds the NavHostFragment by id in the activity's fragment manager. The cast throws if that
     * fragment is missing or of another type.
     */
    private fun navigateToServers() {
        val navHostFragment: Fragment? =
            requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        (navHostFragment as NavHostFragment).navController.navigate(
            R.id.action_nav_home_to_nav_servers
        )
    }

    private fun navigateToGooglePlay() {
        val intent = Intent(Intent.ACTION_VIEW)
        // Builds the store page address from this app's own package name. ACTION_VIEW lets the
        // system choose which app opens it.
        intent.data = Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
        startActivity(intent)
    }

    /**
     * Hiding always applies, but showing is random. nextInt(0, 10) returns 0 to 9, and only 8 or 9
     * pass the check, so the card appears for 2 of 10 outcomes, about one call in five.
     */
    private fun setRatingViewVisibility(value: Int) {
        if (value == View.VISIBLE) {
            val random = Random(System.currentTimeMillis()).nextInt(0, 10)
            if (random > 7) {
                ratingCardView.visibility = value
            }
        } else {
            ratingCardView.visibility = value
        }
    }

    private fun setNoNetworkViewVisibility(value: Int) {
        noNetworkCardView.visibility = value
    }

    /*
        Resolve an attribute value for the Context
        @param attrColor Attribute resource to resolve
        @param typedValue Optional TypedValue for the resolution
        @param resolveRefs resolve references if true
        @return resolved integer value
    */
    fun Context.getColorFromAttr(
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true,
    ): Int {
        // With resolveRefs true, a reference such as a color resource is followed, so data holds
        // the final color value rather than a resource id.
        theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

}
