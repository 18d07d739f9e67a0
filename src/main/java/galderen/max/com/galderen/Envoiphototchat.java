/*
 * Uploads an image string for this device to a remote endpoint in the background, showing a
 * progress dialog the whole time. onPreExecute shows the dialog, doInBackground posts three form
 * fields and stores the reply text in the result field, and onPostExecute closes the dialog. If
 * result is still null at that point, a no-internet toast appears. Cancelling the dialog asks for
 * confirmation; confirming cancels the task, so onCancelled closes the dialog instead.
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

public class Envoiphototchat extends AsyncTask<Object, Integer, Void> {





    boolean envoitest;
    InputStream is = null;
    StringBuilder sb = null;
    /**
     * Stays null until the whole reply body has been read; onPostExecute treats null as a failed
     * upload.
     */
    String result = null;
    int progress;
    /**
     * This list is filled fresh in doInBackground and never cleared. That works because an
     * AsyncTask instance can execute only once.
     */
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    public Context myCtx;
    ProgressDialog progressDialog;


    public Envoiphototchat(Context c) {
        myCtx = c;
        // The dialog is built here rather than in onPreExecute so that the cancel listener and
        // both dialog buttons can reach it.
        progressDialog = new ProgressDialog(myCtx,android.R.style.Theme_Material_Dialog_Alert);
        progressDialog.setMessage(myCtx.getResources().getString(R.string.recup));
        // Fires when the user dismisses the progress dialog, for example with the back button, and
        // asks whether to abort the upload.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new android.app.AlertDialog.Builder(myCtx,android.R.style.Theme_Material_Dialog_Alert)
                        .setMessage(myCtx.getResources().getString(R.string.envoianul))
                        .setCancelable(false)
                        .setPositiveButton(myCtx.getString(R.string.oui),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Skips cancelling a task that has already finished.
                                        // cancel(true) interrupts the worker thread and makes
                                        // onCancelled run instead of onPostExecute, so no
                                        // no-internet toast is shown.
                                        if (getStatus() == AsyncTask.Status.RUNNING
                                                || getStatus() == AsyncTask.Status.PENDING) {
                                            cancel(true);
                                            Toast.makeText(myCtx,
                                                    myCtx.getResources().getString(R.string.envoianul2), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                })
                        .setNegativeButton(myCtx.getString(R.string.non),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling already closed the progress dialog, so
                                        // choosing no brings it back while the upload continues.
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
        // Runs on the UI thread before doInBackground starts.
        progressDialog.show();
    }

    @Override
    protected void onCancelled() {
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onCancelled();
    }

    public void onBackPressed() {
        Toast.makeText(myCtx, "back pressed", Toast.LENGTH_LONG).show();
    }

    @Override
    protected Void doInBackground(Object... params) {
     // a mettre null car doInbackground retourne un truc et calcul en background
            try {

                // Runs on a worker thread, so the blocking execute call below does not freeze the
                // UI.
                final HttpClient httpClient = new DefaultHttpClient();
                final HttpPost httpPost = new HttpPost("https://android.app.example/galderen/envoiphototchat.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                // params[0] is the device id and params[1] the image, both Strings. A missing or wrongly
                // typed argument throws inside the outer try and is caught there.
                nameValuePairs.add(new BasicNameValuePair("idandroid", (String) params[0]));
                nameValuePairs.add(new BasicNameValuePair("image", (String) params[1]));

                // The pairs are sent as an application/x-www-form-urlencoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                envoitest = false;
                final HttpResponse response = httpClient.execute(httpPost);
                final HttpEntity entity = response.getEntity();
                envoitest = false;
                is = entity.getContent();

                try {
                    // Each line is re-appended with a newline, so the stored result always ends in
                    // "\n"; a one-line reply "ok" becomes "ok\n".
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    is.close();
                    // result is set only after the full body has been read, so a failure partway
                    // through leaves it null.
                    result = sb.toString();

                } catch (Exception e) {
                    ((Activity) myCtx).runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }

            } catch (Exception e) {
                ((Activity) myCtx).runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            // The reply is passed on through the result field rather than this return value.
            return null;
        }

        /**
         * The Void parameter named result shadows the field, which is why the check below reads
         * this.result.
         */
        @Override
        protected void onPostExecute (Void result){
            envoitest = false;
            // result stays null when the upload or the reading of its answer failed
            if (this.result == null) {
                Toast.makeText(myCtx, myCtx.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            }
            try {
                // Closes the dialog on every normal completion, whether the upload succeeded or
                // not.
                progressDialog.dismiss();
            } catch (ParseException e1) {
                ((Activity) myCtx).runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

        }


        @Override
        protected void onProgressUpdate (Integer...values){
            super.onProgressUpdate(values);
        }

}
