/*
 * Displays a list of Setting rows in a RecyclerView. Each holder gets one inflated row layout,
 * fills in the title and icon, and sends row taps to the shared click listener.
 */
package com.veltetro.vpnapp.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.model.Setting
import com.veltetro.vpnapp.utils.OnItemClickListener

class SettingsAdapter(
    private val dataSet: List<Setting>,
    private val itemClickListener: OnItemClickListener<Setting>,
) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is passed only so the row's layout params are resolved.
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.row_settings_list, viewGroup, false)
        
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Position indexes dataSet directly. The adapter has no way to change its list, so new
        // data means building a new adapter, which is what the fragment does.
        viewHolder.bind(dataSet[position], itemClickListener)
    }

    override fun getItemCount() = dataSet.size

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_settings_row_title)
        val icon: AppCompatImageView = view.findViewById(R.id.iv_settings_row_icon)

        /**
         * Rebinding a recycled holder overwrites the text, icon and listener, so a tap reports the
         * setting currently shown rather than the one the view first held.
         */
        fun bind(setting: Setting, clickListener: OnItemClickListener<Setting>) {
            textView.text = setting.title
            icon.setImageResource(setting.resId)
            view.isClickable = true
            view.setOnClickListener { clickListener.onItemClicked(setting) }
        }
    }
}
