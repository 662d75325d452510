/*
 * Fills a details screen for one Kaltura Asset passed in the fragment arguments. onCreate takes
 * the asset from the bundle, onCreateView inflates the data-bound layout, and onViewCreated binds
 * the asset. onViewCreated also shows the duration, subtitle, cast and director rows only when
 * their text is non-empty, and picks a 16x9 banner image. The back button hands control to the
 * host activity's back handling, and the host is kept as a listener only when it implements
 * OnFragmentInteractionListener.
 */
package com.dalbenix.sott.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.LayoutMoreInfoBinding
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper

class MoreInfoFragment : Fragment(), View.OnClickListener {


        /**
         * Only the back button is routed here; any other view id is ignored.
         */
        override fun onClick(view: View?) {
            if (view?.id== R.id.btn_back) {
                requireActivity().onBackPressed()
            }
        }
        private var param2: String? = null
        private lateinit var binding:LayoutMoreInfoBinding
        private var listener: OnFragmentInteractionListener? = null
    private var asset: Asset? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The asset comes from the "bundle_asset" parcelable; with no arguments or no such key
            // it stays null and onViewCreated binds nothing from it.
            arguments?.let {
                asset = it.getParcelable("bundle_asset")

            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Inflate the layout for this fragment

            binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.layout_more_info,
                    container,
                    false
            )

            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Focus goes to the back button first, but the scroll view asks for it again at the
            // end of this method, so the later request decides where focus lands when both views
            // can take it.
            binding.btnBack.requestFocus()
            if (asset!=null) {
                // The JSON copy is only logged, not bound.
                var assetDetails = Gson().toJson(asset)
                LogUtils.e("ASSET_DETAILS",assetDetails)

                binding.asset = asset
                // Both parameter objects are shared by the duration and director branches below;
                // each branch edits the width in place and then reassigns it so the view lays out
                // again with the new size.
                val detailsLayoutParams = binding.cast.layoutParams as ViewGroup.LayoutParams
                val subtitleLayoutParams = binding.subtitle.layoutParams as ViewGroup.LayoutParams

                // show the content duration and widen the cast and subtitle columns
                if(asset?.type.toString()==SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series || asset?.type.toString()== SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection){

                }else {
                    // Reached only when the asset type string matches neither the series nor the
                    // collection media type from the stored DMS response, so series and
                    // collections never get a duration.
                    binding.contentDurationValue.text = AppCommonMethod.getFormattedDurationFromUrl(asset!!)
                    // An empty formatted duration leaves the row hidden and the column widths
                    // unchanged.
                    if (binding.contentDurationValue.text.isNotEmpty()) {
                        binding.layoutContentDuration.visibility = View.VISIBLE
                        detailsLayoutParams.width = AppCommonMethod.pxToDP(requireContext(), 150)
                        subtitleLayoutParams.width = AppCommonMethod.pxToDP(requireContext(), 150)
                        binding.cast.layoutParams = detailsLayoutParams
                        binding.subtitle.layoutParams = subtitleLayoutParams
                    }
                }

                // Each tag row is shown only for a non-empty tag string; the lookup runs twice,
                // once for the test and once for the text.
                if(AppCommonMethod.getTagsFromAsset(asset!!,"SubtitleLanguages").length>0){
                    binding.layoutSubtitle.visibility = View.VISIBLE
                    binding.subtitleValue.text = AppCommonMethod.getTagsFromAsset(asset!!,"SubtitleLanguages")
                }

                if(AppCommonMethod.getTagsFromAsset(asset!!,"Actors").length>0){
                    binding.layoutCast.visibility = View.VISIBLE
                    binding.castValue.text = AppCommonMethod.getTagsFromAsset(asset!!,"Actors")
                }


                if(AppCommonMethod.getTagsFromAsset(asset!!,"Director").length>0){
                    binding.layoutDirectors.visibility = View.VISIBLE
                    // A director also sets the cast and subtitle widths to the same value as the
                    // duration branch, so either one alone is enough to apply the width.
                    detailsLayoutParams.width = AppCommonMethod.pxToDP(requireContext(), 150)
                    subtitleLayoutParams.width = AppCommonMethod.pxToDP(requireContext(), 150)
                    binding.cast.layoutParams = detailsLayoutParams
                    binding.subtitle.layoutParams = subtitleLayoutParams
                    binding.directorValue.text = AppCommonMethod.getTagsFromAsset(asset!!,"Director")
                }


                // Needs a non-null, non-empty image list; otherwise imageUrl stays unset.
                if (asset?.images != null && asset?.images?.size!! > 0) {

                    // Picks the 16x9 image, sized by the banner width and height dimensions
                    // truncated to whole pixels.
                    val imageURL = AppCommonMethod.getCardwiseImage(asset?.images!!, "16x9",
                        resources.getDimension(R.dimen.banner_image_width)
                            .toInt(), resources.getDimension(R.dimen.banner_image_height).toInt())
                    binding.imageUrl = imageURL
                }
            }


            binding.btnBack.setOnClickListener(this)
            binding.scrollView.requestFocus()
        }

        /**
         * The host is kept only if it implements the interface; onDetach clears it so the fragment
         * holds no reference to a detached activity.
         */
        override fun onAttach(context: Context) {
            super.onAttach(context)
            if (context is OnFragmentInteractionListener) {
                listener = context
            }
        }

        override fun onDetach() {
            super.onDetach()
            listener = null
        }

        interface OnFragmentInteractionListener {
            fun onFragmentInteraction()
        }
    }
