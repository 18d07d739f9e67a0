/*
 * Lists catches fetched from a remote server. onCreateView reads the flag returned by getpay from
 * the local database. When the flag is 0, it asks the consent SDK for the user's status and then
 * loads the layout's banner ad; otherwise it hides the "remove" block. If both connectivity checks
 * pass, it starts the inner task. That task posts a form on a worker thread and stores the reply
 * in the shared field result. Then, on the main thread, it parses the reply as a JSON array, drops
 * entries the local database counts against, and fills the list through Moncustomadapterapdistant.
 * When there is no connection or no reply was read, a Snackbar shows the no-internet message. The
 * task is cancelled when the view is destroyed.
 */
package galderen.max.com.galderen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voirlespoissonsdistant extends Fragment {

    ListView list;
    ProgressBar progress;
    LinearLayout remove;

    private AdView mAdView;
    /**
     * result, is and sb are fragment fields. The task writes them on a worker thread in
     * doInBackground, and result is read on the main thread in onPostExecute.
     */
    String result;
    InputStream is = null;
    StringBuilder sb = null;
    /**
     * Keeps the running task so that onDestroyView can cancel it.
     */
    public AsyncTask<String, String, Void> chargement = null;
    /**
     * Set from the consent callback, which then builds the ad request: true makes that request
     * non-personalized.
     */
    public boolean      mShowNonPersonalizedAdRequests = false;

    /**
     * Survives a rebuilt view; onPostExecute clears it before adding the new entries.
     */
    List<Tpoissondistant>
            listOfComplexObjects = new ArrayList<Tpoissondistant

            >();
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voirlespoissonsdistant, container, false);

        getActivity().
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        progress = view.findViewById(R.id.progress);
        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        // Only a value of 0 turns on the consent check and the banner.
        int getpay = bdd.getpay();

        bdd.close();

        remove = view.findViewById(R.id.remove);
        if (getpay == 0) {
            AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            // The banner that gets loaded is the adView from the layout; loadBanner uses this
            // field.
            mAdView = view.findViewById(R.id.adView);
            try {
                // The consent answer loads the banner (loadBanner). The lookup is best effort: on
                // an exception the ad loads with the current flag.
                checkConsentStatus();
            } catch (Exception e) {
                loadBanner();
            }






        } else {

            // GONE is the setting that remains, so the block takes no layout space.
            remove.setVisibility(View.INVISIBLE);
            remove.setVisibility(View.GONE);
        }


        list = view.findViewById(R.id.list);


        // Both Fonction connectivity checks must pass before fetching. The task is started with no
        // arguments because doInBackground never reads arg0.
        if (Fonction.connection(getActivity().getApplicationContext()) && Fonction.connection2(getActivity().getApplicationContext())) {

            try {
                chargement = new task();
                chargement.execute();
            } catch (Exception e) {

            }


        } else {
            // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced.
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_INDEFINITE
                    )
                    .setAction("internet", null);


            snackbar.show();

        }

















        return view;

    }


    /**
     * Request code 11 is the one onRequestPermissionsResult handles.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                11);
    }

    /**
     * Same message and action as explain(): the action button asks for the storage permission
     * again.
     */
    private void explain2() {
        Snackbar.make(getView(), getResources().getString(R.string.d5),
                BaseTransientBottomBar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        askForPermission2();
                    }
                })
                .show();

    }


    private void explain() {
        Snackbar.make(getView(), getResources().getString(R.string.d5),
                BaseTransientBottomBar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        askForPermission2();
                    }
                })
                .show();

    }

    /**
     * For a permanent denial, the app details screen in system settings is the only place the user
     * can still grant the permission.
     */
    private void displayOptions() {
        Snackbar.make(getView(), getResources().getString(R.string.d1),
                BaseTransientBottomBar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI with this app's package name selects this app's own
                        // details page.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request gives empty arrays: there is nothing to handle.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 11: {
                // Only the first result is checked, because exactly one permission is requested
                // under code 11. When it is granted, Fonction.creerdossier runs.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Fonction.creerdossier();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                        // If the user has denied the permission previously and checked "Never show again", display a
                        // SnackBar with a button to open the app-settings
                        displayOptions();
                    } else {
                        explain();
                    }
                }
            }
            break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling the task means AsyncTask calls onCancelled instead of onPostExecute, so the
        // parse never touches a view that has been destroyed.
        if (chargement != null) {
            chargement.cancel(true);
        }


    }


    public class task extends AsyncTask<String, String, Void> {


        /**
         * Belongs to the task instance. A new task is built for each fetch, so the form fields do
         * not pile up across runs.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Resetting result keeps a reply from an earlier run from being parsed if this run
            // reads nothing.
            result = null;

        }

        @Override
        protected void onCancelled() {


            super.onCancelled();
            chargement.cancel(true);
        }

        @Override
        protected Void doInBackground(String... arg0) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                //Let's prepare the post parameters
                HttpPost httpPost = new HttpPost("https://android.server.example/galderen/reception2.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Any request error is swallowed and leaves is unset for this run. On a first run
                // is is still null, so the reader below throws, result stays null, and
                // onPostExecute shows the Snackbar.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            }

            catch(Exception e){
            }
            // convert response to string
            try{
                // Reads the body as UTF-8, one line at a time, appending "\n" after each line. The
                // trailing newline in result is whitespace that JSONArray ignores.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));

                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();

                // result is set only after the whole body was read and the stream closed.
                result=sb.toString();
            }catch(Exception e){
                return null;
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if (result != null) {

                try {
                    JSONArray array = new JSONArray(result);
                    // A second fetch on the same instance (its view made again) lists this answer
                    // alone.
                    listOfComplexObjects.clear();

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject json_data = array
                                .getJSONObject(i);

                        Log.i("signal2", " : " + json_data.getInt("id"));

                        // The database is opened and closed twice for every entry, once for each
                        // count.
                        TpoissonBDD tpoissonBDD = new TpoissonBDD(getActivity());
                        tpoissonBDD.open();
                        // Counts made in the local database against this entry's id, and below
                        // against the poster's device id.
                        int signalement = tpoissonBDD.countsignal2(json_data.getInt("id"));
                        tpoissonBDD.close();


                        Log.i("bloque", " : " + json_data.getString("idandroid"));


                        tpoissonBDD.open();
                        int blocage = tpoissonBDD.countbloque(json_data.getString("idandroid"));
                        tpoissonBDD.close();

                        // Together the two tests keep an entry only when both counts are at most
                        // 0. A count of 1 fails this test, and a count of 2 or more fails the
                        // inner one.
                        if (signalement != 1 && blocage != 1) {

                            if (signalement <= 1 && blocage <= 1) {

                                // The image URL is built from the entry id; for example, id 42
                                // gives .../images/42.jpg.
                                String adresseimage = "https://android.server.example/galderen/images/" + json_data.getString("id") + ".jpg";


                                // getString throws JSONException if any key is missing. That ends
                                // the whole loop, and the catch below leaves the previous adapter
                                // and the progress bar as they are.
                                listOfComplexObjects.add(new Tpoissondistant(
                                        json_data.getString("id"),
                                        json_data.getString("nom"),
                                        json_data.getString("longueur"),

                                        json_data.getString("poids"),

                                        json_data.getString("date"),
                                        json_data.getString("heure"),
                                        json_data.getString("methode"),
                                        json_data.getString("lat"),
                                        json_data.getString("lng"),
                                        json_data.getString("local"),
                                        adresseimage,
                                        json_data.getString("pseudotchat"),
                                        json_data.getString("idandroid"),
                                        json_data.getString("commentaire"),
                                        json_data.getString("unitlongueur"),
                                        json_data.getString("unitpoids"),
                                        json_data.getString("photo")))

                                ;


                            }

                        }
                    }
                    // A new adapter is set after each successful parse, so the list shows only
                    // this reply.
                    Moncustomadapterapdistant adapter = new
                            Moncustomadapterapdistant(getActivity(),  listOfComplexObjects);
                    list.setAdapter(adapter);


                    // The progress bar is hidden only after a parse that succeeded.
                    progress.setVisibility(View.INVISIBLE);


                } catch (JSONException | ParseException e) {

                }

            } else {
                Snackbar snackbar = Snackbar
                        .make(getView(), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG
                        )
                        .setAction("internet", null);


                snackbar.show();


            }
        }
    }


    private void loadBanner() {
        // The extras bundle with "npa" set to "1", passed for AdMobAdapter, marks the ad request
        // as non-personalized.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();


            mAdView.loadAd(request);
        } else

        {

            // With the flag false, a plain request is sent and the ads may be personalized.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }
    }

    /**
     * Asks the consent SDK for the user's status; the callback runs later and then loads the
     * banner. Only a NON_PERSONALIZED status for a location in the EEA or unknown sets the flag. A
     * failed update leaves it unchanged.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
                // Outside the EEA, and when the location is known, the flag is never changed, so
                // ads stay personalized.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus != ConsentStatus.UNKNOWN) {
                        switch (consentStatus) {
                            case NON_PERSONALIZED:
                                mShowNonPersonalizedAdRequests = true;
                                break;
                        }

                    }

                }
                loadBanner();

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                loadBanner();
            }
        });
    }
}
