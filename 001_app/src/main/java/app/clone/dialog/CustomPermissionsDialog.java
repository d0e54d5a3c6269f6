/*
 * Builds an alert dialog that edits the clone's custom permission list as one comma-separated text
 * field. The constructor joins the stored list into the state's text and binds that state to the
 * inflated layout. Only the OK handler writes back, so Cancel leaves the settings untouched.
 */
package app.clone.dialog;

import app.ui.binding.TextEditBindingBase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;

public class CustomPermissionsDialog extends AlertDialog.Builder {
    public final PermissionsState state = new PermissionsState();

    public CustomPermissionsDialog(Context context, CloneSettings settings) {
        super(context);
        // A null list leaves the text at its initial empty string.
        if (settings.customPermissions != null)
            state.text = TextUtils.join(", ", settings.customPermissions);

        LayoutInflater inflater = LayoutInflater.from(context);
        TextEditBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.custom_permissions_dialog, null, false);
        binding.setState(state);

        setTitle(R.string.custom_permissions);

        View view = binding.getRoot();
        setView(view);

        TextView message = view.findViewById(R.id.custom_permissions_message);
        message.setText(context.getString(R.string.custom_permissions_message, "<uses-permission \u2026 />"));

        setNegativeButton(android.R.string.cancel, null);
        // The text fully replaces the old list. It is split on commas, trimmed, and blanks are
        // dropped, so "a, ,b," becomes [a, b]. A null list is first replaced by a new one.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (settings.customPermissions == null)
                settings.customPermissions = new ArrayList<>();
            settings.customPermissions.clear();
            for (String perm : state.text.split(",")) {
                perm = perm.trim();
                if (!TextUtils.isEmpty(perm))
                    settings.customPermissions.add(perm);
            }
        });
    }

    /**
     * Holder bound to the layout. Its text starts as "" so the OK split never sees null.
     */
    public static class PermissionsState {
        public String text = "";
    }
}
