package galderen.max.com.galderen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;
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

public class Onemap extends Fragment implements OnMapReadyCallback {
    private GoogleMap map;
    SupportMapFragment mapFragment;
    View v;
    Boolean DATA;
    Float omap;
    Float oomap;
    LatLng KIEL;
    Bitmap ttg;
    String Data_img;
    BitmapDescriptor markerIcon;
    String unitlongueur, unitpoids;
    private AdView mAdView;
    String EXTRA_nompoissond;
    String EXTRA_heured;
    String EXTRA_dated;
    int ID;
    String EXTRA_tailled;
    String EXTRA_poidsd;
    String EXTRA_methoded;
    String latitudeget, longitudeget;
    String EXTRA_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        try {

            v = inflater.inflate(R.layout.mainmap, container, false);

        } catch (InflateException e) {

        }

        EXTRA_img = "img";


        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        unitlongueur = bdd.getlongueur();
        unitpoids = bdd.getpoids();
        bdd.close();
        final Bundle getparam = this.getArguments();
        String option = getparam.getString("idpoisson");
        String option3 = getparam.getString("nomrace");
        String option4 = getparam.getString("lat");
        String option5 = getparam.getString("lng");
        String option6 = getparam.getString("methode");
        String option7 = getparam.getString("poids");
        String option8 = getparam.getString("longueur");
        String option9 = getparam.getString("date");
        String option10 = getparam.getString("heure");


        EXTRA_nompoissond = option3;
        EXTRA_heured = option10;
        EXTRA_dated = option9;
        EXTRA_tailled = option8 + "";
        EXTRA_poidsd = option7 + "";
        EXTRA_methoded = option6;
        latitudeget = option4;
        longitudeget = option5;
        ID = Integer.parseInt(option);

        omap = Float.valueOf("" + option4);
        oomap = Float.valueOf("" + option5);
        DATA = false;


        KIEL = new LatLng(omap, oomap);
        try {
            FragmentManager fm = getChildFragmentManager();
            mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Install google map ! ", Toast.LENGTH_SHORT).show();
            return v;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);




                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();

                bdd.getallpoissonsmap();

                bdd.close();


                if (omap == 0 || oomap == 0 || omap == 0.0 || oomap == 0.0 || (omap.equals(0)) || (omap.equals(0))) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r1), Toast.LENGTH_LONG).show();
                }
                if (omap == null || oomap == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r1), Toast.LENGTH_LONG).show();
                }


            }


        });



        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);


        DATA = true;


        omap = Float.valueOf(latitudeget);
        oomap = Float.valueOf(longitudeget);
        KIEL = new LatLng(omap, oomap);
        googleMap.addMarker(new MarkerOptions().position(KIEL).draggable(true).title("" + ID).snippet(getResources().getString(R.string.snip1) + " " + EXTRA_heured + "\n" +
                getResources().getString(R.string.snip2) + " "  + EXTRA_dated  + "\n" + getResources().getString(R.string.snip3) + " "
                + EXTRA_tailled + " "  + unitlongueur + "\n" + getResources().getString(R.string.snip4) + " "   + EXTRA_poidsd + " "  + unitpoids + "\n"

                + EXTRA_methoded).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


            @Override
            public android.view.View getInfoContents(Marker marker) {
                android.view.View v = getActivity().getLayoutInflater().inflate(R.layout.mapsnippet, null);


                final ImageView ibi = v.findViewById(R.id.image);

                int titra = Integer.parseInt(marker.getTitle());
                File iii = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/images/" + titra + ".jpg");

                if (iii.exists()) {
                    ttg = Fonction.decodeFile(iii, 220, 160);

                    ibi.setImageBitmap(ttg);
                } else {
                    ibi.setVisibility(View.INVISIBLE);
                    ibi.setVisibility(View.GONE);

                }

                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int pest = bdd.getnomimagee2(titra);
                String nimg = bdd.getnomimagee(pest);
                bdd.close();

                TextView title = v.findViewById(R.id.title);
                title.setText(nimg);

                TextView snippet = v.findViewById(R.id.snippet);

                snippet.setText(marker.getSnippet());


                return v;
            }


            @Override
            public android.view.View getInfoWindow(Marker marker) {
                return null;
            }


        });


        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(KIEL, 12));


        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);

        CameraPosition prj = new CameraPosition.Builder().target(KIEL).zoom(12).tilt(30).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(prj));


        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            @Override
            public void onMarkerDragEnd(Marker marker) {
                LatLng latlng = marker.getPosition();
                marker.getId();
                String ititre = marker.getTitle();
                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();

                bdd.updatelieu(latlng.latitude + "", latlng.longitude + "", ititre);


                bdd.close();

            }


            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }


        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
