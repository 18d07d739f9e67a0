package galderen.max.com.galderen;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Profile screen: shows and edits the pseudo, the biography and the profile photo. Each action
 * first checks the stored consent condition.
 */
public class Biographie extends Fragment {
    File photoFile, thumbFile;
    ImageView profileImage, gallerie, photo;
    EditText apropos, pseudo;
    String DernierID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // on associe a cet objet le fichier biographie.xml
        View v = inflater.inflate(R.layout.biographie, container, false);
        // on recupere l'activité associé a ce fragment puis on règle son orientation sur le capteur
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        //chemins de la photo de profil
        photoFile =  new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + "galderen.max.com.galderen" +"/moi/1.jpg");
        // Same path as photoFile, so writing the thumbnail after a pick or capture replaces the
        // full-size photo with the 50% quality JPEG, and that file is the one shown on the next
        // visit.
        thumbFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + "galderen.max.com.galderen" +"/moi/1.jpg");

        //associe chaque icones avec leur création graphique
        profileImage = v.findViewById(R.id.circleImageView);
        gallerie = v.findViewById(R.id.gallerie);
        photo = v.findViewById(R.id.photo);
        final Button sauvegarder = v.findViewById(R.id.sauvegarder);
        pseudo = v.findViewById(R.id.pseudo);
        apropos = v.findViewById(R.id.apropos);

        //recupere l'image et l'affiche
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + "galderen.max.com.galderen" +"/moi/1.jpg");
        // With no saved photo, the launcher icon is shown as the profile image.
        if(imgFile.exists()) {
            Bitmap myBitmap = Fonction.decodeFile(imgFile, 180, 180);
            profileImage.setImageBitmap(myBitmap);
        }
        else {
            profileImage.setImageResource(R.mipmap.ic_launcher);
        }

        //recupere le pseudo et la biographie dans la base de donnee
        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        apropos.setText("" + bdd.getapropos());
        pseudo.setText("" + bdd.getpseudo());
        bdd.close();

        //lorsque qu'on enregistre dans la base de donnee en appuyant sur le bouton
        sauvegarder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //verification de la condition enregistrée dans la base de donnee
                final TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int conditionversion = bdd.getcondition();
                bdd.close();

                // A nonzero stored condition means the user has already accepted. When it is 0,
                // the save, text watchers, camera and gallery all show the same dialog instead of
                // acting.
                if(conditionversion!=0){

                    //seulement si le pseudo est renseigné avec au moins 3 caracteres
                    if(!pseudo.getText().toString().isEmpty()&&pseudo.getText().toString().length()>2){
                        //on met le pseudo ainsi que la biographie dans la base de donnee de l'application
                        TpoissonBDD bdd2 = new TpoissonBDD(getActivity());
                        bdd2.open();
                        bdd2.updatebiographie(pseudo.getText().toString(),apropos.getText().toString());
                        bdd2.close();

                        //si la photo est renseignée, on la décode
                        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                                + "galderen.max.com.galderen" +"/moi/1.jpg");
                        if(imgFile.exists()) {
                            Fonction.decodeFile(imgFile, 180, 180);
                        }
                        //met à jour l'en-tête du menu
                        ImageView mPictureMenu;
                        TextView mName,mNBpoissons;
                        // The header views belong to the activity layout, not this fragment, so
                        // they are looked up through getActivity().
                        mPictureMenu = getActivity().findViewById(R.id.imageView);
                        mName = getActivity().findViewById(R.id.textView6);//pseudo utilisateur
                        mNBpoissons = getActivity().findViewById(R.id.textView8);
                        // The header font is loaded from the app assets, so it is applied on every
                        // successful save.
                        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "pepperoni_pizza.ttf");
                        try {
                            mName.setTypeface(font);
                        } catch (Exception e){}

                        try {
                            bdd2.open();//ouvre la base de donnée
                            mName.setText(bdd2.getpseudo());//affiche le pseudo
                            mNBpoissons.setText(""+bdd2.counteurtotal());
                            bdd2.close();//ferme la base de donnée

                        }catch (Exception e){mName.setText(""+mName.getText().toString());}
                        //remplace la miniature de la photo de profil par la nouvelle
                        try{

                            if(imgFile.exists()) {
                                Bitmap myBitmap = Fonction.decodeFile(imgFile, 180, 180);
                                mPictureMenu.setImageBitmap(myBitmap);
                            }
                            else {
                                mPictureMenu.setImageResource(R.mipmap.ic_launcher);
                            }
                        }catch (Exception e){}

                        //remplace le fragment actuel par la page d'accueil
                        Fragment pageaccueil = new ContentMainActivity();
                        //execute la transaction
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.content_frame, pageaccueil).commit();

                    }

                }
                else{
                    //la condition n'est pas remplie : on demande l'accord de l'utilisateur
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    String combin = "\n"+getActivity().getResources().getString(R.string.vv2)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv3)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv4)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv5);
                    dialog.setTitle(getActivity().getResources().getString(R.string.vv1))
                            .setMessage(combin)
                            .setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                // The positive button reuses the final helper created above. It
                                // was closed after getcondition, so it is reopened before
                                // updatecondiction.
                                public void onClick(DialogInterface dialog, int which) {
                                    bdd.open();//ouvre la base de donnée
                                    bdd.updatecondiction();
                                    bdd.close();//ferme la base de donnée
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();//quitte sans pourvoir faire d'autre action
                                }
                            });
                    dialog.create().show();

                }

            }
        });

        //a chaque modification du texte "pseudo", ca envoie le pseudo sur le serveur
        pseudo.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Fires on every keystroke, so each edit that leaves 3 or more characters starts a new
            // Envoi2 upload. While the condition is 0, each keystroke shows the consent dialog
            // again.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                final TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int conditionversion = bdd.getcondition();
                bdd.close();

                if(conditionversion!=0){
            if(Fonction.connection(getActivity())&&Fonction.connection2(getActivity())&&pseudo.getText().toString().length()>2){

                String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
                    try {
                        new Envoi2(getActivity()).execute(""+android_id,""+StringEscapeUtils.escapeJava(pseudo.getText().toString()));
                    }catch (Exception e){}
            }
                    }
                else{
                    //la condition n'est pas remplie : on demande l'accord de l'utilisateur
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    String combin = "\n"+getActivity().getResources().getString(R.string.vv2)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv3)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv4)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv5);
                    dialog.setTitle(getActivity().getResources().getString(R.string.vv1))
                            .setMessage(combin)
                            .setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bdd.open();//ouvre la base de donnée
                                    bdd.updatecondiction();
                                    bdd.close();//ferme la base de donnée
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();//quitte sans pourvoir faire d'autre action
                                }
                            });
                    dialog.create().show();
                }

            }
        });

        //a chaque modification du texte "biographie", ca envoie la biographie sur le serveur
        apropos.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                final TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int conditionversion = bdd.getcondition();
                bdd.close();

                if(conditionversion!=0){
                    if(Fonction.connection(getActivity())&&Fonction.connection2(getActivity())&&apropos.getText().toString().length()>2){

                        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
                        try {
                            new Envoi3(getActivity()).execute(""+android_id,""+StringEscapeUtils.escapeJava(apropos.getText().toString()));
                        }catch (Exception e){}
                    }
                }
                else{
                    //la condition n'est pas remplie : on demande l'accord de l'utilisateur
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    String combin = "\n"+getActivity().getResources().getString(R.string.vv2)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv3)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv4)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv5);
                    dialog.setTitle(getActivity().getResources().getString(R.string.vv1))
                            .setMessage(combin)
                            .setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bdd.open();//ouvre la base de donnée
                                    bdd.updatecondiction();
                                    bdd.close();//ferme la base de donnée
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();//quitte sans pourvoir faire d'autre action
                                }
                            });
                    dialog.create().show();
                }
            }
        });

        //pour ouvrir l'appareil photo
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int conditionversion = bdd.getcondition();
                bdd.close();

                if(conditionversion!=0){
                    // The steps are ordered: first write storage (request 11), then the folder is
                    // created, then camera (request 1). A denial at either step stops here.
                    // Granting storage only creates the folder, so the user taps again, while
                    // granting camera opens the camera directly.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user asynchronously — don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            explain2();
                        } else {
                            // Can go ahead and request the permission
                            askForPermission2();
                        }
                    } else {
                        //crée le dossier de l'application
                        Fonction.creerdossier();
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                                // Show an explanation to the user asynchronously — don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                explain();
                            } else {
                                // Can go ahead and request the permission
                                askForPermission();
                            }
                        } else {

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            List<ResolveInfo> resInfoList=getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);//applications pouvant prendre la photo
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                // Every app that can handle the capture intent gets read and write
                                // access to the photoFile URI, because the one the user will pick
                                // is not known in advance. The authority must equal the one
                                // FileProvider is registered under, or getUriForFile throws
                                // IllegalArgumentException.
                                getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen" + ".provider", photoFile), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            // The camera app writes the full image to photoFile instead of
                            // returning it in the result intent. On result code 1888, the image is
                            // read back from that file.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen" + ".provider", photoFile));
                            // 1888 is the code onActivityResult checks for the camera result.
                            startActivityForResult(intent, 1888);

                        }
                    }
                }
                else{
                    //la condition n'est pas remplie : on demande l'accord de l'utilisateur
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    String combin = "\n"+getActivity().getResources().getString(R.string.vv2)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv3)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv4)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv5);
                    dialog.setTitle(getActivity().getResources().getString(R.string.vv1))
                            .setMessage(combin)
                            .setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bdd.open();//ouvre la base de donnée
                                    bdd.updatecondiction();
                                    bdd.close();//ferme la base de donnée
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();//quitte sans pourvoir faire d'autre action
                                }
                            });
                    dialog.create().show();
                }

            }
        });

        //pour ouvrir la gallerie
        gallerie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                int conditionversion = bdd.getcondition();
                bdd.close();

                if(conditionversion!=0){
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user asynchronously — don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            explain2();
                        } else {
                            // Can go ahead and request the permission
                            askForPermission2();
                        }
                    } else {
                        //crée le dossier de l'application
                        Fonction.creerdossier();
                        // Same order as the camera button, but the second permission is read
                        // storage with request 2. Granting it opens the picker directly from
                        // onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(getActivity(),  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user asynchronously — don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                explain22();
                            } else {
                                // Can go ahead and request the permission
                                askForPermission22();
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // 100 is the code onActivityResult checks for a gallery pick.
                            startActivityForResult(intent, 100);
                        }
                    }

                }
                else{
                    //la condition n'est pas remplie : on demande l'accord de l'utilisateur
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                    String combin = "\n"+getActivity().getResources().getString(R.string.vv2)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv3)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv4)+"\n"+"\n"
                            +getActivity().getResources().getString(R.string.vv5);
                    dialog.setTitle(getActivity().getResources().getString(R.string.vv1))
                            .setMessage(combin)
                            .setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    bdd.open();//ouvre la base de donnée
                                    bdd.updatecondiction();
                                    bdd.close();//ferme la base de donnée
                                }
                            })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();//quitte sans pourvoir faire d'autre action
                                }
                            });
                    dialog.create().show();
                }
            }
        });

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes come from the askForPermission methods: 11 write storage, 1 camera, 2 read
        // storage, 3 both location permissions. Each block reads only grantResults[0] except code
        // 3. An interrupted request gives empty arrays and is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 11 ) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //crée le dossier de l'application
                Fonction.creerdossier();
            } else {
                // Permission denied
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    // the user declined permanently, offer to open the app settings
                    displayOptions();
                } else {
                    explain2();
                }
            }
        }
        if (requestCode == 2 ) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            } else {
                // Permission denied
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    // the user declined permanently, offer to open the app settings
                    displayOptions();
                } else {
                    explain22();
                }
            }
        }
        if (requestCode == 1 ) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> resInfoList=getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);//applications pouvant prendre la photo
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen" + ".provider", photoFile), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen" + ".provider", photoFile));
                startActivityForResult(intent, 1888);

            } else {
                // Permission denied
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    // the user declined permanently, offer to open the app settings
                    displayOptions();
                } else {
                    explain();
                }
            }
        }
        if (requestCode == 3) {
            // Indexes 0 and 1 follow the array order in askForPermission3, coarse then fine. The
            // rationale is shown only if both may still be explained; otherwise the settings
            // option is offered.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                 if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0]) && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[1])) {
                    // the location permissions were denied, explain to the user what he has to do
                    explain3();
                } else {
                    displayOptions();
                }
            }
         }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of permissionToDrawOverlays. This block does not return: the gallery and camera
        // branches below still check their own codes, so they are skipped for 10101.
        if (requestCode == 10101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Settings.canDrawOverlays(getActivity())) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user asynchronously — don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            explain2();
                        } else {
                            // Can go ahead and request the permission
                            askForPermission2();
                        }
                    } else {
                        //crée le dossier de l'application
                        Fonction.creerdossier();
                    }
                }
            }
        }

        ExifInterface ei = null;
        byte[] byte_arr;

        //image choisie dans la gallerie
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Uri selectedImage = data.getData();

            // Reads the file path from the DATA column, then works on that file directly for EXIF
            // and decoding. Without a readable path (document or cloud provider), the picture is
            // first copied into photoFile, which is decoded below before thumbFile is written.
            String picturePath = Fonction.cheminimage(getActivity(), selectedImage, photoFile);
            if (picturePath == null) {
                return;
            }
            File f = new File(picturePath);
            try {
                ei = new ExifInterface(picturePath);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // ORIENTATION_UNDEFINED is used when the image has no orientation tag or its EXIF
            // can't be read. The value is passed to rotateBitmap together with the decoded bitmap.
            int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap b = Fonction.decodeFile(f, 100, 100);

            b=Fonction.rotateBitmap(b, orientation);

            profileImage.setImageBitmap(b);

            //utilisation bitmap compression et a utilis sur le serveur base64
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The same bitmap is compressed twice at quality 50: once into memory for the
                // upload, and once into thumbFile below.
                b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte_arr = stream.toByteArray();
                stream.close();

                // The upload runs only when both connection checks pass. The local thumbnail is
                // written either way.
                if(Fonction.connection(getActivity())&&Fonction.connection2(getActivity())){
                    String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
                    // Base64.DEFAULT adds a line break every 76 characters. The
                    // text is about 4/3 the byte size, so a 30,000 byte JPEG becomes 40,000
                    // characters plus about 526 newlines.
                    new Envoiphototchat(getActivity()).execute(android_id,Base64.encodeToString(byte_arr, Base64.DEFAULT));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;
            try {
                // Overwrites the profile photo path. The next onCreateView and the menu header
                // show this compressed image.
                out = new FileOutputStream(thumbFile);
                b.compress(Bitmap.CompressFormat.JPEG, 50, out);

                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1888) {
            // à partir d'Android N, lecture via le FileProvider
            if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                //lecture des informations exif de l'image
                InputStream input = null;
                // Reads through the same FileProvider URI the camera was given to write photoFile.
                try {
                    ContentResolver resolver = getActivity().getContentResolver();
                    input = resolver.openInputStream(FileProvider.getUriForFile(getActivity(), "galderen.max.com.galderen" + ".provider", photoFile));
                    // The InputStream constructor of android.media.ExifInterface exists only from
                    // API 24 (N), which is why older versions read the EXIF data by file path
                    // instead.
                    ei = new ExifInterface(input);
                } catch (IOException e) {
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
            // versions antérieures, lecture directe du fichier
            else {
                try {
                    ei = new ExifInterface((photoFile.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Decodes from photoFile, which the camera app has just written through EXTRA_OUTPUT.
            Bitmap b = Fonction.decodeFile(photoFile, 100, 100);

            b=Fonction.rotateBitmap(b, orientation);
            profileImage.setImageBitmap(b);

            //utilisation bitmap compression et a utilis sur le serveur base64
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte_arr = stream.toByteArray();
                stream.close();

                if(Fonction.connection(getActivity())&&Fonction.connection2(getActivity())){
                    String android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
                    new Envoiphototchat(getActivity()).execute(android_id,Base64.encodeToString(byte_arr, Base64.DEFAULT));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                FileOutputStream out = new FileOutputStream(thumbFile);
                b.compress(Bitmap.CompressFormat.JPEG, 50, out);

                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 11 must match the write storage block in onRequestPermissionsResult.
     */
    private void askForPermission2() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
    }
    /**
     * Request code 1 must match the camera block, which opens the camera on grant.
     */
    private void askForPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
    }
    /**
     * Request code 2 must match the read storage block, which opens the gallery on grant.
     */
    private void askForPermission22() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }
    /**
     * Request code 3 expects two results, in this array order.
     */
    private void askForPermission3() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION }, 3);
    }

    /**
     * The action re-requests the camera permission (code 1).
     * Uses getView(), so it must run only after onCreateView has returned the view.
     */
    private void explain(){

        Snackbar.make(getView(), getResources().getString(R.string.d5),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the permission
                        askForPermission();
                    }
                }).show();
    }
    /**
     * The action re-requests write storage (code 11).
     */
    private void explain2(){

        Snackbar.make(getView(), getResources().getString(R.string.d5),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the permission
                        askForPermission2();
                    }
                }).show();
    }
    /**
     * The action re-requests read storage (code 2).
     */
    private void explain22(){

        Snackbar.make(getView(), getResources().getString(R.string.d5),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the permission
                        askForPermission22();
                    }
                }).show();
    }
    /**
     * Only reached from the code 3 result. The action asks for both location permissions again.
     */
    private void explain3(){
        Snackbar.make(getView(), getResources().getString(R.string.d3),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request the permission
                        askForPermission3();
                    }
                }).show();
    }


    /**
     * Opens this app's details page in system settings, where permanently denied permissions can
     * still be granted.
     */
    private void displayOptions(){
        Snackbar.make(getView(), getResources().getString(R.string.d1),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                    }
                }).show();
    }

    /**
     * Only from API 23, and only when the overlay permission is missing. The result comes back to
     * onActivityResult with code 10101.
     */
    public void permissionToDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getActivity().getPackageName())), 10101);
            }
        }
    }

}
