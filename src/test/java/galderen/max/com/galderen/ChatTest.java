/*
 * Tests the chat screen against the live chat server pages. Messages are posted as a second
 * device, and the chat is opened through the navigation drawer. Rows are located by scanning the
 * list adapter for a unique token, and each row is drawn through the adapter to read its name,
 * message and date fields. The three tests cover listing, sending and polling; the rules a send
 * must pass (accepted terms, non-empty text, a network); and how a reported message is masked once
 * the screen is reopened.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Author id shared by every seed in this class. It is created on the first seed and kept for
     * the rest of the run, so all seeded messages carry the same pseudo.
     */
    private static String other;

    /** Another device's message, under its own pseudo. */
    private static void seed(String text) throws Exception {
        // The pseudo is registered only once, before the first message, so the name check on a
        // seeded row can expect "Autre" followed by this id.
        if (other == null) {
            other = "chat-" + System.nanoTime();
            TestSupport.post("envoitchat.php", "idandroid", other, "pseudotchat", "Autre" + other);
        }
        // The fixed date string is what the seeded row must show in its date field; the text is
        // the unique token that find looks for.
        TestSupport.post("newtchat3.php", "idandroid", other, "textemessage", text, "date", "01/02/2024 10h00min", "locale", "fr");
    }

    /**
     * Opens the chat through the drawer menu item. The cast fails if the screen now shown is not
     * the chat.
     */
    private static Chat openChat(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tchat, 0);
        return (Chat) TestSupport.shown(main);
    }

    /** The position of the message whose text (as received) contains token, or -1. */
    private static int find(Chat chat, String token) {
        ListView list = chat.getView().findViewById(R.id.list);
        // The null adapter check sits in the loop condition, so before the first load this returns
        // -1 instead of throwing, and waitFor can keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Uses contains, so a token still matches when the stored text has more after it, for
            // example the sent token followed by " é&+".
            if (((Tuser) list.getAdapter().getItem(i)).gettextemessage().contains(token)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(Chat chat, int position) {
        ListView list = chat.getView().findViewById(R.id.list);
        // Builds a fresh row with no recycled view, so the fields reflect the adapter's binding
        // for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesAreListedSentAndPolled() throws Exception {
        // The nanoTime suffix keeps tokens unique, because the server keeps messages from earlier
        // runs.
        String first = "premier-" + System.nanoTime();
        seed(first);
        // Terms are accepted before starting, so the send below goes out instead of opening the
        // terms dialog.
        TestSupport.acceptTerms();
        MainActivity main = TestSupport.startMain();
        Chat chat = openChat(main);
        TestSupport.waitFor(() -> find(chat, first) >= 0);
        View seeded = row(chat, find(chat, first));
        assertEquals("Autre" + other, text(seeded, R.id.nom));
        assertEquals(first, text(seeded, R.id.message));
        assertEquals("01/02/2024 10h00min", text(seeded, R.id.ladate));

        String mine = "envoi-" + System.nanoTime();
        EditText input = chat.getView().findViewById(R.id.editText);
        // The accented and reserved characters check that the text reaches the server and comes
        // back unchanged (asserted after the poll).
        input.setText(mine + " é&+");
        chat.getView().findViewById(R.id.button3).performClick();
        // An emptied input is the sign that the send was handled.
        TestSupport.waitFor(() -> input.getText().length() == 0);
        assertTrue(TestSupport.post("newtchat.php").contains(mine));

        String later = "plustard-" + System.nanoTime();
        seed(later);
        // The message seeded after the screen loaded must not be listed yet, which proves it can
        // only arrive through a later poll.
        assertEquals(-1, find(chat, later));
        // Runs main-looper work that is due within the next ten seconds, which is what brings in
        // the later message and the sent one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.waitFor(() -> find(chat, later) >= 0 && find(chat, mine) >= 0);
        assertEquals(mine + " é&+", text(row(chat, find(chat, mine)), R.id.message));
        ListView list = chat.getView().findViewById(R.id.list);
        // The first message must appear exactly once, so a poll merges new messages rather than
        // appending the whole list again.
        assertEquals(1, IntStream.range(0, list.getCount()).filter(i -> ((Tuser) list.getItemAtPosition(i)).gettextemessage().equals(first)).count());
    }

    @Test
    public void sendingNeedsTermsThenAText() {
        // No acceptTerms call here, so the first send opens the terms dialog whose title is vv1.
        MainActivity main = TestSupport.startMain();
        Chat chat = openChat(main);
        EditText input = chat.getView().findViewById(R.id.editText);
        View send = chat.getView().findViewById(R.id.button3);
        input.setText("sans-conditions");
        send.performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.vv1), shadowOf(terms).getTitle().toString());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the stored acceptance is written before
        // the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        assertEquals(1, bdd.getcondition());
        bdd.close();

        // An empty text gives the c1 toast, and the button stays clickable for another try.
        input.setText("");
        send.performClick();
        assertEquals(main.getString(R.string.c1), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());

        input.setText("hors-ligne");
        // A null active network makes the device look offline. The unchanged text and clickable
        // button show that nothing was sent.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send.performClick();
        assertTrue(send.isClickable());
        assertEquals("hors-ligne", input.getText().toString());
    }

    @Test
    public void reportedMessageIsMaskedAtNextLoad() throws Exception {
        String bad = "vilain-" + System.nanoTime();
        seed(bad);
        MainActivity main = TestSupport.startMain();
        Chat chat = openChat(main);
        TestSupport.waitFor(() -> find(chat, bad) >= 0);
        ListView list = chat.getView().findViewById(R.id.list);
        // Server id of the message, kept because the text is masked after reloading and the row
        // can then only be found by id.
        int id = ((Tuser) list.getAdapter().getItem(find(chat, bad))).getidd();
        row(chat, find(chat, bad)).findViewById(R.id.signaler).performClick();
        CustomDialogClasssignal dialog = (CustomDialogClasssignal) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // The report request writes under this log tag when it is done, so the server count is
        // read only after the app's report was counted.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("Result HAHA").isEmpty());
        // Reports once more and reads the count back. "2" means the app's report plus this one.
        assertTrue(TestSupport.post("signalertchat.php", "iddistantfautif", "" + id).contains("\"signalements\":\"2\""));

        // Reopening the chat reloads from the server, and that load applies the mask.
        Chat again = openChat(main);
        TestSupport.waitFor(() -> ((ListView) again.getView().findViewById(R.id.list)).getAdapter() != null);
        // Searching by text now fails, because the masked row no longer carries the original
        // message.
        assertEquals(-1, find(again, bad));
        ListView reloaded = again.getView().findViewById(R.id.list);
        int position = -1;
        for (int i = 0; i < reloaded.getAdapter().getCount(); i++) {
            // Keeps the index of the row with that id; with no match it stays -1 and drawing the
            // row fails.
            position = ((Tuser) reloaded.getAdapter().getItem(i)).getidd() == id ? i : position;
        }
        View masked = row(again, position);
        assertEquals(main.getString(R.string.sign1), text(masked, R.id.nom));
        assertEquals(main.getString(R.string.sign2), text(masked, R.id.message));
    }
}
