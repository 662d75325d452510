package com.calletro.activities.base;

import androidx.fragment.app.FragmentActivity;

/** Base of the framework's fragment screens. */
public class APBaseFragmentActivity extends FragmentActivity {
}
