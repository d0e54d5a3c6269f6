/*
 * Toggle option for preserveExpansionFiles with an icon, title and summary; it carries no
 * ClonerSetting annotation and overrides nothing.
 */
package app.cloner.settings.options;

import app.clone.settings.base.SinceVersion;
import app.clone.settings.base.ToggleOption;

import com.ixletia.appcloner.R;

@SinceVersion("1.5.0")
public class PreserveExpansionFiles extends ToggleOption {
    public PreserveExpansionFiles() {
        super(R.drawable.ic_archive_alt_black_24dp, R.string.preserve_expansion_files, R.string.preserve_expansion_files_summary, "preserveExpansionFiles");
    }
}
