/*
 * Pauses every sound in the ControladorSonidos singleton when the phone rings, and resumes them
 * when the call state returns to idle. An answered call only logs. An outgoing call reports
 * off-hook and then idle without ringing, so it also triggers a resume. Any exception, such as a
 * null state when the extra is missing, is caught and printed.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import atmosphere.galbetec.com.atmosphere.ControladorSonidos;

public class DetectorLlamadasReceiver extends BroadcastReceiver{

	private static final String TAG = "Receptor llamadas";
	private ControladorSonidos controladorSonidos;

	public DetectorLlamadasReceiver(){
		// The singleton is fetched once, when the receiver is constructed, and reused for every
		// broadcast.
		controladorSonidos = ControladorSonidos.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// Comparing on the state string throws NullPointerException if EXTRA_STATE is absent;
			// the catch below absorbs it and nothing is paused or resumed.
			if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
				Log.e(TAG,"Llamada entrante");

				controladorSonidos.pausarTodosSonidos();

			}else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
				Log.e(TAG,"Llamada aceptada");

			}else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
				Log.e(TAG,"Llamada finalizada");

				controladorSonidos.reanudarTodosSonidos();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
