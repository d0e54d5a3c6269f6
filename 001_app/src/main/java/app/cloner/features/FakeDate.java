/*
 * Advanced option that pins the clone's date to a chosen day, stored as three int fields in which
 * 0 means unset. Switching it on requires a small donation, checked through the host fragment, and
 * then opens a date picker. Switching it off clears all three fields.
 */
package app.cloner.features;

import app.core.util.UiUtils;

import android.app.DatePickerDialog;

import androidx.appcompat.app.AlertDialog;

import app.clone.settings.base.Advanced;
import app.clone.settings.base.ClonerSetting;
import app.clone.settings.base.CloneOption;
import app.clone.settings.base.FeatureFlag;
import app.clone.settings.base.SinceVersion;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.MainActivity;
import com.ixletia.appcloner.fragment.MyDetailFragment;

import java.util.Calendar;

@Advanced
@SinceVersion("1.5.22")
@FeatureFlag
@ClonerSetting
public class FakeDate extends CloneOption {
    public FakeDate() {
        super(R.drawable.ic_calendar_remove, R.string.dup_0x7f12020a);
    }

    @Override
    public CharSequence getSummary() {
        return context.getString(R.string.dup_0x7f120209);
    }

    @Override
    public Boolean getValue() {
        // All three fields must be nonzero; a partly set date, such as a year with month 0, reads
        // as off.
        return cloneSettings.fakeDateYear != 0 && cloneSettings.fakeDateMonth != 0 && cloneSettings.fakeDateDay != 0;
    }

    @Override
    public void activate() {
        if (!getValue()) {
            // host is cast to DetailFragmentRef without a check, so this option must be hosted by
            // a fragment that implements it.
            if (!((MyDetailFragment.DetailFragmentRef) host).hasSmallDonation()) {
                UiUtils.showSnackbar(MainActivity.getInstance(), R.string.donation_small_required_message, false);
                return;
            }

            // The picker opens on today's date.
            Calendar now = Calendar.getInstance();

            DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> {
                cloneSettings.fakeDateYear = year;
                // Calendar months count from zero, so the picker's 0 for January is stored as 1;
                // this keeps 0 free to mean unset.
                cloneSettings.fakeDateMonth = month + 1;
                cloneSettings.fakeDateDay = dayOfMonth;

                // The list is refreshed before the follow-up dialog, so the option already shows
                // as on behind it.
                notifyOptionsChanged();

                new AlertDialog.Builder(context)
                        .setTitle(R.string.dup_0x7f12020a)
                        .setMessage(R.string.dup_0x7f120208)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            };

            new DatePickerDialog(context, listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            // Resetting all three to 0 makes getValue return false.
            cloneSettings.fakeDateYear = 0;
            cloneSettings.fakeDateMonth = 0;
            cloneSettings.fakeDateDay = 0;
            notifyOptionsChanged();
        }
    }
}
