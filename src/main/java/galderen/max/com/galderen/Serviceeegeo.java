/*
 * Reports catch counts to a server and posts notifications when the server reports newer chat,
 * fish or comment ids. Each onStartCommand schedules a one-shot wake-up alarm to MyAlarmReceiver
 * fifteen minutes ahead. It executes a fresh taskverif when at least one notification flag is on,
 * the SDK is below Android 8 and both Fonction connection checks pass. The task gathers counts
 * from TpoissonBDD on the main thread, posts them as a form in the background, then parses the
 * JSON reply on the main thread and compares each remote id with the stored one. The phases pass
 * data through service fields such as ctx, result, listepoissons and poissonnormal.
 */
package galderen.max.com.galderen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Serviceeegeo extends Service {

    boolean TESTFINAL;
    ////SERVICE///

    ///tache http : envoi des stats et verification des nouveaux ids (tchat, poisson, com)
    public class taskverif extends AsyncTask<String, String, Void>
    {
        /**
         * The three ids take their values from the last element of the server's JSON array, and
         * stay 0 when the array is empty, since int fields default to 0.
         */
        int idcom;
        int idpoisson;
        int idtchat;
        /**
         * Filled in doInBackground, and a task instance executes only once, so the list never
         * carries fields from an earlier request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        /**
         * Read in onPreExecute on the main thread and sent as the idandroid field.
         */
        String android_id;
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // Cancelling this task also cancels whatever verification currently refers to.
            verification.cancel(true);
        }
/**
 * Runs on the main thread before doInBackground. Setting result to null matters because result is
 * a service field: a request that fails later leaves it null, so onPostExecute does not act on an
 * earlier run's reply.
 */
protected void onPreExecute()
{
    super.onPreExecute();
    android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    result=null;
    //EXTRACTION
    final TpoissonBDD bdd = new TpoissonBDD(ctx);
    bdd.open();
    bdd.countrace();
    // The overall count is kept in nombrepoissontotal and sent as the total field.
    nombrepoissontotal = bdd.counteurtotal();
    bdd.close();
    // poissonnormal and listepoissons live on the service between runs, so both are cleared here
    // before the loop adds to them.
    poissonnormal=0;
    bdd.open();
    ArrayList<Trace> traces = bdd.getallpoissons3p();
    bdd.close();
    listepoissons="";
    // Each trace adds its countfish3 count to poissonnormal and appends "name count  " to listepoissons.
    // Counts of 0 or below are skipped. Example: counts 3 and 0 give poissonnormal = 3 and one entry.
    for (Trace trace : traces)
    {
        int local =0;
        // The database is opened and closed once per trace inside the loop, around the countfish3
        // call.
        bdd.open();
        int countfish = bdd.countfish3(trace.getId());

        if (countfish>0)
        {
            local = local+countfish;
            poissonnormal = poissonnormal+countfish;
        }

        // Every trace is logged with its count, including counts of zero that are left out of the
        // list.
        Log.i(""+trace.getnompoisson(),""+countfish);
        bdd.close();
        int total = local+0;
        if (total>0)
        {
            String local2 = trace.getnompoisson()+" "+total+"  ";
            listepoissons = listepoissons+local2;
        }
    }
}
        /**
         * Runs on a worker thread. Any exception, from the request, the reading or the encoding,
         * is caught and leaves result null, which makes onPostExecute do nothing.
         */
        protected Void doInBackground(String... params)
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("HH'h'mm'min'");
                String currentTimeString = sdf.format(new Date());
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String date = dateFormat.format(new Date());
                // The date becomes day/month/year, a space, then the time, so 14:05 appears after
                // the date as 14h05min.
                date=date+" "+currentTimeString;
                // The country code is lowercased, so a configuration with country FR sends fr.
                String locale = ctx.getResources().getConfiguration().locale.getCountry().toLowerCase();

                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                // poissonrapide is always sent as 0, while the other counts come from
                // onPreExecute.
                nameValuePairs.add(new BasicNameValuePair("poissonnormal",""+poissonnormal));
                nameValuePairs.add(new BasicNameValuePair("poissonrapide","0"));
                nameValuePairs.add(new BasicNameValuePair("total",""+nombrepoissontotal));
                nameValuePairs.add(new BasicNameValuePair("poissons",listepoissons));
                nameValuePairs.add(new BasicNameValuePair("date",""+date));
                nameValuePairs.add(new BasicNameValuePair("locale",""+locale));

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://android.example/galderen/check.php");
                // The pairs are sent as an application/x-www-form-urlencoded request body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line;
                // Each line gets its newline back, so result holds the whole body and ends with a
                // newline.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();

            }
            catch(Exception e)
            {
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, where the database writes and
         * notifications for the reply are done.
         */
        protected void onPostExecute(Void v)
        {
            if (result != null) {
                Log.i("RESULET",""+result);
                try
                {
                    JSONArray data = new JSONArray(result);
                    // Each element overwrites the three ids, so only the last element counts. A
                    // missing key makes getInt throw and ends the check through the catch below.
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject ch = data.getJSONObject(i);
                        // Storing  JSON item in a Variable
                        idpoisson = ch.getInt("idpoisson");
                        idcom = ch.getInt("idcom");
                        idtchat = ch.getInt("idtchat");
                    }
                }
                catch(JSONException e)
                {
                    // A parse error ends the check here, so the stored ids stay as they are.
                    return;
                }
                Log.i("IDPOISSON LOCAL",""+idpoisson);
                Log.i("IDCOM LOCAL",""+idcom);
                Log.i("IDCHAT LOCAL",""+idtchat);

                // The three notification flags are read again here, since a switch may have
                // changed them between the service start and the reply.
                final TpoissonBDD bdd = new TpoissonBDD(ctx);
                //VERIF ACHIVE NOTIF
                bdd.open();
                final int getnotiftchat = bdd.getnotiftchat();
                final int getnotifpoisson = bdd.getnotifpoisson();
                final int getnotifcom = bdd.getnotifcom();
                bdd.close();
                if (getnotiftchat == 1)
                {
                    bdd.open();
                    int idlocaltchat = bdd.getidtchat();
                    bdd.close();
                    // A stored id of 0 means no baseline yet, so the remote id is stored without a
                    // notification. Example: stored 0 and remote 42 store 42 silently; a later
                    // reply of 45 stores 45 and notifies.
                    if (idlocaltchat == 0)
                    {
                        bdd.open();
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                    }
                    else if (idlocaltchat < idtchat)
                    {
                    //FAIRE NOTIFICATION
                        bdd.open();
                        // The new id is stored before notifying, so the same id does not notify
                        // again on the next run.
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                        Intent notificationIntent = new Intent(ctx, MainActivity.class);
                        notificationIntent.putExtra("getfrag", "tchat");  // compris dans MAIN ACTIVITY - On redirige vers la page choisi après le lancement
                        // Request codes 0, 1 and 2 keep the three PendingIntents apart, because
                        // intents that differ only in their getfrag extra would otherwise match
                        // and share one PendingIntent.
                        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,PendingIntent.FLAG_IMMUTABLE);
                        Notification n = new NotificationCompat.Builder(Serviceeegeo.this)
                                .setContentTitle(getApplicationContext().getString(R.string.tchat))
                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                .setContentText(getApplicationContext().getString(R.string.tchat2))
                                .setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis())
                                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.galderen)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Notification id 0 is reused, so a newer chat notification replaces an
                        // earlier one instead of stacking.
                        notificationManager.notify(0, n);
                    }
                    else if (idlocaltchat > idtchat)
                    {
                        //PANNE
                        bdd.open();
                        // When the stored id is above the remote one it is lowered to match, so
                        // later increases notify again. Example: stored 50 and remote 48 store 48;
                        // an empty reply, which leaves the remote id at 0, stores 0.
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                    }
                    else
                    {
                        // Equal ids mean nothing new, so the stored id is left as is and only a
                        // log line is written.
                        Log.e("Error ID Tchat", "id :" + idtchat );
                    }
                }
                /////} FIN IF GETNOTIF CHAT
                if (getnotifpoisson == 1)
                {
                    bdd.open();
                    // The fish id follows the same rules as the chat id, with request code and
                    // notification id 1.
                    int idlocalpoisson = bdd.getidpoisson();
                    bdd.close();
                    if (idlocalpoisson == 0)
                    {
                        bdd.open();
                        bdd.updateidpoisson(idpoisson);
                        bdd.close();
                    }
                    else if (idlocalpoisson < idpoisson)
                    {
                        //FAIRE NOTIFICATION
                        bdd.open();
                        bdd.updateidpoisson(idpoisson);
                        bdd.close();
                        Intent notificationIntent = new Intent(ctx, MainActivity.class);
                        notificationIntent.putExtra("getfrag", "poisson");  // compris dans MAIN ACTIVITY - On redirige vers la page choisi après le lancement
                        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 1, notificationIntent,PendingIntent.FLAG_IMMUTABLE);
                        Notification n = new NotificationCompat.Builder(Serviceeegeo.this)
                                .setContentTitle(getApplicationContext().getString(R.string.voir))
                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                .setContentText(getApplicationContext().getString(R.string.voir2))
                                .setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis())
                                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.galderen)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1, n);
                    }
                    else if (idlocalpoisson > idpoisson)
                    {
                        //PANNE
                        bdd.open();
                        bdd.updateidpoisson(idpoisson);
                        bdd.close();
                    }
                    else
                    {
                        Log.e("Error ID Poisson", "id :" + idpoisson );
                    }
                }
                /////} FIN IF GETNOTIF POISSON
                if (getnotifcom == 1)
                {
                    bdd.open();
                    // The comment id follows the same rules, with request code and notification id
                    // 2.
                    int idlocalcom = bdd.getidcom();
                    bdd.close();
                    if (idlocalcom == 0)
                    {
                        bdd.open();
                        bdd.updateidcom(idcom);
                        bdd.close();
                    }
                    else if (idlocalcom < idcom)
                    {
                        //FAIRE NOTIFICATION
                        bdd.open();
                        bdd.updateidcom(idcom);
                        bdd.close();
                        Intent notificationIntent = new Intent(ctx, MainActivity.class);
                        notificationIntent.putExtra("getfrag", "com");  // compris dans MAIN ACTIVITY - On redirige vers la page choisi après le lancement
                        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 2, notificationIntent,PendingIntent.FLAG_IMMUTABLE);
                        Notification n = new NotificationCompat.Builder(Serviceeegeo.this)
                                .setContentTitle(getApplicationContext().getString(R.string.commentaire))
                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                .setContentText(getApplicationContext().getString(R.string.commentaire2))
                                .setContentIntent(contentIntent)
                                .setWhen(System.currentTimeMillis())
                                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.galderen)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                        n.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(2, n);
                    }
                    else if (idlocalcom > idcom)
                    {
                        //PANNE
                        bdd.open();
                        bdd.updateidcom(idcom);
                        bdd.close();
                    }
                    else
                    {
                        Log.e("Error ID COM", "id :" + idcom );
                    }
                }
                /////} FIN IF GETNOTIF COM

                Log.i("SERVICE FIN POST","fin post execute");
                }
            }
        }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.i("SERVICE DESTROY:","on destroy");
    }
    /**
     * Runs once per service instance, before its first onStartCommand.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        TESTFINAL=false;
        Log.i("SERVICE CREATE:","on create");
    }
    /**
     * Called on every start of the service, including a restart by the system after START_STICKY,
     * when intent may be null; intent is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // ctx is read by every phase of taskverif, so it must be set before the task executes.
        ctx = this.getBaseContext();
        testeur = false;
        ///INITIALISATION
        // An AsyncTask can execute only once, so each start creates a fresh instance.
        verification = new taskverif();

        //      ACTIVER ICI ALARM MANAGER
        PendingIntent pendingIntent;
        Intent alarmIntent = new Intent(this, MyAlarmReceiver.class);
        // The same intent and request code give the same PendingIntent each time, so set replaces
        // any pending alarm and only one stays scheduled, fifteen minutes after the latest start.
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        // Example: a start at 10:00 sets the alarm for 10:15.
        alarmStartTime.add(Calendar.MINUTE, 15);
        manager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), pendingIntent);

        final TpoissonBDD bdd = new TpoissonBDD(ctx);
        //VERIF ACHIVE NOTIF
        bdd.open();
        final int getnotiftchat = bdd.getnotiftchat();
        final int getnotifpoisson = bdd.getnotifpoisson();
        final int getnotifcom = bdd.getnotifcom();
        bdd.close();
        // With all three flags off no request is made, though the alarm above is still scheduled.
        if ((getnotiftchat == 1) || (getnotifpoisson == 1) || (getnotifcom == 1))
        {
            // From Android 8 on, this branch is skipped and no request is made from here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)   // avant Android 8
            {
                // verification was just created, so its status is PENDING and this test passes.
                if (((verification.getStatus() == AsyncTask.Status.FINISHED) || (verification.getStatus() != AsyncTask.Status.RUNNING)))
                {
                    // Both checks in Fonction must return true before the request is made.
                    if ((Fonction.connection(ctx))&&(Fonction.connection2(ctx)))
                    {
                        try
                        {

                            verification.execute();
                            Log.i("HAHA EXECUTE", "START");
                        }
                        catch (Exception e)
                        {
                            Log.i(" haha SERVICE EXECUTE", "exeption");
                        }
                    }

                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again.
        return START_STICKY;
    }

    /**
     * Returning null means clients cannot bind, so the service is used only through start
     * requests.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    ///////////DECLARATION VARIABLE + GLOBAL
    Context ctx;

    ////
    Boolean testeur;

    //CONNEXION
    InputStream is = null;
    StringBuilder sb = null;
    /**
     * result carries the server's reply from doInBackground to onPostExecute, and null means there
     * is none to process.
     */
    String result = null;
    /**
     * listepoissons, poissonnormal and nombrepoissontotal are filled in onPreExecute on the main thread and
     * read in doInBackground. AsyncTask runs these phases in that order.
     */
    String listepoissons;
    int poissonnormal=0;
    int nombrepoissontotal;

    /**
     * Refers to the task created by the latest onStartCommand.
     */
    public AsyncTask<String, String, Void> verification;

}
