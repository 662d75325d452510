package com.calletro.activities.base;

import android.app.Activity;

/** Base of the framework's plain (non-fragment) screens. */
public class APBaseActivity extends Activity {
}
