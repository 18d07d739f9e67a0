/*
 * Tests the terms screen used at launch. The first launch shows both accept and refuse and starts
 * nothing. Accepting starts MainActivity and finishes the screen, and a second launch goes
 * straight to MainActivity because the acceptance was stored.
 */
package galderen.max.com.galderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

    @Test
    public void launcherShowsBothChoicesAndAcceptIsRemembered() {
        ActivityController<Condition> first = Robolectric.buildActivity(Condition.class).setup();
        Condition condition = first.get();
        TextView accept = condition.findViewById(R.id.register);
        TextView refuse = condition.findViewById(R.id.conditionnon);
        assertTrue(accept.isShown());
        assertTrue(refuse.isShown());
        // Nothing is started before a choice is made.
        assertEquals(null, shadowOf(condition).getNextStartedActivity());

        accept.performClick();
        Intent started = shadowOf(condition).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(condition.isFinishing());

        // A new instance in the same test sees the stored acceptance and redirects at once.
        Condition again = Robolectric.buildActivity(Condition.class).setup().get();
        Intent skipped = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), skipped.getComponent().getClassName());
    }
}
