/*
 * Fragment that shows a ranking fetched from a remote service, the sum of its "total" values and,
 * when the stored flag allows it, a banner ad. onCreateView reads getpay from TpoissonBDD: with 0
 * it builds an AdView and asks the consent SDK for a status, whose callbacks call loadBanner,
 * which sizes the view with getAdSize and loads it. When both connection checks pass, onCreateView
 * then starts a task. Its doInBackground posts a form and stores the body in the shared field
 * result. Its onPostExecute parses that body into Classementdistant rows and fills the list and
 * total views. onDestroyView cancels the task so no result reaches a destroyed layout.
 */
package galderen.max.com.galderen;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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

public class Classement extends Fragment  {
    /**
     * Set to true only by the consent callback; loadBanner reads it to choose between a plain
     * request and one with the "npa" extra.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    private AdView adView;
    private FrameLayout adContainerView;
    ListView list;
    private AlertDialog mEuDialog;
    /**
     * Rows of the current ranking, cleared and refilled by onPostExecute and handed to the
     * adapter.
     */
    List<Classementdistant> listOfComplexObjects = new ArrayList<>();
    public TextView total;
    /**
     * Sum of every row's parsed "total", recomputed from zero on each successful parse.
     */
    int totalfinal;
    /**
     * is, sb and result pass the response from doInBackground to onPostExecute; result stays null
     * unless a whole body was read.
     */
    InputStream is = null;
    StringBuilder sb=null;
    String result=null;
    /**
     * The running load task, kept so onDestroyView can cancel it.
     */
    public AsyncTask<String, String, Void> chargement;
    ProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.classement, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        int getpay = bdd.getpay();
        bdd.close();
        // Only the value 0 shows a banner; any other value hides the ad container.
        if (getpay==0) {
            // The completion callback is empty, so loading the banner does not wait for
            // initialization.
            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainerView = rootView.findViewById(R.id.ad_view_container);

            adView = new AdView(getActivity());
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainerView.addView(adView);
            try {
                // The consent update is asynchronous: its answer loads the banner, so the request
                // follows the status it delivers.
                checkConsentStatus();
            }
            catch (Exception e) {
                // Here the consent flag is still false, so loadBanner sends the plain request.
                loadBanner();
            }
        }
        else {
            adContainerView = rootView.findViewById(R.id.ad_view_container);
            adContainerView.setVisibility(View.INVISIBLE);
            // The final state is GONE, so the container takes no layout space.
            adContainerView.setVisibility(View.GONE);
        }

        list=rootView.findViewById(R.id.list);
        total=rootView.findViewById(R.id.total);
        progress = rootView.findViewById(R.id.progress);
        Boolean connected = Fonction.connection(getActivity().getApplicationContext());
        Boolean connected2 = Fonction.connection2(getActivity().getApplicationContext());
        // Both checks must be true to start loading; otherwise the list is not requested and an
        // indefinite snackbar is shown on the activity's content view.
        if (connected && connected2) {
            try {
                // If execute throws, chargement stays null, which onDestroyView checks for.
                chargement = new task().execute();
            }
            catch (Exception e) {}
        }
        else {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_INDEFINITE)
                    .setAction("internet", null);
            snackbar.show();

        }








        return rootView;
    }

    /**
     * Takes no parameters and returns nothing; its outcome travels through the fragment's fields
     * is, sb and result.
     */
    public class task extends AsyncTask<String, String, Void> {
        /**
         * The form fields of the POST, held per task instance, so each new task starts with an
         * empty list.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing result means a failed fetch leads to the error snackbar, not to a redraw of
            // an earlier answer.
            result=null;



        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
            chargement.cancel(true);
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // Any failure while sending or reading the response is swallowed and leaves is
            // unchanged.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/galderen/getclassement.php");
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();

                is = entity.getContent();

            } catch (Exception e) {
            }
            // Reads the body line by line, adding a newline after each. If is is null or reading
            // throws, result stays null, and onPostExecute treats that as no connection.
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                    sb.append(line + "\n");
                is.close();
                result = sb.toString();

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (result!=null) {
                try {
                    // The body must be a JSON array of objects that each hold the ten keys below.
                    // A missing key or a non-array body throws JSONException. The catch below then
                    // leaves the list adapter and total text unchanged and the progress bar still
                    // shown.
                    JSONArray json = new JSONArray(result);
                    // A second run on the same instance (its view made again) starts from this
                    // answer alone.
                    listOfComplexObjects.clear();
                    totalfinal = 0;
                    for (int i = 0; i < json.length(); i++) {

                        JSONObject c = json.getJSONObject(i);
                        // The values follow the constructor's order: id, idandroid, poissonnormal,
                        // poissonrapide, total, poissons, date, locale, pseudotchat, photo.
                        listOfComplexObjects.add(new Classementdistant(c.getString("id"), c.getString("idandroid"), c.getString("poissonnormal"), c.getString("poissonrapide"), c.getString("total"), c.getString("poissons"), c.getString("date"), c.getString("locale"), c.getString("pseudotchat"), c.getString("photo")));
                        int g=0;
                        c.getString("total");
                        try {
                            // A total that is not an integer counts as 0; for example totals "12",
                            // "x" and "30" sum to 42.
                            g=Integer.parseInt(c.getString("total"));
                        }catch (NumberFormatException e) {}
                        // The int sum wraps on overflow.
                        totalfinal=totalfinal+g;
                    }
                    total.setText(totalfinal+"");
                    Moncustomadapterclassement adapter=new Moncustomadapterclassement(getActivity(),listOfComplexObjects);
                    list.setAdapter(adapter);
                    // INVISIBLE, so the bar keeps its layout space.
                    progress.setVisibility(View.INVISIBLE);
                } catch (JSONException | ParseException e) {
                }
            }
            else {
                // Reached when no body was read; this snackbar is LENGTH_LONG, unlike the
                // indefinite one shown when the connection checks fail.
                Snackbar snackbar = Snackbar
                        .make(getView(), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                        .setAction("internet", null);
                snackbar.show();
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // chargement is null when the connection checks failed or execute threw.
        if (chargement != null) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the views of
            // the destroyed layout are not touched.
            chargement.cancel(true);
        }
    }
    /**
     * Asks the consent SDK for the status tied to the publisher id. Both the success and the
     * failure callbacks end in loadBanner, so one banner load follows each answer.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(getActivity())
                        .isRequestLocationInEeaOrUnknown()) {
                    // The status is used only for a location in the EEA or unknown. UNKNOWN, and
                    // any status without a case, leave the flag false, so the request stays plain.
                    switch (consentStatus) {
                        case UNKNOWN:
                            break;
                        case NON_PERSONALIZED:
                            mShowNonPersonalizedAdRequests = true;
                            break;
                    }
                }
                loadBanner();
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed update loads the banner with the flag as it was, false unless set
                // earlier.
                loadBanner();
            }
        });
    }
    /**
     * Both branches size the view and then load it; an AdView needs its size before loadAd. They
     * differ only in the "npa" = "1" network extra added for non-personalized requests.
     */
    private void loadBanner() {
        AdRequest adRequest;
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            // Start loading the banner ad in the background.
            adView.loadAd(adRequest);
        } else {
            adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            // Start loading the banner ad in the background.
            adView.loadAd(adRequest);
        }
    }
    /**
     * Converts the display width from pixels to dp and asks for an anchored adaptive banner of
     * that width in the current orientation. For example, 1080 px at density 2.625 gives 411.43,
     * truncated to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

}
