/*
 * Gates abrirPicker behind WRITE_EXTERNAL_STORAGE. abrirPickerWithCheck opens the picker at once
 * if the permission is held, passes a PermissionRequest to the fragment's rationale handler if
 * Android says to explain, and otherwise requests it under code 0. onRequestPermissionsResult then
 * opens the picker on grant, or calls the never-ask handler when no rationale would be shown any
 * more and the denied handler otherwise.
 */
package atmosphere.galbetec.com.atmosphere;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class EntornoPersonalizadoPermissionsDispatcher {
  private static final int REQUEST_ABRIRPICKER = 0;

  private static final String[] PERMISSION_ABRIRPICKER = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private EntornoPersonalizadoPermissionsDispatcher() {
  }

  static void abrirPickerWithCheck(EntornoPersonalizado target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ABRIRPICKER)) {
      target.abrirPicker();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ABRIRPICKER)) {
        target.showRationaleForStorage(new AbrirPickerPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_ABRIRPICKER, REQUEST_ABRIRPICKER);
      }
    }
  }

  static void onRequestPermissionsResult(EntornoPersonalizado target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ABRIRPICKER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.abrirPicker();
      } else {
        // After a denial, a false rationale flag means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_ABRIRPICKER)) {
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

  private static final class AbrirPickerPermissionRequest implements PermissionRequest {
    /**
     * Weak reference so a pending request does not keep a destroyed fragment alive; both methods
     * do nothing once it is gone.
     */
    private final WeakReference<EntornoPersonalizado> weakTarget;

    private AbrirPickerPermissionRequest(EntornoPersonalizado target) {
      this.weakTarget = new WeakReference<EntornoPersonalizado>(target);
    }

    @Override
    public void proceed() {
      EntornoPersonalizado target = weakTarget.get();
      if (target == null) return;
        target.requestPermissions(PERMISSION_ABRIRPICKER, REQUEST_ABRIRPICKER);
    }

    @Override
    public void cancel() {
      EntornoPersonalizado target = weakTarget.get();
      if (target == null) return;
        target.showDeniedForStorage();
    }
  }
}
