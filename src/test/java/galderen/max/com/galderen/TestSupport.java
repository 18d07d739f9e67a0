package galderen.max.com.galderen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: waiting for the app's background work, the backend stand-in, the main screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: AsyncTasks work on their own threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the backend stand-in that the build starts (stubs/BackendServer.java). */
    static void awaitBackend() {
        long end = System.currentTimeMillis() + 60000;
        for (int port : new int[] {80, 443}) {
            while (true) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) {
                        throw new AssertionError("backend stand-in not listening on " + port);
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        throw new AssertionError(ie);
                    }
                }
            }
        }
    }

    /** Posts a form to the backend as another device would, and returns the answer. */
    static String post(String path, String... namesAndValues) throws Exception {
        awaitBackend();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/galderen/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    /** The main screen as Condition opens it once the terms are accepted. */
    static MainActivity startMain() {
        resetFileProvider();
        // a device always has an ANDROID_ID; Robolectric starts without one
        if (Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID) == null) {
            device("device");
        }
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        bdd.updateboot();
        bdd.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** FileProvider keeps its roots in a static cache, which would hold an earlier test's external storage folder. */
    private static void resetFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a fragment in content_frame as the app's own screens do, and returns it shown. */
    static <T extends Fragment> T show(MainActivity main, T fragment) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Opens another screen over the one shown, then comes back to it with Back: its view is made again. */
    static void away(MainActivity main) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ContentMainActivity()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    /** The fragment now in content_frame. */
    static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row a list's adapter builds for the entry whose TextView textId shows text, or null. */
    static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** How many catches of a species the local database holds. */
    static int catches(int species) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int n = bdd.getallpoissonsparrace(species).size();
        bdd.close();
        return n;
    }

    /** Stores a species and one catch of it (640, 2500, 12/05/2024 14h05min, "cuiller"), and returns the catch id. */
    static int addCatch(String species, String lat, String lng) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int race = (int) bdd.insertrace(species, "img");
        int id = (int) bdd.insertpoisson(new Tpoisson(0, race, "640", "2500", "12/05/2024", "14h05min", lat, lng, "cuiller", "0", 0));
        bdd.close();
        return id;
    }

    /** Taps the home list's first species, and returns the first row of the catch list it opens. */
    static View firstCatchRow(MainActivity main) {
        ListView home = ((ContentMainActivity) shown(main)).getView().findViewById(R.id.list);
        home.getAdapter().getView(0, null, home).performClick();
        ListView catches = ((Voirlespoissons) shown(main)).list;
        return catches.getAdapter().getView(0, null, catches);
    }

    /** Stores the terms as accepted, as Chat's and Biographie's terms dialog does. */
    static void acceptTerms() {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        bdd.updatecondiction();
        bdd.close();
    }

    /** Gives this device a fresh ANDROID_ID (what the app sends as idandroid), and returns it. */
    static String device(String prefix) {
        String id = prefix + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, id);
        return id;
    }

    /** A gallery's answer that gives the picture by its URI alone, with no file path to read (a JPEG in the cache). */
    static Intent gallery(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /** Writes a small JPEG at a path under the app's folder on external storage, as its screens save pictures. */
    static File photo(String path) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/galderen.max.com.galderen/" + path);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f;
    }
}
