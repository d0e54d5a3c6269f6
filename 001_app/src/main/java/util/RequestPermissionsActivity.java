/*
 * Requests runtime permissions through a short-lived activity and reports the outcome to a
 * callback. PermissionLauncher filters out permissions already granted and calls back at once if
 * none remain. Otherwise it stores its callback in the static callback field and starts this
 * activity with the missing ones as the "permissions" extra. The activity asks the system, then in
 * onRequestPermissionsResult calls onGranted or onDenied once, clears the field and finishes.
 * Because the callback lives in one static field, a later launch replaces any callback still
 * waiting.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.text.DialogHelper;
import np.IntegrityChecker;

public class RequestPermissionsActivity extends AppCompatActivity {
    public static final String TAG = RequestPermissionsActivity.class.getSimpleName();

    public static class PermissionResultCallback {
        public void onGranted() {
            // Both methods throw NullPointerException unless overridden, so a callback must
            // override each one that can be reached.
            throw null;
        }

        public void onDenied() {
            throw null;
        }
    }

    public static class PermissionLauncher {
        public final Context context;
        public String[] permissions;
        public PermissionResultCallback callback;

        public PermissionLauncher(Context context) {
            this.context = context;
        }

        public void launch() {
            List<String> requiredPermissions = new ArrayList<>();
            // permissions must be set before launch; a null array throws here.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(permission);
                }
            }

            if (requiredPermissions.isEmpty()) {
                Log.i(TAG, DialogHelper.newBuilder("launch; all permissions already granted; mPermissions: ")
                        .append(Arrays.toString(permissions)).toString());
                if (callback != null) callback.onGranted(); // all permissions already granted
                return;
            }

            Log.i(TAG, new StringBuilder().append("launch; requiredPermissions: ").append(requiredPermissions).toString());
            RequestPermissionsActivity.callback = callback;
            Intent intent = new Intent(context, RequestPermissionsActivity.class);
            intent.putExtra("permissions", requiredPermissions.toArray(new String[requiredPermissions.size()]));
            // Required when context is not an activity, which launch allows.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * True when every listed permission is granted; a null or empty list also gives true.
     */
    public static boolean hasAllPermissions(@NonNull Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public static PermissionResultCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra("permissions");
        if (permissions != null && permissions.length > 0) {
            int requestCode = 0;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            // With no permissions to ask for, the activity closes without calling or clearing the
            // callback.
            finish();
        }
    }

    /**
     * requestCode is not checked because this activity makes only one request. An empty
     * grantResults, as from a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, DialogHelper.newBuilder("onRequestPermissionsResult; permissions: ").append(Arrays.toString(permissions))
                .append(", grantResults: ").append(Arrays.toString(grantResults)).toString());

        if (callback != null && grantResults.length == 0) {
            callback.onDenied();
            callback = null;
        }

        if (callback != null) {
            // One denial among several grants is enough: onDenied fires once and the loop stops;
            // otherwise onGranted fires. For example, grant results [0, -1] lead to onDenied.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied();
                    callback = null;
                    break;
                }
            }

            if (callback != null) {
                callback.onGranted();
                callback = null;
            }
        }

        finish();
    }
}
