/*
 * Builds a two-tab color dialog: the first tab shows a hue ring with a shade slider and a
 * saturation slider, the second a six-digit hex field. Picker, sliders and hex field keep each
 * other in step through color listeners. The shared hsl array carries the current saturation into
 * the ring's colors. OK reports the hex field's color, the neutral button reports null, and
 * subclasses handle both through onColorPicked.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.ColorUtils;

import app.core2.HexInputFilter;
import app.core2.ViewUtils;
import app.core2.ViewUtils2;
import app.settings.ColorDialogBase;

import com.ixletia.appcloner.R;
import com.google.android.material.tabs.TabLayout;
import com.larswerkman.lobsterpicker.ColorAdapter;
import com.larswerkman.lobsterpicker.LobsterPicker;
import com.larswerkman.lobsterpicker.OnColorListener;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;

public abstract class ColorPickerDialog extends ColorDialogBase
{
	public final LinearLayout basicPanel;
	public final LinearLayout customPanel;
	public final EditText hexInput;
	public final LobsterShadeSlider lightnessSlider;
	public final LobsterPicker picker;
	public final LobsterShadeSlider shadeSlider;
	public final TabLayout tabs;

	/**
	 * color may be null for no starting color; customView, when given, is added below the panels.
	 */
	public ColorPickerDialog(Context context, Integer color, View customView)
	{
		super(context);
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		container.addView(layout);

		tabs = new TabLayout(context);
		tabs.setTabMode(TabLayout.MODE_FIXED);
		tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabs.setSelectedTabIndicatorHeight(ViewUtils2.dpToPx(context, 4f));
		{
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, -2);
			lp.bottomMargin=ViewUtils2.dpToPx(context, 24f);
			layout.addView(tabs, lp);
		}

		tabs.addTab(tabs.newTab().setText(R.string.dup_0x7f1202f6));
		tabs.addTab(tabs.newTab().setText(R.string.dup_0x7f12031e));

		tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
				@Override
				public void onTabSelected(TabLayout.Tab tab)
				{
					// Position 0 is the basic picker tab; any other position is the hex tab.
					if(tab.getPosition()==0){
						basicPanel.setVisibility(View.VISIBLE);
						customPanel.setVisibility(View.GONE);
					}
					else{
						basicPanel.setVisibility(View.GONE);
						customPanel.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab)
				{}

				@Override
				public void onTabReselected(TabLayout.Tab tab)
				{}
			});

		{
			basicPanel=new LinearLayout(context);
			basicPanel.setOrientation(LinearLayout.VERTICAL);
			basicPanel.setGravity(Gravity.CENTER);
			// Zero height with weight 1 lets the panels share the remaining height; only one is
			// visible at a time.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, 0, 1f);
			layout.addView(basicPanel, lp);
		}
		{
			customPanel=new LinearLayout(context);
			customPanel.setGravity(Gravity.CENTER);
			// Hidden at start because the first tab is the one selected.
			customPanel.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1, 0, 1f);
			layout.addView(customPanel, lp);
		}

		hexInput=new AppCompatEditText(context);
		hexInput.setGravity(Gravity.CENTER_HORIZONTAL);
		hexInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		hexInput.setTextAppearance(context, android.R.style.TextAppearance_Large);
		hexInput.setSelectAllOnFocus(true);
		hexInput.setHint("RRGGBB");
		ViewUtils.setMaxLength(hexInput, 6);
		// append the hex filter to the existing filters
		HexInputFilter hexFilter=new HexInputFilter(true);
		InputFilter[] filters=hexInput.getFilters();
		if(filters!=null){
			InputFilter[] newFilters=new InputFilter[filters.length+1];
			System.arraycopy(filters, 0, newFilters, 0, filters.length);
			newFilters[filters.length]=hexFilter;
			hexInput.setFilters(newFilters);
		}else{
			hexInput.setFilters(new InputFilter[]{hexFilter});
		}
		hexInput.addTextChangedListener(new TextWatcher(){
				// Guards against handling a text change caused while this listener is already
				// updating the picker.
				public boolean updating=false;

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if(!updating){
						updating=true;
						try
						{
							// Incomplete input such as "3F" makes parseColor throw; the catch
							// ignores it, so the picker moves only on a full six-digit value.
							int newColor= Color.parseColor("#"+s);
							picker.setColor(newColor);
							updateShadeSlider(newColor);
						}
						catch(Exception e)
						{}
						finally
						{
							updating = false;
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s)
				{}
			});
		customPanel.addView(hexInput, new LinearLayout.LayoutParams(-1, -2));
		ViewUtils2.setBottomMarginDp(hexInput, 16f);

		picker=new LobsterPicker(context){
			@Override
			public boolean dispatchTouchEvent(MotionEvent event)
			{
				// A disabled view still consumes touches by returning true, so nothing reacts and
				// the color doesn't change.
				return isEnabled()?super.dispatchTouchEvent(event):true;
			}
		};
		// Shared with the ring's adapter: hsl[1] holds the current saturation, starting from the
		// given color or 1 when there is none.
		final float[] hsl=new float[3];
		hsl[1]=color!=null ?getSaturation(color) : 1f;
		picker.setColorAdapter(new ColorAdapter(){
				@Override
				public int size()
				{
					return 360;
				}
				
				@Override
				public int color(int hue, int shade)
				{
					hsl[0] = (float)hue;
					// Shade 0 gives lightness 1 (white) and shade 99 gives 0 (black); shade 50
					// gives 1 - 50/99 ≈ 0.495.
					hsl[2] = 1f - ((float)shade) / 99f;
					return ColorUtils.HSLToColor(hsl);
				}

				@Override
				public int shades(int hue)
				{
					return 100;
				}
			});
		basicPanel.addView(picker);
		shadeSlider=new LobsterShadeSlider(context){
			@Override
			public boolean dispatchTouchEvent(MotionEvent event)
			{
				return isEnabled()?super.dispatchTouchEvent(event):true;
			}
		};
		lightnessSlider=new LobsterShadeSlider(context){
			@Override
			public boolean dispatchTouchEvent(MotionEvent event)
			{
				return isEnabled()?super.dispatchTouchEvent(event):true;
			}
		};
		picker.addDecorator(shadeSlider);
		picker.removeDecorator(shadeSlider);
		picker.addDecorator(shadeSlider);
		picker.setColorHistoryEnabled(true);
		picker.addOnColorListener(new OnColorListener(){
				@Override
				public void onColorChanged(@ColorInt int selectedColor)
				{
					// Ring changes flow to the hex text and rebuild the saturation slider around
					// the new color.
					ColorPickerDialog.this.updateHexText(selectedColor);
					updateShadeSlider(selectedColor);
				}

				@Override
				public void onColorSelected(@ColorInt int selectedColor)
				{}
			});
		if(color!=null){
			picker.setColor(color);
			picker.setColor(color);
			picker.setHistory(color);
			updateHexText(color);
		}else{
			// With no color, the ring starts at hue 0 and mid shade 50.
			picker.setColorPosition(0);
			picker.setColorPosition(0);
			picker.setShadePosition(50);
			picker.setHistory(0);
		}
		updateShadeSlider(picker.getColor());
		lightnessSlider.addOnColorListener(new OnColorListener(){
				@Override
				public void onColorChanged(@ColorInt int selectedColor)
				{
					// Saturations are compared as whole percents so small rounding differences
					// between slider and ring colors don't trigger an update; 0.504 and 0.498 both
					// round to 50 and are ignored.
					int cur=picker.getColor();
					float s=getSaturation(selectedColor);
					float t=getSaturation(cur);
					if(Math.round(s*100)!=Math.round(t*100)){
						// Stored in hsl so the ring's adapter draws later hues with this
						// saturation too.
						hsl[1]=s;
						int nc=withSaturation(cur,s);
						picker.setColor(nc);
						updateHexText(nc);
					}
				}

				@Override
				public void onColorSelected(@ColorInt int selectedColor)
				{}
			});
			
		shadeSlider.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		basicPanel.addView(shadeSlider);
		ViewUtils2.setTopMarginDp(shadeSlider, 16f);
		ViewUtils2.setBottomMarginDp(shadeSlider, 8f);
		lightnessSlider.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		basicPanel.addView(lightnessSlider);
		ViewUtils2.setTopMarginDp(lightnessSlider, 8f);
		ViewUtils2.setBottomMarginDp(lightnessSlider, 8f);

		if(customView!=null){
			// Adds extra space below the last slider when a custom view follows it.
			ViewUtils2.setBottomMarginDp(lightnessSlider, 16f);
			container.addView(customView);
		}

		picker.setFocusable(true);
		picker.setOnKeyListener((v,k,e)->{
				// Action 1 is ACTION_UP, so the step runs on key down and on repeats; hue moves by
				// 5 positions and wraps over the adapter size, so 357 + 5 = 362 becomes 2 and 2 -
				// 5 = -3 becomes 357.
				if(k==22 /* KEYCODE_DPAD_RIGHT */&&e.getAction()!=1){
					ColorAdapter adapter=picker.getColorAdapter();
					int s=adapter.size();
					int pos=picker.getColorPosition()+5;
					pos=pos>=s ?pos-s: pos;
					picker.setColorPosition(pos);
					updateHexText(picker.getColor());
					return true;
				}else if(k==21 /* KEYCODE_DPAD_LEFT */&&e.getAction()!=1){
					ColorAdapter adapter=picker.getColorAdapter();
					int s=adapter.size();
					int pos=picker.getColorPosition()-5;
					pos=pos<0 ?pos+s: pos;
					picker.setColorPosition(pos);
					updateHexText(picker.getColor());
					return true;
				}
				return false;
			});

		shadeSlider.setFocusable(true);
		shadeSlider.setOnKeyListener((v,k,e)->{
				if(k==22 /* KEYCODE_DPAD_RIGHT */&&e.getAction()!=1){
					int shade=shadeSlider.getShadePosition();
					// Right lowers the shade position and left raises it, clamped to 0..99; the
					// key is consumed even at the limit.
					if(shade>0){
						shadeSlider.setShadePosition(shade-1);
					}
					return true;
				}else if(k==21 /* KEYCODE_DPAD_LEFT */&&e.getAction()!=1){
					int shade=shadeSlider.getShadePosition();
					if(shade<99){
						shadeSlider.setShadePosition(shade+1);
					}
					return true;
				}
				return false;
			});
		lightnessSlider.setFocusable(true);
		lightnessSlider.setOnKeyListener((v,k,e)->{
				if(k==22 /* KEYCODE_DPAD_RIGHT */&&e.getAction()!=1){
					int shade=lightnessSlider.getShadePosition();
					// Same stepping and clamping as the shade slider.
					if(shade>0){
						lightnessSlider.setShadePosition(shade-1);
					}
					return true;
				}else if(k==21 /* KEYCODE_DPAD_LEFT */&&e.getAction()!=1){
					int shade=lightnessSlider.getShadePosition();
					if(shade<99){
						lightnessSlider.setShadePosition(shade+1);
					}
					return true;
				}
				return false;
			});
			
		setPositiveButton(android.R.string.ok, (di,which)->{
			try
			{
				// Parses the hex text, which the ring keeps current while tab 0 is shown; empty or
				// partial text throws and reports null.
				onColorPicked(Color.parseColor("#" + hexInput.getText()));
			}
			catch(Exception e)
			{
				onColorPicked(null);
			}
		});
		setNeutralButton(R.string.dup_0x7f12035b, (di,which)->onColorPicked(null));
		setNegativeButton(android.R.string.cancel, null);
	}
	
	/**
	 * Saturation in 0..1 computed from RGB; alpha is ignored.
	 */
	public final float getSaturation(int color){
		 float[] hsl=new float[3];
		 ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
		 return hsl[1];
	}
	
	/**
	 * Keeps the hue and lightness of color and replaces only its saturation; alpha is dropped
	 * because HSLToColor returns an opaque color.
	 */
	public final int withSaturation(int color, float saturation){
		float[] hsl=new float[3];
		ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
		hsl[1]=saturation;
		return ColorUtils.HSLToColor(hsl);
	}
	
	public void setPickerEnabled(boolean enabled){
		// Dims the controls to 30% opacity and disables them; the touch overrides above then
		// swallow input.
		picker.setAlpha(enabled?1f:0.3f);
		picker.setEnabled(enabled);
		shadeSlider.setAlpha(enabled?1f:0.3f);
		shadeSlider.setEnabled(enabled);
		lightnessSlider.setAlpha(enabled?1f:0.3f);
		lightnessSlider.setEnabled(enabled);
		hexInput.setEnabled(enabled);
	}

	public final void updateHexText(@ColorInt int color)
    {
		// Text is written only while the basic tab is selected, so ring updates never overwrite
		// what the user types on the hex tab.
		if(tabs.getSelectedTabPosition()==0){
			// Masking drops alpha: 0xFF3366CC formats as "3366CC".
			hexInput.setText(String.format("%06X",
										   (0xFFFFFF&color)));
		}
	}

	public abstract void onColorPicked(Integer color);
	
	/**
	 * Rebuilds the saturation slider for color: every position keeps the color's hue and
	 * lightness, with shade 0 giving saturation 1 and shade 99 giving 0.01. It then sets the
	 * slider to color.
	 */
	public final void updateShadeSlider(@ColorInt int color)
    {
    	final float hsl[]=new float[3];
    	ColorUtils.RGBToHSL(Color.red(color), Color.green(color), Color.blue(color), hsl);
    	lightnessSlider.setColorAdapter(new ColorAdapter(){
    			@Override
    			public int size()
    			{
    				return 360;
    			}

    			@Override
    			public int color(int hue, int shade)
    			{
    				float[] newHsl=new float[3];
    				newHsl[0] = hsl[0];
    				newHsl[1] = 1f - ((float)shade) / 100f;
    				newHsl[2] = hsl[2];
    				return ColorUtils.HSLToColor(newHsl);
    			}

    			@Override
    			public int shades(int hue)
    			{
    				return 100;
    			}
    		});
		lightnessSlider.setColor(color);
    }
}
