/*
 * Shows the splash layout while the activity-scoped HomeViewModel loads. It then moves the
 * activity's navigation graph on. Credentials with a positive id lead to home, and a non-empty
 * error message leads to the error screen. The app bar is hidden when the fragment attaches. Both
 * observers use the view lifecycle, so they stop when the view is destroyed.
 */
package com.veltetro.vpnapp.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment

import com.veltetro.vpnapp.MainActivity
import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.ui.home.HomeViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SplashFragment : Hilt_SplashFragment() {
    // Creating the activity's view model starts loading servers and user credentials.
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Uses the activity's nav host and not this fragment's own controller. A given action must be
     * defined from the current destination, or navigate throws.
     */
    private fun navigate(actionId: Int) {
        val mainHost =
            requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        mainHost.navController.navigate(actionId)
    }

    /**
     * The cast requires the host activity to be MainActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as MainActivity).setAppbarVisibility(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)

        homeViewModel.userCredentials.observe(viewLifecycleOwner) {
            // An id of zero or less counts as not yet loaded, so no navigation happens.
            if (it.id > 0) navigate(R.id.action_nav_splash_to_nav_home)
        }

        homeViewModel.errorData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) navigate(R.id.action_nav_splash_to_nav_error)
        }

        return view
    }
}
