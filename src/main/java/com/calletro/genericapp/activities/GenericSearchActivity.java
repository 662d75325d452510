/*
 * Shows one editable query field, built in code with no layout resource, and does nothing with the
 * text itself; callers open it through the static launcher.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** The search screen: a query field. */
public class GenericSearchActivity extends AppCompatActivity {
    public static void launchGenericSearchActivity(Context context) {
        context.startActivity(new Intent(context, GenericSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        // The hint comes from the platform's string resources, not the app's own.
        query.setHint(android.R.string.search_go);
        setContentView(query);
    }
}
