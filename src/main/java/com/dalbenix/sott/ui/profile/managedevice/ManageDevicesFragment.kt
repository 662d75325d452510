/*
 * Lists the household's devices, with the most recently active first and this device at the top.
 * onAttach gets EvenrgentViewModel and CheckHouseHoldModel from the host activity's ViewModel
 * store, and onViewCreated then calls setAdapter, which observes getAllHouseHoldDevice for the
 * view's lifecycle. On a SUCCESS response the response objects are copied into new lists and
 * sorted, and the sorted list goes to ManageDeviceAdapter; any other status leaves the list as it
 * is. mactivity and checkHouseHoldModel are lateinit, so onAttach has to run before setAdapter.
 */
package com.dalbenix.sott.ui.profile.managedevice

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.dalbenix.sott.utils.SharedPrefHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.kaltura.client.types.HouseholdDevice
import com.kaltura.client.types.ListResponse
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.databinding.FragmentManageDevicesBinding
import com.dalbenix.sott.networking.EvenrgentViewModel
import com.dalbenix.sott.ui.player.CheckHouseHoldModel
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.enums.ApiStatus
import java.util.Collections

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ManageDevicesFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: FragmentManageDevicesBinding
    private lateinit var mcontext: Context
    private lateinit var mactivity: FragmentActivity
    private lateinit var devicedetail: ArrayList<HouseholdDevice>
    private lateinit var devices: ArrayList<HouseholdDevice>
    private lateinit var evergentViewModel: EvenrgentViewModel
    private lateinit var checkHouseHoldModel: CheckHouseHoldModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_devices, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed,
     * and each new SUCCESS emission puts a new adapter on the list.
     */
    private fun setAdapter() {
        checkHouseHoldModel.getAllHouseHoldDevice().observe(viewLifecycleOwner, { response ->
            when (response.status) {
                ApiStatus.SUCCESS -> {

                    // The whole response is serialized with Gson only so it can be logged under
                    // the devicesAll tag.
                    val json = Gson().toJson(response)
                    LogUtils.e("devicesAll", json)

                    // Each call builds its own list from the same response, so sorting devices
                    // does not reorder devicedetail.
                    devices = getArrayListFromResponse((response.data as ListResponse<HouseholdDevice>))
                    devicedetail = getArrayListFromResponse((response.data as ListResponse<HouseholdDevice>))

                    val names = ArrayList<String>()
                    val lastActivityTime = ArrayList<Long>()
                    for (i in devices.indices) if (devices[i] != null) {
                        devices[i]!!.name?.let { names.add(it) }
                    }
                    for (i in devicedetail.indices) if (devicedetail[i] != null) {
                        devicedetail[i]!!.lastActivityTime?.let { lastActivityTime.add(it) }
                    }
                    // This sorts devices in place and returns that same list.
                    val sortedDevices = getFinalSortedList(devices)
                    // The same sorted list is passed as both title and deviceDetail, so at each
                    // position the name and the details come from one device.
                    val adapter = ManageDeviceAdapter(mactivity, sortedDevices, sortedDevices)
                    binding.managedeviceList.adapter = adapter
                }
                else -> {}
            }
        })

    }

    /**
     * Copies data.objects into a new list. If the response or its objects is null, count falls
     * back to 0 and the list comes back empty.
     */
    private fun getArrayListFromResponse(data: ListResponse<HouseholdDevice>?): ArrayList<HouseholdDevice> {
        val list = ArrayList<HouseholdDevice>()
        val count = data?.objects?.size ?: 0
        for (i in 0 until count)
            list.add(data!!.objects[i])
        return list
    }

    /**
     * Sorts the given list in place, newest lastActivityTime first, treating a null time or a null
     * entry as 0L; for example, times 100, null, 300 end up as 300, 100, null.
     */
    private fun getSortedDeviceList(devices: ArrayList<HouseholdDevice>): ArrayList<HouseholdDevice> {
        Collections.sort(devices) { ob1: HouseholdDevice?, ob2: HouseholdDevice? ->
            (ob2?.lastActivityTime ?: 0L).compareTo(ob1?.lastActivityTime ?: 0L)
        }
        return devices
    }

    private fun getFinalSortedList(devices: ArrayList<HouseholdDevice>): ArrayList<HouseholdDevice> {
        var sortedDevices = getSortedDeviceList(devices)
        // This runs after the time sort (the sort is stable). The entry whose udid is this
        // device's UDID sorts ahead of the others.
        val udid = SharedPrefHelper.getInstance().userUDID
        // Boolean ordering puts false before true. With ob2 compared first, a matching ob2 against
        // a non-matching ob1 gives true.compareTo(false) = 1, so the match moves ahead. Two
        // non-matching entries give 0 and keep their time order.
        Collections.sort(sortedDevices) { ob1: HouseholdDevice?, ob2: HouseholdDevice? ->
            (ob2?.udid == udid).compareTo(ob1?.udid == udid)
        }
        val json = Gson().toJson(sortedDevices)
        LogUtils.e("Sorted_devices", json)
        return sortedDevices
    }

    /**
     * The cast throws ClassCastException if the host is not a FragmentActivity. Both models come
     * from the activity's scope, so they live as long as the activity does, not just this
     * fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
        mactivity = context as FragmentActivity
        evergentViewModel = mactivity.run { ViewModelProviders.of(mactivity).get(EvenrgentViewModel::class.java) }
        checkHouseHoldModel = mactivity.run { ViewModelProviders.of(mactivity).get(CheckHouseHoldModel::class.java) }
    }

    companion object
}
