/*
 * Shows a retry screen that requests user and server data again through the activity-scoped
 * HomeViewModel, and moves to the home screen once credentials with a positive id arrive. The
 * try-again button and its progress bar swap visibility: a click hides the button and shows the
 * spinner, and any non-empty error message from the view model swaps them back so the user can
 * retry.
 */
package com.veltetro.vpnapp.ui.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment

import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.ui.home.HomeViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ErrorFragment : Hilt_ErrorFragment() {
    /**
     * Scoped to the activity, so other fragments that also use activityViewModels share this
     * instance and its data.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    fun showHomeScreen() {
        val mainHost =
            requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = mainHost.navController
        navController.navigate(R.id.action_nav_error_to_nav_home)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_error, container, false)
        val pbTryAgain = view.findViewById<ProgressBar>(R.id.pb_try_again)
        pbTryAgain.visibility = INVISIBLE

        val btnTryAgain: Button = view.findViewById(R.id.btn_try_again)
        btnTryAgain.visibility = VISIBLE
        btnTryAgain.setOnClickListener {
            btnTryAgain.visibility = INVISIBLE
            pbTryAgain.visibility = VISIBLE
            homeViewModel.getUserAndServers()
        }

        homeViewModel.userCredentials.observe(viewLifecycleOwner) {
            // An id of zero or below counts as no valid credentials, so the screen stays put.
            if (it.id > 0) showHomeScreen()
        }

        homeViewModel.errorData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                btnTryAgain.visibility = VISIBLE
                pbTryAgain.visibility = INVISIBLE
            }
        }

        return view
    }
}
