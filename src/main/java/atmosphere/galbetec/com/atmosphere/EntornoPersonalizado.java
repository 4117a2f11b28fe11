/*
 * A retained fragment that lists user-imported audio files and lets the user add more from the
 * device's media store. On creation it reads every stored path from the "Sonidos_importados_3"
 * preferences, keeps the files that still exist in sonidosPersonalizados and removes entries whose
 * files are gone. The add button stops custom playback, then goes through the permissions
 * dispatcher, which calls abrirPicker once storage permission is held. The picked item comes back
 * in onActivityResult, is resolved to a file path, appended to the list and saved to the same
 * preferences, and the adapter built over that list is also handed to the sound controller.
 */
package atmosphere.galbetec.com.atmosphere;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import atmosphere.galbetec.com.atmosphere.adapters.SonidoPersonalizadoAdapter;
import atmosphere.galbetec.com.atmosphere.utils.EmptyRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class EntornoPersonalizado extends Fragment implements View.OnClickListener{


    private ViewGroup rootView = null;

    /**
     * Shared controller instance; this fragment registers its adapter with it and asks it to stop
     * custom playback before a new pick.
     */
    ControladorSonidos controladorSonidos = ControladorSonidos.getInstance();

    /**
     * Request code that onActivityResult matches to recognise the audio picker result.
     */
    public static final int ID_INTENT_PICKER = 1001;

    private ImageView cabecera = null, desenfocada = null, botonAnadirSonido = null;
    private EmptyRecyclerView recyclerSonidos = null;

    /**
     * Backing list of the adapter; created once in onCreate and, as the instance is retained, kept
     * across view rebuilds.
     */
    private ArrayList<SonidoPersonalizado> sonidosPersonalizados = null;
    private SonidoPersonalizadoAdapter mAdapter = null;

    /**
     * Paths whose files no longer exist, collected by comprobarSonidos and consumed by
     * borrarSonidosSobrantes, which nulls it afterwards.
     */
    private List<String> listaBorrar = null;

    private static final String TAG = "Entorno Personalizao";

    public EntornoPersonalizado() {

    }

    public static EntornoPersonalizado newInstance() {

        return new EntornoPersonalizado();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so onCreate and the preferences scan
        // run once while only the views are rebuilt.
        setRetainInstance(true);

        sonidosPersonalizados = new ArrayList<>();

        // Runs before any view exists and uses getContext, so the fragment must already be
        // attached, which holds in onCreate.
        comprobarSonidos();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.actividad_sonidos_personalizados, container, false);


        recyclerSonidos = rootView.findViewById(R.id.recycler_sonidos);

        //Configuración imágenes cabecera
        cabecera = rootView.findViewById(R.id.imagen_entorno);
        desenfocada = rootView.findViewById(R.id.desenfocado_entorno);
        botonAnadirSonido = rootView.findViewById(R.id.floating_action_button);

        botonAnadirSonido.setOnClickListener(this);

        // The same placeholder color is used for all three images while Glide loads them as
        // bitmaps.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.entornoPersonalizados);

        Glide.with(getContext()).
                asBitmap()
                .load(R.drawable.mas1)
                .apply(options)
                .into(botonAnadirSonido);


        Glide.with(getContext()).
                asBitmap()
                .load(R.drawable.img_personalizado)
                .apply(options)
                .into(cabecera);

        Glide.with(getContext()).
                asBitmap()
                .load(R.drawable.img_des2_personalizado)
                .apply(options)
                .into(desenfocada);

        mAdapter = null;

        // The adapter wraps the retained list, so entries added later in onActivityResult appear
        // after notifyDataSetChanged.
        mAdapter = new SonidoPersonalizadoAdapter(sonidosPersonalizados);

        recyclerSonidos = rootView.findViewById(R.id.recycler_sonidos);

        recyclerSonidos.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerSonidos.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerSonidos.setHasFixedSize(true);

        recyclerSonidos.setAdapter(mAdapter);

        View emptyView = rootView.findViewById(R.id.carta_no_sonidos);

        // EmptyRecyclerView shows the no-sounds card instead of the list while the adapter holds
        // no items.
        recyclerSonidos.setEmptyView(emptyView);

        // Lets the controller reach the adapter that this view uses.
        controladorSonidos.setAdapterPersonalizado(mAdapter);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Playback stops and the rows redraw before the picker opens.
        controladorSonidos.pararPersonalizado();

        mAdapter.notifyDataSetChanged();

        // The picker is opened only through the dispatcher, which first checks or requests
        // WRITE_EXTERNAL_STORAGE.
        EntornoPersonalizadoPermissionsDispatcher.abrirPickerWithCheck(EntornoPersonalizado.this);


    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void abrirPicker() {
        // Picks from the external audio collection; the result is a content Uri that
        // obtenerPathReal later turns into a file path.
        final Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickIntent, getContext().getResources().getString(R.string.sonido_selecciona)), ID_INTENT_PICKER);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForStorage(final PermissionRequest request) {
        // No explanation is shown; the system permission prompt is requested straight away.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForStorage() {
        // A denial only logs; the picker stays closed.
        Log.e(TAG, "DENIED");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForStorage() {
        Log.e(TAG, "NEVER");
    }

    /**
     * Resolves a content Uri to a file path. Images.Media.DATA is the shared MediaColumns DATA
     * column, so it also works for audio Uris. No cursor, no row or no such column gives null.
     */
    private String obtenerPathReal(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return null;
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void comprobarSonidos() {

        listaBorrar = new ArrayList<>();

        SharedPreferences prefs = getContext().getSharedPreferences("Sonidos_importados_3", Context.MODE_PRIVATE);

        Map<String, ?> sonidos = prefs.getAll();

        try {
            // Each stored value is the file path, also used as its own key, for example
            // "/storage/emulated/0/Music/rain.mp3", whose last path segment "rain.mp3" becomes the
            // display name.
            for (Map.Entry<String, ?> entry : sonidos.entrySet()) {

                String path_real = entry.getValue().toString();
                Uri path_android = Uri.parse(entry.getValue().toString());

                File file = new File(path_real);

                // Files deleted or moved since import are queued for removal instead of listed.
                if(file.exists()) {
                    sonidosPersonalizados.add(new SonidoPersonalizado(path_android.getLastPathSegment(), path_android, path_real));
                } else {
                    listaBorrar.add(path_real);
                }
            }

            // Stale entries are removed only after the whole scan has finished.
            borrarSonidosSobrantes();

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Permiso quitado");
        }
    }

    private void borrarSonidosSobrantes() {
        for (int i = 0; i<listaBorrar.size(); i++) {
            SharedPreferences prefs = getContext().getSharedPreferences("Sonidos_importados_3", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removing by path works because entries are saved with the path as both key and
            // value.
            editor.remove(listaBorrar.get(i));
            editor.apply();
        }
        listaBorrar.clear();
        // Set to null after use; comprobarSonidos creates a fresh list before each scan.
        listaBorrar = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick is ignored.
        if (requestCode == ID_INTENT_PICKER && resultCode == Activity.RESULT_OK) {

            String path_real=obtenerPathReal(intent.getData());
            // A pick that gives no file path cannot be kept, so it is ignored.
            if (path_real == null) return;
            Uri path_android = Uri.parse(path_real);

            // Picking a file already in the list adds another row here, while the preference write
            // below overwrites the same key, so a later scan lists it once.
            sonidosPersonalizados.add(new SonidoPersonalizado(path_android.getLastPathSegment(), path_android, path_real));

            SharedPreferences prefs = getContext().getSharedPreferences("Sonidos_importados_3", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(path_real, path_real); // 2 parametros: Path revisor, Path carga
            editor.apply();
            mAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which opens the picker on grant or calls the
        // denied or never-ask handler.
        EntornoPersonalizadoPermissionsDispatcher.onRequestPermissionsResult(EntornoPersonalizado.this, requestCode, grantResults);
    }

    @Override
    public void onDestroyView() {
        Log.e(TAG, "onDestroyView");
        super.onDestroyView();
        // Detaching the adapter and nulling the view fields lets the retained instance release the
        // old view hierarchy; the sound list itself is kept.
        recyclerSonidos.setAdapter(null);
        rootView                    = null;
        mAdapter                    = null;
        cabecera                    = null;
        desenfocada                 = null;
        botonAnadirSonido           = null;
        botonAnadirSonido   = null;
        listaBorrar  = null;
    }
}
