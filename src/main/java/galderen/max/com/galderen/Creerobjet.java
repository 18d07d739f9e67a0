/*
 * Adds a new named entry to the local TpoissonBDD database and lets the user attach a picture from
 * the camera or the gallery. When the view is created, it reads the highest stored id and names
 * the picture files after that id plus one. Both picture buttons first need write-storage
 * permission and create the folder, then need camera or read permission, and only then start the
 * capture or the pick. Permission answers come back through onRequestPermissionsResult, which
 * resumes the capture or pick for the camera and read codes. Pictures come back through
 * onActivityResult, which decodes, rotates, previews and saves a small JPEG copy.
 */
package galderen.max.com.galderen;

import android.Manifest;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Creerobjet extends Fragment {

    /**
     * Both are set in onCreateView from the next id. The camera writes into imagephoto, and
     * onActivityResult writes the 320x260 JPEG copy to imagethumbs.
     */
    File imagephoto,imagethumbs;
    /**
     * This is the preview. Each successful pick or capture clears its background and shows the
     * small decoded bitmap in it.
     */
    ImageView photopoisson;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.creerpoissons, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();

        // The next id is the highest stored id plus one. For example, if the highest id is 41,
        // both files are menutemp/42.jpg. The database is closed again before any view is set up.
        int compteur2 = bdd.getHighestID();
        int idlogo2 = compteur2 + 1;

        bdd.close();

        // The path sits under the app's folder in external storage. The menutemp folder is not
        // created here; the picture buttons call Fonction.creerdossier once write permission is
        // held.
        imagephoto = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/"+idlogo2+".jpg");
        imagethumbs = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/"+idlogo2+".jpg");

        final EditText nompoisson = rootView.findViewById(R.id.nompoisson);
        photopoisson =  rootView.findViewById(R.id.imagepoisson);
        ImageView photo =  rootView.findViewById(R.id.photo);
        ImageView gallerie =  rootView.findViewById(R.id.gallerie);

        Button ajouter = rootView.findViewById(R.id.button);

        ajouter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A name needs at least three characters. For example, "ab" does nothing and shows
                // no message, while "bar" is saved.
                if (!nompoisson.getText().toString().isEmpty() && nompoisson.getText().toString().length()>2) {

                    TpoissonBDD bdd = new TpoissonBDD(getActivity());
                    bdd.open();

                    // The second argument is always an empty string here. The picture files are
                    // not passed to the insert.
                    bdd.insertrace(nompoisson.getText().toString(),"");

                    bdd.close();

                    ContentMainActivity nextFrag = new ContentMainActivity();
                    // The form is replaced without adding a back-stack entry, so Back does not
                    // reopen this form.
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.content_frame, nextFrag).commit();


                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Write storage is checked first because the capture, or the gallery copy, goes
                // into the external folder. When the system says an explanation is due, the
                // snackbar with a retry is shown; otherwise code 11 is requested directly.
                // Granting code 11 only creates the folder, so the user has to tap again to
                // continue.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        explain2();
                    } else {
                        askForPermission2();
                    }

                }
                else {

                    Fonction.creerdossier();

                    // Camera permission uses code 1. When it is granted later,
                    // onRequestPermissionsResult starts the capture itself, so the tap does not
                    // have to be repeated.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                            explain();

                        } else {
                            askForPermission();
                        }
                    } else {
                        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Every activity that can handle the capture intent gets read and write
                        // access to the picture's content URI, so whichever camera app the user
                        // picks can write the file.
                        List<ResolveInfo> resInfoList =
                                getActivity().getPackageManager()
                                        .queryIntentActivities(camera_intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(), "com.evernote.android.job.provider", imagephoto),
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        }


                        // The camera writes the full picture to this URI. onActivityResult then
                        // reads the file under request code 1888 rather than reading the returned
                        // Intent.
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen.provider", imagephoto));
                        startActivityForResult(camera_intent, 1888);

                    }

                }

            }
        });


        gallerie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        explain2();
                    } else {
                        askForPermission2();
                    }
                } else {

                    Fonction.creerdossier();

                    // Read-storage permission uses code 2. When it is granted,
                    // onRequestPermissionsResult starts the same gallery pick.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            explain22();

                        } else {
                            askForPermission22();
                        }
                    } else {
                        Log.i("Photogetgallery", " CLIC");
                        // The user can pick any image type. The answer returns under code 100,
                        // with the picked content URI in data.getData().
                        Intent galleryintent = new Intent(Intent.ACTION_PICK);
                        galleryintent.setType("image/*");
                        startActivityForResult(galleryintent, 100);
                    }

                }

            }
        });


        return rootView;
    }


    /**
     * Codes match the askForPermission methods: 11 write storage, 2 read storage, 1 camera, 3
     * coarse and fine location. Each branch reads grantResults by index; an interrupted request
     * gives empty arrays and is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }


        // storage write permission
        if (requestCode == 11) {
            // A grant here only creates the folder; the button that asked must be tapped again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Fonction.creerdossier();

            } else {

                // After a denial, a false rationale means the system will no longer show the
                // dialog, so only the settings screen can grant the permission. A true rationale
                // means a plain denial, so the explanation snackbar with its retry is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {

                    displayOptions();


                } else {
                    explain2();

                }
            }
        }


        // storage read permission
        if (requestCode == 2) {
            // This resumes the gallery pick that was waiting for read permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("Photogetgallery", " CLIC");
                Intent galleryintent = new Intent(Intent.ACTION_PICK);
                galleryintent.setType("image/*");
                startActivityForResult(galleryintent, 100);
            } else {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {

                    displayOptions();


                } else {
                    explain22();

                }
            }
        }

        // camera permission
        if (requestCode == 1) {
            // This resumes the capture in the same way as the camera button, with the same URI
            // grants before the start.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("Photogetcam", " CLIC");
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> resInfoList =
                        getActivity().getPackageManager()
                                .queryIntentActivities(camera_intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(), "com.evernote.android.job.provider", imagephoto),
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                }


                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.evernote.android.job.provider", imagephoto));
                startActivityForResult(camera_intent, 1888);

            } else {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {

                    displayOptions();


                } else {
                    explain();

                }
            }
        }

        // location permissions
        if (requestCode == 3) {
            // Both answers must be grants. Index 0 is coarse and index 1 is fine, in the order
            // askForPermission3 lists them.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                reseau();
            } else {

                // If either permission can no longer be asked for, the settings shortcut is
                // offered instead of a retry.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0]) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[1])) {

                    displayOptions();


                } else {
                    explain3();

                }
            }
        }

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is the return from the overlay settings screen opened by permissionToDrawOverlays.
        // If overlays are now allowed, the write-storage check from the picture buttons runs again
        // and the folder is created once permission is held.
        if (requestCode == 10101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getActivity())) {

                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        explain2();
                    } else {
                        askForPermission2();
                    }
                } else {

                    Fonction.creerdossier();

                }
            }
        }

        // Cancelled picks and captures skip this branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Log.i("GAllery activity result", "Traitement OK");
            Uri selectedImage = data.getData();

            // Turns the picked content URI into a file path by reading the MediaStore DATA column
            // from the first row. Without a readable path (document or cloud provider), the picture
            // is first copied into imagephoto, which the decodes below read before it is written
            // again.
            String filePath = Fonction.cheminimage(getActivity(), selectedImage, imagephoto);
            // With no usable path, the pick ends here and nothing is shown or saved.
            if (filePath == null) {
                return;
            }


            File file = new File(filePath);
            File file2 = new File(filePath);

            ExifInterface exif = null;

            try {
                exif = new ExifInterface(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Falls back to ORIENTATION_UNDEFINED when the image has no orientation tag or its EXIF can't be read.
            int maorientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);


            // The same file is decoded twice, once within 320x260 for the preview and saved copy
            // and once within 1024x768. Each bitmap goes through Fonction.rotateBitmap with the
            // EXIF orientation read above.
            Bitmap bm = Fonction.decodeFile(file, 320, 260);
            Bitmap bm2 = Fonction.decodeFile(file2, 1024, 768);
            bm2 = Fonction.rotateBitmap(bm2, maorientation);
            bm = Fonction.rotateBitmap(bm, maorientation);

            // Passing 0 removes the view's background, so only the new bitmap is drawn.
            photopoisson.setBackgroundResource(0);
            photopoisson.setImageBitmap(bm);


            FileOutputStream out = null;

            try {


                // The preview bitmap is written as a JPEG at quality 70 to imagethumbs, replacing
                // any earlier file. A write failure is only logged, and the preview stays on
                // screen.
                out = new FileOutputStream(imagethumbs);
                bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            Log.i("GAllery activity result", "PHOTO OK");



        } else if (resultCode == Activity.RESULT_OK && requestCode == 1888) {
            Log.i("Camera activity result", "Traitement OK");

            ExifInterface exif = null;

            // From API 24 the EXIF is read through a stream opened on the content URI, using the
            // ExifInterface(InputStream) constructor that this level added. Older levels read it
            // by file path. A failed read leaves exif null, and the orientation then falls back to
            // undefined.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                InputStream instream = null;
                try {
                    instream = getActivity().getContentResolver().openInputStream(FileProvider.getUriForFile(getActivity(), "com.evernote.android.job.provider", imagephoto));
                    exif = new ExifInterface(instream);

                } catch (IOException e) {

                } finally {
                    // The stream is closed whether or not the EXIF read succeeded. Errors while
                    // closing are ignored.
                    if (instream != null) {
                        try {
                            instream.close();
                        } catch (IOException e) {

                        }
                    }
                }

            } else {

                try {
                    exif = new ExifInterface(imagephoto.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            int maorientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Both decodes read straight from imagephoto, which is where the camera wrote through
            // EXTRA_OUTPUT.
            Bitmap bm = Fonction.decodeFile(imagephoto, 320, 260);
            Bitmap bm2 = Fonction.decodeFile(imagephoto, 1024, 768);
            bm2 = Fonction.rotateBitmap(bm2, maorientation);
            bm = Fonction.rotateBitmap(bm, maorientation);

            photopoisson.setBackgroundResource(0);
            photopoisson.setImageBitmap(bm);

            FileOutputStream out = null;

            try {


                out = new FileOutputStream(imagethumbs);
                bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            Log.i("Camera activity result", "PHOTO OK");



        } else {

            // Reached by cancelled picks or captures. It is also reached after every return from
            // the overlay screen (10101), because that code is handled in a separate if above.
            Log.i("PROBLEME PHOTO", "PHOTO ERROR");

            Log.e("PROBLEME PHOTO", "PHOTO ERROR");

        }
    }



    /**
     * Codes 11, 1, 2 and 3 are the values that onRequestPermissionsResult branches on. The request
     * goes through the hosting activity, so this fragment sees the answer only if that activity
     * passes it on.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},11);
    }


    private void askForPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},1);
    }


    private void askForPermission22() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
    }



    /**
     * Coarse is listed before fine, and the code-3 branch relies on that index order when it reads
     * grantResults.
     */
    private void askForPermission3() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},3);
    }



    /**
     * The retry action re-requests CAMERA (code 1).
     */
    private void explain() {

        Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        askForPermission();
                    }
                }).show();

    }



    /**
     * This uses the same snackbar text as explain, but its retry action re-requests write storage
     * under code 11.
     */
    private void explain2() {

        Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        askForPermission2();
                    }
                }).show();

    }

    /**
     * The retry action re-requests READ_EXTERNAL_STORAGE (code 2).
     */
    private void explain22() {

        Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        askForPermission22();
                    }
                }).show();

    }

    /**
     * This is the location explanation, with its own message. Its action re-requests both location
     * permissions under code 3.
     */
    private void explain3() {

        Snackbar.make(getView(), getResources().getString(R.string.d3), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        askForPermission3();
                    }
                }).show();

    }


    /**
     * This is shown after a denial that the system will no longer ask about. The action opens this
     * app's details page in system settings so the user can grant the permission by hand. No
     * result is awaited.
     */
    private void displayOptions() {
        Snackbar.make(getView(), getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(appSettingsIntent);
                    }
                }).show();

    }


    /**
     * Does nothing below API 23 or when overlays are already allowed. The settings screen returns
     * with request code 10101, which fits the 16 bits that a fragment's request code may use.
     */
    public void permissionToDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {


                Intent systemIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(systemIntent, 10101);


            }
        }
    }



    /**
     * Gets one location fix. If neither location permission is held, it explains or asks with code
     * 3. Otherwise it checks the GPS provider and offers the location settings screen if GPS is
     * off. If GPS is on, it hands a callback to MyLocation.getLocation.
     */
    private void reseau() {

        Log.i("RESEAU","reseau");

        Log.i("FINE",""+ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
        Log.i("COARSE",""+ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION));
        Log.i("FINE2",""+ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
        Log.i("COARSE2",""+ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION));


        // Holding either permission is enough to go on. For example, coarse granted and fine
        // denied still reaches the GPS check.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                explain3();
            } else {
                askForPermission3();
            }

        } else {


            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // Only the GPS provider is checked. A device with only network location turned on
            // still gets the dialog.
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gps_enabled) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("GPS");
                builder.setMessage("Activer");
                builder.setPositiveButton(getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                // A null listener means the negative button just closes the dialog.
                builder.setNegativeButton(getString(R.string.non), null);

                final AlertDialog dialog = builder.create();
                dialog.show();


            } else {


                // The callback only logs the fix: latitude, longitude, altitude and time. Nothing
                // is stored or shown.
                MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                    @Override
                    public void gotLocation(Location location) {
                        //Got the location!


                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Log.i("LOCATION LAT", "" + latitude);
                        Log.i("LOCATION LONG", "" + longitude);
                        Log.i("LOCATION ALT", "" + location.getAltitude());
                        Log.i("LOCATION TIME", "" + location.getTime());


                    }


                };

                MyLocation myLocation = new MyLocation();
                myLocation.getLocation(getActivity(), locationResult);


            }

        }
    }



}
