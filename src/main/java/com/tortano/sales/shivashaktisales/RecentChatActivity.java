package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SelectChatMemAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The employee's chat partners, read from the chat database node users/<me> that ChatActivity
 * fills, each with the count of its unread messages (status "false" in messages/<me>_<partner>).
 * The add button opens the team list to start a new chat.
 */
public class RecentChatActivity extends BaseActivity {
    private static final String TAG = RecentChatActivity.class.getSimpleName();
    ListView lv;
    TextView norecordstv;
    List<MyTeam> contactList;
    JSONArray unreadArray;
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.chat), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.list);
        norecordstv = findViewById(R.id.norecords);
        findViewById(R.id.newchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatMembersActivity comes back by starting this screen again.
                startActivity(new Intent(RecentChatActivity.this, ChatMembersActivity.class));
                finish();
            }
        });
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getRecentChats();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRecentChats() {
        final String loginecode = Common.employeeCode(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, "https://chatdb.example/users/" + loginecode + ".json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "recent chat response" + response);
                        contactList = new ArrayList<>();
                        unreadArray = new JSONArray();
                        try {
                            // "null" means no node: nobody has chatted with this user yet.
                            if (!response.equals("null")) {
                                JSONObject users = new JSONObject(response);
                                Iterator<String> keys = users.keys();
                                while (keys.hasNext()) {
                                    JSONObject user = users.getJSONObject(keys.next());
                                    contactList.add(new MyTeam(user.optString("name"), user.optString("designation"),
                                            user.optString("pic"), user.optString("ecode"), user.optString("branch")));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (contactList.size() == 0) {
                            norecordstv.setText("No Records Found");
                            norecordstv.setVisibility(View.VISIBLE);
                            return;
                        }
                        pending = contactList.size();
                        for (MyTeam partner : contactList) {
                            getUnreadCount(loginecode, partner.getEmpcode());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Common.getAlertDialoginternet(RecentChatActivity.this);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Counts the messages of this user's copy of the conversation that are still marked unread.
     */
    private void getUnreadCount(String loginecode, final String partner) {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://chatdb.example/messages/" + loginecode + "_" + partner + ".json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int count = 0;
                        try {
                            if (!response.equals("null")) {
                                JSONObject messages = new JSONObject(response);
                                Iterator<String> keys = messages.keys();
                                while (keys.hasNext()) {
                                    if (messages.getJSONObject(keys.next()).optString("status").equalsIgnoreCase("false")) {
                                        count++;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addUnread(partner, count);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addUnread(partner, 0);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void addUnread(String partner, int count) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_name", partner);
            obj.put("unread_count", String.valueOf(count));
            unreadArray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is shown once every partner's count has arrived.
        pending--;
        if (pending == 0) {
            norecordstv.setVisibility(View.GONE);
            lv.setAdapter(new SelectChatMemAdapter(RecentChatActivity.this, contactList, "recent", unreadArray));
        }
    }
}
