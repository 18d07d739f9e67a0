/*
 * Sets up the form for a new catch. It puts the next catch id, an unknown position, an empty
 * method, zero weight and length, and the current date and time into the fragment's arguments
 * before the Ajoutobjet2 form is built. The next button then builds a Tpoisson from the on-screen
 * fields and the idrace argument, inserts it through TpoissonBDD and shows that species' catch
 * list again.
 */
package galderen.max.com.galderen;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

//**************************************************************************
// AJOUT D'UN POISSON
// Reprend le formulaire de Ajoutobjet2 (poids, methode, position, photo)
// pour un nouveau poisson, et l'enregistre avec insertpoisson.
//**************************************************************************
public class Ajoutobjet extends Ajoutobjet2 {

 //------------------------------------------------------------------------------------------------------
	@Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//-------------------------------------------------------------------------
		// LES BUNDLES d'un nouveau poisson
		//-------------------------------------------------------------------------
		// La photo prend l'id que recevra le nouveau poisson: images/ID.jpg et thumbs/ID.jpg
		TpoissonBDD poissonsid = new TpoissonBDD(getActivity());
		poissonsid.open();
		// The next id is the highest stored id plus one, so a highest id of 41 gives 42. The row
		// is inserted below with id 0, so the photo name and the stored id agree only while the
		// table gives the new row highest+1.
		int idpoisson = poissonsid.getHighestIDD() + 1;
		poissonsid.close();

		// The quoted letters are literal text, so 9:05 is written as "09h05min".
		final SimpleDateFormat dateFormat2 = new SimpleDateFormat ("HH'h'mm'min'");
		// For example, 5 June 2021 gives "05/06/2021".
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// One Date object feeds both formats, so the date and the time come from the same instant,
		// even across midnight.
		final Date dateheure = new Date();

		// The values go into the fragment's own arguments, so the fragment must have been created
		// with a Bundle; a null one would throw here. The click listener below reads the same
		// Bundle again.
		Bundle duBundle = getArguments();
		duBundle.putString("idpoisson", ""+idpoisson);
		// position inconnue jusqu'au refresh
		duBundle.putString("lat", "0.0");
		duBundle.putString("lng", "0.0");
		duBundle.putString("methode", "");
		// Weight and length are kept as strings like every other value here.
		duBundle.putString("poids", "0");
		duBundle.putString("longueur", "0");
		duBundle.putString("date", dateFormat.format(dateheure));
		duBundle.putString("heure", dateFormat2.format(dateheure));

		// The parent view is built only after the Bundle is filled. The poids, latitude, longitude
		// and methode fields used on click are inherited from it.
		View vue = super.onCreateView(inflater, container, savedInstanceState);

		final TextView date1 = vue.findViewById(R.id.date);
		final TextView heure1 = vue.findViewById(R.id.heure);
		final Button bt = vue.findViewById(R.id.button);

		  // ------------------------------------------------------------------------------------------------------------------------------
			//BOUTON SUIVANT : on enregistre le nouveau poisson
		    // ------------------------------------------------------------------------------------------------------------------------------
		  bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			    Log.i("Terminer", "onclick");

        	        Bundle duBundle = getArguments();
        			// idrace must hold a whole number: Integer.parseInt below throws
        			// NumberFormatException on null or non-numeric text.
        			final String idrace = duBundle.getString("idrace");
        			final String nomrace = duBundle.getString("nomrace");

				    // Seconds since the epoch, for example 1623000000, stored as text in the
				    // unix-date slot.
				    final long depart = System.currentTimeMillis()/1000;
					String tps = depart+""; //temps en secondes

					// The id is 0 and the length is "0". The date and time are read from the
					// screen, not the Bundle. The final 0 marks the catch as unpublished, so its
					// list row offers the publish button once a photo exists.
					Tpoisson monpoisson2 = new Tpoisson(0,Integer.parseInt(idrace),"0",""+poids.getText().toString(),date1.getText().toString(),heure1.getText().toString(),latitude.getText().toString(),longitude.getText().toString(),methode.getText().toString(),tps,0);

			      //--------------------------------------------------------------------------------
					// ajout du poisson
				    //--------------------------------------------------------------------------------
					TpoissonBDD poissonsajout = new TpoissonBDD(getActivity());
					// Open, insert, close: the connection lasts only for this one insert.
					poissonsajout.open();
					poissonsajout.insertpoisson(monpoisson2);
					poissonsajout.close();

					  Log.i("Sauvegarder Tpoison","nombre"+monpoisson2);

					// Goes back to the list of the species the catch was added to.
					afficherVoirlespoissons(idrace, nomrace);

			}
		});

	 return vue;
 }

}
//**************************************************************************
// FIN !!!!
//**************************************************************************
