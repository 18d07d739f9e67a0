/*
 * Shows each stored catch record as a cyan, draggable marker on a hybrid map, with an optional
 * banner ad above it. onCreateView inflates the layout and reads the length and weight units and a
 * paid flag from TpoissonBDD. It then either builds the banner through the consent check or hides
 * the ad container, and registers this fragment plus an anonymous callback with the map fragment.
 * onMapReady adds one marker per record, titled with the record id. That id is then used by the
 * info window to find the photo and species name, and by the drag handler to save the new
 * position.
 */
package galderen.max.com.galderen;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own map callback, so the marker setup in onMapReady shares the fields below with
 * onCreateView and the anonymous callback.
 */
public class Allmap
  extends Fragment
  implements OnMapReadyCallback
{
  /**
   * ID and the EXTRA_ strings up to longitudeget are overwritten on each pass of the marker loop,
   * so after it they hold the last record's values.
   */
  int ID;
  String EXTRA_nompoissond;
  String EXTRA_dated;
  String EXTRA_heured;
  String EXTRA_tailled;
  String EXTRA_poidsd;
  String EXTRA_methoded;
  String EXTRA_img;
  String Data_img;
  /**
   * Starts false in onCreateView and becomes true once the loop handles at least one record.
   */
  Boolean DATA;
  /**
   * Holds the photo decoded for the most recently opened info window.
   */
  Bitmap imagepoisson;
  BitmapDescriptor markerIcon;
  View v;
  String latitudeget;
  String longitudeget;
  /**
   * Both start at 0 in onCreateView and are then set to each record's parsed coordinates in turn.
   */
  Float latpoisson;
  Float lngpoisson;
  /**
   * Read once in onCreateView and appended after the size and weight in every snippet.
   */
  String unitlongueur;
  String unitpoids;
  LatLng positionpoisson;
  SupportMapFragment mapFragment;
  private GoogleMap map;
  /**
   * Created only when the paid flag is 0; loadBanner uses adView, so it must run after adView is
   * built.
   */
  private FrameLayout adContainerView;
  private AdView adView;
  private AdView mAdView;
  private AlertDialog mEuDialog;
  
  public Allmap() {}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view kept from an earlier onCreateView is detached first, because Android refuses to add a
    // view that still has a parent.
    if (this.v != null)
    {
      ViewGroup parent = (ViewGroup)this.v.getParent();
      if (parent != null) {
        parent.removeView(this.v);
      }
    }
    try
    {
      // attachToRoot is false because the fragment's container adds the returned view itself; if
      // inflation throws, v keeps its previous value.
      this.v = inflater.inflate(R.layout.mainmap, container, false);
    }
    catch (InflateException e)
    {
    
    }
    this.EXTRA_img = "img";
    // Each read sits between its own open and close, so the helper is reopened before getpay.
    TpoissonBDD bdd = new TpoissonBDD(getActivity());
    bdd.open();
    this.unitlongueur = bdd.getlongueur();
    this.unitpoids = bdd.getpoids();
    bdd.close();
      bdd.open();
        int getpay = bdd.getpay();
        bdd.close();
        // A paid flag of 0 means ads are shown; any other value collapses the ad container.
        if(getpay == 0) {
            // The listener is empty, so nothing waits for initialization before the banner is
            // requested.
            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainerView = v.findViewById(R.id.ad_view_container);
            adView = new AdView(getActivity());
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainerView.addView(adView);
            // The consent answer loads the banner, so the request follows the user's choice.
            try {
                // If checkConsentStatus throws synchronously, the banner is loaded at once with
                // the flag still false, which means personalized.
                checkConsentStatus();
            } catch (Exception e) {
                loadBanner();
            }
        }else{
            adContainerView = v.findViewById(R.id.ad_view_container);
            // GONE after INVISIBLE also frees the space the container would take.
            adContainerView.setVisibility(View.INVISIBLE);
            adContainerView.setVisibility(View.GONE);
        }

   // With these zero start values, the anonymous callback below shows the r1 warning unless the
   // marker loop has already replaced them.
   this.latpoisson = Float.valueOf("0");
   this.lngpoisson = Float.valueOf("0");
    this.DATA = Boolean.valueOf(false);
    this.positionpoisson = new LatLng(this.latpoisson.floatValue(), this.lngpoisson.floatValue());
    try
    {
      // A missing or differently typed fragment makes this line or the next throw, which leads to
      // the early return below.
      this.mapFragment = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map));
      this.mapFragment.getMapAsync(this);
    }
    catch (Exception e)
    {
      // Without the map fragment there is nothing more to set up.
      Toast.makeText(getActivity(), "Install google map ! ", Toast.LENGTH_SHORT).show();
      return this.v;
    }
    // The second callback on the same map checks the shared coordinate fields and shows
    // R.string.r1 when either one is zero.
    this.mapFragment.getMapAsync(new OnMapReadyCallback()
    {

        public void onMapReady(GoogleMap googleMap) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            TpoissonBDD poissons = new TpoissonBDD(getActivity());
            poissons.open();
            poissons.getallpoissonsmap();
            poissons.close();

            // Comparing a Float with 0 unboxes it and compares numerically, so 0.0f matches the
            // first tests.
            if (latpoisson == 0 || lngpoisson == 0 || latpoisson == 0.0 || lngpoisson == 0.0 || latpoisson.equals(0) || latpoisson.equals(0)) {
                String avertissement = getResources().getString(R.string.r1);
                Toast.makeText(getActivity(), avertissement, Toast.LENGTH_LONG).show();
            } else {


                if (latpoisson == null || lngpoisson == null) {
                    String a = getResources().getString(R.string.r1);
                    Toast.makeText(getActivity(), a, Toast.LENGTH_LONG).show();
                } else {

                         // bdd is the helper created earlier in onCreateView, captured by this
                         // callback and reopened here.
                         bdd.open();
                         bdd.getpay();
                         bdd.close();

                }
            }


        }



    });


    return this.v;
  }
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        TpoissonBDD poissons = new TpoissonBDD(getActivity());
        poissons.open();

        // One Tpoissonmap is returned per stored record, and each becomes one marker.
        ArrayList<Tpoissonmap> poissonsmap = poissons.getallpoissonsmap();
        poissons.close();
        {
            for (Tpoissonmap poissonmap : poissonsmap) {
                DATA = Boolean.valueOf(true);
                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                // The species field holds a numeric id as text; parseInt throws on anything else,
                // which stops the loop.
                int i = Integer.parseInt(poissonmap.getnompoisson());
                String nomrace = bdd.getnomimagee(i);
                bdd.close();
                this.EXTRA_nompoissond = nomrace;
                this.EXTRA_heured = poissonmap.getheure();
                this.EXTRA_dated = poissonmap.getdate();
                this.EXTRA_tailled = (poissonmap.gettaille() + "");
                this.EXTRA_poidsd = (poissonmap.getpoids() + "");
                this.EXTRA_methoded = poissonmap.getcom();
                this.latitudeget = poissonmap.getlatitude();
                this.longitudeget = poissonmap.getlongitude();
                this.ID = poissonmap.getId();
                // Stored coordinates are text, so "48.85" becomes 48.85f before the LatLng is
                // built.
                this.latpoisson = Float.valueOf(Float.parseFloat(this.latitudeget));
                this.lngpoisson = Float.valueOf(Float.parseFloat(this.longitudeget));
                this.positionpoisson = new LatLng(this.latpoisson.floatValue(), this.lngpoisson.floatValue());
                int id = this.ID;
                // The title is the record id as text so the info window and drag handler can parse
                // it back. The snippet joins hour, date, size with its unit, weight with its unit,
                // and the comment on separate lines, for example "<snip3> 35 cm".
                googleMap.addMarker(
                        new MarkerOptions()
                                .position(this.positionpoisson)
                                .draggable(true)
                                .title(id + "")
                                .snippet(getResources().getString(R.string.snip1) + " " + this.EXTRA_heured + "\n" + getResources().getString(R.string.snip2) + " " + this.EXTRA_dated + "\n" + getResources().getString(R.string.snip3) + " " + this.EXTRA_tailled + " " + this.unitlongueur + "\n" + getResources().getString(R.string.snip4) + " " + this.EXTRA_poidsd + " " + this.unitpoids + "\n" + this.EXTRA_methoded)
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));
                // The adapter is set again on each pass, but one adapter serves every marker
                // because it reads all its data from the marker passed in.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    public View getInfoWindow(Marker marker) {
                        // Returning null keeps the default window frame and puts getInfoContents
                        // inside it.
                        return null;
                    }

                    public View getInfoContents(Marker marker) {
                        // This inflated view is local and hides the fragment's v field.
                        View v = getActivity().getLayoutInflater().inflate(R.layout.mapsnippet, null);

                        ImageView img = v.findViewById(R.id.image);



                        // The marker title holds the record id, which also names its photo
                        int t = Integer.parseInt(marker.getTitle());

                        String EXTRA_img = "/Android/data/galderen.max.com.galderen/images";

                        String path = Environment.getExternalStorageDirectory().getPath();

                        // For record 42 this reads <external
                        // storage>/Android/data/galderen.max.com.galderen/images/42.jpg.
                        File imgFile = new File(path + EXTRA_img + "/" + t + ".jpg");
                        if(imgFile.exists()){

                             // Decoding goes through Fonction.decodeFile with the file and the
                             // numbers 220 and 160, and the result is kept in imagepoisson.
                             imagepoisson = Fonction.decodeFile(imgFile, 220, 160);

                            img.setImageBitmap(imagepoisson);

                        }else{
                            // GONE lets the title and snippet move up into the image's space.
                            img.setVisibility(View.INVISIBLE);
                            img.setVisibility(View.GONE);

                        }

                        TpoissonBDD bdd = new TpoissonBDD(getActivity());
                        bdd.open();
                        // Maps the record id to its species id, then the next call turns that id
                        // into the species name for the title.
                        int idrace = bdd.getnomimagee2(t);
                        String reponse = bdd.getnomimagee(idrace);
                        bdd.close();
                        TextView tvTitle = v.findViewById(R.id.title);
                        tvTitle.setText( reponse);

                        TextView tvSnippet = v.findViewById(R.id.snippet);

                        tvSnippet.setText(marker.getSnippet());

                        return v;
                    }
                });




                // The camera is moved for each record, so it ends centred on the last record at
                // zoom 12 with a 30 degree tilt.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionpoisson, 12));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder().target(positionpoisson).zoom(12).tilt(30).build()));
            }
        }
          // Set once after the loop, this listener handles drags of every marker on the map.
          googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {


                      @Override
                      public void onMarkerDrag(Marker marker) {
                      }


                      @Override
                      public void onMarkerDragEnd(Marker marker) {
                          LatLng dragPosition = marker.getPosition();
                          double dragLat = dragPosition.latitude;
                          double dragLong = dragPosition.longitude;
                          // This is the map's internal marker id, not the record id, which is kept
                          // in the title.
                          String markerId = marker.getId();

                          String title = marker.getTitle();


                          TpoissonBDD poisson = new TpoissonBDD(getActivity());
                          poisson.open();
                          // The new position is saved as decimal strings in the row whose id
                          // matches the marker title, for example "48.8566" and "2.3522".
                          poisson.updatelieu(dragLat+"", dragLong+"", title);
                          poisson.close();

                      }


                      @Override
                      public void onMarkerDragStart(Marker marker) {
                      }


                  });
    }

    @Override
  public void onDestroyView()
  {
    // v is kept after the view is destroyed, and the next onCreateView detaches it before
    // inflating again.
    super.onDestroyView();
  }


    /**
     * Both consent callbacks end in loadBanner, so the banner is loaded once whether the update
     * succeeds or fails.
     */
    private void checkConsentStatus() {
        ConsentInformation.getInstance(getActivity()).requestConsentInfoUpdate(
                new String[]{"pub-0000000000000000"},
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        ConsentInformation consentInformation = ConsentInformation.getInstance(
                                getActivity());
                        // The flag changes only for EEA or unknown-location users whose status is
                        // NON_PERSONALIZED; in every other case it stays false.
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            switch (consentStatus) {
                                case NON_PERSONALIZED:
                                    mShowNonPersonalizedAdRequests = true;
                                    break;

                                case UNKNOWN:
                                    break;

                                case PERSONALIZED:
                                case PREMIUM:
                                default:
                                    break;
                            }
                        }
                        loadBanner();
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        loadBanner();
                    }
                });
    }
    private void loadBanner(){

        // Called with the consent answer, so the flag already holds the user's choice.
        if (mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1", passed through AdMobAdapter, asks for non-personalized
            // ads.
            extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(request);
        }else {

            AdRequest request = new AdRequest.Builder()
                    .build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(request);

        }
    }

    /**
     * Defaults to false, so any request made before a consent answer is personalized.
     */
    public boolean mShowNonPersonalizedAdRequests = false;
    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to density-independent units, for example 1080 px at density
        // 2.625 gives 411.4, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // The banner height is chosen by the ads library for that width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
