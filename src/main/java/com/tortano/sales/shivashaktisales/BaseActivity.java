/*
 * Base screen for the app's activities: it fixes portrait orientation, prepares a shared loading
 * dialog, styles the toolbar title and routes the overflow menu to main menu, profile, logout
 * confirmation and help. On each restart it sends the employee code to a verification service on a
 * worker thread and, unless the reply says the user is "Working", opens the login screen. The
 * lifecycle callbacks arm a 30-minute countdown whenever this package's process is not found in
 * the foreground; when it runs out, notifications are fetched, new ones are stored locally, shown
 * in the status bar and reported back as read. Worker threads hand all screen and database work to
 * the main thread through handler, and the record fields are filled per item before insertData
 * copies them.
 */
package com.tortano.sales.shivashaktisales;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.TypefaceUtil;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.Notification;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Cached in onCreate so subclasses can read resources without calling getResources() again.
     */
    protected Resources resource;
    /**
     * Created with no looper argument in onCreate, so it is bound to the main thread; worker
     * threads below post dialogs, navigation and database writes through it.
     */
    protected Handler handler;
    /**
     * Shared non-cancelable "Loading..." dialog for subclasses; onPause dismisses it so it is not
     * left on screen when the activity goes out of view.
     */
    protected CustomProgressDialog dialog;
    /**
     * Holds only the most recent progress dialog built by one of the sendDataToServer methods;
     * each new request overwrites it, and onDestroy dismisses only that latest one.
     */
    private CustomProgressDialog loadDialog;
    /**
     * Kept as a double so that a division by it gives a fractional result rather than integer
     * division.
     */
    protected double oneMB = 1024.0;
    protected TableLayout attachmentTable;
    public ArrayList<String> contentTypes;

    /**
     * At most one live timer per activity; startTimer cancels the previous one before storing a
     * new one here.
     */
    CountDownTimer countDownTimer;
    /**
     * Set by startTimer and checked before cancel calls, so countDownTimer is not dereferenced
     * while no timer has been created yet.
     */
    boolean istimerrunning =false;
    public static boolean needToFinish = false;
    public static boolean isStatusFailure = false ;
    public static boolean sessionError;
    public static String statusFailureMessage;
    /**
     * SharedPreferences key in "MyPrefs" under which insertData records the ID of the last newly
     * stored notification.
     */
    public static final String notificationId = "notificationid";

    /**
     * Scratch state shared across threads: statuswork and the notification fields are written on
     * worker threads, while empcode is read once in onCreate and then used by the request bodies.
     */
    String statuswork,ID,ecode,submiteddate,header,content,NtfStatus,empcode;
    /**
     * Reassigned to a new DatabaseHandler by deleteData and by every insertData runnable.
     */
    DatabaseHandler db;
    SharedPreferences shared;
    /**
     * Sets up each subclass screen; the orientation lock, dialog and handler must exist before
     * subclasses use them, and the stored notification count is checked on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        dialog = new CustomProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        resource = getResources();
        // Must be built here on the main thread, since later posts from worker threads rely on it
        // running UI code.
        handler = new Handler();
        // Runs before the options menu is created, so the overflow button appears in the action
        // bar.
        toShowMenuButtonOnActionBar();

        // Captured once; later requests read this value rather than asking Common again.
        empcode=Common.employeeCode(getApplicationContext());
      // Keeps the local notification table in check each time any subclass screen is created.
      deleteData();

        // Replaces the app's SERIF typeface with the bundled font for text drawn afterwards.
        TypefaceUtil.overrideFont(getApplicationContext(),"SERIF","fonts/centurygothic.ttf");
    }


    /**
     * Puts a title into the toolbar's centred title view and colours the bar. The caller must
     * already have installed the toolbar as the support action bar, otherwise getSupportActionBar
     * returns null and the first line fails.
     */
    @SuppressLint("NewApi")
    protected void setActionBar(String title, Toolbar toolbar) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       Log.d("toolbar", String.valueOf(toolbar));
        TextView txtvTitle= (TextView) toolbar.findViewById(R.id.toolbar_title);
        txtvTitle.setText(title);

        // Only a gate for the block below: on newer APIs getIdentifier returns 0 when the
        // framework id is not found, which skips the restyling; older APIs use R.id.toolbar, which
        // is always positive.
        int titleId =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                        getResources().getIdentifier("action_bar_title", "id", "android") :
                        R.id.toolbar;


       if (titleId > 0) {
           // Looked up through the whole activity rather than through toolbar, so it finds the
           // first view with this id in the content.
           TextView txtv = (TextView) findViewById(R.id.toolbar_title);
           DisplayMetrics metrics = getResources().getDisplayMetrics();
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
           params.setMargins(0, 5, 0, 0);
           Log.d("txtvparams", String.valueOf(params));
           params.gravity = Gravity.CENTER_HORIZONTAL;
           // Overrides MATCH_PARENT with the full screen width in pixels, so the centred text
           // spans the whole bar.
           params.width = metrics.widthPixels;
           txtv.setLayoutParams(params);
           // Lets long titles wrap onto at most two lines instead of being cut to one.
           txtv.setSingleLine(false);
           txtv.setMaxLines(2);
           txtv.setPadding(5, 5, 5, 5);
           txtv.setGravity(Gravity.CENTER);
            txtv.setText(title);

        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * Same title handling as setActionBar, plus it makes the toolbar's subtitle view visible and
     * sets its text; the same support action bar precondition applies.
     */
    @SuppressLint("NewApi")
    protected void setActionBarSub(String title, Toolbar toolbar,String subtitle) {


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Log.d("toolbar", String.valueOf(toolbar));
        TextView txtvTitle= (TextView) toolbar.findViewById(R.id.toolbar_title);
        txtvTitle.setText(title);
        TextView subtxt = (TextView) toolbar.findViewById(R.id.toolbar_sub_title);
        subtxt.setVisibility(View.VISIBLE);
        subtxt.setText(subtitle);

        int titleId =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                        getResources().getIdentifier("action_bar_title", "id", "android") :
                        R.id.toolbar;


        if (titleId > 0) {
            TextView txtv = (TextView) findViewById(R.id.toolbar_title);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 0);
            Log.d("txtvparams", String.valueOf(params));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.width = metrics.widthPixels;
            txtv.setLayoutParams(params);
            txtv.setSingleLine(false);
            txtv.setMaxLines(2);
            txtv.setPadding(5, 5, 5, 5);
            txtv.setGravity(Gravity.CENTER);
            txtv.setText(title);

        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

    }
    /**
     * Returns true only when ConnectionUtils reports a network; otherwise it shows the no-internet
     * alert and returns false, and an exception also ends in false.
     */
    protected boolean checkNetwork() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                return true;
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Makes the overflow menu show in the action bar even on devices with a hardware menu key
    private void toShowMenuButtonOnActionBar() {
        ViewConfiguration config = ViewConfiguration.get(this);
        try {
            // Reflection on a private static field of the platform class; where the field does not
            // exist the NoSuchFieldException is only printed and the menu key setting stays as it
            // was.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                try {
                    menuKeyField.setBoolean(config, false);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static so any caller can use it; the context must be able to host a dialog, and pressing OK
     * is the only way to close it.
     */
    public static void getAlertDialog(String message, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                        // activity, and CLEAR_TOP removes screens above an existing login screen.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static double totalAttachementSizeInKB =0;

    /**
     * Milliseconds since the epoch of the last touch on any screen built on this class; static, so
     * every activity shares one value.
     */
    public static long lastActivity;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stamped before the event is dispatched, so the time updates even when a child view
        // consumes the touch.
        lastActivity = new Date().getTime();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every subclass gets the dashboard menu unless it overrides this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * Main menu and profile open their screen and finish this one, so they do not stack; help
     * keeps this screen underneath; logout only asks first; any other item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
       switch (item.getItemId())
        {
            case R.id.mainmenu:

                mainMenuAction();
                return true;
            case R.id.profile:
                profileAction();
                return true;

            case R.id.logout:
                logout();
                return true;
            case R.id.help:
                startActivity(new Intent(BaseActivity.this, HelpActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void profileAction()
    {
        startActivity(new Intent(BaseActivity.this,ProfileActivity.class));
        finish();

    }

    private void mainMenuAction()
    {
        startActivity(new Intent(BaseActivity.this,DashboardActivity.class));
        finish();
    }

    /**
     * Opens the login screen and finishes this one; a failure to start it is only printed.
     */
    private void logoutAction()
    {
        try
        {
            startActivity(new Intent(BaseActivity.this,LoginActivity.class));
            finish();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Asks before logging out. NO just closes the dialog; YES opens the PIN entry screen with the
     * back stack cleared above it and finishes this activity.
     */
    private void logout() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BaseActivity.this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        final SharedPreferences regPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        final SharedPreferences.Editor editor = regPrefs.edit();
                        Intent intent = new Intent(BaseActivity.this, EnterPinActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();

                    }
                });
        builder.create().show();
    }


    /**
     * Runs each time the activity comes back from the stopped state, so the user's status is
     * checked again on every return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("msg","on restart callig");
        verifyStatus();
    }
    /**
     * Sends the verification request only when a network is available; otherwise it shows the
     * no-internet alert and nothing else happens.
     */
    public void verifyStatus(){
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                sendDataToServer(Common.employeeCode(getApplicationContext()));


            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog on the calling thread, then posts the employee code with empty
     * device fields on a worker thread. A null reply shows an error alert through handler; a
     * parsed reply may lead to moveActivity.
     */
    private void sendDataToServer(final String ecode) {
        try {

            // Local variable shadowing the shared dialog field; stored in loadDialog so onDestroy
            // can still dismiss it.
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    Log.d("msg","ecode  in profile " + ecode);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userid",ecode);
                        jsonObject.put("deviceimei","");
                        jsonObject.put("mobilenumber","");
                        jsonObject.put("devicemodel","");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = "https://api.sales-portal.example/Salesapp/pwdResetVarification";
                    // Blocking network call, which is why the whole request runs on the new thread
                    // rather than on the main thread.
                    final String commonResponse = WebserviceFactory.getInstance().getLoginResponse(url, jsonObject.toString(), BaseActivity.this);

                    // The two checks on commonResponse are exclusive, so exactly one branch runs
                    // and the dialog is dismissed in both.
                    if (commonResponse == null) {
                        dialog.dismiss();
                        Log.d("msg","commonResponse  in null " + commonResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(BaseActivity.this);
                            }
                        });
                    }

                    if (commonResponse != null) {
                        dialog.dismiss();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(commonResponse);
                            // An Ecode of "0" leaves everything as is. Otherwise, e.g.
                            // {"Ecode":"E12","Working":"Resigned"}, statuswork becomes "Resigned"
                            // and moveActivity runs; a missing key throws JSONException, which is
                            // printed and stops the navigation.
                            if (!object.getString("Ecode").equals("0")) {
                                statuswork = object.getString("Working");
                                moveActivity();
                            }
                            Log.d("msg", "commonResponse " + statuswork);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the check onto the main thread. A status equal to "Working" in any letter case only
     * logs; any other value, e.g. "Resigned", opens the login screen with the stack above it
     * cleared, while this activity is not finished.
     */
    private void moveActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statuswork.equalsIgnoreCase("Working")) {
                    Log.d("msg", "commonResponse " + statuswork);
                } else {
                    Log.d("msg", "commonResponse " + statuswork);
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of onResume, onPause and onStop makes the same choice: arm the 30-minute timer when
        // the process is not in the foreground, otherwise cancel a running one.
        boolean val = isAppIsInBackground(this);
        if (val) {
            Log.d("Mainactivity", "call webservice");
            // 1800000 ms is 30 minutes. Each call cancels any earlier timer and stores a new one
            // in countDownTimer.
            startTimer(1800000);

        } else {
            if (istimerrunning) {
                countDownTimer.cancel();
            }
            Log.d("Mainactivity", " donot call webservice");
        }
        Log.d("Mainactivity", "on resume background" + val);
    }

    /**
     * The foreground check runs before super.onPause(), and the shared dialog is dismissed after
     * it.
     */
    @Override
    protected void onPause() {
        boolean val = isAppIsInBackground(this);
        Log.d("Mainactivity", "on pause background" + val);
        if (val) {
            Log.d("Mainactivity", "call webservice");
            startTimer(1800000);

        } else {
            if (istimerrunning) {
                countDownTimer.cancel();
            }
            Log.d("Mainactivity", " donot call webservice");
        }
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Repeats the foreground check after super.onStop(), when the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("Mainactivity", "on stop is called");
        boolean val = isAppIsInBackground(this);

        if (val) {
            Log.d("Mainactivity", "call webservice");
            startTimer(1800000);

        } else {
            if (istimerrunning) {
                countDownTimer.cancel();
            }
            Log.d("Mainactivity", " donot call webservice");
        }
        Log.d("Mainactivity", "on stop background" + val);

    }

    /**
     * Cancelling here stops onFinish from starting network work and dialogs for an activity that
     * no longer exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Only the latest progress dialog is reachable here, because each request replaces
        // loadDialog.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        boolean val = isAppIsInBackground(this);
        Log.d("Mainactivity", "on destory background" + val);
    }


    /**
     * Starts from true and sets false only on positive evidence, so a null ActivityManager or a
     * null process list both report background.
     */
    public boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // KITKAT_WATCH is API 20, so API 21 and newer scan process importance, while older
        // versions inspect the top running task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        // A process counts only at foreground importance and only if its package
                        // list holds this app's package name.
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String activeProcess : processInfo.pkgList) {
                                if (activeProcess.equals(context.getPackageName())) {
                                    isInBackground = false;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reads the single top task; its top activity's package equal to this app's package
            // means foreground.
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            }
        }

        return isInBackground;

    }
    /**
     * Replaces any earlier timer. With 1800000 ms and a 1000 ms interval it ticks about 1800
     * times, each ignored, then calls onFinish once.
     */
    private void startTimer(int millis) {
        istimerrunning = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer is created from the lifecycle methods on the main thread, so its callbacks
        // arrive there and may create dialogs.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // On expiry it fetches notifications; the background check below is computed and
            // logged only through the previous line.
            public void onFinish() {
                notificationList();
                Log.d("Mainactivity", "timercompleted");

                boolean val = isAppIsInBackground(BaseActivity.this.getApplicationContext());

            }
        }.start();

    }

    /**
     * Starts the notification fetch only when a network is available; otherwise it shows the
     * no-internet alert.
     */
    private void notificationList() {
        try {
                if (ConnectionUtils.isNetworkAvailable(this)) {
                    Log.d("msg", "calling senddata to server ");
                    sendDataToServer1();


                } else {
                    Common.getAlertDialoginternet(this);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches notifications on a worker thread with the employee code sent as both Ecode and
     * UserID. A null reply shows an error alert; a JSON array reply is checked and its items are
     * queued for storage.
     */
    private void sendDataToServer1() {
        try {

            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {


                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Relies on empcode having been set in onCreate before any timer could
                        // expire.
                        jsonObject.put("Ecode", empcode);
                        jsonObject.put("UserID", empcode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = "https://api.sales-portal.example/Salesapp/getSalesAppNotifications";
                    final String loginResponse = WebserviceFactory.getInstance().getLoginResponse(url, jsonObject.toString(), BaseActivity.this);

                    Log.d("msg", "notification response "+loginResponse);

                    if (loginResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "notification response in null "+loginResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(BaseActivity.this);
                            }
                        });
                    }



                    if (loginResponse != null) {
                        dialog.dismiss();
                        Log.d("msg", "notification response in not null "+loginResponse);
                        JSONArray array = null;
                        try {
                            // The reply must be a JSON array whose first element holds a "success"
                            // key; any other shape throws JSONException, which is printed and
                            // stores nothing.
                            array = new JSONArray(loginResponse);

                                JSONObject object11 = array.getJSONObject(0);
                                String success = object11.getString("success");

                                // "Failed" or "No Data Found", in any letter case, means no
                                // records. Any other value, e.g. a two-item array, runs the loop
                                // for i = 0 and 1, calling insertData twice.
                                if (success.equalsIgnoreCase("Failed") || success.equalsIgnoreCase("No Data Found")) {
                                    Log.d("msg","norecords");
                                } else {
                                    // Each element fills the fields and is handed to insertData,
                                    // which copies them before posting, so every item is stored.
                                    for (int i = 0; i < array.length(); i++) {
                                        object11 = array.getJSONObject(i);
                                        ID = object11.getString("ID");
                                        ecode = object11.getString("ecode");
                                        submiteddate = object11.getString("submiteddate");
                                        header = object11.getString("header");
                                        content = object11.getString("content");
                                        NtfStatus = object11.getString("NtfStatus");
                                        insertData();
                                    }


                                    // After the loop the fields hold the last element's values, so
                                    // this logs the last item's ID.
                                    Log.d("msg", "ID"+ID);
                                }
                            }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one stored notification onto the main thread. New IDs are saved, shown in the status
     * bar, reported as read and remembered in preferences; IDs already in the database are
     * skipped.
     */
    private void insertData() {
        // Copies of the current values, so a later element cannot change what the runnable stores.
        final String ID = this.ID, header = this.header, content = this.content, NtfStatus = this.NtfStatus, submiteddate = this.submiteddate;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new DatabaseHandler is built for each item and assigned to the shared db
                // field.
                db = new DatabaseHandler(getApplicationContext());


                Log.d("Insert: ", "Inserting ..");

                // Skips items whose ID is null, the text "null" or empty.
                if(ID !=null && !ID.equalsIgnoreCase("null") && !ID.equalsIgnoreCase("") && ID.length()>0){

                // ID must be decimal digits, e.g. "42" becomes 42; other text makes parseInt throw
                // NumberFormatException, which nothing here catches.
                int notificationids = Integer.parseInt(ID);
                Log.d("header: ", header);

                // A duplicate check, so the same notification fetched again on a later timer run
                // is neither shown nor reported twice.
                boolean isrecordexists = db.checkRecord(notificationids);

                if(!isrecordexists) {
                    db.addContact(new Notification(notificationids, header, content, NtfStatus, submiteddate));


                    // Shows the status-bar notification only for records newly inserted into the
                    // database.
                    Notifications(header,content,ID);

                    // Runs on the main thread, which lets updateStatus create its progress dialog
                    // directly.
                    updateStatus(ID);//calling update status webservice

                    shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();

                    // Later new records overwrite this, so it always holds the ID stored last;
                    // commit writes synchronously on the main thread.
                    editor.putString(notificationId,ID);
                    editor.commit();
                }else {
                    Log.d("msg: ","record already exists");
                }
            }
            }
        });




    }
    /**
     * Called from onCreate; when the stored count exceeds 30, e.g. 31, it calls deleteContact
     * once.
     */
    private void deleteData() {
        db = new DatabaseHandler(getApplicationContext());

        int count=db.getContactsCount();

        if(count>30) {


            db.deleteContact();
        }
    }

    /**
     * Builds a status-bar entry that opens ReportsActivity with the header and content as "title"
     * and "text" extras; NotificationID is not used in the body.
     */
    public void Notifications( String header,  String content, String NotificationID){

        Intent intent = new Intent(this, ReportsActivity.class);
        intent.putExtra("title", header);
        intent.putExtra("text", content);
        // Every call uses request code 0 and the same target, so with FLAG_UPDATE_CURRENT the
        // existing PendingIntent is reused and its extras are replaced by the latest header and
        // content.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        androidx.core.app.NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notifications)
                        .setTicker("Sales Force")
                        .setContentTitle(header)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);


        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new notification replaces the previous one; after two new items in
        // one fetch, only the second stays visible and tapping it opens with the second's extras.
        notificationmanager.notify(0, builder.build());

    }

    /**
     * Reports the ID as read only when a network is available; otherwise it shows the no-internet
     * alert and the read status is not sent.
     */
    private void updateStatus(final String ID) {

        Log.d("msg","update status calling in reports activity");

        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer2(ID);


            } else {
                Common.getAlertDialoginternet(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the read status for one ID on a worker thread. A reply whose "Message" equals
     * "Success" in any case goes to updatedActivity, any other message to cancelActivity, and a
     * reply without "Message" throws JSONException, which is only printed.
     */
    private void sendDataToServer2(final String ID) {
        try {

            // Each reported ID builds its own dialog and replaces loadDialog, so with several new
            // items only the last is tracked for onDestroy.
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {


                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Ecode", empcode);
                        // The key is sent exactly as spelled here; the server reads it under this
                        // name.
                        jsonObject.put("NoficationID", ID);
                        jsonObject.put("UserID", empcode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = "https://api.sales-portal.example/Salesapp/readSalesNotification";
                    final String commonResponse = WebserviceFactory.getInstance().getLoginResponse(url, jsonObject.toString(), BaseActivity.this);

                    Log.d("msg", "updatenotiresponse"+commonResponse);

                    if (commonResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "updatenotiresponse in null "+commonResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(BaseActivity.this);
                            }
                        });
                    }



                    if (commonResponse != null) {
                        dialog.dismiss();
                        Log.d("msg", "updatenotiresponse in not null "+commonResponse);
                        JSONObject object = null;
                        String status;
                        try {
                            object = new JSONObject(commonResponse);

                            status = object.getString("Message");
                                    if (status.equalsIgnoreCase("Success")) {
                                        updatedActivity();
                                    } else {
                                        cancelActivity();
                                    }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }



                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a runnable with an empty body, so a successful update has no visible effect.
     */
    private void updatedActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {


            }
        });
    }
    /**
     * Shows a non-cancelable alert on the main thread when the server does not confirm the update;
     * OK only closes it and nothing is retried.
     */
    private void cancelActivity() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BaseActivity.this);
                builder.setMessage("Notification Not Updated.Please try again")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        });
                builder.create().show();
            }
        });
    }
}
