/*
 * Empty ViewModel; HomeFragment passes this class to setViewModel in onCreate.
 */
package com.dalbenix.sott.ui.home

import androidx.lifecycle.ViewModel

class HomeFragmentViewModel : ViewModel() {
}
