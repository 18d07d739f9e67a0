/*
 * Covers the Biographie profile screen: saving a pseudo and bio, the checks that block a save, and
 * taking the profile picture from the gallery or the camera. Some tests reach the server through
 * TestSupport.post: device() registers a fresh device id with check.php and ranked() cuts that
 * device's JSON object out of the getclassement.php reply, so waitFor can poll until an upload
 * shows there. Pictures end up as moi/1.jpg under the app's folder in external storage.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** This device under a fresh id, listed by the ranking (whose rows show the server's profile of it). */
    private static String device() throws Exception {
        String dev = TestSupport.device("profil-");
        TestSupport.post("check.php", "idandroid", dev, "total", "0");
        return dev;
    }

    /** This device's row as the server gives it to the ranking. */
    private static String ranked(String dev) {
        try {
            // In DOTALL mode the pattern spans the whole reply and keeps only the brace-delimited
            // object holding "idandroid":"<dev>" with no nested braces; if none matches,
            // replaceAll returns the reply unchanged.
            return TestSupport.post("getclassement.php").replaceAll("(?s).*(\\{[^}]*\"idandroid\":\"" + dev + "\"[^}]*\\}).*", "$1");
        } catch (Exception e) {
            // A failing request becomes an AssertionError and so fails the test.
            throw new AssertionError(e);
        }
    }

    private static Biographie openProfile(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_biographie, 0);
        return (Biographie) TestSupport.shown(main);
    }

    @Test
    public void savedProfileIsStoredSentAndShownInHeader() throws Exception {
        String dev = device();
        // Terms are accepted before the save; without them the click opens the terms dialog
        // instead, as the next test shows.
        TestSupport.acceptTerms();
        MainActivity main = TestSupport.startMain();
        // Two catches added after start must show as 2 in the header once the profile is saved.
        TestSupport.addCatch("Perche", "", "");
        TestSupport.addCatch("Sandre", "", "");
        Biographie bio = openProfile(main);
        // nanoTime makes the pseudo unique, so the ranking check cannot match an earlier run's
        // row.
        String pseudo = "Pecheur" + System.nanoTime();
        ((EditText) bio.getView().findViewById(R.id.pseudo)).setText(pseudo);
        ((EditText) bio.getView().findViewById(R.id.apropos)).setText("Bio de " + pseudo);
        bio.getView().findViewById(R.id.sauvegarder).performClick();

        // A good save returns home, updates pseudo and count in the header, stores pseudo and
        // apropos locally, and is sent until the ranking row's pseudotchat equals the new pseudo.
        assertTrue(TestSupport.shown(main) instanceof ContentMainActivity);
        assertEquals(pseudo, ((TextView) main.findViewById(R.id.textView6)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.textView8)).getText().toString());
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        assertEquals(pseudo, bdd.getpseudo());
        assertEquals("Bio de " + pseudo, bdd.getapropos());
        bdd.close();
        TestSupport.waitFor(() -> ranked(dev).contains("\"pseudotchat\":\"" + pseudo + "\""));
    }

    @Test
    public void nothingIsSavedWithoutTermsOrWithAShortPseudo() {
        MainActivity main = TestSupport.startMain();
        Biographie bio = openProfile(main);
        bio.getView().findViewById(R.id.sauvegarder).performClick();
        // Without accepted terms the click opens a dialog titled vv1 and stays on Biographie; its
        // positive button accepts, which getcondition later reads as 1.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.vv1), shadowOf(terms).getTitle().toString());
        assertTrue(TestSupport.shown(main) instanceof Biographie);
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper by the dialog click before going on.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) bio.getView().findViewById(R.id.pseudo)).setText("ab");
        bio.getView().findViewById(R.id.sauvegarder).performClick();
        assertTrue(TestSupport.shown(main) instanceof Biographie);
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        assertEquals(1, bdd.getcondition());
        assertEquals(main.getString(R.string.anonyme), bdd.getpseudo());
        bdd.close();
    }

    @Test
    public void galleryAsksAgainForReadStorageThenKeepsAPictureWithoutAFilePathAsMoi() throws Exception {
        TestSupport.acceptTerms();
        MainActivity main = TestSupport.startMain();
        // Write access is granted but read access is not, with a rationale due, so gallerie shows
        // a snackbar whose action requests READ_EXTERNAL_STORAGE.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Biographie bio = openProfile(main);
        bio.getView().findViewById(R.id.gallerie).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // With read access the same button starts ACTION_PICK; after the pick result, the test
        // waits for the latest dialog to close and then expects moi/1.jpg to be non-empty.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        bio.getView().findViewById(R.id.gallerie).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, TestSupport.gallery("moi.jpg"));
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/galderen.max.com.galderen/moi/1.jpg").length() > 0);
    }

    @Test
    public void cameraPhotoIsKeptAsMoiAndSent() throws Exception {
        String dev = device();
        TestSupport.acceptTerms();
        MainActivity main = TestSupport.startMain();
        // Camera and write access are granted, so the photo button goes straight to
        // ACTION_IMAGE_CAPTURE.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Biographie bio = openProfile(main);
        bio.getView().findViewById(R.id.photo).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The test writes a 400x300 JPEG where the capture is expected, then returns RESULT_OK
        // with no data; the file must be rewritten (its size changes) and sent, until the ranking
        // row's photo reads <dev>.jpg.
        File moi = new File(Environment.getExternalStorageDirectory(), "Android/data/galderen.max.com.galderen/moi/1.jpg");
        try (FileOutputStream out = new FileOutputStream(moi)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        long written = moi.length();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> ranked(dev).contains("\"photo\":\"" + dev + ".jpg\""));
        assertTrue(moi.length() > 0 && moi.length() != written);
    }
}
