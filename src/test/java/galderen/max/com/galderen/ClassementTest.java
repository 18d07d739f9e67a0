/*
 * Checks what the background job sends and what the ranking screen and notifications make of it.
 * The first test sets up a rival with a pseudo and a total, and another device with an unreadable
 * total. It adds two local catches and runs one check, then compares the ranking rows and their
 * summed total, including after leaving and coming back. The second test runs a first check to
 * store the server's latest ids, then posts new content, runs a second check and expects three
 * notifications that open the matching screens.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The background check (MyJobService -> check.php) and the ranking built from what it sends. */
@RunWith(RobolectricTestRunner.class)
public class ClassementTest {

    /** Runs one background check and waits for its answer to be handled. */
    private static void check(MyJobService service) {
        // Counts earlier entries first, because log entries from earlier checks in the same test
        // stay in ShadowLog.
        int before = ShadowLog.getLogsForTag("SERVICE FIN POST").size();
        // Calls the job directly with null parameters instead of going through a scheduler.
        service.onStartJob(null);
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("SERVICE FIN POST").size() > before);
    }

    @Test
    public void rankingListsEachDeviceWithTheStatsSentAndTheirSum() throws Exception {
        String dev = TestSupport.device("rang-");
        String rival = "rival-" + System.nanoTime();
        TestSupport.post("envoitchat.php", "idandroid", rival, "pseudotchat", "Rival" + rival);
        TestSupport.post("check.php", "idandroid", rival, "total", "7", "poissons", "Brochet 7  ");
        // A non-numeric total; the sum below counts such totals as zero.
        TestSupport.post("check.php", "idandroid", "illisible-" + rival, "total", "abc");
        TestSupport.addCatch("Perche", "", "");
        TestSupport.addCatch("Sandre", "", "");
        // This check sends the two local catches, which are expected back as total "2" and "Perche
        // 1  Sandre 1  ".
        check(Robolectric.buildService(MyJobService.class).create().get());

        MainActivity main = TestSupport.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_classement, 0);
        Classement classement = (Classement) TestSupport.shown(main);
        ListView list = classement.getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        int sum = 0;
        boolean mine = false;
        boolean theirs = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Classementdistant c = (Classementdistant) list.getAdapter().getItem(i);
            // Mirrors the expected header total: "7" adds 7, while "abc" adds 0.
            sum += c.gettotal().matches("-?\\d+") ? Integer.parseInt(c.gettotal()) : 0;
            View row = list.getAdapter().getView(i, null, list);
            String nom = ((TextView) row.findViewById(R.id.nom)).getText().toString();
            String total = ((TextView) row.findViewById(R.id.total)).getText().toString();
            String poissons = ((TextView) row.findViewById(R.id.poissons)).getText().toString();
            if (c.getidandroid().equals(dev)) {
                // No pseudo was posted for this device, so its row is expected under "Anonyme".
                mine = nom.equals("Anonyme") && total.equals("2") && poissons.equals("Perche 1  Sandre 1  ");
            } else if (c.getidandroid().equals(rival)) {
                theirs = nom.equals("Rival" + rival) && total.equals("7") && poissons.equals("Brochet 7  ");
            }
        }
        assertTrue(mine && theirs);
        assertEquals("" + sum, ((TextView) classement.getView().findViewById(R.id.total)).getText().toString());

        int listed = list.getAdapter().getCount();
        // After leaving and coming back, the list must be rebuilt with the same row count and the
        // same total, so nothing is lost or duplicated.
        TestSupport.away(main);
        ListView again = classement.getView().findViewById(R.id.list);
        TestSupport.waitFor(() -> again.getAdapter() != null);
        assertEquals(listed, again.getAdapter().getCount());
        assertEquals("" + sum, ((TextView) classement.getView().findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void higherServerIdsRaiseNotificationsOpeningTheirScreen() throws Exception {
        TestSupport.device("notif-");
        Application app = RuntimeEnvironment.getApplication();
        TpoissonBDD bdd = new TpoissonBDD(app);
        bdd.open();
        // Stores 1 in the chat marker before the first check.
        bdd.updatetchat(1);
        bdd.close();
        String other = "auteur-" + System.nanoTime();
        String[] news = {"newtchat3.php", "idandroid", other, "textemessage", "nouveau " + other};
        String[] prise = {"envoiphotopoisson.php", "idandroid", other, "nom", "Carpe", "image", ""};
        String[] comment = {"sendcommentaire.php", "idpoisson", "0", "idandroid", other, "commentaire", "bravo " + other};
        for (String[] seed : new String[][] {news, prise, comment}) {
            // Each seed posts its page with the remaining entries as field and value pairs.
            TestSupport.post(seed[0], java.util.Arrays.copyOfRange(seed, 1, seed.length));
        }
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();
        check(service);
        assertTrue(shadowOf(service).getIsJobFinished());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first check raises no notification. It only records the server's latest ids, as the
        // next assertion shows.
        assertEquals(0, shadowOf(nm).size());
        bdd.open();
        assertTrue(bdd.getidtchat() > 0 && bdd.getidpoisson() > 0 && bdd.getidcom() > 0);
        bdd.close();

        // Posting the same three again creates newer server ids than the ones just stored, which
        // the second check must report.
        for (String[] seed : new String[][] {news, prise, comment}) {
            TestSupport.post(seed[0], java.util.Arrays.copyOfRange(seed, 1, seed.length));
        }
        check(service);
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new MyAlarmReceiver().onReceive(app, new Intent());
        // Neither the boot receiver nor the alarm receiver started a service.
        assertNull(shadowOf(app).getNextStartedService());
        String[] frags = {"tchat", "poisson", "com"};
        // Notification ids 0, 1 and 2 map to the chat, catch and comment screens. Each needs a
        // registered channel and an intent that opens MainActivity with the matching getfrag
        // extra.
        for (int id = 0; id < 3; id++) {
            Notification n = shadowOf(nm).getNotification(id);
            assertNotNull(nm.getNotificationChannel(n.getChannelId()));
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(frags[id], opens.getStringExtra("getfrag"));
        }
    }
}
