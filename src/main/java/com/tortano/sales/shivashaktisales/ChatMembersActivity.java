/*
 * Loads the signed-in employee's team from a web service on a background thread and shows it as a
 * searchable list for picking a chat member. The JSON reply is parsed into four parallel string
 * arrays, and showSRNameList turns them into MyTeam rows for a SelectChatMemAdapter. Typing in the
 * search box filters that adapter, and the clear control empties the search. onCreate binds every
 * view before it calls callingserver, so the view updates posted later always find their views
 * set. Both the toolbar arrow and the back key lead to RecentChatActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.adapter.SelectChatMemAdapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMembersActivity extends BaseActivity
{
    ListView lv;
    /**
     * Parallel arrays filled from the same JSON array. Index i in each refers to the same team
     * member, and showSRNameList reads all four at the same index, so they must stay the same
     * length.
     */
    String empnameArr[], empdesigArr[], empimgArr[], empcodeArr[];
    TextView norecordstv;
    /**
     * Stays null until the first successful parse has reached showSRNameList. The search and clear
     * handlers check for null, so input typed before then is ignored.
     */
    SelectChatMemAdapter adapter;
    EditText inputSearch;
    TextView cleartxt;
    /**
     * Keeps the progress dialog made in sendDataToServer, so onDestroy can dismiss it if the
     * screen closes while the request is still running.
     */
    private CustomProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_members);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.chat),toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation opens RecentChatActivity with no intent flags and finishes
                // this screen.
                Intent intent = new Intent(getApplicationContext(), RecentChatActivity.class);
                startActivity(intent);
                finish();
            }
        });

        lv=findViewById(R.id.list);
        norecordstv=findViewById(R.id.norecords);
        inputSearch= findViewById(R.id.searchtxt);
        cleartxt=findViewById(R.id.cleartxt);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // afterTextChanged also resets the list on empty text; filter("") is called here
                // as well.
                inputSearch.setText("");
                if(adapter!=null) {
                    adapter.filter("");
                }
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text;
                if(inputSearch!=null) {
                    // The text is lowercased with the device locale before filtering. Empty text
                    // resets the filter. Typing before the list has loaded, while adapter is
                    // still null, is skipped.
                    text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                    if(text!=null&&adapter!=null) {
                        adapter.filter(text);
                    }
                }

            }
        });
        // A touch makes the field focusable again. Returning false lets the EditText handle the
        // touch as usual, placing the cursor and opening the keyboard.
        inputSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }

        });


        // Starts the team-list request once all views and listeners are in place.
        callingserver();

    }

    /**
     * Sends the request only when ConnectionUtils reports a network. Otherwise it shows the
     * no-internet alert and no list is loaded. Any exception is printed and swallowed.
     */
    private void callingserver() {
        try {
            if (ConnectionUtils.isNetworkAvailable(ChatMembersActivity.this)) {
                Log.d("msg", "calling senddata to server " );
                sendDataToServer();

            } else {

                Common.getAlertDialoginternet(ChatMembersActivity.this);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void sendDataToServer() {
        try {
            // The dialog is shown on the calling thread before the worker starts, and the worker
            // dismisses it whether the request succeeds or fails.
            CustomProgressDialog dialog = new CustomProgressDialog(ChatMembersActivity.this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();

            Thread background = new Thread(new Runnable() {
                public void run() {

                    JSONObject obj = new JSONObject();
                    try {
                        // The same employee code is sent as both ecode and userid. If put throws,
                        // the request still goes out with whatever fields were already added.
                        String ecode = Common.employeeCode(getApplicationContext());
                        obj.put("ecode", ecode);
                        obj.put("userid", ecode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Blocking network call made on the worker thread. Its string result is either
                    // parsed as a JSON array or, when null, treated as a failure.
                    String srName = WebserviceFactory.getInstance().getLoginResponse("https://api.company.example/Salesapp/getmyteamlist", obj.toString(), ChatMembersActivity.this);
                    Log.d("msg", "srnameResponse" + srName);
                    // On failure the error alert is posted through handler rather than shown from
                    // the worker thread, and the list keeps whatever it showed before.
                    if (srName == null) {
                        dialog.dismiss();
                        Log.d("msg", "srnameResponse in null " + srName);

                        handler.post(new Runnable() {
                            public void run() {
                                Common.getAlertDialogeithimg(ChatMembersActivity.this);
                            }
                        });
                    }
                    if (srName != null) {
                        dialog.dismiss();
                        Log.d("msg", "srnameResponse in not null " + srName);
                        try {

                            JSONArray jsonArray = new JSONArray(srName);
                            List<String> empname = new ArrayList<>();
                            List<String> empdesig = new ArrayList<>();
                            List<String> empimg = new ArrayList<>();
                            List<String> empcode = new ArrayList<>();

                            // An empty array shows "No Records Found". The loop below then adds
                            // nothing, and showSRNameList installs an adapter with no rows.
                            if(jsonArray.length()==0){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecordstv.setText("No Records Found");
                                        norecordstv.setVisibility(View.VISIBLE);
                                    }
                                });
                                Log.d("msg", "no records found "+jsonArray.length());
                            }else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecordstv.setText("");
                                        norecordstv.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }

                            // getString throws JSONException when a key is missing. The catch
                            // below then abandons the whole reply: the fields are only assigned
                            // after this loop, so the previous arrays and list stay as they were.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                String name = dataObject.getString("sr_name");
                                String desig = dataObject.getString("desig");
                                String image = dataObject.getString("profilePic");
                                String code = dataObject.getString("source_ecode");
                                if(!image.contains("http"))
                                    image="https://"+image;
                                empname.add(name);
                                empdesig.add(desig);
                                empimg.add(image);
                                empcode.add(code);

                            }
                            // toArray fills the array already sized to the list and returns it, so
                            // each field ends up holding exactly size() elements.
                            empnameArr = new String[empname.size()];
                            empnameArr = empname.toArray(empnameArr);

                            empdesigArr = new String[empdesig.size()];
                            empdesigArr = empdesig.toArray(empdesigArr);

                            empimgArr = new String[empimg.size()];
                            empimgArr = empimg.toArray(empimgArr);

                            empcodeArr = new String[empcode.size()];
                            empcodeArr = empcode.toArray(empcodeArr);
                            // Called from the worker thread; the method itself posts the work that
                            // touches views.
                            showSRNameList();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }



                }
            });
            background.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the rebuild through handler, so the adapter and ListView are not touched from the
     * worker thread. Each call replaces any previous adapter, and the current search text is not
     * applied to the new one.
     */
    private void showSRNameList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null until a reply has been parsed at least once.
                if(empnameArr != null) {
                    List<MyTeam> contactList = new ArrayList<>();
                    for (int i = 0; i < empnameArr.length; i++) {
                        contactList.add(new MyTeam(empnameArr[i], empdesigArr[i], empimgArr[i], empcodeArr[i]));
                    }
                    adapter = new SelectChatMemAdapter(ChatMembersActivity.this, contactList, "chatmembers");
                    lv.setAdapter(adapter);
                }
            }
        });
    }
    @Override
    public void onBackPressed(){
        // NEW_TASK|CLEAR_TOP brings back an existing RecentChatActivity and removes the screens
        // above it before this one finishes.
        Intent intent = new Intent(getApplicationContext(), RecentChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Dismisses the inherited dialog field, when one is set, as the screen pauses.
        if(dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissing the progress dialog before the activity is gone keeps its window from
        // outliving the activity.
        if(loadDialog!=null) {
            loadDialog.dismiss();
        }
        if(dialog!=null) {
            dialog.dismiss();
        }
    }
}
