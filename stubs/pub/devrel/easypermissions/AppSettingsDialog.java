/*
 * Builds a fixed dialog whose Settings button opens the app details screen with startActivity, so
 * unlike the library, no onActivityResult follows.
 */
package pub.devrel.easypermissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Replacement for the permissions helper's dialog: asks to grant a permission denied for good in
 * the app's settings screen, which its positive button opens.
 */
public class AppSettingsDialog {
    private final Fragment fragment;

    private AppSettingsDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle("Permissions Required")
                .setMessage("This app may not work correctly without the requested permissions. "
                        + "Open the app settings screen to grant them.")
                .setPositiveButton("Settings", (dialog, which) -> fragment.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.requireContext().getPackageName(), null))))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static class Builder {
        private final Fragment fragment;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(fragment);
        }
    }
}
