/*
 * Covers species on the home list: listing them with catch counts and pictures, creating, renaming
 * and deleting one, and the camera permission route from the create form. species() writes a
 * species and its catches straight into TpoissonBDD, before the activity starts in most tests, and
 * home() returns the ListView of the home fragment, whose rows are found by title through
 * TestSupport.row.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeciesTest {

    /**
     * Inserts the species with insertrace, then the given number of catches that differ in nothing
     * but their place in the loop; the returned row id is narrowed to int.
     */
    private static int species(String name, String image, int catches) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int id = (int) bdd.insertrace(name, image);
        for (int i = 0; i < catches; i++) {
            bdd.insertpoisson(new Tpoisson(0, id, "0", "10.0", "01/02/2022", "08h00min", "1.0", "2.0", name, "0", 0));
        }
        bdd.close();
        return id;
    }

    private static ListView home(MainActivity main) {
        ContentMainActivity home = (ContentMainActivity) TestSupport.shown(main);
        return home.getView().findViewById(R.id.list);
    }

    @Test
    public void homeListsEachSpeciesWithItsCatchCountAndPicture() throws Exception {
        // With no species stored the remove view is visible; once two exist it is GONE.
        assertEquals(View.VISIBLE, TestSupport.startMain().findViewById(R.id.remove).getVisibility());
        int pike = species("Brochet-home", "", 2);
        species("Carpe-home", "", 0);
        // A picture at menutemp/<species id>.jpg is shown as a bitmap in the pike row, while the
        // carp row without one gets the galderen drawable.
        TestSupport.photo("menutemp/" + pike + ".jpg");

        MainActivity main = TestSupport.startMain();
        ListView list = home(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.remove).getVisibility());
        View pikeRow = TestSupport.row(list, R.id.titre, "Brochet-home");
        View carpRow = TestSupport.row(list, R.id.titre, "Carpe-home");
        assertEquals("2", ((TextView) pikeRow.findViewById(R.id.nombre)).getText().toString());
        assertEquals("0", ((TextView) carpRow.findViewById(R.id.nombre)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) pikeRow.findViewById(R.id.imagep)).getDrawable()).getBitmap());
        assertEquals(R.drawable.galderen,
                shadowOf(((ImageView) carpRow.findViewById(R.id.imagep)).getDrawable()).getCreatedFromResId());

        // scrolling binds the picture again and again: no file stays open
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            TestSupport.row(list, R.id.titre, "Brochet-home");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    @Test
    public void createStoresNamesOfThreeCharactersOrMore() throws Exception {
        MainActivity main = TestSupport.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_creerobjet, 0);
        Creerobjet form = (Creerobjet) TestSupport.shown(main);
        // permissionToDrawOverlays must start the overlay settings screen.
        form.permissionToDrawOverlays();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        EditText name = form.getView().findViewById(R.id.nompoisson);
        // An empty name and a two-letter one are both refused and the form stays; three letters,
        // as in Bar, are accepted.
        for (String tooShort : new String[] {"", "Bs"}) {
            name.setText(tooShort);
            form.getView().findViewById(R.id.button).performClick();
            assertTrue(TestSupport.shown(main) instanceof Creerobjet);
        }
        // With storage granted, the gallery pick gives the new species its picture; home then
        // shows Bar with 0 catches and that bitmap.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        form.getView().findViewById(R.id.gallerie).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, TestSupport.gallery("bar.jpg"));
        name.setText("Bar");
        form.getView().findViewById(R.id.button).performClick();

        ListView list = home(main);
        assertEquals(1, list.getAdapter().getCount());
        View bar = TestSupport.row(list, R.id.titre, "Bar");
        assertEquals("0", ((TextView) bar.findViewById(R.id.nombre)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) bar.findViewById(R.id.imagep)).getDrawable()).getBitmap());
    }

    @Test
    public void grantingTheCameraToMainActivityOpensTheCameraOfTheScreenThatAsked() {
        MainActivity main = TestSupport.startMain();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_creerobjet, 0);
        TestSupport.shown(main).getView().findViewById(R.id.photo).performClick();
        // Without CAMERA the photo button asks for it with request code 1; Robolectric records
        // that request as a started ACTION_REQUEST_PERMISSIONS activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered to MainActivity, which must pass it on so the Creerobjet screen
        // that asked starts ACTION_IMAGE_CAPTURE.
        main.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void editFromTheRowIconRenamesTheSpecies() {
        // The species has image name sandre-image and one catch.
        int id = species("Sandre-old", "sandre-image", 1);
        MainActivity main = TestSupport.startMain();
        TestSupport.row(home(main), R.id.titre, "Sandre-old").findViewById(R.id.modif).performClick();
        Modifobjet form = (Modifobjet) TestSupport.shown(main);
        EditText name = form.getView().findViewById(R.id.nompoisson);
        assertEquals("Sandre-old", name.getText().toString());

        // Sa has two letters, so the rename is refused and the form stays.
        name.setText("Sa");
        form.getView().findViewById(R.id.button).performClick();
        assertTrue(TestSupport.shown(main) instanceof Modifobjet);

        name.setText("Sandre-new");
        form.getView().findViewById(R.id.button).performClick();
        // The rename keeps one row with its catch count, and the image name stored under the same
        // id is unchanged.
        ListView list = home(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = TestSupport.row(list, R.id.titre, "Sandre-new");
        assertEquals("1", ((TextView) row.findViewById(R.id.nombre)).getText().toString());
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        assertEquals("sandre-image", bdd.getnomimage(id));
        bdd.close();
    }

    @Test
    public void deleteAfterConfirmRemovesTheSpeciesAndItsCatches() {
        int gone = species("Perche-del", "", 2);
        int kept = species("Tanche-keep", "", 1);
        MainActivity main = TestSupport.startMain();

        TestSupport.row(home(main), R.id.titre, "Perche-del").findViewById(R.id.supprime).performClick();
        // The negative button cancels: both catches remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, TestSupport.catches(gone));

        TestSupport.row(home(main), R.id.titre, "Perche-del").findViewById(R.id.supprime).performClick();
        // The positive button deletes the species and its two catches, while the other species
        // keeps its own.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = home(main);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(TestSupport.row(list, R.id.titre, "Perche-del"));
        assertEquals(0, TestSupport.catches(gone));
        assertEquals(1, TestSupport.catches(kept));
    }
}
