/*
 * Extends DrawerToggle, passing the toolbar and drawer layout to its constructor, and keeps the
 * given dialog in a public final field for code that holds the toggle.
 */
package app.clone.ui;

import android.app.Dialog;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixletia.appcloner.fragment.MyDetailFragment;

import app.settings.DrawerToggle;

public class DrawerToggleWithDialog extends DrawerToggle {

    public final Dialog dialog;

    public DrawerToggleWithDialog(MyDetailFragment myDetailFragment, Toolbar toolbar, DrawerLayout drawerLayout, Dialog dialog) {
        super(toolbar, drawerLayout);

        this.dialog = dialog;
    }
}
