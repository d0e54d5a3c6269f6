/*
 * Shows a preference row that holds a searchable dropdown of clone options, each row with a
 * checkbox for the option's current value and a star toggle. onBindView loads the starred set from
 * shared preferences once, builds an adapter over the items and wires two click listeners, which
 * the adapter's rows reach through fields. A star click saves the set and then calls the subclass
 * hook onUpdateStarredOptions, either at once or when the dropdown is dismissed. A click on an
 * available option toggles it, then clears and closes the search field.
 */
package app.ui.preference;

import app.dex.BitmapUtils;
import app.category.CategoryRegistry;
import app.clone.settings.base.CloneOption;
import app.cloner.icon.LogUtils;
import app.core.CloneUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.Preference;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class StarredListPreference extends Preference {

    public static final String LOG_TAG = StarredListPreference.class.getSimpleName();

    public final Handler handler = new Handler();
    /**
     * Fixed at construction and empty when no registry is given, so the dropdown then has nothing
     * to show.
     */
    public final List<CloneOption> items;

    /**
     * Loaded on the first bind and then changed in place by star clicks; the adapter reads it to
     * pick each row's star icon.
     */
    public Set<String> starredNames;
    public View.OnClickListener onStarClick;
    /**
     * Set by star clicks on API 17 and above and cleared by the dismiss listener, so several star
     * changes while one dropdown is open lead to a single update call.
     */
    public boolean updatePending;
    public View.OnClickListener onItemClick;

    public StarredListPreference(Context context, CategoryRegistry categoryRegistry) {
        super(context);

        setLayoutResource(R.layout.dup_0x7f0d00e2);

        items = (categoryRegistry != null) ? categoryRegistry.getNonLauncherItems() : Collections.emptyList();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // Only the first bind reads the saved stars; later binds keep the in-memory set, which
        // already holds every toggle.
        if (this.starredNames == null) {
            this.starredNames = CloneUtils.getStarredOptions(getSharedPreferences());
        }

        final AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.dup_0x7f0a0164);
        final ArrayAdapter adapter = new ArrayAdapter<CloneOption>(getContext(), R.layout.dup_0x7f0d00bf, R.id.title, items) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {

                final View view = super.getView(position, convertView, parent);

                final CloneOption item = getItem(position);
                if (item != null) {
                    final CompoundButton checkBox = view.findViewById(androidx.appcompat.R.id.checkbox);
                    // A null value marks an option with no on/off state, so its checkbox is
                    // hidden; the 0.5 alpha for unavailable options is set only in the branch
                    // where the value is non-null.
                    final Boolean checked = item.getValue();
                    if (checked != null) {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setChecked(checked);
                        view.setAlpha(item.isAvailable() ? 1 : 0.5f);

                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                }

                // The item tag lets the shared item click listener find out which option a row
                // stands for.
                view.setTag(item);

                // Only freshly inflated rows get the listener; recycled rows already carry it from
                // when they were created.
                if (convertView == null) {
                    view.setOnClickListener(onItemClick);
                    ((ViewGroup) view).requestDisallowInterceptTouchEvent(true);
                }

                final ImageView starView = view.findViewById(R.id.dup_0x7f0a0187);
                if (item != null) {
                    final String resourceKey = item.getResourceKey();

                    // The star's tag is the option's resource key, which onStarClick reads back to
                    // toggle that key in starredNames.
                    final int starResId = starredNames.contains(resourceKey) ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp;
                    starView.setImageResource(starResId);
                    starView.setTag(resourceKey);
                    starView.setOnClickListener(onStarClick);
                } else {
                    starView.setOnClickListener(null);
                }

                return view;
            }
        };
        autoCompleteTextView.setAdapter(adapter);
        // The visible-password variation together with the no-suggestions flag keeps the keyboard
        // from suggesting words; the explicit sans-serif typeface replaces the monospace face that
        // Android gives password variations.
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        autoCompleteTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        // Flips the key's membership, swaps the icon with a matching rotation, redraws the rows
        // and saves the whole set; for example, tapping an unstarred key adds it, shows the filled
        // star and rotates it clockwise.
        onStarClick = starView -> {
            Animation animation;
            final String resourceKey = (String) starView.getTag();
            if (starredNames.contains(resourceKey)) {
                starredNames.remove(resourceKey);

                ((ImageView) starView).setImageResource(R.drawable.ic_star_border_black_24dp);
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_once_anti_clock_wise_around_center);

            } else {
                starredNames.add(resourceKey);

                ((ImageView) starView).setImageResource(R.drawable.ic_star_black_24dp);
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_once_clock_wise_around_center);
            }
            starView.startAnimation(animation);

            adapter.notifyDataSetChanged();
            CloneUtils.saveStarredOptions(getSharedPreferences(), starredNames);

            // where a dismiss listener is available, the update is deferred until the dropdown is dismissed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                updatePending = true;
            } else {
                onUpdateStarredOptions();
            }
        };

        // Dismiss listeners exist only from API 17 on, which matches the branch in onStarClick
        // that defers the update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoCompleteTextView.setOnDismissListener(() -> {
                if (updatePending) {
                    updatePending = false;
                    onUpdateStarredOptions();
                }
            });
        }

        // Rows without an item, and unavailable options, ignore the click.
        onItemClick = itemView -> {
            try {
                final CloneOption item = (CloneOption) itemView.getTag();
                if ((item != null) && item.isAvailable()) {
                    final Boolean oldValue = item.getValue();

                    // Updates stay off only while onClick runs; the finally block turns them back
                    // on even if onClick throws.
                    CloneOption.updatesEnabled = false;
                    try {
                        item.onClick();

                    } finally {
                        CloneOption.updatesEnabled = true;
                    }
                    adapter.notifyDataSetChanged();

                    // If the value did not change, the search is cleared and closed at once;
                    // otherwise closing, the subclass update and the item refresh are posted to
                    // run 300 ms later.
                    if (BitmapUtils.areEqual(item.getValue(), oldValue)) {
                        autoCompleteTextView.setText("");
                        autoCompleteTextView.dismissDropDown();
                        ViewUtils.hideSoftInput(autoCompleteTextView);

                    } else {
                        adapter.notifyDataSetChanged();

                        handler.postDelayed(() -> {
                            try {
                                autoCompleteTextView.setText("");
                                autoCompleteTextView.dismissDropDown();

                                onUpdateStarredOptions();

                                item.refresh(true);

                            } catch (final Exception e) {
                                LogUtils.logWarning(LOG_TAG, e);
                            }
                        }, 300);
                    }
                }

            } catch (final Exception e) {
                LogUtils.logWarning(LOG_TAG, e);
            }
        };
    }

    /**
     * Subclasses react here to a changed starred set; it is also called after an option's value
     * changes through the dropdown.
     */
    protected abstract void onUpdateStarredOptions();
}
