/*
 * Runs a one-to-one chat screen between the logged-in employee and a partner employee passed in
 * the launching intent. It is backed by two Firebase message lists: one keyed own code then
 * partner code, which this screen listens to, and a mirror keyed the other way round. Sending text
 * or an image pushes the same record into both lists, with the sender's copy marked read and the
 * partner's copy unread. Each send first calls checkRegistration so each user appears in the
 * other's contact list. A child listener on the own list draws each message through addMessageBox
 * or addMessageBoxImage, marks unread entries read, and notifies while the app is in the
 * background. The shared field msgdate carries the last shown date header across both drawing
 * methods.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.custom.UserDetails;
import com.tortano.sales.shivashaktisales.model.ChatUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadImageTask.Listener so the task started in onCreate can hand back the partner's
 * profile bitmap through onImageLoaded or onError.
 */
public class ChatActivity extends BaseActivity implements LoadImageTask.Listener
{
    /**
     * Vertical container inside scrollView; every date header, bubble and time label is appended
     * to it in arrival order.
     */
    LinearLayout layout;
    ImageView sendButton,attachbtn;
    EditText messageArea;
    ScrollView scrollView;
    /**
     * reference1 is the viewer's own copy of the conversation and is the only list listened to;
     * reference2 is the partner's mirror copy, which this screen writes to but never reads.
     */
    Firebase reference1, reference2;
    /**
     * Partner details from the launching intent; they stay null when the intent has no From extra.
     */
    String employeecode , employeename , empdesignation,empbranch ,empimage;
    ImageView proflepic;
    LinearLayout bglinear;

    /**
     * Logged-in employee details read from Common in onCreate, used when registering this user in
     * the partner's contact list.
     */
    String loginnamename, loginecode, loginimg,loginbranch,logindesig;
    /**
     * Value of the From extra. If it equals recent in any case, back navigation goes to
     * RecentChatActivity; anything else, including null, goes to ChatMembersActivity.
     */
    String from;

    //data ref
    private DatabaseReference mDatabase;

    /**
     * Kept so onDestroy can detach it from reference1.
     */
    private ChildEventListener messageListener;
    /**
     * Created lazily on the first checkRegistration call and stopped in onDestroy.
     */
    private RequestQueue rQueue;

    /**
     * Date string of the last date header added to layout; null until the first message is drawn.
     */
    String msgdate;

    /**
     * Notification text used for image messages in place of the stored file name.
     */
    String title = "Image";
    /** *****************Img part declarations******************/

    FirebaseStorage storage; //firebase
    StorageReference storageReference; //firebase
    /**
     * Content URI of the picture last picked in onActivityResult.
     */
    private Uri filePath;


    /**
     * Request code that ties chooseImage's chooser to the matching branch in onActivityResult.
     */
    private final int PICK_IMAGE_REQUEST = 71;

    /**************************/

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        // Extras are read only when From is present. Launches without it leave the partner fields
        // null, including the name given to the toolbar and the code used in both message paths.
        if(intent.hasExtra("From"))
        {
            employeecode = intent.getStringExtra("EmpCode");
            employeename = intent.getStringExtra("EmpName");
            empdesignation = intent.getStringExtra("EmpDesignation");
            empbranch = intent.getStringExtra("EmpBranchCode");
            empimage = intent.getStringExtra("EmpImage");
            from = intent.getStringExtra("From");
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(employeename,toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same target choice as onBackPressed, but the target is started without the
                // NEW_TASK and CLEAR_TOP flags.
                if(from != null && from.equalsIgnoreCase("recent"))
                {
                    Intent intent = new Intent(getApplicationContext(),RecentChatActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(getApplicationContext(), ChatMembersActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        layout = (LinearLayout) findViewById(R.id.layout1);
        sendButton = (ImageView)findViewById(R.id.sendButton);
        messageArea = (EditText)findViewById(R.id.messageArea);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        bglinear = (LinearLayout)findViewById(R.id.bgimgli);
        attachbtn = (ImageView)findViewById(R.id.attachButton);

        /*image*/
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        /*----------*/
        /**Change bacground***/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The nine-patch chat background is applied only on Lollipop and later; older devices
            // keep the layout's own background.
            NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) getResources().getDrawable(R.mipmap.backgroung_img);
            bglinear.setBackground(ninePatchDrawable);
        }

        proflepic = (ImageView)findViewById(R.id.image);

        // Loads the partner's picture asynchronously. The result arrives in onImageLoaded, which
        // fills proflepic, or in onError, which does nothing.
        LoadImageTask task = new LoadImageTask(this);
        task.execute(empimage);


        // On each touch the input box is made focusable and a scroll to the bottom is queued after
        // the current layout pass. Returning false keeps the normal EditText touch handling, such
        // as cursor placement.
        messageArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                });
                return false;
            }
        });

        loginnamename = Common.getEmployeeName(getApplicationContext());
        loginecode = Common.employeeCode(getApplicationContext());
        loginimg = Common.employeeImage(getApplicationContext());
        loginbranch = Common.getBranchcode(getApplicationContext());
        logindesig = Common.getDesignation(getApplicationContext());

        // UserDetails holds these codes in static fields, so the values set here are shared with
        // any other code that reads UserDetails.
        UserDetails.username = loginecode;
        UserDetails.chatWith = employeecode;
        Firebase.setAndroidContext(this);
        // For own code E1 and partner E2, reference1 points at messages/E1_E2 and reference2 at
        // messages/E2_E1, so each user keeps a private copy of the same conversation.
        reference1 = new Firebase("https://chatdb.example/messages/" + UserDetails.username + "_" + UserDetails.chatWith );
        reference2 = new Firebase("https://chatdb.example/messages/" + UserDetails.chatWith + "_" + UserDetails.username );

        ///send msg
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // The input is cleared even when it is empty; an empty message still runs
                // checkRegistration below but pushes nothing.
                String messageText = messageArea.getText().toString();
                messageArea.setText("");
                String chatdate = "";
                String chatime = "";

                Calendar c = Calendar.getInstance();

                // Month and AM/PM names are fixed to English, giving a two-digit day, three-letter
                // month and four-digit year, then a 12-hour time with AM or PM, whatever the
                // device locale.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);
                SimpleDateFormat tf = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
                chatdate  = df.format(c.getTime());
                chatime = tf.format(c.getTime());
                Log.d("msg", "formatted date"+chatdate);
                Log.d("msg", "formatted time"+chatime);
                // Runs on every tap of send, so both users are added to each other's contact list
                // the first time they chat.
                checkRegistration();

                if (!messageText.equals(""))
                {
                    // map is the sender's copy with status true, already read. map1 is the
                    // partner's copy with status false, so the partner's own listener can mark it
                    // read when it arrives.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("message", messageText);
                    map.put("user", UserDetails.username);
                    map.put("isImage","false");
                    map.put("Date",chatdate);
                    map.put("Time",chatime);
                    map.put("status","true"); ///msg rcv sts

                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("message", messageText);
                    map1.put("user", UserDetails.username);
                    map1.put("isImage","false");
                    map1.put("Date",chatdate);
                    map1.put("Time",chatime);
                    map1.put("status","false"); ///msg rcv sts

                    // push() creates a new chronologically ordered child key in each list, so the
                    // two copies get separate keys.
                    reference1.push().setValue(map);
                    reference2.push().setValue(map1);

                }
            }
        });
        attachbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Opens the picker directly when storage read permission is held. Otherwise it
                // asks for the permission with request code 1, and onRequestPermissionsResult
                // opens the picker once it is granted.
                if (ContextCompat.checkSelfPermission(ChatActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ChatActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);

                } else
                {

                    chooseImage();
                }

            }
        });


        // Firebase calls onChildAdded once for each message already stored under reference1 when
        // the listener attaches, then once for each new one. This single callback therefore both
        // loads the history and receives live messages, in key order.
        messageListener = reference1.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s)
            {

                Map map = dataSnapshot.getValue(Map.class);
                // message and user are read unconditionally. isImage, Date and Time fall back to
                // false and empty strings when absent, so older records without those keys still
                // render.
                String message = map.get("message").toString();
                String userName = map.get("user").toString();
                String isImg = "false";
                if(map.containsKey("isImage"))
                {
                    isImg = map.get("isImage").toString();
                }

                String chatcatdate = "";
                if(map.containsKey("Date"))
                {
                    chatcatdate  = map.get("Date").toString();
                }
                String chatcattime = "";
                if(map.containsKey("Time"))
                {
                    chatcattime  = map.get("Time").toString();
                }
                //msg status update
                String msgkey = dataSnapshot.getKey();
                // Entries pushed by the partner arrive here with status false and are set to true
                // in this user's own list only, which marks them read; the partner's list is left
                // untouched.
                if(map.containsKey("status"))
                {
                    String status  = map.get("status").toString();
                    if(status.equalsIgnoreCase("false"))
                    {
                        reference1.child(msgkey).child("status").setValue("true");
                    }
                }
               // The background check runs for every added child, whoever sent it.
               if(isAppIsInBackground(getApplicationContext()))
               {

                   // The notification reopens this chat with the same partner extras and From set
                   // to recent, so back from the reopened screen leads to RecentChatActivity.
                   // CLEAR_TOP clears activities above an existing ChatActivity in the task.
                   Intent msgins = new Intent(ChatActivity.this,ChatActivity.class);
                   msgins.putExtra("EmpCode",employeecode);
                   msgins.putExtra("EmpName",employeename);
                   msgins.putExtra("EmpDesignation",empdesignation);
                   msgins.putExtra("EmpBranchCode",empbranch);
                   msgins.putExtra("EmpImage",empimage);
                   msgins.putExtra("From","recent");
                   msgins.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                   if(isImg.equalsIgnoreCase("true")) ////for image notification
                   {
                       // Titled with the partner's code. Notification id 0 is shared by both
                       // branches, so each new message replaces the chat notification already
                       // showing.
                       PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, msgins, PendingIntent.FLAG_ONE_SHOT);
                       NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                               .setSmallIcon(R.mipmap.saleslogo)
                               .setContentTitle(UserDetails.chatWith)
                               .setContentText(title)
                               .setAutoCancel(true)
                               .setContentIntent(pendingIntent);

                       NotificationManager noti = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                       noti.notify(0, notificationBuilder.build());
                   }
                   else
                   {
                       PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, msgins, PendingIntent.FLAG_ONE_SHOT);
                       NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                               .setSmallIcon(R.mipmap.saleslogo)
                               .setContentTitle(UserDetails.chatWith)
                               .setContentText(message)
                               .setAutoCancel(true)
                               .setContentIntent(pendingIntent);


                       NotificationManager noti = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                       noti.notify(0, notificationBuilder.build());

                   }

                }

                // Records whose user equals this user's code are drawn as type 1, own and
                // end-aligned. All other records are drawn as type 2, partner and start-aligned.
                if(userName.equals(UserDetails.username))
                {

                    if(isImg.equalsIgnoreCase("true"))
                    {
                       addMessageBoxImage(message,1,chatcatdate,chatcattime);

                    }
                    else
                    {
                        addMessageBox(message,1,chatcatdate,chatcattime);

                    }

                }
                else
                {

                    if(isImg.equalsIgnoreCase("true"))
                    {
                       addMessageBoxImage(message,2,chatcatdate,chatcattime);
                    }
                    else
                    {
                       addMessageBox(message,2,chatcatdate,chatcattime);

                    }

                }
            }

            // Edits, removals, moves and cancellation are ignored, so the drawn list only grows
            // while the screen is open.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });


    }

    ///img add firebase

    private void addMessageBoxImage(final String img, final int type, String chatdate, String chattime)
    {
        // This scroll is queued before the new views are added. The scroll queued at the end of
        // the method runs after layout and reaches the bottom including the new image.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, layout.getBottom());
            }
        });

        Log.i("ChatAct", "img url :" +img);

        ImageView imageView = new ImageView(ChatActivity.this);
        // img is the storage file name written by sendImage, so the object is looked up under
        // images/ in the chat bucket.
        StorageReference storageRef= FirebaseStorage.getInstance().getReferenceFromUrl("gs://chatstore.example");
        StorageReference pathReference = storageRef.child("images/" + img);

        // Glide fetches the object through FirebaseImageLoader and shows plc_hold300 until it
        // arrives. It caches both source and resized data on disk and center-crops the picture
        // into the bubble.
        Glide.with(getApplicationContext()).using(new FirebaseImageLoader()).load(pathReference).placeholder(R.drawable.plc_hold300).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

       //----- date with msg
       LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
       TextView bgdate = new TextView(ChatActivity.this);
       TextView txtime = new TextView(ChatActivity.this);
       // Date header rule shared with addMessageBox through msgdate. The first message drawn gets
       // a header; later ones get one only when Common.checkDates1 returns true for the previous
       // and current dates, and that date then becomes msgdate.
       if(msgdate == null)
       {
           bgdate.setText(chatdate);
           params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
           params1.setMargins(0,10,0,10);
           bgdate.setPadding(15,15,15,15);
           bgdate.setBackgroundResource(R.drawable.bg_msg_date);
           bgdate.setLayoutParams(params1);
           layout.addView(bgdate);
           msgdate = chatdate;
       }
       else
       {
           boolean isNewDate = Common.checkDates1(msgdate,chatdate);
           Log.d("msg","msgdate"+msgdate);
           Log.d("msg","chatdate"+chatdate);
           Log.d("msg","boolean val"+isNewDate);
           if(isNewDate)
           {
               bgdate.setText(chatdate);
               params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
               params1.setMargins(0,10,0,10);
               bgdate.setPadding(15,15,15,15);
               bgdate.setBackgroundResource(R.drawable.bg_msg_date);
               bgdate.setLayoutParams(params1);
               layout.addView(bgdate);
               msgdate = chatdate;
           }
       }

       txtime.setText(chattime);
       txtime.setTextSize(11);

       //msg lay
       if(type == 1)
       {
           // The image and its time label share lp, so both sit on the same side: the end side for
           // type 1 and the start side otherwise.
           lp.gravity = Gravity.END;
       }
       else
       {
           lp.gravity = Gravity.START;
       }
       lp.setMargins(0,10,0,10);
       imageView.setLayoutParams(lp);
       txtime.setLayoutParams(lp);

        // Padding keeps the bubble background visible around the picture.
        imageView.setPadding(20,20,20,20);

        if(type == 1)
        {
        imageView.setBackgroundResource(R.drawable.bg_msg_from);
        }
        else{
        imageView.setBackgroundResource(R.drawable.bg_msg_you);
        }

       layout.addView(imageView);
        layout.addView(txtime);

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, layout.getBottom());
            }
        });


        // Tapping the picture opens FullScreenImageActivity with the storage file name plus the
        // partner's name and image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(ChatActivity.this,FullScreenImageActivity.class);

                intent.putExtra("EmpName",employeename);
                intent.putExtra("EmpImage",empimage);
                intent.putExtra("image",img);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the system chooser for any image through ACTION_GET_CONTENT; the choice returns to
     * onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void chooseImage()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Appends one text bubble and its time label, using the same date-header and alignment rules
     * as addMessageBoxImage. Type 1 uses bg_msg_from with the default text colour; other types use
     * bg_msg_you with white text.
     */
    public void addMessageBox(String message, int type, String chatdate, String chattime) {
        TextView textView = new TextView(ChatActivity.this);

        textView.setText(message);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        //----- date with msg
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView bgdate = new TextView(ChatActivity.this);
        TextView txtime = new TextView(ChatActivity.this);
        if(msgdate == null)
        {
            bgdate.setText(chatdate);
            params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            params1.setMargins(0,10,0,10);
            bgdate.setPadding(15,15,15,15);
            bgdate.setBackgroundResource(R.drawable.bg_msg_date);
            bgdate.setLayoutParams(params1);
            layout.addView(bgdate);
            msgdate = chatdate;
        }
        else
        {
            boolean isNewDate = Common.checkDates1(msgdate,chatdate);
            Log.d("msg","msgdate"+msgdate);
            Log.d("msg","chatdate"+chatdate);
            Log.d("msg","boolean val"+isNewDate);
            if(isNewDate)
            {
                bgdate.setText(chatdate);
                params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
                params1.setMargins(0,10,0,10);
                bgdate.setPadding(15,15,15,15);
                bgdate.setBackgroundResource(R.drawable.bg_msg_date);
                bgdate.setLayoutParams(params1);
                layout.addView(bgdate);
                msgdate = chatdate;
            }
        }

        txtime.setText(chattime);
        textView.setTextSize(14);
        txtime.setTextSize(11);

        //msg lay
        if(type == 1)
        {
            lp.gravity = Gravity.END;
        }
        else
        {
            lp.gravity = Gravity.START;
        }
        lp.setMargins(0,10,0,10);
        textView.setLayoutParams(lp);
        txtime.setLayoutParams(lp);

        if(type == 1)
        {
            textView.setPadding(15,15,15,15);
            txtime.setPadding(0,0,2,0);
            textView.setBackgroundResource(R.drawable.bg_msg_from);
        }
        else
        {
            textView.setPadding(15,15,15,15);
            txtime.setPadding(0,0,2,0);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.bg_msg_you);
        }
        layout.addView(textView);
        layout.addView(txtime);
        // Queued so it runs after the new views are laid out and layout.getBottom() includes them.
        // Unlike the image path, it jumps instead of animating.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, layout.getBottom());
            }
        });
    }


    // Registers both users as each other's chat contacts if not yet present
    private void checkRegistration()
    {
        // Reads this user's contact node through the REST endpoint, whose body is the literal text
        // null when the node does not exist.
        String url = "https://chatdb.example/users/"+loginecode+".json"; //firebase url
        StringRequest request = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Both writes happen when this user has no contacts at all or lacks the partner's
                // code as a key. If the partner is already listed, nothing is written, even when
                // the reverse entry is missing.
                if (response.equals("null"))
                {
                    writeNewPost();
                    addLoginUser();
                }
                else
                {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (!obj.has(employeecode))
                        {
                            writeNewPost();
                            addLoginUser();
                        }
                    } catch (JSONException e)
                    {
                        // A body that is not a JSON object is printed and skipped, so no contact
                        // entries are written.
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only printed. Message pushes do not wait for or depend on this
                // request.
                System.out.println("" + error);
            }
        });
        // Reuses one queue for every registration check while the screen lives.
        if (rQueue == null)
        {
            rQueue = Volley.newRequestQueue(ChatActivity.this);
        }
        rQueue.add(request);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Called back by LoadImageTask with the partner's decoded picture.
        proflepic.setImageBitmap(bitmap);
    }

    /**
     * A failed load leaves proflepic with whatever the layout set.
     */
    @Override
    public void onError() {

    }

    /**
     * Writes the partner's ChatUser map under users/<own code>/<partner code> with updateChildren.
     * Only that path is replaced, so the user's other contacts stay intact.
     */
    private void writeNewPost()
    {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://chatdb.example/");
        String receiverkey = employeecode;
        ChatUser user1 = new ChatUser(employeename,employeecode,empimage,empbranch,empdesignation);
        Map<String, Object> postValues = user1.toMap();
        Map<String, Object> childValues = new HashMap<>();
        childValues.put("/users/" + loginecode + "/" + receiverkey, postValues);
        mDatabase.updateChildren(childValues);

    }

    /**
     * Counterpart of writeNewPost: stores this user's details under users/<partner code>/<own
     * code> so the partner sees this user as a contact.
     */
    private void addLoginUser()
    {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://chatdb.example/");
        String receiverkey = loginecode ;

        ChatUser user2 = new ChatUser(loginnamename,loginecode,loginimg,loginbranch,logindesig);
        Map<String, Object> postValues = user2.toMap();
        Map<String, Object> childValues = new HashMap<>();
        childValues.put("/users/" + employeecode + "/" + receiverkey, postValues);
        mDatabase.updateChildren(childValues);

    }

    /**
     * NEW_TASK with CLEAR_TOP finishes any activities above an existing instance of the target in
     * its task before showing it, and finish() removes this chat.
     */
    @Override
    public void onBackPressed()
    {
        if(from != null && from.equalsIgnoreCase("recent"))
        {
            Intent intent = new Intent(getApplicationContext(),RecentChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent(getApplicationContext(), ChatMembersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }


    }

    /**
     * Detaching the listener stops onChildAdded from building views or posting notifications after
     * this screen is gone. Stopping the queue halts pending registration requests.
     */
    @Override
    public void onDestroy()
    {
        if (messageListener != null)
        {
            reference1.removeEventListener(messageListener);
        }
        if (rQueue != null)
        {
            rQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Acts only on a successful pick from chooseImage that carries a URI; cancelled picks and
     * other request codes pass silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            filePath = data.getData();

            // getMimeType returns a file extension such as png, not a MIME type, so the check
            // compares extensions case-insensitively.
            String type = getMimeType(ChatActivity.this, data.getData());  ///for check file is img
            Log.i("ChatAct", "file type: " + type);
            if (type != null && (type.equalsIgnoreCase("jpg") || type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("gif") || type.equalsIgnoreCase("bmp")))


            {
                try {
                    // Decodes the whole image and scales its longer side to 500 px. It then
                    // re-encodes it as JPEG at quality 90 and uploads the bytes under images/ with
                    // a random UUID name ending in .jpg, whatever the source format.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    getResizedBitmap(bitmap,500).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                    final String name = UUID.randomUUID() + ".jpg";
                    // sendImage runs only after the upload succeeds, so the message never names a
                    // file that was not stored; a failed upload sends nothing.
                    storageReference.child("images/" + name).putBytes(jpeg.toByteArray()).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            sendImage(name);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Unable to read the selected image",Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                // Also reached when no extension could be found and type is null.
                Toast.makeText(getApplicationContext(),"Only images are allowed to upload",Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Sends an uploaded picture like a text message, with its storage file name as the message. */
    private void sendImage(String name)
    {
        // An image can be the first message between two users, so it also registers both as
        // contacts.
        checkRegistration();
        Calendar c = Calendar.getInstance();
        // Same fields as a text send with isImage true. map1 copies map and differs only in
        // status, which is false for the partner's unread copy.
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", name);
        map.put("user", UserDetails.username);
        map.put("isImage", "true");
        map.put("Date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(c.getTime()));
        map.put("Time", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.getTime()));
        map.put("status", "true");
        reference1.push().setValue(map);
        Map<String, String> map1 = new HashMap<String, String>(map);
        map1.put("status", "false");
        reference2.push().setValue(map1);
    }

    /**
     * For content URIs, the ContentResolver's MIME type is mapped back to an extension, e.g.
     * image/png gives png. For any other scheme, the path is wrapped in a FileProvider URI, and
     * the extension is taken from the end of that URI string, e.g. a path ending photo.jpg gives
     * jpg.
     */
    public String getMimeType(Context context, Uri uri)
    {
        String extension = "";

        //Check uri scheme
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
        {
            //If scheme is a content
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        }
        else
        {
            //If scheme is a File

            String filepath = String.valueOf(FileProvider.getUriForFile(ChatActivity.this, getApplicationContext()
                    .getPackageName() + ".provider", new File(uri.getPath())));
            extension = MimeTypeMap.getFileExtensionFromUrl(filepath);

            Log.i("ChatAct", "Extension : " + extension);

        }
        return extension;
    }

    /**
     * Request code 1 matches the attach button's request. A grant opens the picker at once, while
     * a denial or an empty result array from a cancelled request shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImage();


                } else {

                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }


        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, truncating the other
     * side. With maxSize 500, 2000x1000 gives ratio 2.0 and 500x250, and 1000x2000 gives ratio 0.5
     * and 250x500. A square takes the else branch and becomes 500x500, and a small 100x50 is
     * scaled up to 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize)
    {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1)
        {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        }
        else
        {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // Passing true enables bilinear filtering, giving smoother results when scaling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
