/*
 * Static helpers that build and show the app's dialogs, plus the share, mail and web intents, each
 * from an Activity supplied by the caller; no state is kept between calls. Several helpers inflate
 * a custom layout with a coloured top bar and, after show(), make the window background
 * transparent so only that layout is visible. The timer dialog reads and writes the "temporizador"
 * preferences, sends a local broadcast so a card shows the timer, and passes the total time in
 * milliseconds to the ControladorSonidos singleton. The donation dialog turns the chosen row into
 * a billing flow on the BillingClient the caller passes in.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import atmosphere.galbetec.com.atmosphere.AtmosphereApplication;
import atmosphere.galbetec.com.atmosphere.ControladorSonidos;
import atmosphere.galbetec.com.atmosphere.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

//Se encarga de crear todos los dialogs de la aplicación
public class Dialogs {

	//Crea dialog con información sobre sonidos binaurales
	public static void infoSonidosBinaurales(Activity activity){

		AlertDialog.Builder infoBinaurales = new AlertDialog.Builder(activity)
				.setIcon(R.mipmap.icono_atmosphere).setTitle(R.string.titulo_explicacion_binaurales)
				.setMessage(R.string.explicacion_binaurales)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		infoBinaurales.show();
	}

	//crea un dialog con las opciones dadas
	public static void dialogOneSignal(Activity activity,String title, String content, String button_1, String button_2) {
		// The title, text and both button labels come from the caller. Both listeners are empty,
		// so either button only closes the dialog through AlertDialog's default dismissal.
		AlertDialog.Builder mDialog = new AlertDialog.Builder(activity)
				.setIcon(R.mipmap.icono_atmosphere)
				.setTitle(title)
				.setPositiveButton(button_1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton(button_2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setMessage(content);
		mDialog.show();
	}

	//Dialog de info de la aplicación
	public static void dialogInformacion(Activity context,JSONObject datos){
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			// A missing "mensaje" key throws JSONException, which is caught below, so no dialog
			// appears and only a stack trace is printed.
			dialog.setMessage(datos.getString("mensaje"));
			// A null listener still closes the dialog when the button is pressed.
			dialog.setNeutralButton("OK", null);
			AlertDialog alert = dialog.create();
			alert.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//Crea un dialog con imagen,icono,barra y botón positivo
	public static void dialogTexto(Activity context, int indiceColor,int idImage,String textoCuerpo) {

		// Reuses the dialog_ahorrobateria layout; its barraSuperior image and texto_dialog text
		// are filled from the arguments.
		View v = View.inflate(context, R.layout.dialog_ahorrobateria, null);

		ImageView mImageView= v.findViewById(R.id.barraSuperior);
		// indiceColor selects a colour resource from listasNombres.COLORES_BARRAS_ENTORNOS. An
		// index outside that array throws before any dialog is shown, and idImage must be a
		// drawable resource id.
		mImageView.setBackgroundColor(ContextCompat.getColor(context,listasNombres.COLORES_BARRAS_ENTORNOS[indiceColor]));
		mImageView.setImageDrawable(ContextCompat.getDrawable(context,idImage));

		TextView notaDialog = v.findViewById(R.id.texto_dialog);
		notaDialog.setText(textoCuerpo);
		AlertDialog.Builder mDialog = new AlertDialog.Builder(context,R.style.temporizadorDialog);
		mDialog.setView(v);
		mDialog.setPositiveButton(R.string.continuar, null);
		final AlertDialog dialog = mDialog.create();
		dialog.show();
		// The window decor exists only after show(), so its background alpha is set to 0 of 255
		// here. This hides the default dialog frame and leaves only the inflated layout's own
		// background visible.
		dialog.getWindow().getDecorView().getBackground().setAlpha(0);
	}

	//crea dialog de anuncios
	public static void dialogAnuncio(Activity context) {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
		mDialog.setPositiveButton(context.getResources().getString(R.string.boton_comprar_ads), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
				.setNegativeButton(context.getResources().getString(R.string.boton_no_gracias_ads), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = mDialog.create();
		// The view is set on the created dialog rather than on the builder. requestWindowFeature
		// must run before show(), because window features can no longer be requested once content
		// is installed.
		dialog.setView(context.getLayoutInflater().inflate(R.layout.dialog_anuncio, null));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		// findViewById on the dialog finds the image only after show() has installed the content
		// view. Glide then loads the drawable into it asynchronously.
		ImageView goProImage = dialog.findViewById(R.id.goProDialogImage);
		Glide.with(context).load(R.drawable.anuncioatmospherenoadsengxs)
				.into(goProImage);

	}

	/**
	 * Crea el selector de tiempo para el temporizador de una lista
	 * Permite seleccionar un tiempo en horas y minutos,tiene una opcion para cerrar la aplicaci√≥n
	 */
	public static void crearDialogTemporizador(Activity context, int indiceColor){

		// The last chosen hours and minutes persist in the "temporizador" file; on a first run, 0
		// is read for both.
		final SharedPreferences settings = context.getSharedPreferences("temporizador", Context.MODE_PRIVATE);

		int horas = settings.getInt("horas",0);
		int minutos = settings.getInt("minutos",0);
		//Creamos la vista
		final View view = View.inflate(context, R.layout.temporizador_layout, null);
		view.findViewById(R.id.barraSuperior).setBackgroundColor(ContextCompat.getColor(context,listasNombres.COLORES_BARRAS_ENTORNOS[indiceColor]));

		final NumberPicker numberPickerHoras = view.findViewById(R.id.numberpickerTemporizadorHoras);
		// Hours range from 0 to 8 with no wrap-around. The nine labels map index i to value i, so
		// index 2 shows "2" followed by the hours string.
		numberPickerHoras.setMaxValue(8);
		numberPickerHoras.setMinValue(0);
		numberPickerHoras.setWrapSelectorWheel(false);
		String[] arrayHoras = new String[9];
		for (int i = 0; i < arrayHoras.length; i++){
			arrayHoras[i] = i +" "+ context.getString(R.string.horas);
		}
		numberPickerHoras.setDisplayedValues(arrayHoras);

		final NumberPicker numberPickerMinutos = view.findViewById(R.id.numberpickerTemporizadorMinutos);
		// Minutes range from 1 to 59, so the label array holds 59 entries and label i shows i + 1;
		// value 1 maps to index 0. The i == 0 branch produces the same "1" text as the general
		// case.
		numberPickerMinutos.setMaxValue(59);
		numberPickerMinutos.setMinValue(1);
		String[] arrayMinutos = new String[59];
		for (int i = 0; i < arrayMinutos.length; i++){
			if (i == 0){
				arrayMinutos[i] = "1" +" "+ context.getString(R.string.minutos);
			}else {
				arrayMinutos[i] = (i + 1) +" "+ context.getString(R.string.minutos);
			}
		}
		numberPickerMinutos.setDisplayedValues(arrayMinutos);

		numberPickerHoras.setValue(horas);
		numberPickerMinutos.setValue(minutos);

		//Elementos
		final AppCompatCheckBox cerrarAppCheckBox = view.findViewById(R.id.checkBoxTemporizador);
		cerrarAppCheckBox.setText(R.string.mensaje_temporizador_checkbox);


		//Creamos el dialog de tipo builder
		AlertDialog.Builder mDialog = new AlertDialog.Builder(context,R.style.temporizadorDialog);
		// On Continue, both picker values are saved first, the card is told to show the timer, and
		// then the countdown starts. The button press also closes the dialog.
		mDialog.setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				//Guardamos el ultimo tiempo seleccionado
				settings.edit().putInt("horas",numberPickerHoras.getValue()).apply();
				settings.edit().putInt("minutos",numberPickerMinutos.getValue()).apply();

				//Broadcast para hacer visible el temporizador en la card
				Intent intent = new Intent("cardTemporizador");
				// Only receivers registered with LocalBroadcastManager for the "cardTemporizador"
				// action in this process get this intent, with mostrar set to true.
				intent.putExtra("mostrar",true);
				// Next, ControladorSonidos receives (hours × 60 + minutes) × 60000 ms together
				// with the checkbox state. For example, 2 h 30 min gives 150 × 60000 = 9,000,000
				// ms, and the largest choice, 8 h 59 min, gives 32,340,000, which fits in an int.
				LocalBroadcastManager.getInstance(AtmosphereApplication.getAppContext()).sendBroadcast(intent);

				//Se manda al motor de sonidos el tiempo en milis
				ControladorSonidos.getInstance().setTemporizador(((numberPickerHoras.getValue() * 60) + numberPickerMinutos.getValue()) * 60000,cerrarAppCheckBox.isChecked());
			}
		});
		mDialog.setView(view);
		final AlertDialog dialog = mDialog.create();
		dialog.show();
		dialog.getWindow().getDecorView().getBackground().setAlpha(0);

		// The layout's own close button dismisses without saving or starting anything. The dialog
		// is declared final so this listener can reach it.
		view.findViewById(R.id.buttonCerrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null){
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Crea un dialog con los item de donación
	 * @param context Context
	 * @param mBillingClient BillingClient
	 * */
	public static void dialogDonar(final Activity context,final BillingClient mBillingClient) {
		AlertDialog.Builder dialogPremium = new AlertDialog.Builder(context);
		final CharSequence[] opciones = {context.getString(R.string.donacion_cafe), context.getString(R.string.donacion_bebida),
				context.getString(R.string.donacion_netflix),context.getString(R.string.donacion_cena)
		};
		dialogPremium.setTitle(context.getString(R.string.titulo_dialog_donacion));
		dialogPremium.setItems(opciones, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row position follows the order of opciones: 0 uses SKU_CAFE, 1 SKU_BEBIDA, 2
				// SKU_NETFLIX and 3 SKU_CENA. Each launches a one-time INAPP purchase flow on the
				// caller's BillingClient, and any other position does nothing.
				switch (which) {
					case 0://Cafe
						BillingFlowParams flowParams1 = BillingFlowParams.newBuilder()
								.setSku(PremiumConfig.SKU_CAFE)
								.setType(BillingClient.SkuType.INAPP)
								.build();
						mBillingClient.launchBillingFlow(context, flowParams1);
						break;
					case 1://Bebida
						BillingFlowParams flowParams2 = BillingFlowParams.newBuilder()
								.setSku(PremiumConfig.SKU_BEBIDA)
								.setType(BillingClient.SkuType.INAPP)
								.build();
						mBillingClient.launchBillingFlow(context, flowParams2);
						break;
					case 2://Netflix
						BillingFlowParams flowParams3 = BillingFlowParams.newBuilder()
								.setSku(PremiumConfig.SKU_NETFLIX)
								.setType(BillingClient.SkuType.INAPP)
								.build();
						mBillingClient.launchBillingFlow(context, flowParams3);
						break;
					case 3://Cena
						BillingFlowParams flowParams4 = BillingFlowParams.newBuilder()
								.setSku(PremiumConfig.SKU_CENA)
								.setType(BillingClient.SkuType.INAPP)
								.build();
						mBillingClient.launchBillingFlow(context, flowParams4);
						break;

				}
			}
		});
		dialogPremium.show();
	}

	//Crea el dialog de contacto
	public static void contacto(Activity context) {
		// create new Intent
		String datos = "mailto:" + context.getResources().getString(R.string.correo_empresa)
				+ "?subject=" + Uri.encode("")
				+ "&body=" + Uri.encode("");
		Uri uri = Uri.parse(datos);
		// A mailto URI with ACTION_SENDTO limits the chooser to apps that handle mail; the address
		// comes from a string resource.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(uri);
		try {
			// send Intent
			context.startActivity(Intent.createChooser(emailIntent,
					context.getResources().getString(R.string.enviar_email)));
		} catch (ActivityNotFoundException ex) {
			// Reached when no activity can handle the chooser intent, so the user sees a short
			// toast instead of the call throwing.
			Toast.makeText(context,context.getResources().getString(R.string.sin_clientes_email),
					Toast.LENGTH_SHORT).show();
		}

	}

	//Crea el dialog de compartir
	public static void compartir(Activity context) {
		String shareBody = context.getResources().getString(R.string.mensaje_compartir);
		String shareSub = shareBody + " - https://play.google.com/store/apps/details?id=com.example.ambientapp";
		// Plain-text share: the subject is the resource message alone, while the body appends the
		// store listing address to that same message.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.mensaje_compartir));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
		context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.descripcion_compartir_aplicacion)));
	}

	//Crea el dialog de facebook
	public static void dialogFacebook(final Activity context) {

		View v = View.inflate(context, R.layout.dialog_ahorrobateria, null);
		ImageView mImageView= v.findViewById(R.id.barraSuperior);
		mImageView.setBackgroundColor(ContextCompat.getColor(context,R.color.atmosphereColor));
		mImageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.atmosphere_a_blanca));

		TextView notaDialog = v.findViewById(R.id.texto_dialog);
		notaDialog.setText(context.getText(R.string.texto_dialog_facebook));

		AlertDialog.Builder mDialog = new AlertDialog.Builder(context,R.style.temporizadorDialog);
		mDialog.setView(v);
		// The dialog is not cancelable, so back or an outside tap cannot close it. The user must
		// press one of the two buttons, and the negative one only dismisses.
		mDialog.setCancelable(false);
		mDialog.setNegativeButton(R.string.boton_no_gracias_ads, null);
		mDialog.setPositiveButton(R.string.boton_dialog_fb_visitar, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// ACTION_VIEW with the BROWSABLE category opens the page in a browser or in an app
				// that accepts such links. startActivity throws ActivityNotFoundException if
				// nothing can open it.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse("https://www.facebook.com/SampleAmbientPage"));
				context.startActivity(intent);
			}
		});
		final AlertDialog dialog = mDialog.create();
		dialog.show();
		dialog.getWindow().getDecorView().getBackground().setAlpha(0);
	}

}
