/*
 * A confirmation dialog for reporting a remote entry identified by iddistantfinal. The yes button
 * starts tasksignaler, which posts that id to the server on a worker thread. Only when the server
 * replies with HTTP 200 does its onPostExecute write the report into the local TpoissonBDD store
 * through insertsignal2; any other outcome shows the no-internet toast. The no button only closes
 * the dialog. The host view passed to the constructor must contain R.id.signaler, because onCreate
 * looks that view up there and not in the dialog's own layout.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener itself, so both buttons share the single onClick below.
 */
public class CustomDialogClasssignal2 extends Dialog implements android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;
    View v;
    TextView signaler;

    public AutoCompleteTextView textlove;
    /**
     * The reported entry's id, sent as iddistantfautif and later passed to insertsignal2.
     */
    int iddistantfinal;

    /**
     * The activity is kept as the context for the toast and the database, and the task goes on
     * using it after the dialog is dismissed.
     */
    public CustomDialogClasssignal2(Activity a, int iddistant, View vv) {
        super(a);
        c = a;
        iddistantfinal = iddistant;
        v = vv;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialogsignal2);

        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);
        // Looked up in vv, the host view from the constructor, so a host view without
        // R.id.signaler gives null here.
        signaler = v.findViewById(R.id.signaler);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Every path closes the dialog: each button dismisses, and the dismiss after the switch
        // also covers any other id.
        switch (v.getId()) {
            case R.id.btn_yes:
                // The post runs on a worker thread; the local record is written once the server
                // has taken the report (tasksignaler.onPostExecute).
                new tasksignaler().execute();
                dismiss();
                break;

            case R.id.btn_no:
                dismiss();
                break;

            default:
                break;

        }
        dismiss();

    }

    public class tasksignaler extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * Starts false and turns true only on a 200 status, so any exception in doInBackground
         * leaves it false and leads to the toast.
         */
        boolean signale;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i("Envoi Message", "PRE");
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }


        @Override
        protected Void doInBackground(String... params) {

            try {

                //Date actuelle

                SimpleDateFormat mydateformat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                java.util.Date actuelleDate = new Date();
                String dateactuelle = mydateformat.format(actuelleDate);

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost;

                httppost = new HttpPost(
                        "https://android.server.example/galderen/signalerphoto.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                // The int goes as its decimal text; 42 becomes "42".
                nameValuePairs.add(new BasicNameValuePair("iddistantfautif", iddistantfinal + ""));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);

                HttpEntity entity = response.getEntity();
                // Only an exact 200 counts; 201, 404 or 500 all leave signale false, and the
                // response body is never read.
                signale = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                httpclient.getConnectionManager().shutdown();


            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Recorded locally only once the server has it; otherwise the user may report again.
            if (signale) {
                // Runs on the UI thread after the background work has ended; the store is opened,
                // written and closed in that order.
                TpoissonBDD tpoissonBDD = new TpoissonBDD(c);
                tpoissonBDD.open();
                tpoissonBDD.insertsignal2(iddistantfinal);
                tpoissonBDD.close();
            } else {
                Toast.makeText(c, c.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            }
            Log.i("Result HAHA", "");

        }

    }

}
