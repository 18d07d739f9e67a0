/*
 * Tests the shared catch feed against the server pages. Catches by other devices are seeded with
 * seed, and the feed is opened through the drawer. Each test waits until the feed's list has an
 * adapter, then draws single rows by server id to read fields or click actions. Actions that
 * confirm through dialogs go through accept and confirm. Results are then checked in the server's
 * replies, in the local database through publi, or in a reloaded feed. settle is needed before
 * server checks on reports and comments, because those run as queued AsyncTasks.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * This device's id, set before each test. It tells this device's own rows apart from the
     * seeded ones.
     */
    private String me;

    @Before
    public void device() {
        me = TestSupport.device("feed");
    }

    @Test
    public void publishNeedsTermsThenServerListsTheCatchWithImageAndRowIsPublished() throws Exception {
        // Adds a local catch with its coordinates and stores a photo under its local id, so
        // publishing has an image to upload.
        int id = TestSupport.addCatch("Sandre " + me, "45.1", "5.7");
        TestSupport.photo("images/" + id + ".jpg");
        MainActivity main = TestSupport.startMain();
        View publier = TestSupport.firstCatchRow(main).findViewById(R.id.button2);
        // The race id from the shown screen's arguments, which publi needs to look the catch up.
        int race = Integer.parseInt(TestSupport.shown(main).getArguments().getString("idrace"));
        publier.performClick();
        assertEquals(main.getString(R.string.vv1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Accepting the terms does not publish by itself; the catch stays unpublished until the
        // next click.
        accept();
        assertEquals(0, publi(race, id));

        publier.performClick();
        // The button hides as soon as publishing starts; the flag becomes 1 only once the upload
        // is done.
        assertEquals(View.GONE, publier.getVisibility());
        TestSupport.waitFor(() -> publi(race, id) == 1);
        JSONObject sent = find(new JSONArray(TestSupport.post("reception2.php")), "idandroid", me);
        // Joins the stored fields with single spaces. Apart from the name and coordinates, the
        // expected values are the ones TestSupport.addCatch gives the catch.
        assertEquals("Sandre " + me + " 640 2500 12/05/2024 14h05min cuiller 45.1 5.7 millimètres gramme(s)", sent.getString("nom") + " "
                + sent.getString("longueur") + " " + sent.getString("poids") + " " + sent.getString("date") + " "
                + sent.getString("heure") + " " + sent.getString("methode") + " " + sent.getString("lat") + " "
                + sent.getString("lng") + " " + sent.getString("unitlongueur") + " " + sent.getString("unitpoids"));
        // The published image is fetched by its server id and must not be empty.
        try (InputStream image = new URL("http://images.example/galderen/images/" + sent.getString("id") + ".jpg").openStream()) {
            assertTrue(image.readAllBytes().length > 0);
        }
    }

    @Test
    public void feedListsEveryonesPublishedCatchesOrSaysOffline() throws Exception {
        String nomme = "nomme" + me;
        // Only this author gets a pseudo, so the other author's row is expected to show "Anonyme".
        TestSupport.post("envoitchat.php", "idandroid", nomme, "pseudotchat", "Pierre" + me);
        String carpe = seed(nomme, "Carpe");
        String perche = seed("anonyme" + me, "Perche");
        MainActivity main = TestSupport.startMain();
        Voirlespoissonsdistant feed = openFeed(main);
        View row = row(feed, carpe);
        // The expected text comes from the seed's length and weight, each followed by its unit.
        assertEquals("Carpe Pierre" + me + " 40 cm 1.2 kg", text(row, R.id.titre) + " " + text(row, R.id.nom) + " "
                + text(row, R.id.taille) + " " + text(row, R.id.taille2) + " " + text(row, R.id.poids) + " " + text(row, R.id.poids2));
        assertEquals("Anonyme", text(row(feed, perche), R.id.nom));
        // Leaving and coming back must give a list with the same number of rows.
        int listed = feed.list.getAdapter().getCount();
        TestSupport.away(main);
        TestSupport.waitFor(() -> feed.list.getAdapter() != null);
        assertEquals(listed, feed.list.getAdapter().getCount());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the feed starts no loading and shows the nointernet
        // snackbar instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_distant, 0);
        Voirlespoissonsdistant offline = (Voirlespoissonsdistant) TestSupport.shown(main);
        assertNull(offline.chargement);
        TextView snack = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.nointernet), snack.getText().toString());
    }

    @Test
    public void commentsAreListedAndOnlyAcceptedCommentsOfTwoCharsAreSent() throws Exception {
        String truite = seed("auteur" + me, "Truite");
        // A comment from a device with no pseudo, expected under "Anonyme".
        TestSupport.post("sendcommentaire.php", "idpoisson", truite, "idandroid", "voisin" + me, "commentaire", "Belle prise " + me);
        MainActivity main = TestSupport.startMain();
        Dialog comments = openComments(openFeed(main), truite);
        ListView list = comments.findViewById(R.id.list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Belle prise " + me + " Anonyme", text(first, R.id.message) + " " + text(first, R.id.nom));

        EditText et = comments.findViewById(R.id.editText);
        View send = comments.findViewById(R.id.button3);
        et.setText("Bravo " + me);
        send.performClick();
        // The first send only opens the terms dialog; the comments dialog stays open after
        // accepting.
        accept();
        assertTrue(comments.isShowing());
        // A single character is refused and the dialog stays open. The third try has two or more
        // characters and closes it.
        et.setText("x");
        send.performClick();
        assertTrue(comments.isShowing());
        et.setText("Bravo " + me);
        send.performClick();
        assertFalse(comments.isShowing());
        settle();
        JSONArray stored = new JSONArray(TestSupport.post("getcommentaire.php", "idpoisson", truite));
        // Exactly two stored comments, the seeded one plus the last send, prove that neither the
        // terms click nor "x" reached the server.
        assertEquals(2, stored.length());
        assertEquals(me + " Bravo " + me, stored.getJSONObject(1).getString("idandroid") + " " + stored.getJSONObject(1).getString("commentaire"));
        assertEquals("2", text(row(openFeed(main), truite), R.id.commentaire));
    }

    @Test
    public void reportsReachServerAndReportedPhotosAndBlockedAuthorsAreHidden() throws Exception {
        String bloque = "bloque" + me;
        String silure1 = seed(bloque, "Silure");
        String silure2 = seed(bloque, "Silure");
        String gardon = seed("signale" + me, "Gardon");
        String tanche = seed("garde" + me, "Tanche");
        // Server id of the comment, used below to read its report count.
        String com = new JSONArray(TestSupport.post("sendcommentaire.php", "idpoisson", tanche, "idandroid", "voisin" + me,
                "commentaire", "Spam " + me)).getJSONObject(0).getString("id");
        MainActivity main = TestSupport.startMain();
        Voirlespoissonsdistant feed = openFeed(main);
        row(feed, gardon).findViewById(R.id.signaler).performClick();
        confirm(R.id.btn_yes);
        row(feed, tanche).findViewById(R.id.bloquer).performClick();
        // Answering no to block and to report must leave the tanche row and its count untouched.
        confirm(R.id.btn_no);
        row(feed, tanche).findViewById(R.id.signaler).performClick();
        confirm(R.id.btn_no);
        row(feed, silure1).findViewById(R.id.bloquer).performClick();
        confirm(R.id.btn_yes);
        ListView list = openComments(feed, tanche).findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.signaler).performClick();
        confirm(R.id.btn_yes);
        settle();
        // "2" is the app's report plus the one made by reports; "1" for tanche shows that
        // answering no sent nothing.
        assertEquals("2", reports("signalerphoto.php", gardon));
        assertEquals("2", reports("signalercom.php", com));
        assertEquals("1", reports("signalerphoto.php", tanche));

        Voirlespoissonsdistant again = openFeed(main);
        assertNull(row(again, gardon));
        assertNull(row(again, silure1));
        // Blocking works by author, so the second catch by the blocked device is hidden as well.
        assertNull(row(again, silure2));
        assertNotNull(row(again, tanche));
    }

    @Test
    public void onlyOwnCatchHasDeleteIconAndDeletingItRemovesItFromServerAndFeed() throws Exception {
        String mien = seed(me, "Brochet");
        String autre = seed("autre" + me, "Brochet");
        MainActivity main = TestSupport.startMain();
        Voirlespoissonsdistant feed = openFeed(main);
        assertEquals(View.GONE, row(feed, autre).findViewById(R.id.supprime).getVisibility());
        View supprime = row(feed, mien).findViewById(R.id.supprime);
        assertEquals(View.VISIBLE, supprime.getVisibility());
        supprime.performClick();
        accept();
        // Deleting reopens the feed, so this waits for a different screen instance whose list has
        // loaded.
        TestSupport.waitFor(() -> TestSupport.shown(main) != feed && ((Voirlespoissonsdistant) TestSupport.shown(main)).list.getAdapter() != null);
        Voirlespoissonsdistant after = (Voirlespoissonsdistant) TestSupport.shown(main);
        assertNull(row(after, mien));
        assertNotNull(row(after, autre));
        assertNull(find(new JSONArray(TestSupport.post("reception2.php")), "id", mien));
    }

    /** Publishes a catch as another device does, and returns its server id. */
    private static String seed(String idandroid, String nom) throws Exception {
        // Returns the id from the first object of the server's JSON reply.
        return new JSONArray(TestSupport.post("envoiphotopoisson.php", "nom", nom, "longueur", "40", "poids", "1.2",
                "heure", "9h15", "date", "03/06/2024", "methode", "mouche", "valide", "1", "lat", "45.0", "lng", "5.0",
                "local", "fr", "idandroid", idandroid, "commentaire", "0", "image", "/9j/4AAQSkZJRg==", "unitlongueur", "cm",
                "unitpoids", "kg")).getJSONObject(0).getString("id");
    }

    private static Voirlespoissonsdistant openFeed(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_distant, 0);
        Voirlespoissonsdistant feed = (Voirlespoissonsdistant) TestSupport.shown(main);
        // A set adapter means the first load has finished.
        TestSupport.waitFor(() -> feed.list.getAdapter() != null);
        return feed;
    }

    /** The feed row of that server id as the adapter draws it, or null when the feed leaves it out. */
    private static View row(Voirlespoissonsdistant feed, String id) {
        // Returns null instead of failing, so tests can assert that a catch is left out.
        for (int i = 0; i < feed.list.getAdapter().getCount(); i++) {
            if (((Tpoissondistant) feed.list.getAdapter().getItem(i)).getId().equals(id)) {
                return feed.list.getAdapter().getView(i, null, feed.list);
            }
        }
        return null;
    }

    private static Dialog openComments(Voirlespoissonsdistant feed, String id) {
        row(feed, id).findViewById(R.id.linearcommentaire).performClick();
        // Waits for a dialog that has the send button, which tells the comments dialog apart from
        // other dialogs.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button3) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void accept() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // The dialog must close on either button.
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the publish flag of the local catch with that id and race. It throws if the catch is
     * not there, and the database is closed in every case.
     */
    private static int publi(int race, int id) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        try {
            for (Tpoisson p : bdd.getallpoissonsparrace(race)) {
                if (p.getId() == id) {
                    return p.getpubli();
                }
            }
            throw new AssertionError("no catch " + id);
        } finally {
            bdd.close();
        }
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            // getString throws if a row lacks the key. A null return is what the deletion test
            // expects for a removed id.
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Reports that id once more as another device, and returns how many reports the server now has for it. */
    private static String reports(String page, String id) throws Exception {
        return new JSONArray(TestSupport.post(page, "iddistantfautif", id)).getJSONObject(0).getString("signalements");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the app's AsyncTasks queued so far (reports, comments) have done their work. */
    private static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in submission order, so this countdown
        // runs only after the tasks queued before it. The test fails if that takes over twenty
        // seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
