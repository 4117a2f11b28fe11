/*
 * Handles each incoming OneSignal notification. It saves the notification's additional data as
 * text, plus a pending flag, in the "onesignal" preferences. It then returns the inverse of the
 * "activadas" setting, which defaults to true, so OneSignal displays it only while notifications
 * are enabled in the app.
 */
package com.galbetec.atmosphere;

import android.content.SharedPreferences;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtender extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        SharedPreferences settings = getSharedPreferences("onesignal", MODE_PRIVATE);
        boolean notificacionesActivas = settings.getBoolean("activadas", true);
        //guardamos la notificacion en unas preferencias
        settings.edit().putString("notificacion", receivedResult.payload.additionalData.toString()).apply();
        settings.edit().putBoolean("notificacionPendiente", true).apply();
        Log.d("LOG", "Notificacion guardada en shared");


        //si las notificaciones estan desactivadas en la app no las mostramos
        return !notificacionesActivas;
    }
}
