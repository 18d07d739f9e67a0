package galderen.max.com.galderen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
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
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//**************************************************************************
//**************************************************************************
public class Ajoutobjet2 extends Fragment implements OnMapReadyCallback  {    
	SupportMapFragment mapFragment;
	TextView poids2;
	EditText poids;
	EditText methode,longueur,latitude,longitude;
	TextView longueur2;
	ImageView photopoisson;  
	String idrace;
	LatLng positionpoisson; 
	 LinearLayout linearphoto;	
	 File imagephoto;
	 File imagethumbs;
	 private FrameLayout adContainerView;  // banniere pub
	 private AdView adView;   // banniere pub
	 private AlertDialog mEuDialog;
	 View v;
	 public boolean mShowNonPersonalizedAdRequests = false;
	 
 //------------------------------------------------------------------------------------------------------
	@Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 	
		// On recupere la vue deja cree
		 if (v != null) {
		        // A view kept from an earlier call is detached from its old parent. If inflation
		        // below throws, that old view is what this method returns.
		        ViewGroup parent = (ViewGroup) v.getParent();
		        if (parent != null) {
		            parent.removeView(v);
		        }
		    }
		 try {		        
		        // attachToRoot is false because the fragment manager attaches the returned view
		        // itself.
		        v = inflater.inflate(R.layout.ajoutobjet2, container, false);
		    } catch (InflateException e) {		      
		    }
	    
		//orientation selon le capteur
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		//-------------------------------------------------------------------------
		// LES BUNDLES
		//-------------------------------------------------------------------------
		Bundle duBundle = getArguments();
		final String idpoisson = duBundle.getString("idpoisson"); 
		String nomrace2 = duBundle.getString("nomrace");
		// lat and lng must hold numeric strings, since they are parsed with Float.valueOf further
		// down to build positionpoisson. A missing key is concatenated as the text "null" and fails to parse.
		// Float keeps about seven significant digits, so 48.123456789 comes back near 48.123457.
		String lat  = duBundle.getString("lat");   
		String lng = duBundle.getString("lng"); 	
		String methodereal = duBundle.getString("methode");
		String poidsreel = duBundle.getString("poids");
		String longueurreelle = duBundle.getString("longueur");
		String date = duBundle.getString("date");
		String heure = duBundle.getString("heure");
		
		String idrace2 = duBundle.getString("idrace"); 
		
		//-------------------------------------------------------------------------
		// Test d'achat ,si il est pas achete on charge les pubs
		//-------------------------------------------------------------------------
				TpoissonBDD loadpayer = new TpoissonBDD(getActivity()); 
				loadpayer.open();	
				// A getpay result of 0 loads the ads. Any other value hides the banner container.
				int bdloadpayer = loadpayer.getpay(); 
				loadpayer.close(); 
				if (bdloadpayer == 0) {				
							
				    // ----------------------------------------------------------------------- 
			       // PUBLICITE
				    // ----------------------------------------------------------------------- 
					
				    // Initialisation du SDK
					MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
					    @Override
					    public void onInitializationComplete(InitializationStatus initializationStatus) {	               
					    }
					});

					adContainerView = v.findViewById(R.id.ad_view_container);
					adView = new AdView(getActivity());
					// mini banniere
					 adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
					adContainerView.addView(adView);
					// The consent answer loads the banner, so the request follows the user's
					// choice. Consent errors are swallowed and the banner still loads, with
					// mShowNonPersonalizedAdRequests at its current value.
					try{
				    	checkConsentStatus();
					}catch (Exception e) {
						loadBanner();
					}
		   		   					         
				 }else{
				    	 // banniere pub
				    	adContainerView = v.findViewById(R.id.ad_view_container);
				    	adContainerView.setVisibility(View.INVISIBLE);
				    	// GONE is the final state, so the container takes no layout space.
				    	adContainerView.setVisibility(View.GONE);
				    	// Fin de banniere pub
				   
				 }
				     

			    // ----------------------------------------------------------------------- 
			    // FIN PUBLICITE
			    // ----------------------------------------------------------------------- 
		//-------------------------------------------------------------------------
		// des variables
		//-------------------------------------------------------------------------
		positionpoisson = new LatLng(Float.valueOf(""+lat), Float.valueOf(""+lng));
			
		//-------------------------------------------------------------------------
		// des classes
		//-------------------------------------------------------------------------
		TpoissonBDD bdd = new TpoissonBDD(getActivity());		
		//-------------------------------------------------------------------------
		// des fichiers
		//-------------------------------------------------------------------------
		File imagemax = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/galderen.max.com.galderen/images/"+idpoisson+".jpg");
		// Both files share the idpoisson.jpg name: the full photo under images and the small copy
		// under thumbs.
		File imagemin = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/galderen.max.com.galderen/thumbs/"+idpoisson+".jpg");
		
		//link
		imagephoto = imagemax;
		// These two files are the destinations for both the camera and the gallery results.
		imagethumbs = imagemin;
		
		//-------------------------------------------------------------------------
		// TROUVE ID
		//-------------------------------------------------------------------------
		photopoisson = v.findViewById(R.id.imagepoisson); 
		final ImageView photo = v.findViewById(R.id.photo); 
		final ImageView gallerie = v.findViewById(R.id.gallerie); 
		final Button bt = v.findViewById(R.id.button);
		linearphoto = v.findViewById(R.id.linearphoto);
		final EditText date1 = v.findViewById(R.id.date);	
		   methode = v.findViewById(R.id.methode);
		   latitude = v.findViewById(R.id.latitude);
		   longitude = v.findViewById(R.id.longitude);
		TextView heure1 = v.findViewById(R.id.heure);	
		longueur = v.findViewById(R.id.longueur);
		   poids = v.findViewById(R.id.poids);
		   poids2 = v.findViewById(R.id.poids2);
	
		  // The time pattern prints, for example, "14h05min", and the date pattern prints
		  // "dd/MM/yyyy".
		  final SimpleDateFormat dateFormat2 = new SimpleDateFormat ("HH'h'mm'min'");
		  final Date heure5 = new Date();		
		  final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		  final Date dateheure = new Date();
		 
		  //-------------------------------------------------------------------------
			// lecture longueur et poids
			//-------------------------------------------------------------------------
		  		bdd.open();
		 		String unitelongueur = bdd.getlongueur();
		 		String unitepoids = bdd.getpoids();	  		
		 		bdd.close();
		 		// poids2 displays the value returned by getpoids.
		 		poids2.setText(unitepoids+"");
		  
		  // ------------------------------------------------------------------------------------
		  //  Affiche la photo existante
		  // ------------------------------------------------------------------------------------
		  if (imagemax.exists()){
				//charger la photo
				int hauteur2 = 260; 
				// An existing photo is shown at the same 320x260 bound used for the thumbnail.
				int largeur2 = 320; 
				
							
				//image poisson
                final Bitmap c = Fonction.decodeFile(imagemax,largeur2,hauteur2);
                photopoisson.setImageBitmap(c);				
		   
		    }else{
		    	// With no photo file, the photo block takes no space until a picture is taken or
		    	// picked.
		    	linearphoto.setVisibility(View.INVISIBLE);
		    	linearphoto.setVisibility(View.GONE);
		    }  
		   
		  //----------------------------------------------------------------------------------------------------------
		  //DEBUT REFRESH
		  //----------------------------------------------------------------------------------------------------------
		  
		  final ImageView refresh = v.findViewById(R.id.refresh);		          
		  refresh.setOnClickListener(new OnClickListener()
	        {
	            public void onClick(View v)
	            {  	
	            
	            	Log.i("Refresh", "onclick");
	            	
						try {
	            			          		  
							reseau();		

	            		} catch (Exception e) {
	            			
	            		}
	            	      	            	
	            }
	        });
		  //----------------------------------------------------------------------------------------------------------
		  //FIN REFRESH
		  //----------------------------------------------------------------------------------------------------------	
		  // ------------------------------------------------------------------------------------------------------------------------------
		  //                                                         SEEKBAR poids
		  // ------------------------------------------------------------------------------------------------------------------------------
		  
		  final SeekBar seekpoids = v.findViewById(R.id.seekBar2);
		  seekpoids.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			  @Override
			    public void onStopTrackingTouch(SeekBar seekBar) {
			        }
			  @Override
			    public void onStartTrackingTouch(SeekBar seekBar) {
			        }
			  @Override
			    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			        //poids = progression x 10
			        double dProgress0 = progress * 10.0;
			      
			       // The weight shown is ten times the bar position. For example, progress 25
			       // gives "250.0", since a double prints with its decimal part.
			       poids.setText(""+dProgress0);
			        
			        }
			  });
		 
		// ------------------------------------------------------------------------------------------------------------------------------
	    //DONNEES SAUVEGARDEES
	    // ------------------------------------------------------------------------------------------------------------------------------
		  String heure11 = dateFormat2.format(heure5);
		  String date11 = dateFormat.format(dateheure);
		  
		  date1.setText(""+date);
		  heure1.setText(""+heure);
		  methode.setText(""+methodereal);
		  // The initial weight comes from the arguments. Any seekbar move replaces it.
		  poids.setText(""+poidsreel);
		  latitude.setText(""+lat);
		  longitude.setText(""+lng);
		  
		  // ------------------------------------------------------------------------------------------------------------------------------
			//BOUTON SUIVANT
		    // ------------------------------------------------------------------------------------------------------------------------------
		  bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    Log.i("Terminer", "onclick");	

        	     // The formats and dates are rebuilt at click time, so date11 and heure11 reflect
        	     // the moment of saving.
        	     final SimpleDateFormat dateFormat2 = new SimpleDateFormat ("HH'h'mm'min'");
        		  final Date heure5 = new Date();		
        		  final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        		  final Date dateheure = new Date();    	           
        	        String heure11 = dateFormat2.format(heure5);
        	        String date11 = dateFormat.format(dateheure);
        	        
        	        Bundle duBundle = getArguments();
        			final String idrace = duBundle.getString("idrace"); 
        			final String nomrace = duBundle.getString("nomrace");
				    
				    // Integer division truncates the milliseconds to whole seconds, so 1500 ms
				    // becomes 1.
				    final long depart = System.currentTimeMillis()/1000;		
					final String depart2 = depart+"";
					String tps = depart2; //temps en secondes
					 // MOI POISSON 
				    Tpoisson monpoisson = new Tpoisson();
				    monpoisson.setdate(""+date1.getText().toString());
					monpoisson.setheure(""+heure1.getText().toString());
					monpoisson.setpoids(""+poids.getText().toString());	
					monpoisson.settaille("0");
					monpoisson.setlatitude(""+latitude.getText().toString());
					monpoisson.setlongitude(""+longitude.getText().toString());
					monpoisson.setmethode(""+methode.getText().toString());
			      	
			      //--------------------------------------------------------------------------------
					// mise a jour du poisson
				    //--------------------------------------------------------------------------------
				    
					int idpoissonaupdate = Integer.parseInt(idpoisson);
					// idpoisson was parsed just above with Integer.parseInt, so a non-numeric
					// argument throws before the database is opened.
					bdd.open();
					// The record is rewritten from the form's text fields. taille is always stored
					// as "0".
					bdd.updatepoisson(idpoissonaupdate, monpoisson);
					bdd.close();					
					          
					Tpoisson monpoisson2 = new Tpoisson(0,Integer.parseInt(idrace),"0",""+poids.getText().toString(),date11,heure11,latitude.getText().toString(),longitude.getText().toString(),methode.getText().toString(),tps,0);
					
					new TpoissonBDD(getActivity());
					  //---------------------
					  // On affiche le LOG					 
					  
					  Log.i("Sauvegarder Tpoison","nombre"+monpoisson2);
					  
					afficherVoirlespoissons(idrace, nomrace);
        	    
			}
		});
		  
		  // --------------------------------------------------------------------------------------------------
			//ON PREND LA PHOTO DE POISSON PAR CAMERA
		    // --------------------------------------------------------------------------------------------------
	
		    photo.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
		    	
			    Log.i("PHOTO", "onclick");
			    if (ActivityCompat.checkSelfPermission(getActivity(),
				    Manifest.permission.WRITE_EXTERNAL_STORAGE)
				    != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Cela fournit une explication supplémentaire
					explain2();

				} else {
					// On n'a pas besoin d'expliquer à l'utilisateur
					// Vous pouvez directement poser la question
					askForPermission2();

				}
			} else {

				Fonction.creerdossier();
			// The camera permission is checked only after write permission is held and
			// Fonction.creerdossier has run.
			if (ActivityCompat.checkSelfPermission(getActivity(),
				    Manifest.permission.CAMERA)
				    != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.CAMERA)) {
					// Cela fournit une explication supplémentaire
					Log.i("PHOTO", "explain");
					explain();

				} else {
					// On n'a pas besoin d'expliquer à l'utilisateur
					// Vous pouvez directement poser la question
					Log.i("PHOTO", "askpermission");
					askForPermission();

				}
			} else {
				Log.i("Photogetcam", " CLIC");
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			
			    List<ResolveInfo> resInfoList =        getActivity().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
			    // Every activity that can handle the capture intent gets read and write access to
			    // the FileProvider URI, so whichever camera app the user picks can write into
			    // imagephoto.
			    for (ResolveInfo resolveInfo : resInfoList) {
			      String packageName = resolveInfo.activityInfo.packageName;
			      getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(),
				      			  "galderen.max.com.galderen.provider", imagephoto), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    
			    }
			    // The provider authority string must be identical here, in the grant loop above,
			    // in the permission-result path and in the EXIF read of onActivityResult.
			    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
				    	  	"galderen.max.com.galderen.provider", imagephoto)); 	    
			    // Request code 1888 sends the result to the camera branch of onActivityResult.
			    // That branch reads the picture from imagephoto, not from the returned Intent,
			    // because EXTRA_OUTPUT is set.
			    startActivityForResult(cameraIntent, 1888); 	    
			}
		    }
		    }    
		
		    });
		    // --------------------------------------------------------------------------------------------------
				//ON PREND LA PHOTO DE POISSON PAR GALLERIE
			    // --------------------------------------------------------------------------------------------------
		    gallerie.setOnClickListener(new OnClickListener() {


			    @Override
			    public void onClick(View v) {
				    if (ActivityCompat.checkSelfPermission(getActivity(),
					    Manifest.permission.WRITE_EXTERNAL_STORAGE)
					    != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Cela fournit une explication supplémentaire
						explain2();

					} else {
						// On n'a pas besoin d'expliquer à l'utilisateur
						// Vous pouvez directement poser la question
						askForPermission2();

					}
				} else {

					Fonction.creerdossier();
				// The gallery path needs write permission first, then read permission, before the
				// picker opens.
				if (ActivityCompat.checkSelfPermission(getActivity(),
					    Manifest.permission.READ_EXTERNAL_STORAGE)
					    != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
						Manifest.permission.READ_EXTERNAL_STORAGE)) {
						// Cela fournit une explication supplémentaire
						explain22();

					} else {
						// On n'a pas besoin d'expliquer à l'utilisateur
						// Vous pouvez directement poser la question
						askForPermission22();

					}
				} else {
					Log.i("Photogetgallery", " CLIC");
					// on ouvre la gallerie	
					Intent galleryIntent = new Intent(Intent.ACTION_PICK);
					galleryIntent.setType("image/*");
					// Request code 100 sends the picked image to the gallery branch of
					// onActivityResult.
					startActivityForResult(galleryIntent,100);
					}
				}
			    }


			    });    				
		
	 return v;
 }

	 
	// Shows the catch list of the species idrace, nomrace in content_frame.
	void afficherVoirlespoissons(String idrace, String nomrace) {
					//-----------------------------------------------------------------------
						//Bundle
						//-----------------------------------------------------------------------	
					 Voirlespoissons nextFrag= new Voirlespoissons();

					 // Only idrace and nomrace are passed on to Voirlespoissons.
					 Bundle bundle = new Bundle();
						bundle.putString("idrace", idrace);
						bundle.putString("nomrace", nomrace);
					  // On transmet
					  nextFrag.setArguments(bundle);
					    
					
	                 // No back-stack entry is added, so Back does not return to this form.
	                 getActivity().getSupportFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)				    		
	                    .replace(R.id.content_frame,nextFrag)                      
	                    .commit();
	}
//------------------------------------------------------------------------------------------------------
// ON GERE LA RESPONSE AUX QUESTIONS DE L'UTILISATEUR CONCERNANT LES PERMISSIONS
//------------------------------------------------------------------------------------------------------
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // Une demande interrompue rend des tableaux vides : rien a traiter
	    if (grantResults.length == 0) {
	        return;
	    }
	    // Request codes: 11 is WRITE_EXTERNAL_STORAGE (askForPermission2), 1 is CAMERA
	    // (askForPermission), 2 is READ_EXTERNAL_STORAGE (askForPermission22), and 3 is the coarse
	    // and fine location pair (askForPermission3).
	    switch (requestCode) {
	        case 11: {
	            // Si la requête est annulée le résultat et vide
	            if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
	                // Permission acceptée
	            	 Fonction.creerdossier();
	            } else {
	                // Permission refusée
	            
	            	//VERIFIER LE SYSTEME DE REFUS DE PERMISSION
	            	if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[0])){
	           		 // When the rationale is no longer offered after a denial, the Snackbar points
	           		 // to this app's settings page instead of asking again.
	           		 displayOptions();
	           		}else{
	           		 explain2();		           		
	           		}
	            }
	            return;
	        }
	        case 2: {
	            // Si la requête est annulée le résultat et vide
	            if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
	                // Permission acceptée
         
	    		    Log.i("Photogetgallery", " CLIC");
					// on ouvre la gallerie	
					Intent galleryIntent = new Intent(Intent.ACTION_PICK);
					galleryIntent.setType("image/*");
					startActivityForResult(galleryIntent,100);
				
	            } else {
	                // Permission refusée
	            
	            	 if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[0])){
	           		 displayOptions();
	           		}else{
	           		 explain22();
	           		}
	            }
	            return;
	        }
	        case 1: {
				// Si la requête est annulée le résultat et vide
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission acceptée
					
					Log.i("Photogetcam", " CLIC");
					Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				
				    List<ResolveInfo> resInfoList =        getActivity().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
				    for (ResolveInfo resolveInfo : resInfoList) {
				      String packageName = resolveInfo.activityInfo.packageName;
				      getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(),
					      			  "galderen.max.com.galderen.provider", imagephoto), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				    
				    }
				    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
					    	  	"galderen.max.com.galderen.provider", imagephoto)); 	    
				    startActivityForResult(cameraIntent, 1888); 
				    

				} else {
					// Permission refusée

					if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
						displayOptions();
					} else {
						explain();
					}
				}
				return;
			}   
			case 3 :{
			    
			     // Both entries must be granted. They arrive in the order askForPermission3 asked
			     // for them: coarse first, then fine.
			     if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

						reseau();

					} else {

						// A new explanation appears only when both rationales are still allowed.
						// Otherwise the user is sent to the settings page.
						if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[0]) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),permissions[1])){
							explain3();
						}else{
							displayOptions();
						}

					}
	    
		    	 }
		   }
	}
	
	
	
	
	
	
	
	
	
	
	
	// ******************************************************************************
	// ON TRAITE LA PHOTO DE POISSON
	// ******************************************************************************
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 10101 is the code used by permissionToDrawOverlays.
		if (requestCode == 10101) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The storage check continues only once the overlay permission is actually
				// granted.
				if (Settings.canDrawOverlays(getActivity())) {

					if (ActivityCompat.checkSelfPermission(getActivity(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						// On n'a pas l'autorisation

						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Cela fournit une explication supplémentaire
							explain2();

						} else {
							// On n'a pas besoin d'expliquer à l'utilisateur
							// Vous pouvez directement poser la question
							askForPermission2();

						}
					} else {
						Fonction.creerdossier();

					}

				}
			}
		}

	// GALLERIE photo telecharge
if(resultCode == Activity.RESULT_OK && requestCode == 100){
	
	// A cancelled pick or capture falls to the final else and is only logged.
	Log.i("GAllery activity result", "Traitement OK");
	Uri selectedImage = data.getData();
	
	// The DATA column gives a filesystem path, and the picked picture is then opened by that path
	// for EXIF and for both decodes. Without a readable path (document or cloud provider), it is
	// first copied into imagephoto, which both decodes below read before it is written again.
    String picturePath = Fonction.cheminimage(getActivity(), selectedImage, imagephoto);
    if (picturePath == null) {
        return;
    }

    // file and file2 name the same source. Each decodeFile call reads the source again, at a
    // different target size.
    File file = new File(picturePath);
    File file2 = new File(picturePath);
    ExifInterface ei = null;
	try {
		ei = new ExifInterface(picturePath);
	} catch (IOException e) {
		e.printStackTrace();
	}
	// When the picture has no orientation tag, or its EXIF can't be read, ORIENTATION_UNDEFINED
	// is what rotateBitmap receives.
	int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
    //----------------------------------------------------------- 
	//Charge la photo en petit afin de l'agrandir par le haut (afin de donner une image moins grande en détail mais plus en dimension)
	//Type Bitmap
	//----------------------------------------------------------- 
	int hauteur2 = 260; 
	int largeur2 = 320; 

	// There are two decodes: 320x260 for the screen and the thumbnail, and 1024x768 for the stored
	// photo. Rotation is applied after scaling.
	final Bitmap imageBitmap2 = Fonction.decodeFile(file2,largeur2,hauteur2); 
		
	//----------------------------------------------------------- 
	//Charge la photo en grand pour sauvegarde sur le telephone
	//Type Bitmap
	//----------------------------------------------------------- 
	int hauteur = 768; 
	int largeur = 1024; 
	
	//decime la photo au format 1024/768 pour sauvegarder
	final Bitmap thumb2 = Fonction.decodeFile(file,largeur,hauteur); 

	//-----------------------------------------------------
	//rotate
	//-----------------------------------------------------
	// on reorientee la photo
	final Bitmap imageBitmap =  Fonction.rotateBitmap(imageBitmap2,orientation);
	// on charge la photo grand et on reoriente
	final Bitmap thumb = Fonction.rotateBitmap(thumb2,orientation);
	
	//-----------------------------------------------------
	//view
	//-----------------------------------------------------
			 
	//image poisson
	photopoisson.setImageBitmap(imageBitmap);
	// This shows the photo block that onCreateView hid when no file existed yet.
	linearphoto.setVisibility(View.VISIBLE);
		
     //----------------------------------------------------------- 
	//Stockage du fichier photo sur le telephone
     //----------------------------------------------------------- 
		FileOutputStream out = null;
		// The rotated large copy overwrites imagephoto at JPEG quality 80, replacing any earlier
		// photo for this idpoisson. The gallery source file is only read.
		try {
		    out = new FileOutputStream(imagephoto);
		    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);//80 qualité
		    out.flush();
		    out.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		    }
	  
		//Enregistre la miniature
		try {
		    // The thumbnail goes to the thumbs folder at quality 70, under the same idpoisson.jpg
		    // name.
		    out = new FileOutputStream(imagethumbs);
		    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		    out.flush();
		    out.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		 }		
			 
	Log.i("GAllery activity result", "PHOTO OK");
	
}
//CAMERA photo telecharge
else if (resultCode == Activity.RESULT_OK && requestCode == 1888) {		
   Log.i("Camera activity result", "Traitement OK");

   ExifInterface ei = null;

	// ExifInterface(InputStream) exists from API 24, so newer systems read the orientation through
	// the provider URI and older ones by file path.
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
		InputStream in = null;
		try {
			in = getActivity().getContentResolver().openInputStream(FileProvider.getUriForFile(getActivity(),
		    		   "galderen.max.com.galderen.provider", imagephoto));
            ei = new ExifInterface(in);
		} catch (IOException ignored) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {}
			}
		}
	}else{
		try {
		
			ei = new ExifInterface(imagephoto.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	
	int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
  
    //----------------------------------------------------------- 
	//Charge la photo en petit afin de l'agrandir par le haut (afin de donner une image moins grande en détail mais plus en dimension)
	//Type Bitmap
	//-----------------------------------------------------------  
	int hauteur2 = 260; 
	int largeur2 = 320; 
	
	// The camera branch decodes imagephoto twice before anything is written. imagephoto is both
	// the source and the later destination, so both decodes must stay ahead of the overwrite
	// below.
	final Bitmap imageBitmap2 = Fonction.decodeFile(imagephoto,largeur2,hauteur2); 

	//----------------------------------------------------------- 
	//Charge la photo en grand pour sauvegarde sur le telephone
	//Type Bitmap
	//----------------------------------------------------------- 
	int hauteur = 768; 
	int largeur = 1024; 

	//decime la photo au format 1024/768 pour sauvegarder
	final Bitmap thumb2 = Fonction.decodeFile(imagephoto,largeur,hauteur); 

	//-----------------------------------------------------
	//rotate
	//-----------------------------------------------------
	// on charge la photo grand et on reoriente
	final Bitmap imageBitmap =  Fonction.rotateBitmap(thumb2,orientation);
	// on reorientee la photo
	final Bitmap thumb = Fonction.rotateBitmap(imageBitmap2,orientation);
		
	//-----------------------------------------------------
	//view
	//-----------------------------------------------------
			 
	//image poisson
	photopoisson.setImageBitmap(thumb);
	linearphoto.setVisibility(View.VISIBLE);
	
    //----------------------------------------------------------- 
	//Stockage du fichier photo sur le telephone
    //----------------------------------------------------------- 
		//Enregistre la miniature
		FileOutputStream out = null;
		try {
		    // In this branch thumb is the rotated 320x260 copy and imageBitmap the rotated
		    // 1024x768 one, which is the reverse of the gallery branch names. Each goes to the
		    // matching file here.
		    out = new FileOutputStream(imagethumbs);
		    thumb.compress(Bitmap.CompressFormat.JPEG, 70, out);
		    out.flush();
		    out.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		    }	
		try {			
		    // The large copy replaces the full camera picture in imagephoto at JPEG quality 80.
		    // This happens last, after both decodes have read the original.
		    out = new FileOutputStream(imagephoto);
		    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);//80 qualité
		    out.flush();
		    out.close();
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		    }
	  
	Log.i("Camera activity result", "PHOTO OK");     
} 
else {
	Log.i("PROBLEME PHOTO","PHOTO ERROR");
	Log.e("PROBLEME PHOTO","PHOTO ERROR");            
   }     
}
	 	 
//******************************************************************************
//PERMISSION DIALOG FORMULAIRE PERMISSION
//******************************************************************************
	
	private void askForPermission2() {

	    ActivityCompat.requestPermissions(getActivity(),new String[]
	            {Manifest.permission.WRITE_EXTERNAL_STORAGE},11); }
	private void askForPermission() {

	    ActivityCompat.requestPermissions(getActivity(),new String[]
	            {Manifest.permission.CAMERA},1); }
	private void askForPermission22() {

	    ActivityCompat.requestPermissions(getActivity(),new String[]
	            {Manifest.permission.READ_EXTERNAL_STORAGE},2); }
	private void askForPermission3() {

		ActivityCompat.requestPermissions(getActivity(),new String[]
				{ Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},3); }
	//******************************************************************************
	//PERMISSION SNACKBAR
	//******************************************************************************
	private void explain() {
	    // The Snackbar action requests CAMERA with code 1.
	    Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
	            .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    askForPermission();
	                }
	            })
	            .show();
	}
	private void explain2() {
	    Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
	            .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    askForPermission2();
	                }
	            })
	            .show();
	}
	private void explain22() {
	    Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
	            .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    askForPermission22();
	                }
	            })
	            .show();
	}
		private void explain3() {
			Snackbar.make(getView(), getResources().getString(R.string.d3), Snackbar.LENGTH_LONG)
					.setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							askForPermission3();
						}
					})
					.show();
		}
	//------------------------------------------------------------------------------------------------------
	//Afficher option avec une snackbar
	//------------------------------------------------------------------------------------------------------
	private void displayOptions() {
	    Snackbar.make(getView(), getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
	            .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    Intent intent = new Intent(
	                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

	                    // The "package" URI makes the settings screen open on this app's detail
	                    // page.
	                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
	                    startActivity(intent);
	                }
	            })
	            .show();
	}
	//------------------------------------------------------------------------------------------------------
	//FIN
	//------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------
	//localisation
	//------------------------------------------------------------------------------------------------------

	private void reseau() {
		
		// The request path runs only when neither fine nor coarse location is granted. Holding
		// either one goes straight to the GPS check.
		if (ActivityCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.ACCESS_FINE_LOCATION) ||ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// Cela fournit une explication supplémentaire
				explain3();

			} else {
				// On n'a pas besoin d'expliquer à l'utilisateur
				// Vous pouvez directement poser la question
				askForPermission3();

			}
		} else {
			
			  LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		        // Only the GPS provider is tested. If it is off, no location is read, and the user
		        // must tap refresh again after returning from settings.
		        boolean gpsactive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		        
		        // SI LE GPS EST DESACTIVE on l'active   
		        if (!gpsactive) {
		   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
		     android.R.style.Theme_Material_Dialog_Alert);
		   builder
		     .setMessage("Activer votre GPS\nActivez la géolocalisation HAUTE PRECISION\nMerci")
		     .setPositiveButton("oui",
		       new DialogInterface.OnClickListener() {
		        public void onClick(
		          final DialogInterface dialog,
		          final int id) {
		         
		         getActivity().startActivity(new Intent(
		           Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		         
		         dialog.dismiss();
		        }
		       })
		     .setNegativeButton("non",
		       new DialogInterface.OnClickListener() {
		        public void onClick(final DialogInterface dialog,
		          final int id) {
		         dialog.cancel();
		        }
		       });
		
		   AlertDialog alert = builder.create();
		   alert.show();
		        } else {
		        	
		    	MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
	    		    @Override
	    		    public void gotLocation(Location location){
	    		    
	    		    //Got the location.
	    		    	
	    		    	double lat=  location.getLatitude();  // recupere latitude
	    		    	double lng= location.getLongitude();
	    		    	

	    		        // Getting longitude of the current location
	    		        double longitude = lng; 
	    		        // Getting latitude of the current location
	    		        double latitude = lat; 
	    		    	
	    		    	// Creating a LatLng object for the current location
	    		        positionpoisson = new LatLng(latitude, longitude);
						// positionpoisson is updated before loadMap so both map callbacks centre on the new
						// fix.
						Ajoutobjet2.this.latitude.setText(""+latitude);
						Ajoutobjet2.this.longitude.setText(""+longitude);	    		                                
	    		    	// *****************************************************************************
	    		        // Log0
	    		        Log.i("LOCATION LAT",""+latitude);
	    		        Log.i("LOCATION LONG",""+longitude);
	    		        Log.i("LOCATION ALT",""+location.getAltitude());
	    		        Log.i("LOCATION TIME",""+location.getTime());
	    		    	// *****************************************************************************
	    		        // ON CREER LA MAP	
	    		        try{
	    		    	// A map failure is ignored, and the text fields keep the coordinates
	    		    	// already written.
	    		    	loadMap();	    		    	
						}catch (Exception e) {
							
						}	
	    		     
	    		    	}
	    		};
	    		
	    		MyLocation myLocation = new MyLocation();
	    		myLocation.getLocation(getActivity(), locationResult);

		        
		    
		        }
		}
	}
	 // *****************************************************************************
	// demande l'autorisation de superposition

	public void permissionToDrawOverlays(){
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						        if (!Settings.canDrawOverlays(getActivity())) {
				              // The package URI opens this app's own overlay page, and the answer
				              // returns through request code 10101.
				              Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + getActivity().getPackageName()));
				              startActivityForResult(intent, 10101);

				          }
				      }
				  }

	  //------------------------------------------------------------------------------------------------------
  	//MAP
	//------------------------------------------------------------------------------------------------------
  	 @Override
  	    public void onMapReady(GoogleMap googleMap) {
		 // Clearing first removes markers from earlier calls, so only one marker marks positionpoisson.
		 googleMap.clear();  
	 // on efface la carte
	  googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

	    // Dragging the marker rewrites the latitude and longitude fields but leaves positionpoisson
	    // unchanged.
	    googleMap.addMarker(new MarkerOptions().position(positionpoisson)
	    		.draggable(true)
	            .icon(BitmapDescriptorFactory
	              .defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));

	    googleMap.setOnMarkerDragListener(new OnMarkerDragListener() {

	    	  @Override
	    	  public void onMarkerDrag(Marker marker) {
	    		  
	    		// getting the Coordinates
				    LatLng latLng = marker.getPosition();

				   // The fields follow the marker continuously while it is dragged, and are set
				   // once more when the drag ends.
				   latitude.setText(""+latLng.latitude);
				   longitude.setText(""+latLng.longitude);
	    	  }
	    	  
	    	  @Override
	    	  public void onMarkerDragEnd(Marker marker) {
	    		  
	    		// getting the Coordinates
				    LatLng latLng = marker.getPosition();
				    Log.i("MARKER", ""+latLng.latitude +"," +latLng.longitude);

				   latitude.setText(""+latLng.latitude);
				   longitude.setText(""+latLng.longitude);
	    	  }

	    	  @Override
	    	  public void onMarkerDragStart(Marker marker) {
	    		  
	    	  }
	    	});
	    
	    googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
	    	  
	    @Override
	    public View getInfoWindow(Marker arg0) {    
	    	// Returning null keeps the default window frame, and getInfoContents supplies the
	    	// inner view.
	    	return null;    	
	    }
	    
	    @Override
	    public View getInfoContents(Marker marker) {

	     @SuppressLint("InflateParams") View v = getActivity().getLayoutInflater().inflate(R.layout.mapsnippet, null);

	      TextView tv = v.findViewById(R.id.title);
	      tv.setText(marker.getTitle());

	      TextView tv2 = v.findViewById(R.id.snippet);
	      tv2.setText(marker.getSnippet());

	      return v;
	    }
	    	  });
	    
	    // The map starts at zoom 15 over positionpoisson. The last animation targets zoom 17 with a 30 degree
	    // tilt.
	    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionpoisson, 15));// 15 au dessus 
	    
	    // Zoom in, animating the camera to zoom level 10.
	    googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
	    //Déplacer doucement la caméra à positionpoisson avec un zoom de 17 et  inclinaison de 30 degrés
	    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
	            new CameraPosition.Builder()
	                .target(positionpoisson)
	                .zoom(17)
	                .tilt(30)     	                
	                .build()));
  	 }
  	 //------------------------------------------------------------------------------------------------------
   	 //FIN MAP
  	 //------------------------------------------------------------------------------------------------------
  	 
  	//------------------------------------------------------------------------------------------------------
     //MAP
  	 //------------------------------------------------------------------------------------------------------
  	 
  	public void loadMap(){
		mapFragment = (SupportMapFragment) getChildFragmentManager()
			    .findFragmentById(R.id.map);
			    // Two callbacks receive the same map: this fragment's onMapReady, which adds the
			    // marker and drag handling, and the inline one below, which sets the zoom-18 view.
			    mapFragment.getMapAsync(this);
	    	            
	    	    		mapFragment.getMapAsync(new OnMapReadyCallback() {
	    	    			
	    	    			@SuppressLint("Override")
	    					@Override
	    	    			public void onMapReady(GoogleMap googleMap) {
	    	    				  googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	    	    				  
	    	    				//Voir le poisson contenu
	    	    			  	   googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
	    	    			   	    	
	    	    			   	    @Override
	    	    			   	    public View getInfoContents(Marker marker) {    
	    	    			   	    	View v = null; 
										try {

	    	    			   	    	// If inflation fails, null is returned and the map falls
	    	    			   	    	// back to its default info contents.
	    	    			   	    	v = getActivity().getLayoutInflater().inflate(R.layout.mapsnippet2, null);										

										}catch (Exception e) {
											
										}	
	    	    			   	    	return v;
	    	    			   	    	}
	    	    			   	    	             	    	  
	    	    			   	    @Override
	    	    			   	    public View getInfoWindow(Marker marker) {    	    
	    	    			   	    	return null;
	    	    			   	    	}
	    	    			   	    	
	    	    			   	    	  });
	    	    			  	   
	    	    			  	 // This callback frames positionpoisson at zoom 18, then animates toward zoom
	    	    			  	 // 18 with a 30 degree tilt.
	    	    			  	 googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionpoisson, 18));
	    	    			  	    // Zoom in, animating the camera to zoom level 10.
	    	    			  	    googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
	    	    			  	    //Déplacer doucement la caméra à positionpoisson avec un zoom de 18 et  inclinaison de 30 degrés
	    	    			  	    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
	    	    			  	            new CameraPosition.Builder()
	    	    			  	                .target(positionpoisson)
	    	    			  	                .zoom(18)
	    	    			  	                .tilt(30)     	                
	    	    			  	                .build()));
	    	    			   
	    	    				
	    	    			}
	    	    		});
	    	      
    }
  	//------------------------------------------------------------------------------------------------------
    //FIN trouve location
    //------------------------------------------------------------------------------------------------------
  	//********************************************
	//Consentement publicité
	//********************************************
  	          private void checkConsentStatus() {
  	              ConsentInformation consentInformation = ConsentInformation
	                  .getInstance(getActivity());
  	              
  	              String[] mPublisherIds = {"pub-XXXXXXXXXXXXXXXX"};
  	              consentInformation.requestConsentInfoUpdate(mPublisherIds,
	                  new ConsentInfoUpdateListener() {
  	                      @Override
  	                      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
  	                          // Gdpr applies to the user or the status is unknown.
  	                          if (ConsentInformation.getInstance(getActivity())
	                              .isRequestLocationInEeaOrUnknown()
  	                              && consentStatus != ConsentStatus.UNKNOWN) {
  	                              // Only non-personalized ads if we have a NON_PERSONALIZED consent.
  	                              if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
  	                                  // The flag becomes true only for an EEA or unknown location
  	                                  // with a NON_PERSONALIZED status. Nothing here sets it back
  	                                  // to false.
  	                                  mShowNonPersonalizedAdRequests = true;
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
  	          //********************************************
	          //FIN Consentement publicité
	          //********************************************
  //********************************************
  //chargement  des bannieres
  //********************************************
  	 /** Load a banner ad. */
  private void loadBanner() {     
    // Create an ad request.   
    
    if (mShowNonPersonalizedAdRequests) {
        Bundle extras = new Bundle();
        // "npa" set to "1" asks AdMob for a non-personalized ad.
        extras.putString("npa", "1");        
        AdRequest adRequest =   new AdRequest.Builder()
        
        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
        .build();       
        // Both branches size and load the banner the same way. They differ only in the network
        // extras.
        AdSize adSize = getAdSize();
        // Set the adSize for the AdView.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);}   else {
        AdRequest adRequest = new AdRequest.Builder().build();        
        AdSize adSize = getAdSize();
        // Set the adSize for the AdView.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
      }
  }
  private AdSize getAdSize() {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float density = outMetrics.density;
    float adWidthPixels = outMetrics.widthPixels;
    // The width is converted from pixels to dp. For example, 1080 px at density 2.625 gives
    // 411.43, truncated to 411.
    int adWidth = (int) (adWidthPixels / density);
    // get the optimal AdSize object for a BannerAd    
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            getActivity(), adWidth);
  }
  //******************************
//Fin des bannieres
//******************************
	  
}
//**************************************************************************
// FIN !!!!
//**************************************************************************
