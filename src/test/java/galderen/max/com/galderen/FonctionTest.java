/*
 * Checks helpers of Fonction and MyLocation under Robolectric: a bitmap turned by its EXIF
 * orientation, the two connectivity checks and the snackbar the ranking screen shows offline, and
 * a location request that must report one fix only. The network test first reads the activity's
 * ConnectivityManager and then swaps its active network through the Robolectric shadow, so its
 * assertions only hold in the order written.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Fonction's bitmap turn and network checks, MyLocation's single fix. */
@RunWith(RobolectricTestRunner.class)
public class FonctionTest {

    @Test
    public void rotateBitmapTurnsANinetyDegreePhotoAndLeavesANormalOne() {
        // A 40x20 bitmap turned by 90 degrees must come back 20 wide and 40 tall; with
        // ORIENTATION_NORMAL the very same instance is expected back.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Bitmap turned = Fonction.rotateBitmap(photo, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertSame(photo, Fonction.rotateBitmap(photo, ExifInterface.ORIENTATION_NORMAL));
    }

    @Test
    public void networkPresentButNotConnectedCountsAsOffline() {
        MainActivity main = TestSupport.startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both checks pass before the active network is changed.
        assertTrue(Fonction.connection(main) && Fonction.connection2(main));
        // A network that exists but is still CONNECTING separates the checks: connection accepts
        // it, connection2 rejects it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(Fonction.connection(main));
        assertFalse(Fonction.connection2(main));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_classement, 0);
        TestSupport.shown(main);
        TextView snack = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.nointernet), snack.getText().toString());
    }

    @Test
    public void myLocationHandsOnlyTheFirstFix() {
        // Fixes are pushed through the shadow of this LocationManager; the callback only records
        // what it receives.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        List<Location> got = new ArrayList<>();
        new MyLocation().getLocation(RuntimeEnvironment.getApplication(), new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                got.add(location);
            }
        });
        // A fix at latitude 43.25 with the current time goes first and one at 12.5 right after;
        // once waitFor sees anything, the list must hold exactly the first fix, so the later one
        // never reaches the callback.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(43.25);
        gps.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(gps);
        Location later = new Location(gps);
        later.setLatitude(12.5);
        shadowOf(lm).simulateLocation(later);
        TestSupport.waitFor(() -> !got.isEmpty());
        assertEquals(1, got.size());
        assertEquals(43.25, got.get(0).getLatitude(), 0);
    }
}
