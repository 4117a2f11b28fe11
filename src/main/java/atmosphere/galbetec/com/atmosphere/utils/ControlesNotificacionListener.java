/*
 * Forwards each broadcast it receives to ReproductorService by starting it with the same action
 * string, so the service itself decides what that action does.
 */
package atmosphere.galbetec.com.atmosphere.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import atmosphere.galbetec.com.atmosphere.ReproductorService;

public class ControlesNotificacionListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("NOTIFICACIONCONTROL","accion: "+intent.getAction());

        // The service gets only the action; any extras on the incoming intent are not copied.
        context.startService(new Intent(context,ReproductorService.class).setAction(intent.getAction()));
    }
}
