/*
 * Shows one saved favorite as a card that can be renamed, edited, deleted, played or shared as an
 * image. The constructor looks up the card's views, paints the top bar from the favorite's color
 * string and sets a listener on each of the five buttons. Edit mode is held in editando and
 * mirrored into the grid adapter: botonEditar fetches the adapter before cambiarLayout flips the
 * switchers and the flag. Saving writes the name, and the adapter's sounds once fetched, back
 * through GestorFavoritos at index iFav. Sharing hides the controls, captures the card's drawing
 * cache, writes it to a file and opens a chooser with a FileProvider URI.
 */
package atmosphere.galbetec.com.atmosphere.viewHolders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.adapters.FavoritoExistenteGridAdapter;
import atmosphere.galbetec.com.atmosphere.favoritos.Favorito;
import atmosphere.galbetec.com.atmosphere.favoritos.FavoritosActivity;
import atmosphere.galbetec.com.atmosphere.favoritos.GestorFavoritos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class FavExistenteViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Kept as a field so the scanner callbacks can reach the connection they belong to; each
     * scanPhoto call replaces it.
     */
    private MediaScannerConnection msConn;
    /**
     * Base name, without extension, of the last JPEG savePhoto wrote; compartirImagenPermiso
     * rebuilds the path from it, so savePhoto must run first.
     */
    private String nombreImagen;
    private Activity mContext;
    /**
     * True while the card is in edit mode; only cambiarLayout flips it, and it passes the new
     * value on to the grid adapter.
     */
    private Boolean editando = false;

    private RelativeLayout barraSuperior;
    private AppCompatImageButton botonCompartir;
    private AppCompatImageButton botonBorrar;
    private AppCompatImageButton botonGuardar;
    private AppCompatImageButton botonReproducir;
    private ImageView marcaAgua;
    private ViewSwitcher switcherTitulo;
    private ViewSwitcher switcherBotonIzquierdo;
    private ViewSwitcher switcherBotonDerecho;


    /**
     * Null until the edit or delete button reads it from gridView; cambiarLayout dereferences it,
     * so edit mode must be entered through botonEditar.
     */
    private FavoritoExistenteGridAdapter adapter;
    private EditText tituloFavoritoET;

    private TextView tituloFavorito;
    private ImageButton botonEditar;

    /**
     * This class only reads the grid's adapter back, cast to FavoritoExistenteGridAdapter.
     */
    public GridView gridView;


    /**
     * The listeners capture fav and iFav, so each click acts on the favorite and list position
     * given here; the delete path casts context to FavoritosActivity.
     */
    public FavExistenteViewHolder(View itemView, Favorito fav, final int iFav, Activity context)
    {
        super(itemView);
        Log.d("FavExistente", "nombre: " + fav.getNombre() + " ifav: " + iFav);
        mContext = context;
        barraSuperior = itemView.findViewById(R.id.barraSuperior);

        tituloFavorito = itemView.findViewById(R.id.tituloFavoritoTV);
        gridView = itemView.findViewById(R.id.grid_favoritos);
        botonCompartir = itemView.findViewById(R.id.botonCompartirFavExistente);
        botonReproducir = itemView.findViewById(R.id.botonReproducirFavExistente);
        marcaAgua = itemView.findViewById(R.id.marca_agua);
        switcherTitulo = itemView.findViewById(R.id.tituloSwitcher);
        tituloFavoritoET = switcherTitulo.findViewById(R.id.tituloFavoritoET);
        // The current name is the hint, so an empty field on save keeps the old name.
        tituloFavoritoET.setHint(fav.getNombre());
        botonEditar = itemView.findViewById(R.id.editButton);
        // fav.getColor() must be a string Color.parseColor accepts, such as "#2062af", or the
        // constructor throws IllegalArgumentException.
        barraSuperior.setBackgroundColor(Color.parseColor(fav.getColor()));
        switcherBotonIzquierdo = itemView.findViewById(R.id.botonIzquierdoSwitcher);
        switcherBotonDerecho = itemView.findViewById(R.id.botonDerechoSwitcher);
        // Save and delete are looked up inside the right and left switchers, which cambiarLayout
        // advances together with the title.
        botonGuardar = switcherBotonDerecho.findViewById(R.id.botonGuardarFavExistente);
        botonBorrar = switcherBotonIzquierdo.findViewById(R.id.botonBorrarFavExistente);

        botonGuardar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empty text keeps the current name; any other text, even only spaces, replaces
                // it.
                if (!tituloFavoritoET.getText().toString().isEmpty())
                {
                    fav.setNombre(tituloFavoritoET.getText().toString());
                }

                // The sounds are copied back only when adapter was already read, which the edit
                // button does before entering edit mode.
                if (adapter != null)
                {
                    adapter = (FavoritoExistenteGridAdapter) gridView.getAdapter();
                    Log.d ("favexistentevh", adapter.devolverFavorito().toString());
                    fav.setSonidos(adapter.devolverFavorito());
                }

                // Stores the change at the card's fixed index iFav, then refreshes the visible
                // title and leaves edit mode.
                GestorFavoritos.getInstance().editarFavorito(iFav, fav);
                tituloFavorito.setText(fav.getNombre());
                cambiarLayout();
            }
        });

        botonBorrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (adapter ==  null)
                {
                    adapter = (FavoritoExistenteGridAdapter) gridView.getAdapter();
                }
                // Removes the favorite at iFav and tells the hosting FavoritosActivity which index
                // was removed before showing the toast and going back.
                GestorFavoritos.getInstance().borrarFavorito(iFav);
                ((FavoritosActivity)mContext).notificarcardBorrada(iFav);
                Toast.makeText(mContext, R.string.snackbar_perfilBorrado, Toast.LENGTH_SHORT).show();
                mContext.onBackPressed();
            }
        });


        tituloFavorito.setText(fav.getNombre());

        botonCompartir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The watermark appears and three buttons disappear only for the capture; all four
                // views are restored once the share intent has been started.
                marcaAgua.setVisibility(View.VISIBLE);
                botonCompartir.setVisibility(View.GONE);
                botonReproducir.setVisibility(View.GONE);
                botonEditar.setVisibility(View.GONE);
                // The drawing cache must be enabled before getDrawingCache is read; it is turned
                // off again after both share paths finish.
                itemView.setDrawingCacheEnabled(true);

                // With storage permission, a timestamped JPEG goes to external storage; without
                // it, a PNG goes to the cache directory. Both are shared through the FileProvider.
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

                botonCompartir.setVisibility(View.VISIBLE);
                botonReproducir.setVisibility(View.VISIBLE);
                botonEditar.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the watermark keeps its space in the layout.
                marcaAgua.setVisibility(View.INVISIBLE);
            }
        });

        botonReproducir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Loads the favorite into the shared ControladorSonidos, then returns to the
                // previous screen.
                ControladorSonidos.getInstance().cargarFavorito(fav);
                mContext.onBackPressed();
            }
        });

        botonEditar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read here because cambiarLayout calls adapter.setEditando and would fail on
                // null.
                if (adapter ==  null)
                {
                    adapter = (FavoritoExistenteGridAdapter) gridView.getAdapter();
                }
                cambiarLayout();
            }
        });
    }



    /**
     * Checks WRITE_EXTERNAL_STORAGE for the calling process or this one; the result picks which of
     * the two share paths runs.
     */
    private boolean checkPermission()
    {
        int permissionCheck = mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Advances all three switchers together so the title and both side buttons stay in step. The
     * edit button shows the close icon while editing and the pencil otherwise; two calls return to
     * the starting state.
     */
    private void cambiarLayout()
    {
        switcherTitulo.showNext();
        switcherBotonDerecho.showNext();
        switcherBotonIzquierdo.showNext();

        if (editando)
        {
            botonEditar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mode_edit_white_36px));
            editando = false;
        }
        else
        {
            botonEditar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_close_white_36dp));
            editando = true;
        }

        // The grid adapter receives the new mode, so adapter must already be set.
        adapter.setEditando(editando);
    }

    /**
     * Writes the bitmap as PNG to images/image.png in the cache directory, replacing the previous
     * file, then also hands it to savePhoto for the external JPEG. A failure in savePhoto is
     * caught and logged there, not here.
     */
    private void guardarBitmapEnFichero (Bitmap bitmap)
    {
        try
        {
            File cachePath = new File(mContext.getCacheDir(), "images");
            cachePath.mkdirs(); // don't forget to make the directory
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            savePhoto(bitmap);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Names the file from month, day, year, hour, minute and second, each padded to two digits,
     * with no separators. Calendar.MONTH counts from 0. Example: month index 0, day 15, 9:07:03
     * gives "0015" + year + "090703". Two shares within the same second write the same file.
     */
    public void savePhoto (Bitmap bitmap)
    {
        File storageDir = new File(Environment.getExternalStorageDirectory(), "Atmosphere");
        // mkdir creates one level and its result is ignored; if the folder is missing, opening the
        // stream fails and is caught below.
        storageDir.mkdir();
        Calendar currentDate = Calendar.getInstance();
        StringBuilder timeNow = new StringBuilder();
        timeNow.append(fromInt(currentDate.get(Calendar.MONTH)));
        timeNow.append(fromInt(currentDate.get(Calendar.DATE)));
        timeNow.append(fromInt(currentDate.get(Calendar.YEAR)));
        timeNow.append(fromInt(currentDate.get(Calendar.HOUR_OF_DAY)));
        timeNow.append(fromInt(currentDate.get(Calendar.MINUTE)));
        timeNow.append(fromInt(currentDate.get(Calendar.SECOND)));
        // Stored for compartirImagenPermiso, which rebuilds the same path.
        nombreImagen = (timeNow.toString());
        String imageFileName = (timeNow.toString() + ".jpg");
        File imageFile = new File(storageDir, imageFileName);

        try
        {
            FileOutputStream fout = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // Reached only after the JPEG is fully written and closed, so the media scanner sees a
            // complete file.
            scanPhoto(imageFile.toString());
        }
        catch (Exception e)
        {
            // Any failure is only logged; nombreImagen is already set, so compartirImagenPermiso
            // then finds no file and returns.
            e.printStackTrace();
        }
    }

    /**
     * Pads to at least two digits: 7 gives "07", 12 stays "12" and a four-digit value keeps all
     * four.
     */
    public String fromInt(int val)
    {
        return String.format("%02d", val);
    }
    /**
     * Connecting is asynchronous: the scan starts in the connected callback and the connection
     * closes itself when the scan completes. A null MIME type lets the scanner infer it from the
     * file extension.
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
        // Rebuilds the path guardarBitmapEnFichero wrote; the authority must match a FileProvider
        // declared for the app, or getUriForFile throws.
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
            // The MIME type comes from the provider, which derives it from the .png name.
            iShare.setDataAndType(contentUri, mContext.getContentResolver().getType(contentUri));
            iShare.putExtra(Intent.EXTRA_TEXT, "#AtmosphereRelaxApp https://share.example/l/relax");
            iShare.putExtra(Intent.EXTRA_STREAM, contentUri);
            mContext.startActivity(Intent.createChooser(iShare, "Choose an app"));
        }
    }

    /**
     * Shares the JPEG named by the last savePhoto call, through the FileProvider, once it was
     * written.
     */
    private void compartirImagenPermiso()
    {
        File storageDir = new File(Environment.getExternalStorageDirectory(), "Atmosphere");
        File newFile = new File(storageDir, nombreImagen + ".jpg");
        if (!newFile.exists()) return;

        Intent iShare = new Intent();
        iShare.setAction(Intent.ACTION_SEND);
        iShare.setType("image/jpeg");
        iShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        iShare.putExtra(Intent.EXTRA_TEXT, "#AtmosphereRelaxApp https://share.example/l/relax");
        iShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.galbetec.atmosphere.fileprovider", newFile));

        mContext.startActivity(Intent.createChooser(iShare, "Choose an app"));
    }
}
