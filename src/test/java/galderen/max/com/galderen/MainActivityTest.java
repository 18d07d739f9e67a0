/*
 * Drives MainActivity through Robolectric: the navigation header after a fresh start, the fragment
 * each drawer entry swaps in, the getfrag intent extra that picks the first screen, and the
 * periodic background job scheduled at start. Screens are told apart by the class of the fragment
 * TestSupport.shown returns, and every test starts its own activity.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void headerShowsProfileAndCountAndHomeIsShown() {
        MainActivity main = TestSupport.startMain();
        // With no profile saved, textView6 holds the anonyme string and textView8 a catch count of
        // 0.
        assertEquals(main.getString(R.string.anonyme), ((TextView) main.findViewById(R.id.textView6)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.textView8)).getText().toString());
        assertTrue(main.findViewById(R.id.imageView) != null);
        assertTrue(TestSupport.shown(main) instanceof ContentMainActivity);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity main = TestSupport.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // LinkedHashMap keeps insertion order, so entries are clicked in this order and the walk
        // ends back on the home screen.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.nav_creerobjet, Creerobjet.class);
        entries.put(R.id.nav_allmap, Allmap.class);
        entries.put(R.id.nav_distant, Voirlespoissonsdistant.class);
        entries.put(R.id.nav_tchat, Chat.class);
        entries.put(R.id.nav_classement, Classement.class);
        entries.put(R.id.nav_biographie, Biographie.class);
        entries.put(R.id.nav_parametres, Parametres.class);
        entries.put(R.id.nav_accueil, ContentMainActivity.class);
        // Comparing sizes makes a drawer item added without a mapping here fail the test.
        assertEquals(entries.size(), nav.getMenu().size());
        for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
            nav.getMenu().performIdentifierAction(e.getKey(), 0);
            assertEquals(e.getValue(), TestSupport.shown(main).getClass());
        }
    }

    @Test
    public void notificationExtraOpensTheScreenItNames() {
        TestSupport.startMain();
        // The extra value tchat must open Chat and com must open Voirlespoissonsdistant, each in a
        // newly built activity.
        Intent tchat = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("getfrag", "tchat");
        MainActivity chat = Robolectric.buildActivity(MainActivity.class, tchat).setup().get();
        assertTrue(TestSupport.shown(chat) instanceof Chat);
        Intent com = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("getfrag", "com");
        MainActivity feed = Robolectric.buildActivity(MainActivity.class, com).setup().get();
        assertTrue(TestSupport.shown(feed) instanceof Voirlespoissonsdistant);
    }

    @Test
    public void backgroundCheckIsScheduled() {
        MainActivity main = TestSupport.startMain();
        JobScheduler scheduler = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly one job must be pending: MyJobService, periodic, and runnable on any network
        // type.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }
}
