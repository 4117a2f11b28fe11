/*
 * Hosts the main screen and ties it to the shared ControladorSonidos and the playback service.
 * onCreate builds the pager and wires the bar and timer-card buttons to the controller. It then
 * starts ReproductorService and binds it with the controller itself as the connection, so every
 * later sound call goes through the service reference the controller gets in onServiceConnected.
 * The screen is updated only by four broadcast receivers, for page changes, bar buttons,
 * timer-card visibility and remaining time, and onDestroy unregisters the same four and unbinds. A
 * billing client reports purchases, and the premium one turns on the notification controls.
 */
package atmosphere.galbetec.com.atmosphere;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import atmosphere.galbetec.com.atmosphere.favoritos.FavoritosActivity;
import atmosphere.galbetec.com.atmosphere.utils.ConversorTiempo;
import atmosphere.galbetec.com.atmosphere.utils.Dialogs;
import atmosphere.galbetec.com.atmosphere.utils.IdentificadoresMenu;
import atmosphere.galbetec.com.atmosphere.utils.PreferenciaPlayerSegunModelo;
import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;
import atmosphere.galbetec.com.atmosphere.utils.listasNombres;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galbetec.atmosphere50.utils.SoundAssets;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The main screen: a pager with the ten environments and the custom sounds, the side drawer, the
 * bar that pauses or stops every sound and the card with the time left on the sleep timer.
 */
public class AtmosphereActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "Atmosphere Activity";
    /**
     * One page for each environment plus the custom-sounds page, so getItem and getPageTitle
     * receive positions 0 to 10. This count has to grow with the environments.
     */
    private static final int NUMERO_PAGINAS = 11;
    /**
     * Request code sent with the READ_PHONE_STATE permission request.
     */
    private static final int PERMISO_LLAMADAS = 2;

    ViewPager pager;
    private MenuLateral menuLateral;
    private BillingClient mBillingClient;
    private InterstitialAd mInterstitialAd;

    private ImageView iconoMenu;
    private View barraBotones, cardTemporizador;
    private ImageButton botonPlayPause;
    private TextView textoTemporizador;

    /**
     * The process-wide controller. The first getInstance call also fills its sound table, and the
     * same object serves as this screen's ServiceConnection.
     */
    private ControladorSonidos controladorSonidos = ControladorSonidos.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atmosphere);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new PaginasAdapter(getSupportFragmentManager()));

        iconoMenu = findViewById(R.id.icono_menu);
        barraBotones = findViewById(R.id.barra_botones);
        botonPlayPause = findViewById(R.id.boton_play_pause);
        cardTemporizador = findViewById(R.id.card_temporizador);
        textoTemporizador = findViewById(R.id.texto_temporizador);

        // The choice follows the service's paused flag through isPaused, not the icon on the
        // button. refrescarBotonesBarra brings the icon back in step when the bar broadcast
        // arrives.
        botonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controladorSonidos.isPaused()) {
                    controladorSonidos.reanudarTodosSonidos();
                } else {
                    controladorSonidos.pausarTodosSonidos();
                }
            }
        });
        findViewById(R.id.boton_parar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controladorSonidos.pararTodosSonidos();
            }
        });
        // The card is hidden here at once instead of waiting for a card broadcast.
        findViewById(R.id.boton_cancelar_temporizador).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controladorSonidos.pararTemporizador();
                cardTemporizador.setVisibility(View.GONE);
            }
        });

        // Premium is a purchase: the client only reports what the store answers.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "billing: " + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing desconectado");
            }
        });
        // Created for the timer item of the drawer; no ad is requested.
        mInterstitialAd = new InterstitialAd(this);

        menuLateral = new MenuLateral(this, mBillingClient);
        iconoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateral.getMenuLateral().openDrawer();
            }
        });

        // The service is both started and bound, so it keeps running after onDestroy unbinds. The
        // player type is set on the controller before either call, and bindeandoServicio stays
        // true until onServiceConnected clears it.
        controladorSonidos.setTIPOREPRODUCTOR(PreferenciaPlayerSegunModelo.ObtenerReproductor(this));
        Intent servicio = new Intent(this, ReproductorService.class);
        startService(servicio);
        controladorSonidos.setBindeandoServicio(true);
        bindService(servicio, controladorSonidos, Context.BIND_AUTO_CREATE);

        // Three receivers go through the app-wide LocalBroadcastManager, while receptorTiempo uses
        // a normal context registration. onDestroy has to unregister each one the same way it was
        // registered here.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext());
        broadcasts.registerReceiver(receptorPagina, new IntentFilter("cambiarPagina"));
        broadcasts.registerReceiver(receptorBotones, new IntentFilter("botonesBarra"));
        broadcasts.registerReceiver(receptorCard, new IntentFilter(ReproductorService.BROADCAST_CARD_TEMPORIZADOR));
        registerReceiver(receptorTiempo, new IntentFilter(ReproductorService.BROADCAST_TEMPORIZADOR));

        // Runs on every onCreate, including recreation after rotation, but the stored flag limits
        // the dialog to one showing.
        mostrarNotificacionPendiente();

        // DetectorLlamadasReceiver hears calls only with this permission; a refusal changes nothing else.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISO_LLAMADAS);
        }
    }

    /**
     * A push notification that NotificationExtender stored is shown once, at the next start.
     */
    private void mostrarNotificacionPendiente() {
        // The flag is cleared before the JSON is parsed, so a notification that fails to parse is
        // dropped, not retried. The "{}" default is used only when the flag is set without a
        // stored notification.
        SharedPreferences settings = getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        if (settings.getBoolean("notificacionPendiente", false)) {
            settings.edit().putBoolean("notificacionPendiente", false).apply();
            try {
                Dialogs.dialogInformacion(this, new JSONObject(settings.getString("notificacion", "{}")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The buttons show only while sounds play; the first one offers to resume while paused.
     */
    private void refrescarBotonesBarra() {
        barraBotones.setVisibility(controladorSonidos.getNumSonidos() > 0 ? View.VISIBLE : View.GONE);
        botonPlayPause.setImageResource(controladorSonidos.isPaused() ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Hidden while the favourites screen is open.
     */
    public void ocultarIconoMenu() {
        iconoMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bar is refreshed on return because the playing sounds may have changed while the
        // favourites screen was open, and the menu icon that ocultarIconoMenu hid is shown again.
        if (requestCode == FavoritosActivity.REQUEST_CODE_FAVORITOS) {
            iconoMenu.setVisibility(View.VISIBLE);
            refrescarBotonesBarra();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.d(TAG, "compra: " + responseCode);
        // Only an OK response is examined. Every purchase in the list is checked, so the premium
        // SKU is found wherever it sits.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                if (PremiumConfig.SKU_PREMIUM.equals(purchase.getSku())) {
                    // Premium turns on the notification's play/pause and stop buttons.
                    PremiumConfig.notification = true;
                    // Needs a bound service, because getReproductorService returns null before the
                    // first connection.
                    controladorSonidos.getReproductorService().refrescarNotificacion();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext());
        broadcasts.unregisterReceiver(receptorPagina);
        broadcasts.unregisterReceiver(receptorBotones);
        broadcasts.unregisterReceiver(receptorCard);
        unregisterReceiver(receptorTiempo);
        // Unbinding does not trigger onServiceDisconnected, so the bound flag is cleared here by
        // hand. The service keeps running because it was also started.
        unbindService(controladorSonidos);
        controladorSonidos.setmBound(false);
        super.onDestroy();
    }

    private final BroadcastReceiver receptorPagina = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The position arrives as a long extra and is narrowed to int. A missing extra opens
            // page 0.
            pager.setCurrentItem((int) intent.getLongExtra("posicion", 0));
        }
    };

    private final BroadcastReceiver receptorBotones = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refrescarBotonesBarra();
            // The custom sounds' rows follow a pause, resume or stop of all sounds.
            if (controladorSonidos.getAdapterPersonalizado() != null) controladorSonidos.pausarNotifyPersonalizado();
        }
    };

    private final BroadcastReceiver receptorCard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra hides the card.
            cardTemporizador.setVisibility(intent.getBooleanExtra("mostrar", false) ? View.VISIBLE : View.GONE);
        }
    };

    private final BroadcastReceiver receptorTiempo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is a time in milliseconds formatted by ConversorTiempo. When it is
            // missing, 0 is formatted.
            textoTemporizador.setText(ConversorTiempo.milisAString(intent.getLongExtra("tiempo", 0)));
        }
    };

    /**
     * Pages 0 to 9 are the environments in TipoEntorno's order, page 10 the custom sounds.
     */
    private class PaginasAdapter extends FragmentPagerAdapter {

        PaginasAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pagina) {
            // The custom page is matched by its identifier first, so indiceEscena is asked only
            // about environment pages.
            if (pagina == IdentificadoresMenu.SONIDOS_PERSONALIZADOS) {
                return EntornoPersonalizado.newInstance();
            }
            // indiceEscena turns a pager position into an index for SoundAssets' parallel scene
            // arrays. The image, coloured image and colour are all read at that one index.
            int escena = listasNombres.indiceEscena(pagina);
            return EntornoRecycler.newInstance(pagina, SoundAssets.INSTANCE.getSceneImages()[escena],
                    SoundAssets.INSTANCE.getSceneColorImages()[escena], SoundAssets.INSTANCE.getEnvironmentColors()[escena]);
        }

        @Override
        public int getCount() {
            return NUMERO_PAGINAS;
        }

        @Override
        public CharSequence getPageTitle(int pagina) {
            // Every page's title goes through the same mapping, including the custom-sounds page.
            return getString(SoundAssets.INSTANCE.getSceneTitles()[listasNombres.indiceEscena(pagina)]);
        }
    }
}
