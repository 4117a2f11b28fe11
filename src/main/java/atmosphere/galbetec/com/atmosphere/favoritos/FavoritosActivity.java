/*
 * Full-screen carousel of favourite cards built on DiscreteScrollView and fed by
 * FavoritosCardAdapter with the ids of the sounds currently active in ControladorSonidos. On
 * creation it asks for write access to external storage through the generated dispatcher, then
 * sets up the carousel. The adapter later reports card deletions and additions back here, and each
 * report makes the adapter reload its list from GestorFavoritos before the view is notified.
 * Leaving by the back button or the back icon always returns RESULT_OK.
 */
package atmosphere.galbetec.com.atmosphere.favoritos;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;
import atmosphere.galbetec.com.atmosphere.adapters.FavoritosCardAdapter;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FavoritosActivity extends AppCompatActivity {

    DiscreteScrollView recyclerView;
    public static final int REQUEST_CODE_FAVORITOS = 999;
    ControladorSonidos controladorSonidos = ControladorSonidos.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        // Touches outside the window don't close it, so the back button and the back icon, both
        // routed through onBackPressed, are the ways out.
        setFinishOnTouchOutside(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The permission check runs before the views are set up; a system dialog's answer arrives
        // later through onRequestPermissionsResult.
        FavoritosActivityPermissionsDispatcher.pedirPermisoWithCheck(this);

        ImageView botonSalir = findViewById(R.id.icono_fav_back);
        botonSalir.setOnClickListener(listenerBotonSalir);

        recyclerView = findViewById(R.id.picker_favoritos);
        recyclerView.setHasFixedSize(true);

        recyclerView.setSlideOnFling(true);
        // Fling velocities are compared with this value to decide how far a fling slides.
        recyclerView.setSlideOnFlingThreshold(4000);
        recyclerView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
        // The centred card is drawn at full size, and its neighbours shrink toward 80 percent.
        recyclerView.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.80f)
                .build());

        // With no active sounds and at least one saved favourite, the carousel starts at index 1
        // instead of 0; the same flag goes to the adapter so it can tell the cases apart.
        boolean noHaySonidos= controladorSonidos.getSonidosActivos().length==0;
        if (noHaySonidos)
            if (GestorFavoritos.getInstance().cantidadFavoritosExistentes()>0)
                recyclerView.scrollToPosition(1);


        recyclerView.setAdapter(new FavoritosCardAdapter(controladorSonidos.getSonidosActivos(), this,noHaySonidos));
    }

    /**
     * Called after a card is removed; the whole data set is marked changed because every position
     * after the removed card shifts.
     */
    public void notificarcardBorrada(int position){
        Log.d("favoritosActivity","cardborrada: "+(position+1));
        ((FavoritosCardAdapter)recyclerView.getAdapter()).recargarArrayFavoritosDesdeGestor();
        recyclerView.getAdapter().notifyDataSetChanged();



    }
    /**
     * GestorFavoritos puts new favourites at the front of its list, and the insertion is reported
     * at adapter position 1.
     */
    public void notificarCardAnadida(int position){
        ((FavoritosCardAdapter)recyclerView.getAdapter()).recargarArrayFavoritosDesdeGestor();
        recyclerView.getAdapter().notifyItemInserted(1);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finish so the calling screen's result callback receives it.
        setResult(Activity.RESULT_OK);
        finish();
    }

    View.OnClickListener listenerBotonSalir= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };



    /**
     * Empty body: the dispatcher calls it once the permission is held, and nothing more is needed
     * here.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void pedirPermiso() {
    }

    /**
     * No explanation is shown; the request goes straight to the system dialog.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForStorage(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForStorage() {
        Log.e("fav", "DENIED");


    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForStorage() {
        Log.e("fav", "NEVER");
    }



    /**
     * Forwarding the result lets the dispatcher route it to pedirPermiso or to the denied and
     * never-ask handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        FavoritosActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
