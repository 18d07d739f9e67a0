/*
 * Runs one upload from a worker thread with a progress dialog on screen between onPreExecute and
 * either onPostExecute or onCancelled. The caller passes sixteen params: indexes 0 to 14 are
 * Strings mapped in order to form fields, and index 15 is the Integer row id. Cancelling the
 * progress dialog asks for confirmation: yes cancels the task, no shows the progress dialog again.
 * When the task ends normally, a null result shows the no-internet toast; otherwise the row is
 * updated through updatepubli.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads one catch record with its image while showing a cancellable progress dialog. Afterwards
 * it marks local row idpoisson as published.
 */
public class Envoiphotopoisson extends AsyncTask<Object, Integer, Void> {

    String result;
    boolean envoitest;
    InputStream is = null;
    int progress;
    StringBuilder sb = null;
    /**
     * Local row to update; 0 means none, and onPostExecute then skips the database.
     */
    int idpoisson = 0;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    ProgressDialog progressDialog;
    public Context myCtx;

    public Envoiphotopoisson(Context ctx) {
        myCtx = ctx;

        // Built in the constructor on ctx, so ctx must be an Activity, both for showing dialogs
        // and for the casts in the error paths.
        progressDialog =
                new ProgressDialog(myCtx, android.R.style.Theme_Material_Dialog_Alert);

        progressDialog
                .setMessage(ctx.getResources().getString(R.string.recup));

        // Runs when the user cancels the progress dialog, for example with back, which has already
        // hidden it while the upload goes on.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // setCancelable(false) forces an explicit yes or no, so the progress dialog cannot
                // stay hidden without an answer.
                new AlertDialog.Builder(myCtx, android.R.style.Theme_Material_Dialog_Alert)
                        .setMessage(myCtx.getResources().getString(R.string.envoianul))
                        .setCancelable(false)
                        .setPositiveButton(myCtx.getString(R.string.oui),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Once the task is FINISHED there is nothing to cancel, so
                                        // no toast is shown either.
                                        if (getStatus() == Status.RUNNING || getStatus() == Status.PENDING) {
                                            // After cancel, AsyncTask calls onCancelled instead of
                                            // onPostExecute, so the progress dialog closes there
                                            // and updatepubli is never called.
                                            cancel(true);
                                            Toast.makeText(myCtx, myCtx.getResources().getString(R.string.envoianul2), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                        .setNegativeButton(myCtx.getString(R.string.non),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Shows the same dialog again, since the cancel had hidden
                                        // it.
                                        progressDialog.show();
                                    }
                                }).show();
            }
        });

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        envoitest = false;
        progressDialog.show();
        // Reset to the no-row value; doInBackground replaces it from params[15].
        idpoisson = 0;
    }

    @Override
    protected void onCancelled() {
        // onPostExecute never runs after a cancel, so on that path the dialog can only close here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onCancelled();
    }

    public void onBackPressed() {
        Toast.makeText(myCtx, "back pressed", Toast.LENGTH_LONG).show();
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Read before the try, so a missing index or a non-Integer value throws out of
        // doInBackground instead of leaving result null.
        idpoisson = (int) params[15];
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            httppost = new HttpPost(
                    "https://android.server.example/galderen/envoiphotopoisson.php");

            nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
            nameValuePairs.add(new BasicNameValuePair("nom", (String) params[0]));
            nameValuePairs.add(new BasicNameValuePair("longueur", (String) params[1]));
            nameValuePairs.add(new BasicNameValuePair("poids", (String) params[2]));
            nameValuePairs.add(new BasicNameValuePair("heure", (String) params[3]));
            nameValuePairs.add(new BasicNameValuePair("date", (String) params[4]));
            nameValuePairs.add(new BasicNameValuePair("methode", (String) params[5]));
            nameValuePairs.add(new BasicNameValuePair("valide", (String) params[6]));
            nameValuePairs.add(new BasicNameValuePair("lat", (String) params[7]));
            nameValuePairs.add(new BasicNameValuePair("lng", (String) params[8]));
            nameValuePairs.add(new BasicNameValuePair("local", (String) params[9]));
            nameValuePairs.add(new BasicNameValuePair("idandroid", (String) params[10]));
            nameValuePairs.add(new BasicNameValuePair("commentaire", (String) params[11]));
            // The image travels as ordinary form text, URL-encoded with the other fields, so the
            // caller must already have turned it into a String.
            nameValuePairs.add(new BasicNameValuePair("image", (String) params[12]));
            nameValuePairs.add(new BasicNameValuePair("unitlongueur", (String) params[13]));
            nameValuePairs.add(new BasicNameValuePair("unitpoids", (String) params[14]));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            envoitest = false;
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            envoitest = false;
            //Recuperation du resultat
            is = entity.getContent();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets "\n" back, so any body that is read, even one that reports an
                    // error, makes result non-null and counts as success.
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                ((Activity) myCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        } catch (final Exception e) {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        envoitest = false;
        try {

            // A failed upload (result stays null) is not marked published, so it can be sent again.
            // Otherwise true for any non-zero idpoisson, negatives included; zero skips the local update.
            if (this.result == null) {
                Toast.makeText(myCtx, myCtx.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            } else if (idpoisson != 0 || idpoisson > 0) {
                TpoissonBDD dataBase = new TpoissonBDD(myCtx);
                dataBase.open();
                dataBase.updatepubli(idpoisson);
                dataBase.close();
            }

            // Closed here on both the toast and the update path; the cancel path closes it in
            // onCancelled.
            progressDialog.dismiss();

        } catch (final ParseException pe) {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

    }
}
