package galderen.max.com.galderen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class MyReceiver extends BroadcastReceiver {
    Context kk;

    @Override
    public void onReceive(Context context, Intent intent) {

        kk = context;
        TpoissonBDD bdd = new TpoissonBDD(kk);
        bdd.open();
        int getnotiftchat = bdd.getnotiftchat();
        int getnotifpoisson = bdd.getnotifpoisson();
        int getnotifcom  = bdd.getnotifcom();
        bdd.close();

        if ((getnotiftchat == 1 || getnotifpoisson == 1 || getnotifcom == 1) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {



            if (Fonction.connection(kk) && Fonction.connection2(kk)) {
                    try {
                        Intent ii = new Intent(kk, Servicegeo.class);
                        kk.startService(ii);

                    } catch (Exception e) {
                    }
                }
            }

    }
}
