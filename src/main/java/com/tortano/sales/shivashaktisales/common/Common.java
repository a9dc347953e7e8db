/*
 * Shared static helpers for the app's screens, in four groups. Date and time strings are converted
 * between fixed SimpleDateFormat patterns, and pairs of dates or times are compared. AlertDialogs
 * are shown, some of which start another activity when OK is pressed. Profile values are read from
 * the private "MyPrefs" SharedPreferences file, and tracking status and last poll are written back
 * to that same file. The public static alertboo_* flags are shared state: each guarded dialog sets
 * its own flag once shown, and nothing in this class sets one back to false, so that dialog
 * appears at most once per process.
 */
package com.tortano.sales.shivashaktisales.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.DarActivity;
import com.tortano.sales.shivashaktisales.MyTeamActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.TourBillDetail_Activity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every member except menuManager is static, so callers use Common.method(...) without creating an
 * instance.
 */
public class Common {
    static String workstatus1;

    /** The amount in text, or 0 when the text is not a number. */
    public static double parseAmount(String text) {
        // Only NumberFormatException is caught. For example, "12.5" gives 12.5, "abc" gives 0, and
        // " 7 " gives 7.0, because parseDouble trims surrounding whitespace first.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True for a zero amount in any form, such as "0", "00", "0.0" or ".0". */
    public static boolean isZeroAmount(String text) {
        // String.matches must match the whole text, so "0", "000", "0." and "0.00" match the first
        // branch and ".0" matches the second. "", "-0", " 0" and "0.5" give false.
        return text.matches("0+(\\.0*)?|\\.0+");
    }

    /**
     * Installs the EditText's single focus listener, replacing any listener set earlier, including
     * one set by the sibling floatLabel* methods. On focus gain the label animates in and shows
     * TextViewString. On focus loss nothing changes, so the label stays visible.
     */
    public static void floatLabelClick(final EditText editText, final TextView textview, final String TextViewString, final Context applicationContext) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The animation is loaded again on every focus gain, so each focus replays it
                    // from the start.
                    Animation anim = AnimationUtils.loadAnimation(applicationContext, R.anim.sample_animation);
                    textview.setAnimation(anim);
                    textview.setText(TextViewString);
                }
            }
        });
    }

    /**
     * Same as floatLabelClick, except that gaining focus also erases the field's text. The label
     * is left showing when focus leaves.
     */
    public static void floatLabelRemains(final EditText editText, final TextView textview, final String TextViewString, final Context applicationContext) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(applicationContext, R.anim.sample_animation);
                    textview.setAnimation(anim);
                    textview.setText(TextViewString);
                    // Runs on every focus gain, not only the first, so anything typed earlier is
                    // lost each time the user returns to the field.
                    editText.setText("");

                }
            }
        });
    }


    /**
     * Combines both behaviours: gaining focus shows the label and clears the field, and losing
     * focus blanks the label again.
     */
    public static void floatLabel(final EditText editText, final TextView textview, final String TextViewString, final Context applicationContext) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(applicationContext, R.anim.sample_animation);
                    textview.setAnimation(anim);
                    textview.setText(TextViewString);
                    editText.setText("");

                } else {
                    textview.setText("");
                }
            }
        });
    }


    /**
     * Like floatLabel, but the field's text is kept on focus gain. Only the label appears and
     * disappears with focus.
     */
    public static void floatLabelText(final EditText editText, final TextView textview, final String TextViewString, final Context applicationContext) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation anim = AnimationUtils.loadAnimation(applicationContext, R.anim.sample_animation);
                    textview.setAnimation(anim);
                    textview.setText(TextViewString);

                } else {
                    textview.setText("");

                }
            }
        });
    }

    /**
     * Acts at once instead of on focus. The second TextView gets the animated label, and the first
     * TextView is emptied.
     */
    public static void floatLabelTextview(final TextView pmtextDifferece, final TextView pmtextview, final String TextViewString, final Context applicationContext) {

        Animation anim = AnimationUtils.loadAnimation(applicationContext, R.anim.sample_animation);
        pmtextview.setAnimation(anim);
        pmtextview.setText(TextViewString);
        pmtextDifferece.setText("");


    }

    /**
     * Guarded by alertboo_subpmd, which is declared further down. Once this dialog has been shown,
     * later calls do nothing. setCancelable(false) means only OK closes it, since Back and outside
     * touches do not.
     */
    public static void getAlertDialog_subpmd(String statusmsg, final Context ctx) {
        if (!alertboo_subpmd) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(statusmsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // NEW_TASK allows ctx to be a non-Activity context. CLEAR_TOP finishes
                            // any activities above an existing DarActivity so that it comes to the
                            // front. The receiving screen gets the two extras, with LatestDate set
                            // to an empty string.
                            Intent intent = new Intent(ctx, DarActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("From", "NavigaDrawer");
                            intent.putExtra("LatestDate", "");
                            ctx.startActivity(intent);
                            dialog.dismiss();

                        }
                    });
            builder.create();
            builder.show();
            // The flag is set right after showing, not in the OK handler, so the dialog counts as
            // shown even if the user has not pressed OK yet.
            alertboo_subpmd = true;
        }

    }

    /**
     * Converts 24-hour "HH:mm" to 12-hour time with a marker. For example, "14:05" gives "02:05
     * PM" and "00:30" gives "12:30 AM". Parsing is lenient by default, so "25:10" rolls over to
     * "01:10 AM".
     */
    public static String hourRmDateFormatNewAmPm(String SuperSplitDate) {
        // Locale.ENGLISH keeps AM/PM and month names in English whatever the device language. The
        // formats are built per call, so no SimpleDateFormat instance is shared between threads.
        DateFormat from = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * Same parse as hourRmDateFormatNewAmPm but without the marker in the output. "14:05" and
     * "02:05" both come out as "02:05", so morning and afternoon cannot be told apart.
     */
    public static String hourRmDateFormatNew(String SuperSplitDate) {
        DateFormat from = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }


    /**
     * Title and message, not cancelable, with an OK button that only dismisses. An AlertDialog
     * needs an Activity context to get a window, so ctx must be an Activity.
     */
    public static void showAlert(String title, String message, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //Alert dialog
    public static boolean alertboo_newbill = false;

    /**
     * Shown at most once per process because of alertboo_newbill. OK opens TourBillDetail_Activity
     * with no intent flags, so ctx has to be an Activity for the start to work.
     */
    public static void getAlertDialog_newbill(String MonthAlert, final Context ctx) {
        if (!alertboo_newbill) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(MonthAlert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ctx, TourBillDetail_Activity.class);
                            ctx.startActivity(i);
                            dialog.dismiss();

                        }
                    });
            builder.create();
            builder.show();
            alertboo_newbill = true;
        }
    }

    public static boolean alertboo_updtbill = false;

    /**
     * Same behaviour as getAlertDialog_newbill, but guarded by its own flag, so the new-bill and
     * update-bill dialogs are each tracked separately.
     */
    public static void getAlertDialog_updtbill(String MonthAlert, final Context ctx) {
        if (!alertboo_updtbill) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(MonthAlert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(ctx, TourBillDetail_Activity.class);
                            ctx.startActivity(i);
                            dialog.dismiss();

                        }
                    });
            builder.create();
            builder.show();
            alertboo_updtbill = true;
        }
    }

    /**
     * Keeps only the time from a full timestamp. For example, "05-03-2024 14:05:09" gives "02:05
     * PM". The input must include seconds, because "05-03-2024 14:05" fails to parse.
     */
    public static String dateRmDateFormatPMTime(String SuperSplitDate) {
        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * Same patterns as dateRmDateFormatPMTime, so both return identical strings for the same
     * input.
     */
    public static String dateRmDateFormatTime(String SuperSplitDate) {
        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * Keeps only the date and spells the month. For example, "05-03-2024 14:05:09" gives
     * "05-Mar-2024". DateFormat.parse ignores any text after the seconds, so a trailing ".000"
     * still parses.
     */
    public static String dateRmHourFormatDate(String SplitDate) {
        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * Same patterns as dateRmHourFormatDate, so the results are identical.
     */
    public static String dateRmHourFormatPMDate(String SuperSplitDate) {
        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * Set by getAlertDialog_subpmd after it shows its dialog. It is public, so other classes can
     * read or reset it.
     */
    public static boolean alertboo_subpmd = false;

    public static boolean alertboo_pmd = false;

    /**
     * Guarded by alertboo_pmd, so it appears at most once per process. OK starts MyTeamActivity
     * with no flags and then dismisses the dialog.
     */
    public static void getAlertDialog_pmd(String DeleteAlert, final Context ctx) {
        if (!alertboo_pmd) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(DeleteAlert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ctx, MyTeamActivity.class);

                            ctx.startActivity(intent);

                            dialog.dismiss();


                        }
                    });
            builder.create();
            builder.show();
            alertboo_pmd = true;
        }
    }

    /**
     * The parameters go in the opposite roles to their names. Alertmessage becomes the dialog
     * title and Title becomes the body text. Callers must pass the heading second and the body
     * third.
     */
    public static void showAlertDialog(final Context context, String Alertmessage, String Title, Boolean ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Title)
                .setTitle(Alertmessage)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Needs the ACCESS_NETWORK_STATE permission for getActiveNetworkInfo. Both branches return
     * true only for a non-null active network that is both available and connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvaliable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // a failover network counts like any other active network
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isFailover()) {
                return connectivityManager.getActiveNetworkInfo().isAvailable() &&
                        connectivityManager.getActiveNetworkInfo().isConnected();
            }
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has no guard flag, so every call stacks another dialog on top of any still open.
     */
    public static void getAlertDialog(String statusmsg, final Context ctx) //Alert Dialog with OK button
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(statusmsg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Builds the dialog content in code: a black heading, a grey hint and a tinted error image,
     * stacked top to bottom in a vertical LinearLayout. No message is set, so this view is the
     * whole body.
     */
    public static void getAlertDialoginternet(Context ctx) {
        ImageView image = new ImageView(ctx);
        image.setImageResource(R.drawable.error); //setting image resource
        int myColor = Color.parseColor("#0B85C8");
        int defaultcolor = Color.parseColor("#999999"); //Default color
        // setColorFilter(int) tints the drawable with SRC_ATOP, so the image is recoloured to
        // myColor and keeps its shape.
        image.setColorFilter(myColor); //setting image color
        TextView message1 = new TextView(ctx); //creating textview
        message1.setText("Cannot reach server");
        // setPadding takes raw pixels, so the gaps look smaller on denser screens.
        // setTextSize(float) takes sp, so the text scales with the user's font setting.
        message1.setPadding(0, 40, 0, 0);
        message1.setGravity(Gravity.CENTER);
        message1.setTextColor(Color.BLACK);
        message1.setTextSize(16);
        TextView message2 = new TextView(ctx);
        message2.setText("Check your internet connection");
        message2.setPadding(0, 15, 0, 25);
        message2.setGravity(Gravity.CENTER);
        message2.setTextColor(defaultcolor);
        message2.setTextSize(13);
        LinearLayout LL = new LinearLayout(ctx); //creating new linearlayout
        LL.setOrientation(LinearLayout.VERTICAL);
        LL.addView(message1); //adding textview
        LL.addView(message2); //adding textview2
        LL.addView(image); //adding image
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() //adding on click listener to positive button
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setView(LL); //setting the view to alert dialog
        builder.create();
        builder.show();
    }

    /**
     * Builds exactly the same view and dialog as getAlertDialoginternet.
     */
    public static void getAlertDialogeithimg(Context ctx) {
        ImageView image = new ImageView(ctx);
        image.setImageResource(R.drawable.error); //setting image resource
        int myColor = Color.parseColor("#0B85C8");
        int defaultcolor = Color.parseColor("#999999"); //Default color
        image.setColorFilter(myColor); //setting image color
        TextView message1 = new TextView(ctx); //creating textview
        message1.setText("Cannot reach server");
        message1.setPadding(0, 40, 0, 0);
        message1.setGravity(Gravity.CENTER);
        message1.setTextColor(Color.BLACK);
        message1.setTextSize(16);
        TextView message2 = new TextView(ctx);
        message2.setText("Check your internet connection");
        message2.setPadding(0, 15, 0, 25);
        message2.setGravity(Gravity.CENTER);
        message2.setTextColor(defaultcolor);
        message2.setTextSize(13);
        LinearLayout LL = new LinearLayout(ctx); //creating new linearlayout
        LL.setOrientation(LinearLayout.VERTICAL);
        LL.addView(message1); //adding textview
        LL.addView(message2); //adding textview2
        LL.addView(image); //adding image
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() //adding on click listener to positive button
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setView(LL); //setting the view to alert dialog
        builder.create();
        builder.show();
    }

    /**
     * OK dismisses the dialog first and then finishes the activity passed in. ctx must be an
     * Activity, or the cast throws ClassCastException when OK is pressed.
     */
    public static void getAlertDialogWithFinish(String statusmsg, final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(statusmsg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) ctx).finish();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * OK first tries the market: scheme, which opens the store app's page for the fixed package
     * id. If no app handles that scheme, ActivityNotFoundException is caught and the same page is
     * opened over https. AlertDialog closes itself after a button click, so no dismiss is needed
     * here.
     */
    public static void getAlertDialogPlay(String statusmsg, final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(statusmsg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms")));
                        } catch (ActivityNotFoundException anfe) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                        }
                    }
                });
        builder.create();
        builder.show();
    }

    // hide the soft keyboard of the currently focused view
    public static void callHideKeyBoard(Context context) {
        // The cast requires an Activity context. When no view has focus, the method returns
        // without doing anything.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ((Activity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            // Passing flags 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the photo address by appending the saved employeecode and ".jpg" to the fixed base.
     * For code "E42" the result ends in "E42.jpg". If no code is saved, the result ends in just
     * ".jpg".
     */
    public static String imageUrl(Context ctx) {
        String imageurl = "https://employee-photos.example/EmployeePhotos/";
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String empCode = spref.getString("employeecode", "");
        imageurl = imageurl.concat(empCode.concat(".jpg"));
        return imageurl;
    }

    /**
     * Same result shape as imageUrl, but uses the Code argument instead of the saved employee
     * code.
     */
    public static String imageUrlCode(Context ctx, String Code) {
        String imageurl = "https://employee-photos.example/EmployeePhotos/";
        imageurl = imageurl.concat(Code.concat(".jpg"));
        return imageurl;
    }

    /**
     * Returns "" when the key has never been written.
     */
    public static String employeeCode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String empCode = spref.getString("employeecode", "");
        return empCode;
    }

    /**
     * A stored value equal to its own key name, ignoring case, is treated as unset and replaced by
     * the plain employeecode. A missing key returns "" and does not fall back. The same rule is
     * used by every master* getter below.
     */
    public static String masterEmployeeCode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String empCode = spref.getString("MasterEmployeecode", "");

        // For example, if MasterEmployeecode holds "masteremployeecode", the employeecode value is
        // returned. If it holds "E42", then "E42" is returned.
        if (empCode.equalsIgnoreCase("MasterEmployeecode")) {
            empCode = spref.getString("employeecode", "");
        }

        return empCode;
    }

    public static String employeeImage(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String empPic = spref.getString("emppic", "");
        return empPic;
    }

    /**
     * Image path from MasterEmppic, falling back to emppic when the stored value equals the key
     * name.
     */
    public static String masterEmployeeImage(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String empPic = spref.getString("MasterEmppic", "");
        if (empPic.equalsIgnoreCase("MasterEmppic")) {
            empPic = spref.getString("emppic", "");

        }

        return empPic;
    }

    /**
     * Raw stored working status, or "" if it was never saved.
     */
    public static String workingStatus(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String workStatus = spref.getString("workingstatus", "");
        return workStatus;
    }

    /**
     * Master working status, falling back to workingstatus under the same key-name rule.
     */
    public static String masterWorkingStatus(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String workStatus = spref.getString("MasterWorkingStatus", "");
        if (workStatus.equalsIgnoreCase("MasterWorkingStatus")) {
            workStatus = spref.getString("workingstatus", "");
        }
        return workStatus;
    }

    public static String getBranchcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String branchCode = spref.getString("branchcode", "");
        return branchCode;
    }

    /**
     * Master branch code, falling back to branchcode under the key-name rule.
     */
    public static String masterBranchcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String branchCode = spref.getString("MasterBranchcode", "");
        if (branchCode.equalsIgnoreCase("MasterBranchcode")) {
            branchCode = spref.getString("branchcode", "");
        }
        return branchCode;
    }

    public static String getRole(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String role = spref.getString("role", "");
        return role;
    }

    /**
     * Master role, falling back to role under the key-name rule.
     */
    public static String masterRole(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String role = spref.getString("MasterRole", "");
        if (role.equalsIgnoreCase("MasterRole")) {
            role = spref.getString("role", "");
        }
        return role;
    }

    public static String getCompanycode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String companycode = spref.getString("companycode", "");
        return companycode;
    }

    /**
     * Master company code, falling back to companycode under the key-name rule.
     */
    public static String masterCompanycode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String companycode = spref.getString("MasterCompanycode", "");
        if (companycode.equalsIgnoreCase("MasterCompanycode")) {
            companycode = spref.getString("companycode", "");
        }
        return companycode;
    }

    public static String stateCode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String statecode = spref.getString("statecode", "");
        return statecode;
    }

    public static String masterStateCode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The key is read as "MasterSTATECODE". The comparison below ignores case, so a stored
        // "masterstatecode" also triggers the fallback.
        String statecode = spref.getString("MasterSTATECODE", "");
        if (statecode.equalsIgnoreCase("MasterSTATECODE")) {
            statecode = spref.getString("statecode", "");
        }
        return statecode;
    }

    /**
     * Reads the same "empname" key as getEmpName, so the two always return the same value.
     */
    public static String getEmployeeName(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String employeename = spref.getString("empname", "");
        return employeename;
    }

    /**
     * Master name, falling back to empname under the key-name rule.
     */
    public static String masterEmployeeName(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String employeename = spref.getString("MasterEmployeeName", "");
        if (employeename.equalsIgnoreCase("MasterEmployeeName")) {
            employeename = spref.getString("empname", "");
        }
        return employeename;
    }

    public static String getMTrackerRole(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String mtrackerrole = spref.getString("mtrackerrole", "");
        return mtrackerrole;
    }

    /**
     * Master tracker role, falling back to mtrackerrole under the key-name rule.
     */
    public static String masterMtrackerRole(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String mtrackerrole = spref.getString("MasterMTrackerRole", "");
        if (mtrackerrole.equalsIgnoreCase("MasterMTrackerRole")) {
            mtrackerrole = spref.getString("mtrackerrole", "");
        }
        return mtrackerrole;
    }

    public static String getDeptcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String deptcode = spref.getString("deptcode", "");

        return deptcode;
    }

    /**
     * The master key is "MasterDepartmentCode", but the fallback key is "deptcode".
     */
    public static String masterDeptcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String deptcode = spref.getString("MasterDepartmentCode", "");

        if (deptcode.equalsIgnoreCase("MasterDepartmentCode")) {
            deptcode = spref.getString("deptcode", "");
        }

        return deptcode;
    }

    public static String getDeptname(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String deptname = spref.getString("deptname", "");
        return deptname;
    }

    public static String getDesignationcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String designcode = spref.getString("designcode", "");
        return designcode;
    }

    /**
     * Master designation code, falling back to designcode under the key-name rule.
     */
    public static String masterDesignationcode(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String designcode = spref.getString("MasterDesignationCode", "");
        if (designcode.equalsIgnoreCase("MasterDesignationCode")) {
            designcode = spref.getString("designcode", "");
        }
        return designcode;
    }

    public static String getMobileNo(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String employeemobileno = spref.getString("empmobile", "");
        return employeemobileno;
    }

    public static String getEmpName(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String employeename = spref.getString("empname", "");
        return employeename;
    }

    /**
     * The designation text uses key "designation", separate from the designcode read by
     * getDesignationcode.
     */
    public static String getDesignation(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String designame = spref.getString("designation", "");
        return designame;
    }

    /**
     * Master designation, falling back to designation under the key-name rule.
     */
    public static String masterDesignation(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String designame = spref.getString("MasterDesignation", "");
        if (designame.equalsIgnoreCase("MasterDesignation")) {
            designame = spref.getString("designation", "");
        }
        return designame;
    }

    /**
     * Stored under "dardate". The value comes back exactly as it was written, with no date
     * parsing.
     */
    public static String getFabDate(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String date = spref.getString("dardate", "");
        return date;
    }

    public static String getLangid(Context ctx) {
        SharedPreferences spref = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String langid = spref.getString("language", "");
        return langid;
    }



    /**
     * Writes to the same "MyPrefs" file that getTrackingWebServiceStatus reads. commit() writes
     * synchronously before returning, and its boolean result is not checked here.
     */
    public static void setTrackingWebServiceStatus(Context ctx, String status) {

        SharedPreferences prefs = getApplicationPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("webservicestatus", status);
        editor.commit();
    }

    /**
     * Both values go into one edit and one commit, so a reader sees the time and the coordinates
     * change together.
     */
    public static void setLastPoll(Context ctx, String pollTime, String lastpollPoints) {

        SharedPreferences prefs = getApplicationPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastpolltime", pollTime);
        editor.putString("lastpollcoord", lastpollPoints);
        editor.commit();
    }


    /**
     * Returns the last value saved by setTrackingWebServiceStatus, or "" if none was saved.
     */
    public static String getTrackingWebServiceStatus(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String webServiceStatus = sp.getString("webservicestatus", "");
        return webServiceStatus;
    }

    /**
     * Goes through the application context, so Activities, Services or receivers all get the same
     * "MyPrefs" instance as the getters.
     */
    public static SharedPreferences getApplicationPreferences(Context context){
        Context MyContext = context.getApplicationContext();
        return MyContext.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
    }

    /**
     * Instance method, so callers need a Common object. The four menu items are hidden whenever
     * Code does not contain the China substring anywhere. Nothing here makes them visible again,
     * so a later call with a matching code leaves them hidden.
     */
    public void menuManager(String Code, NavigationView navigationView) {

        String China = "1200000";
        if (!Code.contains(China)) {
            Menu nav_Menu = navigationView.getMenu();
            MenuItem salesGreport = nav_Menu.findItem(R.id.salesreports);
            MenuItem easycalculate = nav_Menu.findItem(R.id.ec);
            MenuItem craves = nav_Menu.findItem(R.id.product);
            MenuItem cire = nav_Menu.findItem(R.id.circularsbrochers);
            salesGreport.setVisible(false);
            easycalculate.setVisible(false);
            craves.setVisible(false);
            cire.setVisible(false);

        }
    }


    /**
     * Returns true only when the second time is strictly later than the first on the same day. For
     * example, "09:00" then "17:30" gives true, while equal times give false, and "22:00" then
     * "01:00" also gives false, because there is no wrap past midnight.
     */
    public static boolean checkingTime(String SignIn_Time, String log_out_Time) { //outtime= endtime, SignIn_Tim=start time

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        boolean Boolean = false;

        String time1 = SignIn_Time;  //starttime
        String time2 = log_out_Time; //endtime
        Log.d("msg", "time1" + time1);
        Log.d("msg", "time2" + time2);
        Date date2 = null;
        // If either string fails to parse, the exception skips the comparison and false is
        // returned.
        try {
            date2 = sdf.parse(time2);
            Date date1 = sdf.parse(time1);
            if (date2.after(date1)) {
                Boolean = true;
                Log.d("msg", "Current time is greater than" + time1);
            } else {
                Boolean = false;
                Log.d("msg", "Current time is less than" + time1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Boolean;

    }

    /**
     * Returns true when the second argument's month is later than the first's, in "MMMyyyy" form.
     * For example, Endate "Mar2024" with Statedate "Apr2024" gives true, and the same month gives
     * false.
     */
    public static boolean checkDates(String Endate, String Statedate) {
        boolean Boolean = false;
        Date date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("MMMyyyy", Locale.ENGLISH);
        Date date2 = null;
        try {
            date1 = format.parse(Endate);
            date2 = format.parse(Statedate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // date1 is parsed first, so date2 is non-null only when both parses succeeded. Any parse
        // failure therefore returns false.
        if (date2 != null) {
            if (date2.after(date1)) {
                Boolean = true;
                Log.d("msg", "date1 is greater than " + Statedate);
            } else {
                Boolean = false;
                Log.d("msg", "date2  is less than" + Endate);
            }

        }
        return Boolean;

    }

    /**
     * Same comparison as checkDates with "dd MMM yyyy" strings. For example, "05 Mar 2024" then
     * "06 Mar 2024" gives true.
     */
    public static boolean checkDates1(String Endate, String Statedate) {
        boolean Boolean = false;
        Date date1 = null;
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date date2 = null;
        try {
            date1 = format.parse(Endate);
            date2 = format.parse(Statedate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date2 != null) {
            if (date2.after(date1)) {
                Boolean = true;
                Log.d("msg", "date1 is greater than " + Statedate);
            } else {
                Boolean = false;
                Log.d("msg", "date2  is less than" + Endate);
            }

        }
        return Boolean;

    }

    /**
     * The cutoff is midnight two days before today, found by formatting and re-parsing to drop the
     * time. The method is true only when Endate is strictly before that cutoff. If today is the
     * 10th, "7-3-2024" gives true and "8-3-2024" gives false.
     */
    public static boolean compareDates(String Endate) {
        boolean Boolean = false;
        Date date1 = null;
        // When parsing, the single M also accepts two-digit months, so "07-03-2024" and "7-3-2024"
        // parse the same. An unparseable Endate returns false.
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);

        Date currentdate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentdate);
        cal.add(Calendar.DATE, -2);
        Date yestaerday = cal.getTime();

        try {

            date1 = format.parse(Endate);
            Date date2 = format.parse(format.format(yestaerday));
            if (date2 != null) {
                if (date2.after(date1)) {
                    Boolean = true;
                } else {
                    Boolean = false;

                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Boolean;
    }

    /**
     * Both bounds are dates at midnight: date2 is two days ago and date1 is today. Dates from two
     * days ago through today give false. If today is the 10th, the 7th and the 11th give true,
     * while the 8th, 9th and 10th give false.
     */
    public static boolean compareDates1(String Endate) {

        String datedboodate = "";
        boolean Boolean = false;
        Date endDate = null;
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
        Date currentdate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentdate);
        cal.add(Calendar.DATE, -2);
        datedboodate = format.format(cal.getTime());

        StringBuilder todyBoodate = new StringBuilder();
        Calendar calendar1 = Calendar.getInstance();
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);

        // Builds today's date as "day-month-year" with the month made one-based. For example, the
        // 10th of March gives "10-3-2024", which matches the "dd-M-yyyy" pattern used to parse it.
        todyBoodate.append(day).append("-").append((month1 + 1)).append("-").append(year1);

        try {

            // endDate is parsed first. If it fails, date2 stays null and the check below returns
            // false.
            endDate = format.parse(Endate);

            date2 = format.parse(datedboodate);

            date1 = format.parse(todyBoodate.toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // true when the date lies before two days ago or after today
        if (date2 != null && (date2.after(endDate) || (date1 != null && date1.before(endDate)))) {
            Boolean = true;

        } else {
            Boolean = false;

        }

        return Boolean;
    }


    /**
     * Returns true only when Endate is strictly before today's midnight. If today is the 10th, the
     * 9th gives true and the 10th gives false. If Endate does not parse, date1 is never set and
     * the result is false.
     */
    public static boolean compareDates2(String Endate) {
        String datedboodate = "";
        boolean Boolean = false;
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
        Date currentdate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentdate);
        cal.add(Calendar.DATE, -2);
        datedboodate = format.format(cal.getTime());

        StringBuilder todyBoodate = new StringBuilder();
        Calendar calendar1 = Calendar.getInstance();
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);

        todyBoodate.append(day).append("-").append((month1 + 1)).append("-").append(year1);

        try {

            date2 = format.parse(Endate);

            format.parse(datedboodate);

            date1 = format.parse(todyBoodate.toString());

        } catch (ParseException e) {
            e.printStackTrace();


        }

        // true when today is after the given date
        if (date1 != null && date1.after(date2)) {
            Boolean = true;
        } else {
            Boolean = false;
        }
        return Boolean;
    }

    /**
     * Compares "MMM yyyy" months and returns true when the From month is strictly after the To
     * month. For example, "Apr 2024" then "Mar 2024" gives true. If the From string fails to
     * parse, false is returned.
     */
    public static boolean comparetwoDates(String SuperSplitDate1, String SuperSplitDate2) { // From date (superSplitdate1) To date (superSpilitdate2)

        Date date1 = null;
        Date date2 = null;

        SimpleDateFormat fromUser = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        try {

            date1 = fromUser.parse(SuperSplitDate1); //SuperSplitDate1 = From date s

            date2 = fromUser.parse(SuperSplitDate2);//SuperSplitDate2 = To date e

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 != null) {
            if (date1.after(date2)) {
                return true;
            } else {

                return false;
            }

        }

        return false;
    }

    /**
     * Spells out the month. For example, "7-3-2024" gives "07-Mar-2024", because the output pads
     * the day to two digits.
     */
    public static String dateFormat(String SuperSplitDate) {

        DateFormat from = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        Log.d("msg", "from date outputDateStr " + from_now);
        return from_now;
    }

    /**
     * The input pattern has MM instead of M, but parsing accepts one or two month digits either
     * way. The result matches dateFormat for the same input.
     */
    public static String dateFormat1(String SuperSplitDate) {

        DateFormat from = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        Log.d("msg", "from date outputDateStr " + from_now);
        return from_now;
    }

    /**
     * Drops the time but keeps numeric months. For example, "05-03-2024 14:05:09" gives
     * "05-03-2024".
     */
    public static String dateRemoveHourFormat(String SplitDate) {

        String inputPattern = "dd-MM-yyyy HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        String HE_str = "";
        // The outer catch turns any exception raised while formatting into the empty-string result
        // that HE_str started with.
        try {

            Date date = null;
            try {
                date = inputFormat.parse((SplitDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            HE_str = outputFormat.format(date);
            Log.d("msg", "from date outputDateStr " + HE_str);
        } catch (Exception e) {
        }
        return HE_str;
    }

    /**
     * Input uses English month abbreviations and no seconds. For example, "05-Mar-2024 14:05"
     * gives "05-Mar-2024".
     */
    public static String dateRemoveFormat(String SplitDate) {

        String inputPattern = "dd-MMM-yyyy HH:mm";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        Date date = null;
        try {
            date = inputFormat.parse((SplitDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String HE_str = outputFormat.format(date);
        Log.d("msg", "from date outputDateStr " + HE_str);
        return HE_str;
    }

    /**
     * The output uses a two-digit year. For example, "05-03-2024 14:05:09" gives "05 Mar 24".
     */
    public static String dateRmHourFormat(String SplitDate) { // Changing format from dd-MM-yyyy HH:mm:ss to-> dd MMM yy

        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        Date fromdate = null;
        try {
            fromdate = from.parse((SplitDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;
    }

    /**
     * Reads a 12-hour timestamp with its marker and keeps the date. For example, "05-Mar-2024
     * 02:05 PM" gives "05-Mar-2024".
     */
    public static String dateRmHourFormatPM(String SplitDate) {

        DateFormat from = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date fromdate = null;
        try {
            fromdate = from.parse((SplitDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;
    }

    /**
     * Same input as dateRmHourFormatPM, but keeps the time. For example, "05-Mar-2024 02:05 PM"
     * gives "02:05 PM", and "12:30 AM" means just after midnight.
     */
    public static String dateRmDateFormatPM(String SplitDate) {

        DateFormat from = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date fromdate = null;
        try {
            fromdate = from.parse((SplitDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;
    }

    /**
     * The result is the "HH:mm" form that hourRmDateFormatNewAmPm and checkingTime parse. For
     * example, "05-03-2024 14:05:09" gives "14:05".
     */
    public static String hourRmDateFormat(String SuperSplitDate) {

        DateFormat from = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        return from_now;

    }

    /**
     * The financial year, April to March, of a calendar year and zero-based month: March 2025
     * gives "2024-2025", April 2025 gives "2025-2026".
     */
    public static String financialYear(int year, int month) {
        // Calendar months are zero-based, so Calendar.APRIL is 3. Months 0 to 2 (January to March)
        // belong to the year that began the previous April. For example, December 2024 (month 11)
        // gives "2024-2025".
        int startYear = month >= Calendar.APRIL ? year : year - 1;
        return startYear + "-" + (startYear + 1);
    }

    /**
     * Produces the "MMMyyyy" form that checkDates parses. For example, "7-3-2024" gives "Mar2024".
     */
    public static String dateMonthFormat(String SuperSplitDate) {

        DateFormat from = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("MMMyyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        Log.d("msg", "dateMonthFormat outputDateStr " + from_now);
        return from_now;
    }

    /**
     * Produces the "MMM yyyy" form that comparetwoDates parses. For example, "7-3-2024" gives "Mar
     * 2024".
     */
    public static String dateMonthFormat1(String SuperSplitDate) {

        DateFormat from = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
        DateFormat to = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        Date fromdate = null;

        try {
            fromdate = from.parse(SuperSplitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_now = to.format(fromdate);
        Log.d("msg", "dateMonthFormat outputDateStr " + from_now);
        return from_now;
    }



}
