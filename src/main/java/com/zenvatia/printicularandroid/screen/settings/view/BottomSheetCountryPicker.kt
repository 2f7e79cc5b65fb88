/*
 * Shows client regions by display name in a bottom-sheet list and reports the tapped name to the
 * actions callback before dismissing. newInstance stores the regions in the fragment arguments and
 * sets the callback on the instance. onCreate reads the regions back from the arguments, and
 * onViewCreated maps them to names that both the list adapter and the click listener use.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetListBinding
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import java.io.Serializable

/**
 * Regions travel through the arguments Bundle so they are restored with the fragment after
 * recreation; the callback is held by the instance and is not restored.
 */
class BottomSheetCountryPicker : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetListBinding
    private lateinit var adapter : ArrayAdapter<String>
    private lateinit var itemList:ListView

    private var regions: List<IClientRegion>? = null
    private var actions: SettingsContract.CountryPickerActions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance writes no ACTIONS entry, so actions keeps the value set there unless the
        // arguments happen to hold a CountryPickerActions.
        val actionsArg = arguments?.getSerializable(ACTIONS)
        val regionsArg = arguments?.getSerializable(REGIONS)

        if (actionsArg is SettingsContract.CountryPickerActions){
            actions =  actionsArg
        }

        if (regionsArg is List<*>){
            // Generic element types are erased at runtime, so only the List itself is checked and
            // its items are taken to be IClientRegion.
            regions =  regionsArg as? List<IClientRegion>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        itemList = binding.lvItems
        // When regions is null, the picker shows an empty list instead of failing.
        val list = regions?.map { it.displayName } ?: listOf()
        // The adapter and the click listener share the same list, so row i maps to list[i]. For
        // example, tapping the third row sends the third region's display name, not the
        // IClientRegion itself.
        adapter = ArrayAdapter(view.context, R.layout.item_text, list.toTypedArray())

        // set on item selected
        itemList.setOnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
            actions?.onCountrySelected(list[i])
            // The sheet closes even when no callback is set, in which case the selection is
            // dropped.
            dismiss()
        }

        itemList.adapter = adapter
    }

    override fun getTheme(): Int {
        // The bottom-sheet style comes from this theme, not from the layout.
        return R.style.BottomSheetDialogTheme
    }

    companion object {
        const val TAG = "CountryPicker"

        private const val ACTIONS = "actions"
        private const val REGIONS = "regions"

        fun newInstance(countryList: List<IClientRegion>,
                        countryPickerActions: SettingsContract.CountryPickerActions): BottomSheetCountryPicker {
            // A list that is not Serializable is stored as null, and onCreate then leaves regions
            // null.
            val args = bundleOf(
                    REGIONS to (countryList as? Serializable)
            )

            val fragment = BottomSheetCountryPicker()
            fragment.arguments = args
            // Assigned directly on the instance, so the callback lives only as long as this
            // object.
            fragment.actions = countryPickerActions

            return fragment
        }
    }
}
