/*
 * Wraps the alert-dialog builder so the dialog carries a "don't ask again" checkbox below its
 * message. When the box is checked, a positive or negative click stores true or false under the
 * preference key. On later show() calls with a stored answer, the matching listener runs without
 * any dialog appearing. Buttons must be set before show(), because show() reads the listener and
 * "button set" fields those setters record. create() and setView() are blocked, since show()
 * builds the dialog itself and attaches the checkbox.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.core2.ViewUtils2;

public class DontAskAgainDialog extends AlertDialog.Builder {

	public Context   mContext;
	/**
	 * Key in the default shared preferences: true records a positive answer, false a negative one,
	 * and an absent key means the dialog is shown.
	 */
	public String    mPreferenceKey;
	/**
	 * String resource used as the checkbox label, not as the dialog message.
	 */
	public int       mMessageResId;

	public DontAskAgainDialog (  Context context,
	                      String preferenceKey,
	                      int messageResId
	) {
		super ( context );
		mContext = context;
		mPreferenceKey = preferenceKey;
		mMessageResId = messageResId;
	}

	@Override
	public AlertDialog create ()
	{
		// Blocked so callers go through show(), which checks the stored answer and inserts the
		// checkbox before building.
		throw new UnsupportedOperationException (
				"The create() method is not supported; use show() instead." );
	}
	
	/**
	 * Created anew on each show() and null before that, which is why the click wrappers test it
	 * for null.
	 */
	public CheckBox mCheckBox;
	
	@Override
	public AlertDialog.Builder setView ( View view )
	{
		// Custom views are rejected; the checkbox is attached beside the message view when the
		// dialog appears.
		throw new UnsupportedOperationException (
				"The setView() method is not supported." );
	}
	
	/**
	 * Read by the positive wrapper and by show() to tell whether a negative answer is possible.
	 */
	public boolean mNegativeButtonSet;
	
	public OnClickListener mNegativeButtonOnClickListener;
	
	@Override
	public AlertDialog.Builder setNegativeButton (
			int resId, final OnClickListener listener )
	{
		return setNegativeButton ( mContext.getString ( resId ), listener );
	}

	@Override
	public AlertDialog.Builder setNegativeButton (
			CharSequence text, final OnClickListener listener )
	{
		// Recorded before wrapping so the positive-side logic and show() can see that a negative
		// choice exists.
		mNegativeButtonSet = true;
		mNegativeButtonOnClickListener = listener;
		return super.setNegativeButton (
				text,
				new OnClickListener () {

					@Override
					public void onClick ( DialogInterface dialog, int which ) {

						// With no negative listener but a positive button present, a negative
						// click only dismisses: nothing is stored, so the question comes back next
						// time.
						if ( mNegativeButtonOnClickListener == null &&
										mPositiveButtonSet ) {
							return; }

						// Only a checked box persists the choice; false marks the negative answer
						// as remembered.
						if ( mCheckBox != null && mCheckBox.isChecked () )

						PreferenceManager.getDefaultSharedPreferences ( mContext )
									.edit ()
										.putBoolean ( mPreferenceKey, false )
											.apply ();

						if ( listener != null ) {
							listener.onClick ( dialog, which ); }
					}
				}
		);
	}

	@Override
	public AlertDialog.Builder setNeutralButton (
			int textId, OnClickListener listener )
	{
		// Neutral clicks pass through unwrapped, so they never store a choice.
		return setNeutralButton ( mContext.getString ( textId ), listener );
	}
	
	@Override
	public AlertDialog.Builder setNeutralButton (
			CharSequence text, OnClickListener listener )
	{
		return super.setNeutralButton ( text, listener );
	}
	
	public boolean mPositiveButtonSet;
	
	public OnClickListener mPositiveButtonOnClickListener;
	
	@Override
	public AlertDialog.Builder setPositiveButton (
			int resId, OnClickListener listener )
	{
		return setPositiveButton ( mContext.getString ( resId ), listener );
	}
	
	@Override
	public AlertDialog.Builder setPositiveButton (
			CharSequence text, final OnClickListener listener )
	{
		// Recorded so the negative wrapper and show() know a positive answer exists.
		mPositiveButtonSet = true;
		mPositiveButtonOnClickListener = listener;
 
		return super.setPositiveButton (
				text,
				new OnClickListener () {

					@Override
					public void onClick (
							DialogInterface dialog, int which
					) {

						Log.i ( getTag (), "onClick; mPositiveButtonOnClickListener: "
										+ mPositiveButtonOnClickListener
						);

						Log.i ( "h.m1.m", "onClick; mNegativeButtonSet: "
										+ mNegativeButtonSet
						);

						// Mirror of the negative rule: with no positive listener and a negative
						// button set, a positive click stores nothing.
						if ( mPositiveButtonOnClickListener == null &&
									mNegativeButtonSet ) {
							return; }
						
						// A checked box stores true, so later show() calls answer positively
						// without a dialog.
						if ( mCheckBox != null && mCheckBox.isChecked () )
							
							PreferenceManager.getDefaultSharedPreferences ( mContext )
									.edit ()
										.putBoolean ( mPreferenceKey, true )
											.apply ();

						if ( listener != null ) {
							listener.onClick ( dialog, which ); }
					}
				}
		);
	}
	
	@Override
	public AlertDialog show ()
	{
		Context context = getContext ();
		// A fresh checkbox for each call; the click wrappers read whichever one this call created.
		mCheckBox = new AppCompatCheckBox ( context );
		mCheckBox.setId ( android.R.id.checkbox );
		mCheckBox.setLayoutParams ( new LinearLayout.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
		) );

		mCheckBox.setText ( mMessageResId );

		ViewUtils2.setLeftMarginDp ( mCheckBox, 8f );
		ViewUtils2.setTopMarginDp ( mCheckBox, 8f );

		// Anonymous LinearLayout subclass whose initializer sets padding and margin and adds the
		// checkbox.
		final ViewGroup llContainer =
					new LinearLayout ( getContext () )
		{{
			setLayoutParams ( new LinearLayout.LayoutParams (
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			) );

			ViewUtils2.setStartPaddingDp ( this, 8f );
			ViewUtils2.setTopMarginDp ( this, 8f );
			addView ( mCheckBox );
		}};

		// A stored choice answers the dialog without showing it
		SharedPreferences sharedPreferences =
							PreferenceManager.getDefaultSharedPreferences ( mContext );
		// Example: stored true with a positive listener calls it with a null dialog and which 0,
		// then returns null. Stored true with only a negative button and no positive listener
		// falls through and shows the dialog.
		if ( sharedPreferences.contains ( mPreferenceKey ) ) {
			if ( sharedPreferences.getBoolean ( mPreferenceKey, false ) ) {
				if (
						( mPositiveButtonOnClickListener != null || !mNegativeButtonSet )
				) {
					if ( mPositiveButtonOnClickListener != null ) {
						mPositiveButtonOnClickListener.onClick ( null, 0 ); }

					// Callers receive null whenever nothing was shown.
					return null;
				}
			}
			else if (
					( mNegativeButtonOnClickListener != null || !mPositiveButtonSet )
			) {
				if ( mNegativeButtonOnClickListener != null ) {
					mNegativeButtonOnClickListener.onClick ( null, 0 ); }

				return null;
			}
		}

		// Builds through the superclass, because this class's create() throws.
		final AlertDialog dialog = super.create ();
		// The message view exists only once the dialog is shown, so the checkbox container is
		// inserted from the show listener.
		dialog.setOnShowListener ( new DialogInterface.OnShowListener () {
			@Override
			public void onShow ( DialogInterface dialogInterface )
			{
				try {
					TextView tvMessage = dialog.findViewById ( android.R.id.message );
					// Matches the checkbox label colour to the message text.
					mCheckBox.setTextColor ( tvMessage.getCurrentTextColor () );

					ViewGroup vgContent = ( ViewGroup ) tvMessage.getParent ();
					vgContent.addView ( llContainer );
				}
				catch ( Exception e ) {
					// If no message view exists, for example when no message was set, the failure
					// is logged and the dialog shows without the checkbox.
					Log.w ( DontAskAgainDialog.getTag (), e ); }
			}
		} );

		dialog.show ();
		
		return dialog;
	}

	/**
	 * Log tag used by the positive click wrapper and by the show listener.
	 */
	public static String getTag () {
		return "m"; }
}
