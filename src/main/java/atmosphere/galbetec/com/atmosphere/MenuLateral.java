/*
 * Builds the app's side navigation drawer and handles clicks on its items. The constructor stores
 * the host activity and a billing client, then builds the drawer at once. The drawer holds a
 * header, an expandable group of sound pages, items for custom sounds, profiles and the timer, a
 * switch that picks the audio player type, and items for sharing, purchases, store links, contact,
 * donation, about and closing. Clicks reach onItemClick, which branches on the item identifier.
 * Sound pages are announced through a local broadcast; the other items open dialogs, activities,
 * store pages or the billing flow through the stored activity and billing client.
 */
package atmosphere.galbetec.com.atmosphere;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import atmosphere.galbetec.com.atmosphere.favoritos.FavoritosActivity;
import atmosphere.galbetec.com.atmosphere.utils.Dialogs;
import atmosphere.galbetec.com.atmosphere.utils.IdentificadoresMenu;
import atmosphere.galbetec.com.atmosphere.utils.PreferenciaPlayerSegunModelo;
import atmosphere.galbetec.com.atmosphere.utils.TipoReproductor;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondarySwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Acts as its own click listener, so one instance both owns the built drawer and receives its item
 * clicks through onItemClick.
 */
public class MenuLateral implements Drawer.OnDrawerItemClickListener{
    private final static String TAG = "Menu lateral";
    private static final int PREMIUM_YA_COMPRADO = 7;

    /**
     * Host activity, used as the context for the drawer, dialogs and toasts and for starting other
     * screens. Its pager supplies the current page for the timer and premium dialogs.
     */
    private AtmosphereActivity actividad;
    /**
     * Billing client supplied by the caller. It drives the premium purchase flow and is passed on
     * to the donation dialog; this class never connects or releases it.
     */
    private BillingClient mBillingClient;
    /**
     * The built drawer, set once in init; onItemClick uses its adapter to collapse the sound
     * group.
     */
    private Drawer menuLateral;
    /**
     * Kept so the sound group can be found again by adapter position and collapsed after a sound
     * page is chosen.
     */
    private ExpandableDrawerItem ambientesExpandable;

    /**
     * The drawer is built before the constructor returns, so both getters return built objects
     * once construction finishes.
     */
    public MenuLateral(AtmosphereActivity actividad, BillingClient mBillingClient) {
        this.actividad = actividad;
        this.mBillingClient = mBillingClient;
        init();
    }

    private void init(){
        // Compact header with a centre-cropped background image. It is built first because the
        // drawer builder below takes it through withAccountHeader.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(actividad)
                .withHeaderBackground(R.drawable.cabecera_atmosphere)
                .withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER_CROP)
                .withCompactStyle(true)
                .build();

        //MENU LATERAL
        Boolean loopFixActivado = false;
        // The switch starts checked when the stored player choice is ExoPlayer and unchecked for
        // any other type. This matches its listener, which maps checked to EXO_PLAYER and
        // unchecked to MEDIA_PLAYER.
        if(PreferenciaPlayerSegunModelo.ObtenerReproductor(actividad) == TipoReproductor.EXO_PLAYER){
            loopFixActivado = true;
        }else{
            loopFixActivado = false;
        }
        // Every item is non-selectable and withSelectedItem(-1) starts with nothing selected, so
        // clicks act as commands and leave no highlight. The expandable group is assigned to its
        // field inside this builder call, so the same instance added to the drawer can be looked
        // up and collapsed later.
        this.menuLateral = new DrawerBuilder()
                .withActivity(actividad)
                .addDrawerItems(
                        this.ambientesExpandable = (ExpandableDrawerItem) new ExpandableDrawerItem()
                                .withName(R.string.titulo_sonidos)
                                .withDescription(R.string.descripcion_sonidos)
                                .withIcon(R.drawable.ambientesmenu)
                                .withIdentifier(IdentificadoresMenu.SONIDOS)
                                .withSelectable(false)
                                .withSubItems(
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloBinaural)
                                                .withLevel(2)
                                                .withIcon(R.drawable.binauralmenu)
                                                .withIdentifier(IdentificadoresMenu.BINAURAL)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloPlaya)
                                                .withLevel(2)
                                                .withIcon(R.drawable.playamenu)
                                                .withIdentifier(IdentificadoresMenu.PLAYA)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloBosque)
                                                .withLevel(2)
                                                .withIcon(R.drawable.bosquemenu)
                                                .withIdentifier(IdentificadoresMenu.BOSQUE)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloUrbano)
                                                .withLevel(2)
                                                .withIcon(R.drawable.ic_urbano)
                                                .withIdentifier(IdentificadoresMenu.CIUDAD)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloFondoOceanico)
                                                .withLevel(2)
                                                .withIcon(R.drawable.subacuaticomenu)
                                                .withIdentifier(IdentificadoresMenu.SUBMARINO)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloHogar)
                                                .withLevel(2)
                                                .withIcon(R.drawable.hogarmenu)
                                                .withIdentifier(IdentificadoresMenu.HOGAR)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloParque)
                                                .withLevel(2)
                                                .withIcon(R.drawable.ic_parque)
                                                .withIdentifier(IdentificadoresMenu.PARQUE)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloCampo)
                                                .withLevel(2)
                                                .withIcon(R.drawable.ic_campo)
                                                .withIdentifier(IdentificadoresMenu.CAMPO)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloOriental)
                                                .withLevel(2)
                                                .withIcon(R.drawable.ic_oriental)
                                                .withIdentifier(IdentificadoresMenu.ORIENTAL)
                                                .withSelectable(false),
                                        new SecondaryDrawerItem()
                                                .withName(R.string.tituloMusical)
                                                .withLevel(2)
                                                .withIcon(R.drawable.ic_instrumentos)
                                                .withIdentifier(IdentificadoresMenu.MUSICAL)
                                                .withSelectable(false)
                                ),
                        new PrimaryDrawerItem()
                                .withName(R.string.titulo_sonidos_personalizados)
                                .withDescription(R.string.descripción_sonidos_personalizados)
                                .withIcon(R.drawable.personalizadosmenu)
                                .withIdentifier(IdentificadoresMenu.SONIDOS_PERSONALIZADOS)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.titulo_perfiles)
                                .withDescription(R.string.descripcion_perfiles)
                                .withIcon(R.drawable.favoritoperfilesmenu)
                                .withIdentifier(IdentificadoresMenu.PERFILES)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withName(R.string.titulo_temporizador)
                                .withDescription(R.string.descripcion_temporizador)
                                .withIcon(GoogleMaterial.Icon.gmd_alarm)
                                .withIdentifier(IdentificadoresMenu.TEMPORIZADOR)
                                .withSelectable(false),
                        new DividerDrawerItem(),
                        new SecondarySwitchDrawerItem()
                                .withName(R.string.loopfix_mode)
                                .withIcon(GoogleMaterial.Icon.gmd_loop)
                                .withChecked(loopFixActivado)
                                .withSelectable(false)
                                .withOnCheckedChangeListener(new OnCheckedChangeListener() {
                                    // Runs when the switch is toggled; only the checked state
                                    // decides the new player type.
                                    @Override
                                    public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, final boolean isChecked) {
                                        // The choice is saved first. Then every sound is stopped
                                        // through the controller before its player type changes,
                                        // so nothing keeps playing across the switch.
                                        PreferenciaPlayerSegunModelo.reproductorCambiado(actividad, isChecked);
                                        ControladorSonidos.getInstance().pararTodosSonidos();
                                        if (isChecked) {

                                            ControladorSonidos.getInstance().setTIPOREPRODUCTOR(TipoReproductor.EXO_PLAYER);
                                            // The toast shows the switch label followed by " 2"
                                            // when turned on for ExoPlayer, or by " 1" when turned
                                            // off for MediaPlayer.
                                            Toast.makeText(actividad, actividad.getString(R.string.loopfix_mode)+ " 2", Toast.LENGTH_SHORT).show();
                                        } else {

                                            ControladorSonidos.getInstance().setTIPOREPRODUCTOR(TipoReproductor.MEDIA_PLAYER);
                                            Toast.makeText(actividad, actividad.getString(R.string.loopfix_mode)+ " 1", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }),
                        new SecondaryDrawerItem()
                                .withName(R.string.titulo_compartir)
                                .withIcon(GoogleMaterial.Icon.gmd_share)
                                .withIdentifier(IdentificadoresMenu.COMPARTIR)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName("Facebook")
                                .withIcon(R.drawable.ic_facebook)
                                .withIdentifier(IdentificadoresMenu.FACEBOOK)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.compra_anuncios)
                                .withIcon(GoogleMaterial.Icon.gmd_block)
                                .withIdentifier(IdentificadoresMenu.COMPRAR)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.more_apps)
                                .withIcon(GoogleMaterial.Icon.gmd_more)
                                .withIdentifier(IdentificadoresMenu.MASAPPS)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.titulo_puntuar)
                                .withIcon(GoogleMaterial.Icon.gmd_star)
                                .withIdentifier(IdentificadoresMenu.PUNTUAR)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.titulo_contacta)
                                .withIcon(GoogleMaterial.Icon.gmd_email)
                                .withIdentifier(IdentificadoresMenu.CONTACTO)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.menu_donacion)
                                .withIcon(GoogleMaterial.Icon.gmd_monetization_on)
                                .withIdentifier(IdentificadoresMenu.DONAR)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.titulo_acerca_de)
                                .withIcon(GoogleMaterial.Icon.gmd_info)
                                .withIdentifier(IdentificadoresMenu.ACERCA)
                                .withSelectable(false),
                        new SecondaryDrawerItem()
                                .withName(R.string.cerrar_app)
                                .withIcon(GoogleMaterial.Icon.gmd_close)
                                .withIdentifier(IdentificadoresMenu.CERRAR)
                                .withSelectable(false)
                )
                .withSelectedItem(-1)
                .withOnDrawerItemClickListener(this)
                .withAccountHeader(headerResult)
                .withShowDrawerOnFirstLaunch(false)
                .build();
    }

    //SE EJECUTA AL PULSAR LOS ELEMENTOS DEL MENU LATERAL
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // A null item is ignored, and the method still returns false.
        if(drawerItem != null) {
            // Any identifier in the inclusive range BINAURAL to SONIDOS_PERSONALIZADOS counts as a
            // page choice, and the identifier itself is broadcast as the page position. A new item
            // given an identifier inside that range would also change pages instead of reaching
            // the branches below.
            if ((drawerItem.getIdentifier() >= IdentificadoresMenu.BINAURAL) && (drawerItem.getIdentifier() <= IdentificadoresMenu.SONIDOS_PERSONALIZADOS)) {
                cambiarPagina(drawerItem.getIdentifier());
                // After the broadcast the sound group is collapsed. Its current position is looked
                // up from the drawer rather than stored, so it stays correct if items above it
                // change.
                this.menuLateral.getAdapter().collapse(this.menuLateral.getPosition(ambientesExpandable), true);

            } else if(drawerItem.getIdentifier() == IdentificadoresMenu.GUARDARPERFIL){

            }else if(drawerItem.getIdentifier() == IdentificadoresMenu.TEMPORIZADOR){
                // The timer dialog opens for the current pager page in all three branches. The
                // interstitial ad is shown first only when it exists and has finished loading.
                if (this.actividad.getmInterstitialAd() != null ){
                    if (this.actividad.getmInterstitialAd().isLoaded()) {
                        // The ad shows over the timer dialog, which opens for the page shown.
                        this.actividad.getmInterstitialAd().show();
                        Dialogs.crearDialogTemporizador(this.actividad, this.actividad.pager.getCurrentItem());
                    } else {
                        Dialogs.crearDialogTemporizador(this.actividad, this.actividad.pager.getCurrentItem());
                    }
                }else{
                    Dialogs.crearDialogTemporizador(this.actividad, this.actividad.pager.getCurrentItem());
                }
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.COMPARTIR){
                // Sharing and contact are handled entirely by the helper dialogs, which receive
                // only the activity.
                Dialogs.compartir(this.actividad);
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.CONTACTO){
                Dialogs.contacto(this.actividad);
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.PUNTUAR){
                // The store link is built from the running package name; for example, package
                // a.b.c gives details?id=a.b.c.
                final String appPackageName = this.actividad.getPackageName();
                try {
                    // The market scheme needs an installed app that handles it. When none does,
                    // ActivityNotFoundException sends the user to the same page on the store
                    // website instead.
                    this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.ACERCA){
                // About and the premium purchase are delegated to the private helpers below.
                acercaDe();
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.COMPRAR){
                comprarVersionSinAds();
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.PERFILES){
                    // The favourites screen is started explicitly by class, so no intent filter is
                    // involved.
                    Intent intent = new Intent(this.actividad, FavoritosActivity.class);
                    actividad.ocultarIconoMenu();
                    // The activity gets REQUEST_CODE_FAVORITOS back with the result from the
                    // favourites screen. The menu icon is hidden before that screen opens.
                    this.actividad.startActivityForResult(intent, FavoritosActivity.REQUEST_CODE_FAVORITOS);
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.FACEBOOK){
                // Opens the page through ACTION_VIEW in whatever app handles the web link.
                this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.DONAR){
                // The donation dialog receives the same billing client used for the premium
                // purchase.
                Dialogs.dialogDonar(this.actividad, this.mBillingClient );
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.MASAPPS){
                try {
                    // Same fallback as the rating link: the market scheme first, then the store
                    // website if no app handles it.
                    this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID&hl=es")));
                } catch (ActivityNotFoundException anfe) {
                    this.actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=es")));
                }
            }else if (drawerItem.getIdentifier() == IdentificadoresMenu.CERRAR){
                // Sounds are stopped through the controller before the player service is asked to
                // close the application.
                ControladorSonidos.getInstance().pararTodosSonidos();
                ControladorSonidos.getInstance().getReproductorService().cerrarAplicacion();
            }
        }
        // Returning false for every item leaves the click unconsumed, so the drawer library
        // carries on with its default handling.
        return false;
    }


    /**
     * Starts the in-app purchase of the single SKU version_premium through the stored billing
     * client.
     */
    private void comprarVersionSinAds(){
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku("version_premium")
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The billing flow is launched over the host activity, which is the one that must be in
        // the foreground.
        this.mBillingClient.launchBillingFlow(actividad, flowParams);
        // The thank-you dialog opens for the current pager page right after launchBillingFlow
        // returns, without waiting for any purchase result.
        Dialogs.dialogTexto(actividad, this.actividad.pager.getCurrentItem(), R.drawable.ic_tag_faces_white_36dp, actividad.getResources().getString(R.string.si_premium));
    }

    /**
     * Opens the about screen of the about-libraries library with the light style and dark toolbar.
     * Detected libraries, licences and versions are shown.
     */
    private void acercaDe(){
        // All fields of R.string are passed so the library can read string resources by name. The
        // title, app name, description and the EULA and credits texts come from the application
        // context's resources, while the screen starts from the host activity.
        new LibsBuilder()
                //provide a style (optional) (LIGHT, DARK, LIGHT_DARK_TOOLBAR)
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                //pass custom string ids to the activity
                .withFields(R.string.class.getFields())
                .withAboutIconShown(true)
                .withAutoDetect(true)
                .withLicenseShown(true)
                .withVersionShown(true)
                .withAboutVersionShown(true)
                .withActivityTitle(AtmosphereApplication.getAppContext().getResources().getString(R.string.acerca_de))
                .withAboutAppName(AtmosphereApplication.getAppContext().getResources().getString(R.string.app_name))
                .withAboutDescription(AtmosphereApplication.getAppContext().getResources().getString(R.string.descripcion_acerca))
                .withAboutSpecial1("EULA")
                .withAboutSpecial1Description(AtmosphereApplication.getAppContext().getResources().getString(R.string.EULA))
                .withAboutSpecial2("Credits")
                .withAboutSpecial2Description(AtmosphereApplication.getAppContext().getResources().getString(R.string.atribuciones))
                //start the activity
                .start(actividad);
    }

    //ENVIA LA POSICION A TRAVES DE UN BROADCAST LOCAL
    private void cambiarPagina(long posicion) {
        // Sends a local broadcast with the action cambiarPagina. Only receivers registered with
        // LocalBroadcastManager in this process get it.
        Intent intent = new Intent("cambiarPagina");
        // The position is stored as a long, so a receiver must read it with getLongExtra;
        // getIntExtra would return its default value instead.
        intent.putExtra("posicion",posicion);
        // The application context is used for the manager, so the broadcast does not depend on the
        // host activity.
        LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intent);
    }


    /**
     * Returns the drawer built in the constructor; it is never reassigned.
     */
    public Drawer getMenuLateral() {
        return menuLateral;
    }

    /**
     * Returns the same group instance that onItemClick collapses after a sound page is chosen.
     */
    public ExpandableDrawerItem getAmbientesExpandable() {
        return ambientesExpandable;
    }
}
