/*
 * Keeps the checkbox preference's stored boolean behaviour but shows it with a switch widget
 * layout. Each constructor lets the superclass read its attributes first, then applies that same
 * widget layout.
 */
package app.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.ixletia.appcloner.R;

public class SwitchPreference extends CheckBoxPreference {

	public SwitchPreference (
			Context context )
	{
		super ( context );
		setWidgetLayoutResource ( R.layout.preference_switch_layout );
	}
	
	public SwitchPreference (
			Context context, AttributeSet attrs )
	{
		super ( context, attrs );
		setWidgetLayoutResource ( R.layout.preference_switch_layout );
	}

	public SwitchPreference (
			Context context, AttributeSet attrs, int defStyle )
	{
		super ( context, attrs, defStyle );
		setWidgetLayoutResource ( R.layout.preference_switch_layout );
	}

	/**
	 * The four-argument superclass constructor exists only from API 21, hence the annotation;
	 * older devices use the other three constructors.
	 */
	@TargetApi ( Build.VERSION_CODES.LOLLIPOP )
	public SwitchPreference (
			Context context,
			AttributeSet attrs,
			int defStyleAttr,
			int defStyleRes ) {

		super ( context, attrs, defStyleAttr, defStyleRes );
		setWidgetLayoutResource ( R.layout.preference_switch_layout );
	}
}
