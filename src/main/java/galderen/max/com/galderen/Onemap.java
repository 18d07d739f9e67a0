/*
 * Shows one catch on a Google map as a draggable marker and saves a new position when the marker
 * is dragged. onCreateView reads the length and weight units from TpoissonBDD and the catch
 * details from the fragment arguments into fields, then asks the child SupportMapFragment for the
 * map. When the map is ready, onMapReady places the marker with a multi-line snippet, installs an
 * info window that adds the stored photo and species name, and centres the camera on the catch. A
 * second, anonymous callback sets the hybrid map type and warns when a coordinate is zero. The
 * marker title holds the catch id, which links the info window and the drag handler back to the
 * database row.
 */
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
    Float latpoisson;
    Float lngpoisson;
    LatLng positionpoisson;
    Bitmap imagepoisson;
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

            // If inflation throws, the exception is swallowed and v keeps its previous value,
            // which may be null.
            v = inflater.inflate(R.layout.mainmap, container, false);

        } catch (InflateException e) {

        }

        EXTRA_img = "img";


        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        unitlongueur = bdd.getlongueur();
        unitpoids = bdd.getpoids();
        bdd.close();
        // The arguments must exist and contain "idpoisson", "lat" and "lng" as numeric strings.
        // Otherwise the parsing below throws.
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
        // Appending "" turns a missing value into the text "null", which then appears in the
        // snippet.
        EXTRA_tailled = option8 + "";
        EXTRA_poidsd = option7 + "";
        EXTRA_methoded = option6;
        latitudeget = option4;
        longitudeget = option5;
        // ID becomes the marker title, which is later parsed back to find the photo, the species
        // and the row to update.
        ID = Integer.parseInt(option);

        // The "" prefix turns a missing value into "null", which Float.valueOf rejects with
        // NumberFormatException.
        latpoisson = Float.valueOf("" + option4);
        lngpoisson = Float.valueOf("" + option5);
        DATA = false;


        positionpoisson = new LatLng(latpoisson, lngpoisson);
        try {
            // If the map fragment cannot be found or the call fails, a toast is shown and the view
            // is returned without a map.
            FragmentManager fm = getChildFragmentManager();
            mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Install google map ! ", Toast.LENGTH_SHORT).show();
            return v;
        }
        // A second callback on the same map fragment; both callbacks receive the map once it is
        // ready.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);




                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();

                bdd.getallpoissonsmap();

                bdd.close();


                // Warns with string r1 when either coordinate is exactly zero.
                if (latpoisson == 0 || lngpoisson == 0 || latpoisson == 0.0 || lngpoisson == 0.0 || (latpoisson.equals(0)) || (latpoisson.equals(0))) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r1), Toast.LENGTH_LONG).show();
                }
                if (latpoisson == null || lngpoisson == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r1), Toast.LENGTH_LONG).show();
                }


            }


        });



        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This callback is registered first in onCreateView and adds the marker, info window,
        // camera and drag handling.
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);


        DATA = true;


        // Parsed again from the argument strings, so the marker always starts at the position
        // passed in, not at an earlier drag.
        latpoisson = Float.valueOf(latitudeget);
        lngpoisson = Float.valueOf(longitudeget);
        positionpoisson = new LatLng(latpoisson, lngpoisson);
        // The snippet holds time, date, length with unit, weight with unit and method on separate
        // lines; for example length "45" and unit "cm" give "… 45 cm". The title carries the id as
        // text because marker titles are strings.
        googleMap.addMarker(new MarkerOptions().position(positionpoisson).draggable(true).title("" + ID).snippet(getResources().getString(R.string.snip1) + " " + EXTRA_heured + "\n" +
                getResources().getString(R.string.snip2) + " "  + EXTRA_dated  + "\n" + getResources().getString(R.string.snip3) + " "
                + EXTRA_tailled + " "  + unitlongueur + "\n" + getResources().getString(R.string.snip4) + " "   + EXTRA_poidsd + " "  + unitpoids + "\n"

                + EXTRA_methoded).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));

        // Because getInfoWindow returns null, the map keeps its default window frame and uses
        // getInfoContents for the content inside it.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


            @Override
            public android.view.View getInfoContents(Marker marker) {
                android.view.View v = getActivity().getLayoutInflater().inflate(R.layout.mapsnippet, null);


                final ImageView img = v.findViewById(R.id.image);

                int idpoisson = Integer.parseInt(marker.getTitle());
                // Example: id 42 points to images/42.jpg under the app's folder in external
                // storage.
                File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/images/" + idpoisson + ".jpg");

                if (imgFile.exists()) {
                    imagepoisson = Fonction.decodeFile(imgFile, 220, 160);

                    img.setImageBitmap(imagepoisson);
                } else {
                    // GONE also frees the image's space, so the text fills the window when no
                    // photo exists.
                    img.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.GONE);

                }

                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                // Two lookups: catch id to race id, then race id to species name.
                int idrace = bdd.getnomimagee2(idpoisson);
                String nomrace = bdd.getnomimagee(idrace);
                bdd.close();

                TextView title = v.findViewById(R.id.title);
                title.setText(nomrace);

                TextView snippet = v.findViewById(R.id.snippet);

                snippet.setText(marker.getSnippet());


                return v;
            }


            @Override
            public android.view.View getInfoWindow(Marker marker) {
                return null;
            }


        });


        // The camera first jumps to zoom 12 on the catch. A later animation interrupts an earlier
        // one, so the view ends on the tilted position built below.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionpoisson, 12));


        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(positionpoisson).zoom(12).tilt(30).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            // Only the end of a drag is handled; the new latitude and longitude are saved as
            // strings to the row whose id is the marker title.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                LatLng latlng = marker.getPosition();
                marker.getId();
                String titre = marker.getTitle();
                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();

                bdd.updatelieu(latlng.latitude + "", latlng.longitude + "", titre);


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
