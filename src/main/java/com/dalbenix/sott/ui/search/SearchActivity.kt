/*
 * Runs a search screen with a letter keyboard and a number keyboard, and the 123 and ABC keys swap
 * between them by changing root visibility. Focus starts on the A key. The search button replaces
 * the fragment container's content with a new ProfileFragment.
 */
package com.dalbenix.sott.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivitySearchBinding
import com.dalbenix.sott.ui.profile.ProfileFragment

class SearchActivity : TvBaseBindingActivity<ActivitySearchBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding.alphabetKeyboard.tvA.requestFocus()

        binding.alphabetKeyboard.tv123.setOnClickListener {
           // If the letter keyboard is already hidden, this branch only makes the number keyboard
           // visible and hides nothing.
           if (binding.alphabetKeyboard.root.visibility==View.VISIBLE){
               binding.keyboardNumber.root.visibility=View.VISIBLE
               binding.alphabetKeyboard.root.visibility=View.GONE

           }
            else{
                binding.keyboardNumber.root.visibility=View.VISIBLE
            }
        }


        binding.keyboardNumber.tvABC.setOnClickListener {

            if (binding.keyboardNumber.root.visibility==View.VISIBLE){
                binding.alphabetKeyboard.root.visibility=View.VISIBLE
                binding.keyboardNumber.root.visibility=View.GONE

            }
            else{
                binding.keyboardNumber.root.visibility=View.VISIBLE
            }
        }


        binding.search.setOnClickListener {

            val profileFragment = ProfileFragment()
            // replace removes whatever fragment is already in the container, so repeated presses
            // leave a single ProfileFragment. No back stack entry is added.
            supportFragmentManager
                .beginTransaction()
                .replace(binding.fragmentContainer.id, profileFragment)
                .commit()

        }

    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(inflater)
    }
}
