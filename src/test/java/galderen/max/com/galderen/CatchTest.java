/*
 * Robolectric tests that drive the catch screens through MainActivity the way a user does. Species
 * and catches are seeded directly through TpoissonBDD, then the tests open a species from the home
 * list and check the catch rows, the add and edit form, camera and gallery photos, deletion with
 * confirmation, and the GPS refresh. TestSupport starts the activity, returns the fragment shown
 * in content_frame, finds list rows by text and writes photo files.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CatchTest {

    /**
     * Adds a species with an empty image name and returns its new row id as an int.
     */
    private static int species(String name) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int id = (int) bdd.insertrace(name, "");
        bdd.close();
        return id;
    }

    /**
     * Every seeded catch has length "35", position 47.25 / -2.5 and unix date "0". publi is 0 for
     * unpublished and 1 for published.
     */
    private static int fish(int species, String poids, String date, String heure, String methode, int publi) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int id = (int) bdd.insertpoisson(new Tpoisson(0, species, "35", poids, date, heure, "47.25", "-2.5", methode, "0", publi));
        bdd.close();
        return id;
    }

    /** From the home list, taps the species row as the user does and returns its catch list. */
    private static Voirlespoissons open(MainActivity main, String species) {
        // The species is picked by clicking its home-list row, found by title; the assertion below
        // checks that the list that opens has the same name.
        ListView home = TestSupport.shown(main).getView().findViewById(R.id.list);
        TestSupport.row(home, R.id.titre, species).performClick();
        Voirlespoissons shown = (Voirlespoissons) TestSupport.shown(main);
        assertEquals(species, ((TextView) shown.getView().findViewById(R.id.nompoisson)).getText().toString());
        return shown;
    }

    private static ListView list(MainActivity main) {
        return ((Voirlespoissons) TestSupport.shown(main)).getView().findViewById(R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cast to Ajoutobjet checks that the add button opens the new-catch form, not the edit
     * form.
     */
    private static Ajoutobjet2 ajouter(MainActivity main, String species) {
        open(main, species).getView().findViewById(R.id.ajouter).performClick();
        return (Ajoutobjet) TestSupport.shown(main);
    }

    @Test
    public void listShowsTheSpeciesCatchesWithTheirFieldsUnitsAndPhotoState() throws Exception {
        int trout = species("Truite-list");
        int other = species("Gardon-other");
        fish(trout, "150.0", "05/06/2021", "09h30min", "cuiller-list", 0);
        int photo = fish(trout, "450.0", "06/06/2021", "10h45min", "mouche-list", 0);
        int published = fish(trout, "900.0", "07/06/2021", "11h00min", "leurre-list", 1);
        // A catch of another species, so the count of 3 below also proves the list is filtered by
        // species.
        fish(other, "1.0", "01/01/2020", "00h00min", "other-list", 0);
        TestSupport.photo("images/" + photo + ".jpg");
        TestSupport.photo("images/" + published + ".jpg");
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // Non-default units, so the rows must show them in taille2 and poids2.
        bdd.updateunit("pouces", "livres");
        bdd.close();

        MainActivity main = TestSupport.startMain();
        open(main, "Truite-list");
        ListView list = list(main);
        assertEquals(3, list.getAdapter().getCount());
        // The newest catch comes first: position 0 is the 07/06 catch and position 2 the 05/06
        // catch, which has no photo.
        View plain = list.getAdapter().getView(2, null, list);
        assertEquals(Arrays.asList("Truite-list", "35", "pouces", "150.0", "livres", "05/06/2021", "09h30min", "47.25", "-2.5", "cuiller-list"),
                Arrays.asList(text(plain, R.id.titre), text(plain, R.id.taille), text(plain, R.id.taille2), text(plain, R.id.poids),
                        text(plain, R.id.poids2), text(plain, R.id.date), text(plain, R.id.heure), text(plain, R.id.latitude),
                        text(plain, R.id.longitude), text(plain, R.id.methode)));
        // With no photo, both the publish button and the online icon are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.online).getVisibility());
        // With a photo but publi 0, the publish button shows next to an offline icon.
        View toPublish = TestSupport.row(list, R.id.methode, "mouche-list");
        assertEquals(View.VISIBLE, toPublish.findViewById(R.id.button2).getVisibility());
        assertEquals(android.R.drawable.presence_offline,
                shadowOf(((ImageView) toPublish.findViewById(R.id.online)).getDrawable()).getCreatedFromResId());
        // The published catch shows the online icon and no publish button.
        View online = list.getAdapter().getView(0, null, list);
        assertEquals("leurre-list", text(online, R.id.methode));
        assertEquals(View.GONE, online.findViewById(R.id.button2).getVisibility());
        assertEquals(android.R.drawable.presence_online,
                shadowOf(((ImageView) online.findViewById(R.id.online)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ajouterRecordsACatchWithTheSeekBarWeightTodaysDateAndTimeAndAPhoto() throws Exception {
        int perch = species("Perche-add");
        MainActivity main = TestSupport.startMain();
        // The time is taken before and after opening the form, so the check holds even if the
        // minute changes in between.
        String before = new SimpleDateFormat("HH'h'mm'min'").format(new Date());
        Ajoutobjet2 form = ajouter(main, "Perche-add");
        String after = new SimpleDateFormat("HH'h'mm'min'").format(new Date());
        View v = form.getView();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        String heure = text(v, R.id.heure);
        assertEquals(today, text(v, R.id.date));
        assertTrue(heure, heure.equals(before) || heure.equals(after));
        // With no units set in this test, the weight label reads gramme(s).
        assertEquals("gramme(s)", text(v, R.id.poids2));

        ((SeekBar) v.findViewById(R.id.seekBar2)).setProgress(25);
        // Each seek bar step is 10 grams: 25 steps give "250.0".
        assertEquals("250.0", text(v, R.id.poids));
        ((TextView) v.findViewById(R.id.methode)).setText("ver-add");
        ((TextView) v.findViewById(R.id.latitude)).setText("43.5");
        ((TextView) v.findViewById(R.id.longitude)).setText("1.25");
        // Granting storage and camera first lets the photo button start the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        v.findViewById(R.id.photo).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creates the picture file at the path the camera was asked to write to, as a camera app
        // would.
        File shot = TestSupport.photo(output.getPath().replace("/galderen/", ""));
        // An OK result makes the photo block visible.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.linearphoto).getVisibility());
        v.findViewById(R.id.button).performClick();

        ListView list = list(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("Perche-add", "250.0", today, heure, "43.5", "1.25", "ver-add"),
                Arrays.asList(text(row, R.id.titre), text(row, R.id.poids), text(row, R.id.date), text(row, R.id.heure),
                        text(row, R.id.latitude), text(row, R.id.longitude), text(row, R.id.methode)));
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        Tpoisson stored = bdd.getallpoissonsparrace(perch).get(0);
        bdd.close();
        // A new catch is stored as unpublished, and since it has a photo its row shows the publish
        // button.
        assertEquals(0, stored.getpubli());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button2).getVisibility());
        // The thumbnail is named by the stored id, so this also checks that the id taken before
        // the insert matched the row id.
        assertTrue(new File(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/galderen.max.com.galderen/thumbs/" + stored.getId() + ".jpg").exists());
        // The unix date is checked against the current time with a 60 second margin.
        assertTrue(Math.abs(Long.parseLong(stored.getunixdate()) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void editFromTheRowIconSavesTheFieldsAndKeepsDateAndTimeInPlace() {
        int pike = species("Brochet-edit");
        int id = fish(pike, "120.0", "03/04/2021", "07h15min", "cuiller-edit", 0);
        MainActivity main = TestSupport.startMain();
        open(main, "Brochet-edit");
        list(main).getAdapter().getView(0, null, list(main)).findViewById(R.id.modif).performClick();
        Ajoutobjet2 form = (Ajoutobjet2) TestSupport.shown(main);
        View v = form.getView();
        // The edit form is filled from the stored catch, not from the current date and time.
        assertEquals(Arrays.asList("03/04/2021", "07h15min", "120.0", "cuiller-edit", "47.25", "-2.5"),
                Arrays.asList(text(v, R.id.date), text(v, R.id.heure), text(v, R.id.poids), text(v, R.id.methode),
                        text(v, R.id.latitude), text(v, R.id.longitude)));

        ((SeekBar) v.findViewById(R.id.seekBar2)).setProgress(40);
        ((TextView) v.findViewById(R.id.methode)).setText("mouche-edit");
        ((TextView) v.findViewById(R.id.latitude)).setText("45.75");
        // Progress 40 gives "400.0"; the unchanged longitude must survive the save.
        v.findViewById(R.id.button).performClick();

        ListView list = list(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("400.0", "03/04/2021", "07h15min", "mouche-edit", "45.75", "-2.5"),
                Arrays.asList(text(row, R.id.poids), text(row, R.id.date), text(row, R.id.heure), text(row, R.id.methode),
                        text(row, R.id.latitude), text(row, R.id.longitude)));
        TpoissonBDD bdd = new TpoissonBDD(main);
        bdd.open();
        // The catch keeps its id, so saving the edit updated the row rather than adding a new one.
        assertEquals(id, bdd.getallpoissonsparrace(pike).get(0).getId());
        bdd.close();
    }

    @Test
    public void galleryPictureWithoutAFilePathIsShownAndKept() throws Exception {
        int tench = species("Tanche-gallery");
        int id = fish(tench, "300.0", "04/04/2021", "08h15min", "ver-gallery", 0);
        MainActivity main = TestSupport.startMain();
        open(main, "Tanche-gallery");
        list(main).getAdapter().getView(0, null, list(main)).findViewById(R.id.modif).performClick();
        View v = TestSupport.shown(main).getView();
        // The catch has no photo yet, so the photo block starts hidden.
        assertEquals(View.GONE, v.findViewById(R.id.linearphoto).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        v.findViewById(R.id.gallerie).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The gallery result carries an image with no file path; the thumbnail named by the catch
        // id must still appear.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, TestSupport.gallery("tanche.jpg"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.linearphoto).getVisibility());
        assertTrue(new File(Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/galderen.max.com.galderen/thumbs/" + id + ".jpg").exists());
    }

    @Test
    public void deleteFromTheRowIconAfterConfirmRemovesTheCatch() {
        int carp = species("Carpe-del");
        fish(carp, "800.0", "01/05/2021", "06h00min", "bouillette-gone", 0);
        fish(carp, "900.0", "02/05/2021", "06h30min", "bouillette-kept", 0);
        MainActivity main = TestSupport.startMain();
        open(main, "Carpe-del");

        TestSupport.row(list(main), R.id.methode, "bouillette-gone").findViewById(R.id.supprime).performClick();
        // The negative button cancels the delete, so both catches remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, TestSupport.catches(carp));

        TestSupport.row(list(main), R.id.methode, "bouillette-gone").findViewById(R.id.supprime).performClick();
        // The positive button deletes the catch, and the screen stays on the same species' list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = list(main);
        assertEquals(1, list.getAdapter().getCount());
        assertNull(TestSupport.row(list, R.id.methode, "bouillette-gone"));
        assertEquals("Carpe-del", ((TextView) TestSupport.shown(main).getView().findViewById(R.id.nompoisson)).getText().toString());
    }

    @Test
    public void refreshFillsThePositionFromAGpsFix() {
        species("Bar-gps");
        MainActivity main = TestSupport.startMain();
        View v = ajouter(main, "Bar-gps").getView();
        v.findViewById(R.id.refresh).performClick();
        // The first tap without permission only requests fine location.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the tap opens a dialog instead of requesting a fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        v.findViewById(R.id.refresh).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        v.findViewById(R.id.refresh).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(-4.25);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered on the main looper, so the check waits until the latitude field
        // changes.
        shadowOf(lm).simulateLocation(fix);
        TestSupport.waitFor(() -> text(v, R.id.latitude).equals("48.5"));
        assertEquals("-4.25", text(v, R.id.longitude));

        // Saving must store the position filled in from the fix.
        v.findViewById(R.id.button).performClick();
        View row = list(main).getAdapter().getView(0, null, list(main));
        assertEquals("48.5", text(row, R.id.latitude));
        assertEquals("-4.25", text(row, R.id.longitude));
    }
}
