/*
 * Routes the storage-permission request of FavoritosActivity to its annotated methods, using one
 * request code for the one permission. pedirPermisoWithCheck starts the flow and
 * onRequestPermissionsResult finishes it, calling pedirPermiso on a grant or one of the two
 * refusal handlers otherwise.
 */
package atmosphere.galbetec.com.atmosphere.favoritos;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FavoritosActivityPermissionsDispatcher {
  private static final int REQUEST_PEDIRPERMISO = 1;

  private static final String[] PERMISSION_PEDIRPERMISO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private FavoritosActivityPermissionsDispatcher() {
  }

  /**
   * If already granted, pedirPermiso runs at once; otherwise, when the system wants a rationale
   * shown, the activity decides through a PermissionRequest, and if not the system dialog opens
   * directly.
   */
  static void pedirPermisoWithCheck(FavoritosActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PEDIRPERMISO)) {
      target.pedirPermiso();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PEDIRPERMISO)) {
        target.showRationaleForStorage(new PedirPermisoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PEDIRPERMISO, REQUEST_PEDIRPERMISO);
      }
    }
  }

  static void onRequestPermissionsResult(FavoritosActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PEDIRPERMISO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pedirPermiso();
      } else {
        // After a refusal, the system no longer wanting a rationale shown means the user chose not
        // to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PEDIRPERMISO)) {
          target.showNeverAskForStorage();
        } else {
          target.showDeniedForStorage();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class PedirPermisoPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request doesn't keep a destroyed activity in memory; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<FavoritosActivity> weakTarget;

    private PedirPermisoPermissionRequest(FavoritosActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      FavoritosActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PEDIRPERMISO, REQUEST_PEDIRPERMISO);
    }

    @Override
    public void cancel() {
      FavoritosActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForStorage();
    }
  }
}
