/*
 * Settings screen that lists the settings held by SettingsViewModel. Each list the view model
 * emits replaces the RecyclerView adapter, with this fragment as the click listener. A tapped row
 * opens its url in whatever app handles ACTION_VIEW.
 */
package com.veltetro.vpnapp.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.model.Setting
import com.veltetro.vpnapp.ui.servers.VerticalSpaceItemDecoration
import com.veltetro.vpnapp.ui.servers.dpToPx
import com.veltetro.vpnapp.utils.OnItemClickListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Settings Screen
 * Implements OnItemClickListener for list click handling.
 */
@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment(), OnItemClickListener<Setting> {

    /**
     * The by viewModels() delegate scopes the view model to this fragment, so the loaded list
     * survives configuration changes and is not fetched again.
     */
    private val settingsViewModel: SettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_settings_list)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // This works only because the RecyclerView's own size does not depend on how many rows the
        // adapter has.
        recyclerView.setHasFixedSize(true)
        // The spacing is 16 dp converted to pixels, so the gap looks the same on every screen
        // density.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(16.dpToPx()))

        // The observer is tied to viewLifecycleOwner so it stops when the view is destroyed. Each
        // emission, including the initial empty list, installs a fresh adapter.
        settingsViewModel.settings.observe(viewLifecycleOwner, { settings ->
            val adapter = SettingsAdapter(settings, this)
            recyclerView.adapter = adapter
        })

        return view
    }

    override fun onItemClicked(item: Setting) {
        // The setting's url is parsed into the intent data, so the system picks the target
        // activity by URI scheme.
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(item.url) })
    }
}
