/*
 * Shows the card for creating a new favorite: pick a bar color, share the card as an image, or
 * save it through GestorFavoritos under a typed name. The chosen color lives in two fields,
 * colorSeleccionado for display and colorParaGuardar as the hex string given to Favorito once the
 * name dialog confirms. Sharing hides the controls, captures the drawing cache, writes it to a
 * file and opens a chooser with a FileProvider URI. With the storage permission the file is a
 * timestamped JPEG on external storage; without it, a PNG in the cache directory.
 */
package atmosphere.galbetec.com.atmosphere.viewHolders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.favoritos.Favorito;
import atmosphere.galbetec.com.atmosphere.favoritos.GestorFavoritos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

public class NuevoFavViewHolder extends RecyclerView.ViewHolder
{
    private final String TAG = "NuevoFavViewHolder";

    private RelativeLayout barraSuperior;
    private AppCompatImageButton botonPaletaColor;
    private AppCompatImageButton botonCompartir;
    private AppCompatImageButton botonGuardar;
    private TextView tituloCard;

    private Activity mContext;
    /**
     * Kept as a field so the scanner callbacks can reach their own connection; each scanPhoto call
     * replaces it.
     */
    private MediaScannerConnection msConn;
    /**
     * Base name of the last JPEG savePhoto wrote; compartirImagenPermiso depends on it being set
     * first.
     */
    private String nombreImagen;

    public GridView gridView;

    private ImageView marcaAgua;
    /**
     * Only the starting value is used, to paint the bar and preselect the picker; picking a color
     * does not update it.
     */
    private int colorSeleccionado;
    /**
     * Hex string "#rrggbb" stored with the favorite; only the picker callback changes it after
     * construction.
     */
    private String colorParaGuardar;


    public NuevoFavViewHolder(View itemView, final Activity context)
    {
        super(itemView);
        mContext = context;
        barraSuperior = itemView.findViewById(R.id.barraSuperior);
        tituloCard =  itemView.findViewById(R.id.textviewSuperior);
        gridView = itemView.findViewById(R.id.grid_favoritos);
        botonPaletaColor = itemView.findViewById(R.id.colorButton);
        botonCompartir = itemView.findViewById(R.id.botonCompartirNuevoFav);
        botonGuardar = itemView.findViewById(R.id.botonGuardarNuevoFav);
        marcaAgua = itemView.findViewById(R.id.marca_agua);

        // The picker offers only the colors in this resource array.
        int[] coloresPicker = mContext.getResources().getIntArray(R.array.colorespickerfav);
        // The saved string starts as a fixed hex value while the bar is painted from
        // R.color.color1, so these two are set separately until a color is picked.
        colorParaGuardar = "#2062af";
        colorSeleccionado = ContextCompat.getColor(mContext, R.color.color1);

        barraSuperior.setBackgroundColor(colorSeleccionado);

        // Created once and reused on every palette click; colorSeleccionado is the preselected
        // swatch.
        final ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title, coloresPicker, colorSeleccionado, 5, 2, true);
        dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener()
        {
            @Override
            public void onColorSelected(int color)
            {
                barraSuperior.setBackgroundColor(color);

                // The color is read back from the bar and its alpha is masked off to make the
                // saved string, padded to six digits. Example: 0xFF00695C & 0x00ffffff = 0x695C,
                // giving "#00695c".
                int col =  ((ColorDrawable)barraSuperior.getBackground()).getColor();
                colorParaGuardar = String.format("#%06x", col & 0x00ffffff);
                Log.d (TAG, "color: " + colorParaGuardar);
            }
        });

        botonPaletaColor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shown through the activity's framework fragment manager under a fixed tag.
                dialog.show(mContext.getFragmentManager(), "color_dialog_test");
            }
        });


        botonCompartir.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The title is replaced by the app name and three buttons are hidden so the
                // capture shows only the card and watermark; everything is restored after the
                // share intent has been started.
                itemView.setDrawingCacheEnabled(true);

                marcaAgua.setVisibility(View.VISIBLE);
                botonCompartir.setVisibility(View.GONE);
                botonGuardar.setVisibility(View.GONE);
                botonPaletaColor.setVisibility(View.GONE);
                tituloCard.setText("Atmosphere");

                if (checkPermission())
                {
                    savePhoto(itemView.getDrawingCache());
                    compartirImagenPermiso();
                }
                else
                {
                    guardarBitmapEnFichero(itemView.getDrawingCache());
                    compartirImagenNoPermiso();
                }
                itemView.setDrawingCacheEnabled(false);

                // Restores the fixed new-profile title string, whatever the title held before the
                // share.
                tituloCard.setText(R.string.nuevo_perfil);
                // GONE, so the watermark takes no layout space outside the capture.
                marcaAgua.setVisibility(View.GONE);
                botonCompartir.setVisibility(View.VISIBLE);
                botonGuardar.setVisibility(View.VISIBLE);
                botonPaletaColor.setVisibility(View.VISIBLE);
            }
        });


        botonGuardar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The favorite is created only when the name dialog confirms with a name.
                dialogNombreFav(context);
            }

        });
    }

    private boolean checkPermission()
    {
        int permissionCheck = mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writes the bitmap as PNG to images/image.png in the application's cache directory, the same
     * directory compartirImagenNoPermiso reads, replacing the previous file; no external JPEG is
     * written on this path. Failures are only logged.
     */
    private void guardarBitmapEnFichero (Bitmap bitmap)
    {
        try
        {
            File cachePath = new File(AtmosphereApplication.getAppContext().getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * File name is month (counted from 0), day, year, hour, minute and second, each padded to two
     * digits.
     * nombreImagen keeps it for compartirImagenPermiso.
     */
    public void savePhoto (Bitmap bitmap)
    {
        File storageDir = new File(Environment.getExternalStorageDirectory(), "Atmosphere");
        // mkdir creates one level and its result is ignored; a missing folder makes the stream
        // fail, which is caught below.
        storageDir.mkdir();
        Calendar currentDate = Calendar.getInstance();
        StringBuilder timeNow = new StringBuilder();
        timeNow.append(fromInt(currentDate.get(Calendar.MONTH)));
        timeNow.append(fromInt(currentDate.get(Calendar.DATE)));
        timeNow.append(fromInt(currentDate.get(Calendar.YEAR)));
        timeNow.append(fromInt(currentDate.get(Calendar.HOUR_OF_DAY)));
        timeNow.append(fromInt(currentDate.get(Calendar.MINUTE)));
        timeNow.append(fromInt(currentDate.get(Calendar.SECOND)));
        nombreImagen = (timeNow.toString());
        String imageFileName = (timeNow.toString() + ".jpg");
        File imageFile = new File(storageDir, imageFileName);

        try
        {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // Reached only after the JPEG is fully written and closed, so the scanner sees a
            // complete file.
            scanPhoto(imageFile.toString());
        }
        catch (Exception e)
        {
            // Failures are only logged; nombreImagen is already set, so compartirImagenPermiso
            // finds no file and returns.
            e.printStackTrace();
        }
    }

    /**
     * Pads to at least two digits: 5 gives "05", 30 stays "30".
     */
    public String fromInt(int val)
    {
        return String.format("%02d", val);
    }
    /**
     * Connection is asynchronous: scanning starts in the connected callback and the connection
     * closes once the scan completes; the null MIME type lets the scanner infer it from the
     * extension.
     */
    public void scanPhoto(String imageFileName)
    {
        msConn = new MediaScannerConnection(mContext, new MediaScannerConnection.MediaScannerConnectionClient()
        {
            public void onMediaScannerConnected()
            {
                msConn.scanFile(imageFileName, null);
            }

            public void onScanCompleted(String path, Uri uri)
            {
                msConn.disconnect();
            }
        });
        msConn.connect();
    }

    // MÉTODOS PARA COMPARTIR IMAGEN CON PERMISOS
    private void compartirImagenNoPermiso()
    {
        // Rebuilds the cache path guardarBitmapEnFichero wrote; the authority must match a
        // FileProvider declared for the app, or getUriForFile throws.
        File cachePath = new File(mContext.getCacheDir(), "images");
        File newFile = new File(cachePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(mContext, "com.galbetec.atmosphere.fileprovider", newFile);
        if (contentUri != null)
        {
            Intent iShare = new Intent();
            iShare.setAction(Intent.ACTION_SEND);
            // NEW_TASK lets the chooser start from the given context; READ_URI_PERMISSION lets the
            // receiving app open the content URI.
            iShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider, derived from the .png name.
            iShare.setDataAndType(contentUri, mContext.getContentResolver().getType(contentUri));
            iShare.putExtra(Intent.EXTRA_TEXT, "#AtmosphereRelaxApp https://share.example/l/relax");
            iShare.putExtra(Intent.EXTRA_STREAM, contentUri);
            mContext.startActivity(Intent.createChooser(iShare, "Choose an app"));
        }
    }

    private void compartirImagenPermiso()
    {
        File storageDir = new File(Environment.getExternalStorageDirectory(), "Atmosphere");
        File newFile = new File(storageDir, nombreImagen + ".jpg");
        // A JPEG that could not be written is not shared.
        if (!newFile.exists()) return;

        Intent iShare = new Intent();
        iShare.setAction(Intent.ACTION_SEND);
        iShare.setType("image/jpeg");
        iShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        iShare.putExtra(Intent.EXTRA_TEXT, "#AtmosphereRelaxApp https://share.example/l/relax");
        // Uses nombreImagen from the savePhoto call just before. The file is passed through the
        // FileProvider.
        iShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.galbetec.atmosphere.fileprovider", newFile));

        mContext.startActivity(Intent.createChooser(iShare, "Choose an app"));
    }


    /**
     * Asks for a name of at most 20 characters; setCancelable(false) blocks back and outside
     * touches, so only the two buttons close the dialog.
     */
    public void dialogNombreFav(final Activity context)
    {
        final EditText etFav = new EditText(context);
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(20);
        etFav.setFilters(fArray);
        etFav.setHint(context.getString(R.string.nombrenuevofavorito_hint));

        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setTitle(context.getString(R.string.nuevo_perfil));
        dialogo.setCancelable(false);
        dialogo.setView(etFav);
        dialogo.setPositiveButton(context.getString(R.string.continuar), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // An empty name shows a toast and saves nothing; the dialog still closes, since
                // its buttons dismiss it after the click.
                if (etFav.getText().toString().isEmpty())
                {
                    Toast.makeText(AtmosphereApplication.getAppContext(), R.string.mensaje_dialogo_nuevoPerfil, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Uses the last picked color string, or the initial value if none was picked.
                    Favorito favorito = new Favorito(etFav.getText().toString(), colorParaGuardar);
                    GestorFavoritos.getInstance().guardarFavoritoActivo(favorito);

                    Toast.makeText(mContext, R.string.snackbar_perfilGuardado, Toast.LENGTH_SHORT).show();
                    // Leaves the screen once the favorite is stored.
                    context.onBackPressed();
                }
            }
        });

        // Cancel adds nothing beyond the dialog's own dismissal.
        dialogo.setNegativeButton(context.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        dialogo.show();
    }
}
