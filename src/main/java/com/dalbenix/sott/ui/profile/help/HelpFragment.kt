/*
 * Lists three help rows and reports the clicked row's position to the parent fragment through
 * HelpFragmentInteraction.
 */
package com.dalbenix.sott.ui.profile.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentHelpBinding

/** Help pane of the profile screen: FAQ, terms and privacy rows; a click asks the host for the row's QR page. */
class HelpFragment : Fragment() {
    private lateinit var binding: FragmentHelpBinding

    /**
     * Positions follow the row order below: 0 FAQ, 1 terms, 2 privacy policy.
     */
    interface HelpFragmentInteraction {
        fun onHelpFragmentInteraction(position: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = listOf(R.string.question_answers, R.string.terms_conditions, R.string.privacy_policy).map { getString(it) }
        binding.helpList.adapter = ArrayAdapter(requireContext(), R.layout.search_itemlist, rows)
        // The host must be the parent fragment; if it does not implement the interface, the safe
        // cast makes the click do nothing.
        binding.helpList.setOnItemClickListener { _, _, position, _ ->
            (parentFragment as? HelpFragmentInteraction)?.onHelpFragmentInteraction(position)
        }
    }
}
