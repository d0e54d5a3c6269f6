package app.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;

import androidx.annotation.NonNull;

import app.core2.PreferenceBuilder;

/**
 * Preference builder whose check box and list preferences report when their views are bound.
 */
public class PreferenceSetup extends PreferenceBuilder
{
    /**
     * Creates a new PreferenceSetup.
     *
     * @param  context     the context.
     * @param  dependency  passed on to {@link app.core2.PreferenceBuilder}.
     */
    public PreferenceSetup(Context context, int dependency)
    {
        super(context, dependency);
    }

    /**
     * Invoked when the view of a created list preference is bound; only reads the bind listener.
     *
     * @param  builder  the builder.
     */
    public static void onListBound(PreferenceSetup builder)
    {
        if (builder.bindListener != null)
        {
        }
    }

    /**
     * Invoked when the view of a created checkbox preference is bound; only reads the bind listener.
     *
     * @param  builder the builder.
     */
    public static void onCheckBoxBound(PreferenceSetup builder)
    {
        if (builder.bindListener != null)
        {
        }
    }

    /**
     * Creates a checkbox preference.
     *
     * @return new checkbox preference.
     */
    @Override
    @NonNull
    public CheckBoxPreference createCheckBoxPreference()
    {
        // The anonymous subclass reports each bind of the row. super.onBindView() runs first, so
        // the view is set up before the hook.
        return new CompatCheckBoxPreference(context)
        {
            @Override
            public void onBindView(View view)
            {
                super.onBindView(view);

                onCheckBoxBound(PreferenceSetup.this);
            }
        };
    }

    /**
     * Creates list preference.
     *
     * @return creates list preference.
     */
    @Override
    @NonNull
    public ListPreference createListPreference()
    {
        // List rows use DialogListPreference, so their dialog is the AppCompat one. Each bind of
        // the row is reported after the base binding.
        return new DialogListPreference(context)
        {
            @Override
            public void onBindView(View view)
            {
                super.onBindView(view);

                onListBound(PreferenceSetup.this);
            }
        };
    }
}
