/*
 * Lists servers from the activity-scoped HomeViewModel and filters them as the user types in a
 * search box. On a click it hands the chosen server to SettingsViewModel and navigates back to
 * home. Each emission of the server list builds a fresh adapter, and search results are taken from
 * the latest list held by the view model before replacing the adapter's items. A top-level Int
 * extension converts dp to pixels using the system display density.
 */
package com.veltetro.vpnapp.ui.servers

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.ui.home.HomeViewModel
import com.veltetro.vpnapp.ui.settings.SettingsViewModel
import com.veltetro.vpnapp.utils.OnItemClickListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ServersFragment : Hilt_ServersFragment(), OnItemClickListener<RemoteServer> {
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private lateinit var serversAdapter: ServersAdapter

    // Case-insensitive prefix match on the server location
    fun filterServers(serversList: List<RemoteServer>, newText: String): List<RemoteServer> =
        serversList.filter{ it.location.lowercase().startsWith(newText.lowercase()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_servers, container, false)
        val serversRecyclerView: RecyclerView = view.findViewById(R.id.rv_servers_list)

        serversRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        serversRecyclerView.setHasFixedSize(true)
        // Puts 16 dp of space between rows, converted to pixels; at density 2.0 that is 32 px.
        serversRecyclerView.addItemDecoration(VerticalSpaceItemDecoration(16.dpToPx()))

        homeViewModel.servers.observe(viewLifecycleOwner) {
            serversAdapter = ServersAdapter(it, this)
            serversRecyclerView.adapter = serversAdapter
        }

        val searchView: SearchView = view.findViewById(R.id.search_servers)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the submit to the SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is consumed without changing the list.
                if (newText == null) return true

                // Filters the full list in the view model rather than the adapter's current items,
                // so deleting characters widens the results again.
                homeViewModel.servers.value?.let { servers ->
                    val filteredServers = filterServers(servers, newText)

                    serversAdapter.setFilteredItems(filteredServers)
                }

                return true
            }
        })

        return view
    }

    override fun onItemClicked(item: RemoteServer) {
        settingsViewModel.serversListClick(item)

        val mainHost =
            requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = mainHost.navController
        navController.navigate(R.id.action_nav_servers_to_nav_home)
    }
}

fun Int.dpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    // Uses the system display metrics rather than a context's, and truncates toward zero: 3 dp at
    // density 1.5 gives 4 px.
    return (this * metrics.density).toInt()
}
