package com.calletro.genericapp.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.model.APChannel;
import com.calletro.util.AppData;

import java.util.List;

/** The live drawer: the account's channels. */
public class LiveDrawerActivity extends AppCompatActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        List<APChannel> channels = AppData.getAPAccount().getChannels();
        if (channels != null) for (APChannel channel : channels) names.add(channel.getName());
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);
    }
}
