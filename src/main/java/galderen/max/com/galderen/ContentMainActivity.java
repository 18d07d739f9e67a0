/*
 * Fragment that lists the entries returned by TpoissonBDD.getallpoissons3p through
 * Moncustomadapterimage. It copies each Trace into a new list and counts the entries while
 * copying. When at least one entry exists, it hides the remove layout.
 */
package galderen.max.com.galderen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ContentMainActivity extends Fragment {

    private AdView mAdView;
    LinearLayout remove;
    int nbrace;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_mainactivity, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        nbrace=0;
        // The read completes before close, so the copies below need no open connection.
        ArrayList<Trace> listOfObjects = bdd.getallpoissons3p();
        bdd.close();
        List<Trace> list = new ArrayList<Trace>();
        ListView listView = rootView.findViewById(R.id.list);
        for (Trace tr : listOfObjects) {
            nbrace++;
            // Each copy is built with the three-argument Trace constructor, so only id, nompoisson
            // and image carry over to the adapter.
            list.add(new Trace(tr.getId(), tr.getnompoisson(),tr.getimage()));

        }
        Moncustomadapterimage adapter=new Moncustomadapterimage(getActivity(),list);
        listView.setAdapter(adapter);
        // nbrace equals the number of entries. With none, the remove layout keeps its XML visibility;
        // otherwise it ends up GONE.
        if (nbrace>0){
            bdd.open();
            bdd.getpay();
            bdd.close();
            // remove is looked up only on this branch and so stays null when the list is empty.
            remove = rootView.findViewById(R.id.remove);
            remove.setVisibility(View.INVISIBLE);
            remove.setVisibility(View.GONE);
        }
        return rootView;
    }
}
