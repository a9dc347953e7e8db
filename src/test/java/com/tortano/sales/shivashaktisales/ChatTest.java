/*
 * Drives chat through the app's own screens and checks both what they show and what the test
 * server's chat database holds. recentChats signs in, types the PIN, opens the dashboard's chat
 * tab and waits for either a list or the no-records text. openChat taps a row and waits for a
 * minimum number of conversation views, and shown flattens those views into comparable strings.
 * The tests depend on the server's seeded employees, teams and messages. Each test signs in with
 * its own employee codes, so messages one test sends do not change another test's counts.
 */
package com.tortano.sales.shivashaktisales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tortano.sales.shivashaktisales.adapter.SelectChatMemAdapter;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Chat from the dashboard's chat tab against the stub's chat database; each test uses its own pair of employees. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTestBase {

    /** Signs in as ecode, unlocks with the PIN at the launcher and opens the dashboard's chat tab once it has loaded. */
    private static RecentChatActivity recentChats(String ecode) {
        // The PIN "1234" matches the createdpin that signedIn stores. No button is pressed, and
        // awaitNext waits for the screen that entering the PIN starts.
        signedIn(ecode, "1200000");
        EnterPinActivity pin = start(EnterPinActivity.class);
        ((EditText) pin.findViewById(R.id.txt_pin_entry)).setText("1234");
        Activity dash = awaitNext(pin);
        click(dash, R.id.chat_lin);
        RecentChatActivity recent = (RecentChatActivity) next(dash);
        // Done once the adapter is set or the no-records text appears, whichever comes first.
        assertTrue(waitFor(() -> list(recent).getAdapter() != null || !text(recent, R.id.norecords).isEmpty()));
        return recent;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.list);
    }

    /** The row showing this name, bound as the list binds it. */
    private static View row(Activity a, String name) {
        // Binds each position into a fresh view, with a null convertView, so the search does not
        // depend on which rows the ListView has laid out. It throws if no row shows the name.
        ListAdapter adapter = list(a).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list(a));
            if (((TextView) v.findViewById(R.id.empname)).getText().toString().equals(name)) return v;
        }
        throw new AssertionError(name + " not listed");
    }

    private static String unread(Activity recent, String name) {
        return ((TextView) row(recent, name).findViewById(R.id.unreadcount)).getText().toString();
    }

    /** The chat screen, once the messages already stored (at least count views' worth) are shown. */
    private static ChatActivity openChat(Activity list, String name, int views) {
        row(list, name).performClick();
        ChatActivity chat = (ChatActivity) next(list);
        // The count covers date headers and time labels as well as messages. One stored message on
        // one day gives 3: header, text and time.
        assertTrue(waitFor(() -> bubbles(chat).getChildCount() >= views));
        return chat;
    }

    private static LinearLayout bubbles(ChatActivity chat) {
        return chat.findViewById(R.id.layout1);
    }

    /** What the conversation shows: date headers, texts and times, "[image]" for a picture, in order. */
    private static List<String> shown(ChatActivity chat) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bubbles(chat).getChildCount(); i++) {
            View v = bubbles(chat).getChildAt(i);
            // Any child that is not a TextView is taken to be a picture.
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "[image]");
        }
        return out;
    }

    /**
     * Own messages sit at Gravity.END and the partner's at Gravity.START.
     */
    private static int side(ChatActivity chat, int child) {
        return ((LinearLayout.LayoutParams) bubbles(chat).getChildAt(child).getLayoutParams()).gravity;
    }

    /** Whether the view shows the picture Glide loaded (maybe fading in) rather than its placeholder. */
    private static boolean loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // Glide may wrap a cross-fade in a TransitionDrawable. Layer 1 is the loaded picture, so
        // it is checked in place of the wrapper.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    /**
     * Same pattern as the conversation's date headers, with an English locale so month names
     * match.
     */
    private static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    private static JSONObject chatDb(String path) throws Exception {
        // The path is given without an extension and ".json" is added. The response must be a JSON
        // object.
        try (InputStream in = new URL("https://chatdb.example/" + path + ".json").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void messageReachesPartnerWhoReadsIt() throws Exception {
        RecentChatActivity recent = recentChats("10101");
        assertEquals("0", unread(recent, "Suresh Babu Naidu"));   // his own seeded question, read
        click(recent, R.id.newchat);
        Activity members = next(recent);
        assertTrue(waitFor(() -> list(members).getAdapter() != null));
        // Only the four working members under the signed-in employee are listed. Typing "sur" into
        // the search box narrows the list to one.
        assertEquals(4, list(members).getAdapter().getCount());   // the Working members under him
        ((EditText) members.findViewById(R.id.searchtxt)).setText("sur");
        assertEquals(1, list(members).getAdapter().getCount());
        // Waits for the seeded question's three views before sending, so the send appends after
        // them.
        ChatActivity a = openChat(members, "Suresh Babu Naidu", 3);
        ((EditText) a.findViewById(R.id.messageArea)).setText("Tenali booking is 40 bags");
        click(a, R.id.sendButton);
        // Six views: the seeded header, text and time, then today's header, the new text and its
        // time.
        assertTrue(waitFor(() -> bubbles(a).getChildCount() == 6));
        List<String> mine = shown(a);
        assertEquals(Arrays.asList("16 Dec 2026", "Please share the Tenali booking status.", "09:40 AM", today(),
                "Tenali booking is 40 bags"), mine.subList(0, 5));
        assertEquals(Gravity.END, side(a, 4));

        RecentChatActivity partners = recentChats("10102");
        // The partner's recent list counts two unread messages from the sender.
        assertEquals("2", unread(partners, "Ravi Kumar Reddy"));
        ChatActivity b = openChat(partners, "Ravi Kumar Reddy", 6);
        assertEquals(mine, shown(b));
        assertEquals(Gravity.START, side(b, 4));
        // Opening the conversation marks each of the two messages read, one PUT to its status
        // under the conversation path for each. The exact count of 2 also rules out extra writes.
        assertTrue(waitFor(() -> server.requests().stream().filter(r -> r.method.equals("PUT")
                && r.path.startsWith("/messages/10102_10101/") && r.path.endsWith("/status.json")).count() == 2));
        b.onBackPressed();
        // Back press starts the recent list again, and that fresh list reads the count as 0.
        Activity back = next(b);
        assertTrue(waitFor(() -> list(back).getAdapter() != null));
        assertEquals("0", unread(back, "Ravi Kumar Reddy"));
    }

    @Test
    public void pictureIsSentAndOpensFullScreen() throws Exception {
        RecentChatActivity recent = recentChats("10102");
        click(recent, R.id.newchat);
        Activity members = next(recent);
        assertTrue(waitFor(() -> list(members).getAdapter() != null));
        ChatActivity a = openChat(members, "Sravani Kondapalli", 0);
        click(a, R.id.attachButton);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The attach button starts a chooser for a result, and the test answers it as the gallery
        // would.
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // the gallery's answer; Robolectric's MediaStore reads any picture as 100x100
        Uri picked = FileProvider.getUriForFile(app(), app().getPackageName() + ".provider", new File(app().getCacheDir(), "field.png"));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Three views: today's header, the image and its time.
        assertTrue(waitFor(() -> bubbles(a).getChildCount() == 3));
        assertEquals(Arrays.asList(today(), "[image]"), shown(a).subList(0, 2));

        JSONObject sent = chatDb("messages/10109_10102");
        // The conversation node holds a single message, so its first key is that message. Both
        // flags are stored as strings, and status "false" means unread.
        JSONObject message = sent.getJSONObject(sent.keys().next());
        assertEquals("true", message.getString("isImage"));
        assertEquals("false", message.getString("status"));
        Bitmap stored;
        try (InputStream in = new URL("https://chatdb.example/chatstore.example/images/" + message.getString("message")).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        // The picker yields 100 by 100 and the stored file is 500 by 500, so the picture is scaled
        // up to 500 on each side, not only down.
        assertEquals(500, stored.getWidth());   // resized to 500 a side
        assertEquals(500, stored.getHeight());
        assertTrue(waitFor(() -> server.last("/users/10109/10102.json") != null));
        // Each side gets a users entry named after the other, which is what lists the conversation
        // in both recent lists.
        assertEquals("Suresh Babu Naidu", chatDb("users/10109/10102").getString("name"));
        assertEquals("Sravani Kondapalli", chatDb("users/10102/10109").getString("name"));

        RecentChatActivity partners = recentChats("10109");
        assertEquals("1", unread(partners, "Suresh Babu Naidu"));
        ChatActivity b = openChat(partners, "Suresh Babu Naidu", 3);
        // Child 0 is the date header, so child 1 is the image thumbnail.
        ImageView thumb = (ImageView) bubbles(b).getChildAt(1);
        assertTrue(waitFor(() -> loaded(thumb)));
        thumb.performClick();
        Intent full = shadowOf(b).getNextStartedActivity();
        // The full-screen intent carries the stored image name from the message.
        assertEquals(message.getString("message"), full.getStringExtra("image"));
        Activity view = start(full);
        ImageView big = view.findViewById(R.id.full_image);
        assertTrue(waitFor(() -> loaded(big)));
        // The full image's parent is taken to be the area below the toolbar. The image must match
        // its width and fill more than half its height.
        View screen = (View) big.getParent();   // the picture fills the screen below the toolbar
        assertEquals(screen.getWidth(), big.getWidth());
        assertTrue(big.getHeight() > screen.getHeight() / 2);
    }

    @Test
    public void employeeWithNoChatsOrTeamSeesNoRecords() {
        // This employee has no conversations and no team, so both the recent list and the member
        // picker show the no-records text.
        RecentChatActivity recent = recentChats("10104");
        assertEquals("No Records Found", text(recent, R.id.norecords));
        click(recent, R.id.newchat);
        Activity members = next(recent);
        waitFor(() -> text(members, R.id.norecords).length() > 0);
        assertEquals("No Records Found", text(members, R.id.norecords));
    }

    /** A recycled row rebound to another partner shows that partner's count. */
    @Test
    public void recycledRowShowsItsPartnersCount() throws Exception {
        List<MyTeam> partners = Arrays.asList(new MyTeam("Ravi", "TM", "", "10101", "GNT01"),
                new MyTeam("Lakshmi", "SR", "", "10103", "GNT01"));
        JSONArray counts = new JSONArray("[{user_name:'10101',unread_count:'3'},{user_name:'10103',unread_count:'0'}]");
        // The adapter is built directly from two partners and their unread counts, with no
        // activity involved.
        SelectChatMemAdapter adapter = new SelectChatMemAdapter(app(), new ArrayList<>(partners), "recent", counts);
        ListView parent = new ListView(app());
        TextView count = adapter.getView(0, null, parent).findViewById(R.id.unreadcount);
        assertEquals("3", count.getText().toString());
        // Passes the first row back as convertView, taken to be the count view's parent. The same
        // TextView must now show the second partner's 0 instead of keeping 3.
        adapter.getView(1, (View) count.getParent(), parent);
        assertEquals("0", count.getText().toString());
    }
}
