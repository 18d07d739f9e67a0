/*
 * Starts Servicegeo from a broadcast on devices older than Android O, only when at least one of
 * the chat, catch or comment settings is 1 and both Fonction connectivity checks pass.
 */
package galderen.max.com.galderen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        TpoissonBDD bdd = new TpoissonBDD(context);
        bdd.open();
        int getnotiftchat = bdd.getnotiftchat();
        int getnotifpoisson = bdd.getnotifpoisson();
        int getnotifcom  = bdd.getnotifcom();
        bdd.close();

        // Android O restricts startService from the background, so newer versions skip this path;
        // any exception from the start is ignored.
        if ((getnotiftchat == 1 || getnotifpoisson == 1 || getnotifcom == 1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {



            if (Fonction.connection(context) && Fonction.connection2(context)) {
                    try {
                        Intent ii = new Intent(context, Servicegeo.class);
                        context.startService(ii);

                    } catch (Exception e) {
                    }
                }
            }

    }
}
