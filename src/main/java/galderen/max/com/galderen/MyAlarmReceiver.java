/*
 * On each broadcast, reads the chat, fish and comment notification flags from TpoissonBDD and
 * closes it. If any flag equals 1, the device runs below Android O, and both Fonction connection
 * checks return true, it starts Serviceeegeo. Any exception from startService is ignored.
 */
package galderen.max.com.galderen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyAlarmReceiver extends BroadcastReceiver {

    Context context;
    @Override
    public void onReceive(Context context2, Intent intent) {

        TpoissonBDD bdd = new TpoissonBDD(context2);

        this.context = context2;

        bdd.open();
        int chat = bdd.getnotiftchat();
        int poisson = bdd.getnotifpoisson();
        int commentaire = bdd.getnotifcom();

        bdd.close();


        if (chat == 1 || poisson ==1 || commentaire ==1)
        {


            // On Android O and later this receiver starts nothing, whatever the flags are.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                // Vérifier si un réseau est accessible
                if (Fonction.connection(context) && Fonction.connection2(context)) {

                    try {

                        context2.startService(new Intent(context2, Serviceeegeo.class));

                    }catch (Exception e)
                    {

                    }

                }

            }


        }


    }


}
