/*
 * Checks Parametres: the length and weight unit labels it saves and the three notification
 * switches chat, poisson and com, stored as 1 or 0. open() goes through the drawer and returns the
 * Parametres then shown, so values read after reopening must have been read back from storage.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parametres: the units and the notification switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Parametres open(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_parametres, 0);
        return (Parametres) TestSupport.shown(main);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The three switch states as "chat poisson com", for instance "false true true".
     */
    private static String switches(Parametres p) {
        return p.chat.isChecked() + " " + p.poisson.isChecked() + " " + p.com.isChecked();
    }

    @Test
    public void savedUnitsShowWithCatchesAndSwitchesAreStored() {
        TestSupport.addCatch("Silure-units", "45.5", "-1.25");
        MainActivity main = TestSupport.startMain();
        Parametres p = open(main);
        // Defaults are millimètres and gramme(s), with chat off and poisson and com on.
        assertEquals("millimètres gramme(s)", p.longueur.getText() + " " + p.poids.getText());
        assertEquals("false true true", switches(p));
        p.longueur.setText("pouces-param");
        p.poids.setText("livres-param");
        p.sauvegarder.performClick();
        // After sauvegarder the catch row shows the same 640 and 2500 with the new labels; the
        // numbers are not converted.
        View row = TestSupport.firstCatchRow(main);
        assertEquals("640 pouces-param 2500 livres-param",
                text(row, R.id.taille) + " " + text(row, R.id.taille2) + " " + text(row, R.id.poids) + " " + text(row, R.id.poids2));

        p = open(main);
        // Toggling alone, with no save click, must already write 1 0 0 to the database.
        p.chat.setChecked(true);
        p.poisson.setChecked(false);
        p.com.setChecked(false);
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        assertEquals("1 0 0", bdd.getnotiftchat() + " " + bdd.getnotifpoisson() + " " + bdd.getnotifcom());
        bdd.close();
        p = open(main);
        assertEquals("true false false", switches(p));
        assertEquals("pouces-param livres-param", p.longueur.getText() + " " + p.poids.getText());
    }
}
