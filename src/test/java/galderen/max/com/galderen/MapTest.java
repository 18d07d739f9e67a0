/*
 * Exercises the Onemap and Allmap screens and the ad banner without Play services. map() builds a
 * real GoogleMap over a java.lang.reflect.Proxy of IGoogleMapDelegate that records every added
 * MarkerOptions in markers and the argument of every one-argument setter in listeners. listener()
 * then pulls the app's own callback out of the wrapper GoogleMap passed to the delegate, and
 * marker() builds Marker objects whose title, snippet and position are chosen by the test. JUnit
 * makes a new instance per test, so both collections start empty each time.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One catch and all catches on a map, and the ads banner. No Play services here: the map callbacks get a GoogleMap over a recording stand-in delegate. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Every MarkerOptions passed to the delegate's addMarker, in call order.
     */
    private final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * Argument of each delegate setter keyed by method name, such as setInfoWindowAdapter; a later
     * call to the same setter replaces the earlier value.
     */
    private final Map<String, Object> listeners = new HashMap<>();

    /** A stand-in for a Play services interface: answer's value, or the return type's default. */
    private static Object fake(Class<?> type, BiFunction<Method, Object[], Object> answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // The answer function is asked first; a non-null result, or any call to a void method,
            // is returned unchanged.
            Object r = answer.apply(m, a);
            Class<?> t = m.getReturnType();
            if (r != null || t == void.class) {
                return r;
            }
            // Otherwise IObjectWrapper returns get a wrapped plain Object, primitives get their
            // zero read from a new one-element array (0 for int, false for boolean), and every
            // other type gets null.
            return t == IObjectWrapper.class ? ObjectWrapper.wrap(new Object()) : t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0) : null;
        });
    }

    private GoogleMap map() throws Exception {
        // Each static one-argument method of these factories that takes an interface is handed a
        // default-answering proxy, so their factory methods can run in this JVM.
        for (Class<?> factory : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method m : factory.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                    m.invoke(null, fake(m.getParameterTypes()[0], (x, a) -> null));
                }
            }
        }
        // addMarker is recorded, a one-argument set call is stored by name, and every other call
        // falls back to the defaults of fake.
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) fake(IGoogleMapDelegate.class, (m, a) -> {
            if (m.getName().equals("addMarker")) {
                markers.add((MarkerOptions) a[0]);
            } else if (m.getName().startsWith("set") && a != null && a.length == 1) {
                listeners.put(m.getName(), a[0]);
            }
            return null;
        });
        return new GoogleMap(delegate);
    }

    /** The app's listener that GoogleMap wrapped before handing it to the delegate. */
    private <T> T listener(String setter, Class<T> type) throws Exception {
        // GoogleMap gives the delegate its own wrapper rather than the app's listener, so the
        // wrapper's declared fields are scanned for the first whose type fits; if the setter was
        // never called, wrapper is null and getClass throws NullPointerException.
        Object wrapper = listeners.get(setter);
        for (Field f : wrapper.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return type.cast(f.get(wrapper));
            }
        }
        throw new AssertionError(setter);
    }

    /** A marker as the map hands it to listeners: its String getters are found by the names they answer. */
    private static Marker marker(String title, String snippet, LatLng at) throws Exception {
        // Marker's first public constructor takes its internal delegate interface. A first Marker
        // answering every String method with that method's own name reveals which delegate methods
        // back getTitle and getSnippet; the second Marker answers those two with title and snippet
        // and any LatLng method with at.
        Constructor<?> c = Marker.class.getConstructors()[0];
        Class<?> inner = c.getParameterTypes()[0];
        Marker names = (Marker) c.newInstance(fake(inner, (m, a) -> m.getReturnType() == String.class ? m.getName() : null));
        String t = names.getTitle();
        String s = names.getSnippet();
        return (Marker) c.newInstance(fake(inner, (m, a) -> m.getName().equals(t) ? title : m.getName().equals(s) ? snippet
                : m.getReturnType() == LatLng.class ? at : null));
    }

    @Test
    public void mapButtonOfACatchRowShowsItsMarkerWithSnippetAndInfoWindow() throws Exception {
        // addCatch returns the new catch's id, which the marker must carry as its title.
        int id = TestSupport.addCatch("Brochet-onemap", "45.5", "-1.25");
        MainActivity main = TestSupport.startMain();
        TestSupport.firstCatchRow(main).findViewById(R.id.button).performClick();
        Onemap onemap = (Onemap) TestSupport.shown(main);

        onemap.onMapReady(map());
        assertEquals(1, markers.size());
        MarkerOptions m = markers.get(0);
        assertEquals(id + "", m.getTitle());
        assertEquals(new LatLng(45.5, -1.25), m.getPosition());
        // Snippet lines: snip1 with the time, snip2 with the date, snip3 with the length and its
        // unit, snip4 with the weight and its unit, then a last unlabeled line.
        assertEquals(main.getString(R.string.snip1) + " 14h05min\n" + main.getString(R.string.snip2) + " 12/05/2024\n"
                + main.getString(R.string.snip3) + " 640 millimètres\n" + main.getString(R.string.snip4) + " 2500 gramme(s)\ncuiller",
                m.getSnippet());

        // The info window for that marker shows the species name instead of the id title, the same
        // snippet, and a hidden image view.
        View window = listener("setInfoWindowAdapter", GoogleMap.InfoWindowAdapter.class)
                .getInfoContents(marker(m.getTitle(), m.getSnippet(), m.getPosition()));
        assertEquals("Brochet-onemap", ((TextView) window.findViewById(R.id.title)).getText().toString());
        assertEquals(m.getSnippet(), ((TextView) window.findViewById(R.id.snippet)).getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.image).getVisibility());

        // Back must return to the Voirlespoissons list the row came from, still holding one entry.
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, ((Voirlespoissons) TestSupport.shown(main)).list.getAdapter().getCount());
    }

    @Test
    public void allmapMarksEachLocatedCatchAndADragStoresItsNewPosition() throws Exception {
        int located = TestSupport.addCatch("Sandre-allmap", "45.5", "-1.25");
        // A catch at 0.0, 0.0 must get no marker, so only the first catch appears on the map.
        TestSupport.addCatch("Perche-allmap", "0.0", "0.0");
        MainActivity main = TestSupport.startMain();
        ((Allmap) open(main, R.id.nav_allmap)).onMapReady(map());
        assertEquals(1, markers.size());
        assertEquals(located + "", markers.get(0).getTitle());
        assertEquals(new LatLng(45.5, -1.25), markers.get(0).getPosition());

        // Ending a drag of the marker titled with the catch id must store the drop point: the map
        // table then holds one row with that id at 10.5 and 20.25.
        listener("setOnMarkerDragListener", GoogleMap.OnMarkerDragListener.class)
                .onMarkerDragEnd(marker(located + "", "", new LatLng(10.5, 20.25)));
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        List<Tpoissonmap> stored = bdd.getallpoissonsmap();
        bdd.close();
        assertEquals(1, stored.size());
        assertEquals(located, stored.get(0).getId());
        assertEquals("10.5 20.25", stored.get(0).getlatitude() + " " + stored.get(0).getlongitude());
    }

    @Test
    public void unpaidMapLoadsABannerAndPaidOneHasNoAdContainer() {
        MainActivity main = TestSupport.startMain();
        // An unpaid install gets exactly one AdView in ad_view_container, with its size already
        // set.
        FrameLayout ads = open(main, R.id.nav_allmap).getView().findViewById(R.id.ad_view_container);
        assertEquals(1, ads.getChildCount());
        AdView banner = (AdView) ads.getChildAt(0);
        assertNotNull(banner.getAdSize());

        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // After updatepay, reopening the map hides the container and adds no banner.
        bdd.updatepay();
        bdd.close();
        ads = open(main, R.id.nav_allmap).getView().findViewById(R.id.ad_view_container);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    @Test
    @Config(shadows = {AdShadows.LateConsent.class, AdShadows.Banner.class},
            instrumentedPackages = {"com.google.ads.consent", "com.google.android.gms.ads"})
    public void bannerIsRequestedWithTheConsentAnswerAndFollowsIt() {
        TestSupport.addCatch("Carpe-pub", "", "");
        MainActivity main = TestSupport.startMain();
        for (int item : new int[] {R.id.nav_allmap, R.id.nav_classement, R.id.nav_distant, R.id.nav_accueil}) {
            // Cleared per screen so each check only sees the request made by that screen.
            AdShadows.Banner.requested = null;
            Fragment shown = open(main, item);
            // For the home entry the banner checked belongs to Ajoutobjet, reached through the
            // Carpe-pub row and its ajouter button.
            if (item == R.id.nav_accueil) {
                TestSupport.row(shown.getView().findViewById(R.id.list), R.id.titre, "Carpe-pub").performClick();
                TestSupport.shown(main).getView().findViewById(R.id.ajouter).performClick();
                assertTrue(TestSupport.shown(main) instanceof Ajoutobjet);
            }
            // No request may exist before consent is answered; the NON_PERSONALIZED answer must
            // then produce a request whose AdMob extras carry npa set to 1.
            assertNull(AdShadows.Banner.requested);
            AdShadows.LateConsent.waiting.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
            assertEquals("1", AdShadows.Banner.requested.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }

    /**
     * Clicks a drawer entry and returns the fragment shown afterwards.
     */
    private static Fragment open(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return TestSupport.shown(main);
    }
}
