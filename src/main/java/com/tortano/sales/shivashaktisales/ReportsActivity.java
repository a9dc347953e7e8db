package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.model.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notifications inbox: the notifications BaseActivity stored in the local database, newest first.
 * Opened from the system notification, whose "title" and "text" extras are shown on top.
 */
public class ReportsActivity extends BaseActivity {
    TextView titletv, texttv, norecordstv;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Notifications", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titletv = findViewById(R.id.title);
        texttv = findViewById(R.id.text);
        norecordstv = findViewById(R.id.norecords);
        lv = findViewById(R.id.list);

        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            titletv.setText(intent.getStringExtra("title"));
            texttv.setText(intent.getStringExtra("text"));
        } else {
            titletv.setVisibility(View.GONE);
            texttv.setVisibility(View.GONE);
        }

        List<Notification> notifications = new DatabaseHandler(getApplicationContext()).getAllNotifications();
        if (notifications.size() == 0) {
            norecordstv.setText("No Records Found");
            norecordstv.setVisibility(View.VISIBLE);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Notification n : notifications) {
            Map<String, String> row = new HashMap<>();
            row.put("header", n.getheader());
            row.put("desc", n.getdesc() + "\n" + n.getDatetime());
            rows.add(row);
        }
        lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"header", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
