/*
 * A retained fragment that shows the sounds of one environment type in a three-column staggered
 * grid under a header image and its blurred copy. newInstance packs the type, both image resources
 * and a placeholder color into the arguments, which onCreate reads back once. onCreateView picks a
 * layout by type, with the binaural and music layouts adding a button that opens a store listing.
 * It then builds a SonidoAdapter over the controller's sounds for that type and registers it with
 * the controller under the same type.
 */
package atmosphere.galbetec.com.atmosphere;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import atmosphere.galbetec.com.atmosphere.adapters.SonidoAdapter;
import atmosphere.galbetec.com.atmosphere.utils.PremiumConfig;
import atmosphere.galbetec.com.atmosphere.utils.TipoEntorno;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class EntornoRecycler extends Fragment{


    private static final String TAG = "Entorno Recycler";
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String IMAGEN_CABECERA = "imagenCabecera";
    private static final String IMAGEN_DESENFOCADA="imagenDesenfocada";
    private static final String COLOR_PLACEHOLDER="colorPlaceholder";
    private static final String TIPO_ENTORNO="tipoEntorno";
    private static final String LISTA_SONIDOS="listaSonidos";

    /**
     * Read from the arguments in onCreate and kept, with the retained instance, across view
     * rebuilds.
     */
    private int imagenCabecera,imagenDesenfocada, colorPlaceholder, tipoEntorno;

    private ViewGroup rootView = null;

    ControladorSonidos controladorSonidos = ControladorSonidos.getInstance();

    private ImageView cabecera = null, desenfocada = null;
    private RecyclerView recyclerView;
    private SonidoAdapter mAdapter = null;

    public EntornoRecycler() {

    }

    public static EntornoRecycler newInstance(int tipoEntorno, int imagenCabecera, int imagenDesenfocada, int colorPlaceholder) {
        EntornoRecycler entornoRecycler=new EntornoRecycler();

        Bundle args = new Bundle();

        args.putInt(IMAGEN_CABECERA, imagenCabecera);
        args.putInt(IMAGEN_DESENFOCADA, imagenDesenfocada);
        args.putInt(COLOR_PLACEHOLDER, colorPlaceholder);
        args.putInt(TIPO_ENTORNO, tipoEntorno);

        entornoRecycler.setArguments(args);
        return entornoRecycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes, so the arguments are read once and only the view is
        // rebuilt.
        setRetainInstance(true);

        imagenCabecera= getArguments().getInt(IMAGEN_CABECERA);
        imagenDesenfocada= getArguments().getInt(IMAGEN_DESENFOCADA);
        colorPlaceholder= getArguments().getInt(COLOR_PLACEHOLDER);
        tipoEntorno= getArguments().getInt(TIPO_ENTORNO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The type decides the layout: BINAURAL and MUSICA get their own layouts with a download
        // button, and every other type uses the plain list layout.
        if(tipoEntorno==TipoEntorno.BINAURAL) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragmento_recycler_binaural, container, false);
            Button botonDescargarTerapia = rootView.findViewById(R.id.boton_binaurales);
            botonDescargarTerapia.setVisibility(View.VISIBLE);
            botonDescargarTerapia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The market: scheme needs a store app; without one startActivity throws
                        // ActivityNotFoundException and the web listing is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.binauraltherapy")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.binauraltherapy")));
                    }
                }
            });

        } else if(tipoEntorno==TipoEntorno.MUSICA) {

            rootView = (ViewGroup) inflater.inflate(R.layout.fragmento_recycler_musica, container, false);

            LinearLayout botonDescargarNanas = rootView.findViewById(R.id.ll_boton_nanas);
            botonDescargarNanas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.lullaby")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.lullaby")));
                    }
                }
            });

        }
        else {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragmento_recycler, container, false);
        }

        cabecera = rootView.findViewById(R.id.imagen_entorno);
        desenfocada = rootView.findViewById(R.id.desenfocado_entorno);

        // colorPlaceholder is a color resource shown until each image loads.
        RequestOptions options = new RequestOptions()
                .placeholder(colorPlaceholder);

        // Glide.with(this) ties both loads to this fragment's lifecycle.
        Glide.with(this).
                asBitmap()
                .load(imagenCabecera)
                .apply(options)
                .into(cabecera);

        Glide.with(this).
                asBitmap()
                .load(imagenDesenfocada)
                .apply(options)
                .into(desenfocada);

        mAdapter = null;

        // Sounds come from the controller for this type, so every fragment of the same type shows
        // the same list.
        mAdapter = new SonidoAdapter(controladorSonidos.getSonidosEntorno(tipoEntorno), tipoEntorno, getContext());

        recyclerView = rootView.findViewById(R.id.recycler_sonidos);
        recyclerView.setItemAnimator(null);
        // Top padding comes from a dimension resource; bottom padding comes from
        // PremiumConfig.padding, which the application sets at startup from
        // padding_recycler_bottom.
        recyclerView.setPadding(0,(int)this.getResources().getDimension(R.dimen.padding_recycler_top),0,(int)PremiumConfig.padding);
        // Three vertical columns; the gap strategy lets items move between columns to close gaps
        // left by differing heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // Registers this view's adapter under its type so the controller can reach it.
        controladorSonidos.getAdapterEntornos().append(tipoEntorno, mAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        Log.e(String.valueOf(tipoEntorno), "onDestroyView");
        super.onDestroyView();
        // The adapter is detached and the view fields nulled so the retained instance does not
        // hold the destroyed views.
        recyclerView.setAdapter(null);
        rootView            = null;
        mAdapter            = null;
        cabecera            = null;
        desenfocada         = null;
    }
}
