/*
 * Binds a list of remote servers to RecyclerView rows, each showing the location text and a flag
 * image that Glide loads from the server's icon. Clicking a row passes that row's server to the
 * listener given at construction. setFilteredItems can swap the whole list at once and then
 * redraws every row.
 */
package com.veltetro.vpnapp.ui.servers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.utils.OnItemClickListener

class ServersAdapter(private var dataSet: List<RemoteServer>, private val itemClickListener: OnItemClickListener<RemoteServer>) :
    RecyclerView.Adapter<ServersAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView
        val flag: ImageView

        init {
            textView = view.findViewById(R.id.tv_servers_row_name)
            flag = view.findViewById(R.id.iv_servers_row_flag)
        }

        fun bind(server: RemoteServer, clickListener: OnItemClickListener<RemoteServer>) {
            textView.text = server.location
            Glide.with(view)
                .load(server.icon)
                .into(flag)
            // The listener is set again on every bind because recycled holders show a different
            // server each time.
            view.setOnClickListener { clickListener.onItemClicked(server) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_servers_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val server = dataSet[position]

        viewHolder.bind(server, itemClickListener)
    }

    override fun getItemCount() = dataSet.size

    fun setFilteredItems(filteredItems: List<RemoteServer>) {
        // Replaces the reference rather than copying the list; notifyDataSetChanged rebinds all
        // rows since no diff is computed.
        dataSet = filteredItems

        notifyDataSetChanged()
    }
}
