/*
 * Builds the data binding object for a view inflated from one of this app's dialog layouts.
 * getDataBinder converts an R.layout id to a small internal id through INTERNAL_LAYOUT_ID_LOOKUP,
 * then checks the root view's tag against the expected "layout/<name>_0" string and constructs the
 * binding class for that layout. getLayoutId works in the other direction, turning a tag string
 * into an R.layout id through InnerLayoutIdLookup.sKeys, and convertBrIdToString names a binding
 * variable id through InnerBrLookup. All three tables are filled in static initializers, so they
 * are complete before any method runs, and the methods here only read them. collectDependencies
 * returns a base adapters mapper that the framework can also consult.
 */
package app.core;

import app.ui.binding.ActionDialogBindingImpl;
import app.ui.binding.AlignmentOptionsBinding;
import app.ui.binding.AndroidVersionDialogBinding;
import app.ui.binding.AutoPressButtonsDialogBinding;
import app.ui.binding.AutoRotateControlsDialogBinding;
import app.ui.binding.BundleAppDataDialogBinding;
import app.ui.binding.ButtonBarBinding;
import app.ui.binding.CertificateDialogBinding2;
import app.ui.binding.ChangeAndroidIdDialogBinding;
import app.ui.binding.ChangeBluetoothMacAddressDialogBinding;
import app.ui.binding.ChangeIconColorDialogBinding;
import app.ui.binding.ChangeImeiImsiDialogBinding;
import app.ui.binding.ChangeWifiMacAddressDialogBinding;
import app.ui.binding.CheckGroupBinding;
import app.ui.binding.CheckboxPairBinding;
import app.ui.binding.ClonerEditBinding;
import app.ui.binding.CloneSettingsBinding;
import app.ui.binding.CloneSettingsBinding2;
import app.ui.binding.CustomPackageNameDialogBinding;
import app.ui.binding.DetailBinding;
import app.ui.binding.DisableUsbEventsDialogBinding;
import app.ui.binding.DismissableDialogsDialogBinding;
import app.ui.binding.ExtractOriginalAppDialogBinding;
import app.ui.binding.FloatingSettingsBinding;
import app.ui.binding.FontScaleDialogBinding;
import app.ui.binding.FormBinding;
import app.ui.binding.FormCheckBinding;
import app.ui.binding.FormEditBinding;
import app.ui.binding.FormInputBinding;
import app.ui.binding.FormToggleBinding;
import app.ui.binding.HintTextBinding;
import app.ui.binding.HostsBlockerDialogBinding;
import app.ui.binding.MasterPasswordDialogBinding;
import app.ui.binding.ModificationDialogBinding;
import app.ui.binding.NotificationFilterDialogBinding;
import app.ui.binding.OptionsPanelBinding;
import app.ui.binding.PanelBinding;
import app.ui.binding.PaymentEmailDialogBinding;
import app.ui.binding.PaymentMethodBinding;
import app.ui.binding.ProgressTextBinding;
import app.ui.binding.RadioGroupBinding;
import app.ui.binding.RedirectExternalStorageDialogBinding;
import app.ui.binding.ReportIssueDialogBinding;
import app.ui.binding.RotationLockBinding2;
import app.ui.binding.ScrollCheckBoxBinding;
import app.ui.binding.ScrollSettingsBinding;
import app.ui.binding.SearchFormBinding;
import app.ui.binding.SecretDialerCodeDialogBinding;
import app.ui.binding.SeekBarCheckBinding;
import app.ui.binding.SeekBarPercentBinding;
import app.ui.binding.SettingsBinding;
import app.ui.binding.SettingsFormBinding;
import app.ui.binding.SettingsPanelBinding;
import app.ui.binding.SettingsToggleBindingImpl;
import app.ui.binding.ShowOnSecondaryDisplayDialogBinding;
import app.ui.binding.SigningOptionsBinding;
import app.ui.binding.SocksProxyDialogBinding;
import app.ui.binding.StartExitActionBindingImpl;
import app.ui.binding.StartExitBinding;
import app.ui.binding.StartExitRadioBinding;
import app.ui.binding.StatusTextBinding;
import app.ui.binding.TextAndCheckBinding;
import app.ui.binding.TextEditBinding;
import app.ui.binding.TextFieldBinding;
import app.ui.binding.TextFieldBinding2;
import app.ui.binding.TextFormBinding;
import app.ui.binding.TextInputBinding;
import app.ui.binding.TimePickerBinding;
import app.ui.binding.ToastFilterDialogBinding;
import app.ui.binding.TwoToggleBinding;
import app.ui.binding.TwoToggleBinding2;
import app.ui.binding.TwoToggleSwappedBinding;
import app.ui.binding.VolumeControlBinding;
import app.ui.binding.WelcomeMessageDialogBinding;
import app.ui.binding.WifiControlsDialogBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixletia.appcloner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *   Data binder mapper of the app's dialog layouts: maps layout ids and layout tags
 *   to their generated bindings.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 75 with no gaps, one per layout, in the alphabetical order of the
   * layout names, except action_dialog (75), which was added last. 0 is never used as an id
   * because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as a layout
   * that is not handled here. A new layout needs four
   * things: a new id here, an entry in INTERNAL_LAYOUT_ID_LOOKUP, an entry in InnerLayoutIdLookup,
   * and a case in whichever switch covers its id.
   */
  private static final int LAYOUT_ANDROIDVERSIONDIALOG = 1;

  /**
   * Each value only has to be distinct and positive, because both the table and the switch cases
   * refer to these constants by name. The split between the two switches in getDataBinder is at
   * 50, though. Moving an id across that boundary means its case must move to the other switch, or
   * getDataBinder returns null for that layout.
   */
  private static final int LAYOUT_ANTIMEMORYTHRASHINGDIALOG = 2;

  private static final int LAYOUT_APPDETAILSDIALOG = 3;

  private static final int LAYOUT_AUTOPRESSBUTTONSDIALOG = 4;

  private static final int LAYOUT_AUTOROTATECONTROLSDIALOG = 5;

  private static final int LAYOUT_BLOCKACTIVITIESDIALOG = 6;

  private static final int LAYOUT_BLUETOOTHCONTROLSDIALOG = 7;

  private static final int LAYOUT_BUILDPROPSDIALOG = 8;

  private static final int LAYOUT_BUNDLEAPPDATADIALOG = 9;

  private static final int LAYOUT_CHANGEANDROIDIDDIALOG = 10;

  private static final int LAYOUT_CHANGEBLUETOOTHMACADDRESSDIALOG = 11;

  private static final int LAYOUT_CHANGEICONCOLORDIALOG = 12;

  private static final int LAYOUT_CHANGEIMEIIMSIDIALOG = 13;

  private static final int LAYOUT_CHANGEWIFIMACADDRESSDIALOG = 14;

  private static final int LAYOUT_CLEARCACHEDIALOG = 15;

  private static final int LAYOUT_CLONENUMBERDIALOG = 16;

  private static final int LAYOUT_CUSTOMCERTIFICATEDIALOG = 17;

  private static final int LAYOUT_CUSTOMPACKAGENAMEDIALOG = 18;

  private static final int LAYOUT_CUSTOMPERMISSIONSDIALOG = 19;

  private static final int LAYOUT_DEVICELOCKDIALOG = 20;

  private static final int LAYOUT_DISABLEALLNETWORKINGDIALOG = 21;

  private static final int LAYOUT_DISABLECLIPBOARDACCESSDIALOG = 22;

  private static final int LAYOUT_DISABLEUSBEVENTSDIALOG = 23;

  private static final int LAYOUT_DISMISSABLEDIALOGSDIALOG = 24;

  private static final int LAYOUT_DISPLAYSIZEDIALOG = 25;

  private static final int LAYOUT_DONOTDISTURBCONTROLSDIALOG = 26;

  private static final int LAYOUT_DOWNGRADEREQUIREDDIALOG = 27;

  private static final int LAYOUT_DURATIONDIALOG = 28;

  private static final int LAYOUT_EXECUTETASKERTASKSDIALOG = 29;

  private static final int LAYOUT_EXITAPPONSCREENOFFDIALOG = 30;

  private static final int LAYOUT_EXTRACTORIGINALAPPDIALOG = 31;

  private static final int LAYOUT_FAKEBATTERYLEVELDIALOG = 32;

  private static final int LAYOUT_FAKECALCULATORDIALOG = 33;

  private static final int LAYOUT_FLIPICONDIALOG = 34;

  private static final int LAYOUT_FLOATINGAPPDIALOG = 35;

  private static final int LAYOUT_FLOATINGBACKBUTTONDIALOG = 36;

  private static final int LAYOUT_FONTSCALEDIALOG = 37;

  private static final int LAYOUT_GOOGLEMAPSAPIKEYDIALOG = 38;

  private static final int LAYOUT_GPSJOYSTICKDIALOG = 39;

  private static final int LAYOUT_HEADPHONESEVENTSDIALOG = 40;

  private static final int LAYOUT_HOSTSBLOCKERDIALOG = 41;

  private static final int LAYOUT_IGNORECRASHESDIALOG = 42;

  private static final int LAYOUT_IMMERSIVEMODEDIALOG = 43;

  private static final int LAYOUT_INCOGNITOMODEDIALOG = 44;

  private static final int LAYOUT_JOYSTICKPOINTERDIALOG = 45;

  private static final int LAYOUT_LAUNCHFROMBROWSERDIALOG = 46;

  private static final int LAYOUT_MASTERPASSWORDDIALOG = 47;

  /**
   * This is the one id whose layout name ends in panel rather than dialog. It is looked up,
   * tag-checked and bound exactly like the others.
   */
  private static final int LAYOUT_MODIFYVIEWSDIALOGPANEL = 48;

  private static final int LAYOUT_MUTEFORTEXTONSCREENDIALOG = 49;

  /**
   * This is the highest id the first switch in getDataBinder handles. Every id up to and including
   * 50 must have its case there, because the second block only admits ids above 50.
   */
  private static final int LAYOUT_NOTIFICATIONFILTERDIALOG = 50;

  /**
   * This is the lowest id the second switch handles. The guard localizedLayoutId > 50 admits it
   * and every id above it, up to 75.
   */
  private static final int LAYOUT_NOTIFICATIONQUIETTIMEDIALOG = 51;

  private static final int LAYOUT_PALMREJECTIONDIALOG = 52;

  private static final int LAYOUT_PASSWORDPROTECTAPPDIALOG = 53;

  private static final int LAYOUT_PAYMENTEMAILDIALOG = 54;

  private static final int LAYOUT_PAYMENTMETHODDIALOG = 55;

  private static final int LAYOUT_PENEVENTSDIALOG = 56;

  private static final int LAYOUT_PERSISTENTAPPDIALOG = 57;

  private static final int LAYOUT_POWEREVENTSDIALOG = 58;

  private static final int LAYOUT_PRIVATEAPIWARNINGDIALOG = 59;

  private static final int LAYOUT_REDIRECTEXTERNALSTORAGEDIALOG = 60;

  private static final int LAYOUT_REPORTISSUEDIALOG = 61;

  private static final int LAYOUT_ROTATIONLOCKDIALOG = 62;

  private static final int LAYOUT_SECRETDIALERCODEDIALOG = 63;

  private static final int LAYOUT_SETBRIGHTNESSONSTARTDIALOG = 64;

  private static final int LAYOUT_SHOWONSECONDARYDISPLAYDIALOG = 65;

  private static final int LAYOUT_SOCKSPROXYDIALOG = 66;

  private static final int LAYOUT_SPLASHSCREENDIALOG = 67;

  private static final int LAYOUT_SPOOFLOCATIONDIALOG = 68;

  private static final int LAYOUT_TOASTFILTERDIALOG = 69;

  private static final int LAYOUT_TOASTPOSITIONDIALOG = 70;

  private static final int LAYOUT_VERIFICATIONCODEDIALOG = 71;

  private static final int LAYOUT_VOLUMECONTROLINDICATORDIALOG = 72;

  private static final int LAYOUT_WELCOMEMESSAGEDIALOG = 73;

  /**
   * The last id in alphabetical order.
   */
  private static final int LAYOUT_WIFICONTROLSDIALOG = 74;

  /**
   * This is the highest id. It equals the entry count of 75 used to size both lookup tables.
   */
  private static final int LAYOUT_ACTIONDIALOG = 75;

  /**
   * Maps resource layout ids from R.layout to the internal ids above. The initial capacity of 75
   * gives room for every entry, so the static block does not have to grow the arrays while filling
   * them.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(75);

  static {
    // Keys are R.layout resource ids and values are the internal ids above. SparseIntArray keeps
    // its keys sorted and finds them by binary search, so the order of these puts does not change
    // any lookup; they simply follow the alphabetical order of the constants. Putting the same key
    // twice would keep the later value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.android_version_dialog, LAYOUT_ANDROIDVERSIONDIALOG);
    // Each layout name maps to the constant spelled the same way without underscores. For example,
    // anti_memory_thrashing_dialog maps to LAYOUT_ANTIMEMORYTHRASHINGDIALOG, which is 2, and so is
    // handled in the first switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anti_memory_thrashing_dialog, LAYOUT_ANTIMEMORYTHRASHINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_details_dialog, LAYOUT_APPDETAILSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_press_buttons_dialog, LAYOUT_AUTOPRESSBUTTONSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_rotate_controls_dialog, LAYOUT_AUTOROTATECONTROLSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.block_activities_dialog, LAYOUT_BLOCKACTIVITIESDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bluetooth_controls_dialog, LAYOUT_BLUETOOTHCONTROLSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.build_props_dialog, LAYOUT_BUILDPROPSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bundle_app_data_dialog, LAYOUT_BUNDLEAPPDATADIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_android_id_dialog, LAYOUT_CHANGEANDROIDIDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_bluetooth_mac_address_dialog, LAYOUT_CHANGEBLUETOOTHMACADDRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_icon_color_dialog, LAYOUT_CHANGEICONCOLORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_imei_imsi_dialog, LAYOUT_CHANGEIMEIIMSIDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_wifi_mac_address_dialog, LAYOUT_CHANGEWIFIMACADDRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clear_cache_dialog, LAYOUT_CLEARCACHEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clone_number_dialog, LAYOUT_CLONENUMBERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_certificate_dialog, LAYOUT_CUSTOMCERTIFICATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_package_name_dialog, LAYOUT_CUSTOMPACKAGENAMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_permissions_dialog, LAYOUT_CUSTOMPERMISSIONSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_lock_dialog, LAYOUT_DEVICELOCKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.disable_all_networking_dialog, LAYOUT_DISABLEALLNETWORKINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.disable_clipboard_access_dialog, LAYOUT_DISABLECLIPBOARDACCESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.disable_usb_events_dialog, LAYOUT_DISABLEUSBEVENTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dismissable_dialogs_dialog, LAYOUT_DISMISSABLEDIALOGSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.display_size_dialog, LAYOUT_DISPLAYSIZEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.do_not_disturb_controls_dialog, LAYOUT_DONOTDISTURBCONTROLSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.downgrade_required_dialog, LAYOUT_DOWNGRADEREQUIREDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.duration_dialog, LAYOUT_DURATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.execute_tasker_tasks_dialog, LAYOUT_EXECUTETASKERTASKSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.exit_app_on_screen_off_dialog, LAYOUT_EXITAPPONSCREENOFFDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.extract_original_app_dialog, LAYOUT_EXTRACTORIGINALAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fake_battery_level_dialog, LAYOUT_FAKEBATTERYLEVELDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fake_calculator_dialog, LAYOUT_FAKECALCULATORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_icon_dialog, LAYOUT_FLIPICONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_app_dialog, LAYOUT_FLOATINGAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_back_button_dialog, LAYOUT_FLOATINGBACKBUTTONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.font_scale_dialog, LAYOUT_FONTSCALEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.google_maps_api_key_dialog, LAYOUT_GOOGLEMAPSAPIKEYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gps_joystick_dialog, LAYOUT_GPSJOYSTICKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.headphones_events_dialog, LAYOUT_HEADPHONESEVENTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hosts_blocker_dialog, LAYOUT_HOSTSBLOCKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ignore_crashes_dialog, LAYOUT_IGNORECRASHESDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.immersive_mode_dialog, LAYOUT_IMMERSIVEMODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incognito_mode_dialog, LAYOUT_INCOGNITOMODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.joystick_pointer_dialog, LAYOUT_JOYSTICKPOINTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.launch_from_browser_dialog, LAYOUT_LAUNCHFROMBROWSERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.master_password_dialog, LAYOUT_MASTERPASSWORDDIALOG);
    // modify_views_dialog_panel maps to 48, so its binding is built in the first switch like the
    // dialog layouts around it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.modify_views_dialog_panel, LAYOUT_MODIFYVIEWSDIALOGPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mute_for_text_on_screen_dialog, LAYOUT_MUTEFORTEXTONSCREENDIALOG);
    // This is the last entry of the first half: notification_filter_dialog maps to 50, the highest
    // id the first switch handles.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_filter_dialog, LAYOUT_NOTIFICATIONFILTERDIALOG);
    // notification_quiet_time_dialog maps to 51. getDataBinder therefore finds no case for it in
    // the first switch and builds its binding in the second one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notification_quiet_time_dialog, LAYOUT_NOTIFICATIONQUIETTIMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.palm_rejection_dialog, LAYOUT_PALMREJECTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_protect_app_dialog, LAYOUT_PASSWORDPROTECTAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_email_dialog, LAYOUT_PAYMENTEMAILDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_method_dialog, LAYOUT_PAYMENTMETHODDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pen_events_dialog, LAYOUT_PENEVENTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.persistent_app_dialog, LAYOUT_PERSISTENTAPPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.power_events_dialog, LAYOUT_POWEREVENTSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.private_api_warning_dialog, LAYOUT_PRIVATEAPIWARNINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redirect_external_storage_dialog, LAYOUT_REDIRECTEXTERNALSTORAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_issue_dialog, LAYOUT_REPORTISSUEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rotation_lock_dialog, LAYOUT_ROTATIONLOCKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.secret_dialer_code_dialog, LAYOUT_SECRETDIALERCODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.set_brightness_on_start_dialog, LAYOUT_SETBRIGHTNESSONSTARTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_on_secondary_display_dialog, LAYOUT_SHOWONSECONDARYDISPLAYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.socks_proxy_dialog, LAYOUT_SOCKSPROXYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_screen_dialog, LAYOUT_SPLASHSCREENDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spoof_location_dialog, LAYOUT_SPOOFLOCATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_filter_dialog, LAYOUT_TOASTFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_position_dialog, LAYOUT_TOASTPOSITIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verification_code_dialog, LAYOUT_VERIFICATIONCODEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.volume_control_indicator_dialog, LAYOUT_VOLUMECONTROLINDICATORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_message_dialog, LAYOUT_WELCOMEMESSAGEDIALOG);
    // The table ends with 75 entries, matching ids 1 to 75 one to one. A resource id left out here
    // makes getDataBinder return null for that layout, even though a case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_controls_dialog, LAYOUT_WIFICONTROLSDIALOG);
    // action_dialog comes last here even though it sorts first by name. Its id of 75 is handled in
    // the second switch together with the other ids above 50.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_dialog, LAYOUT_ACTIONDIALOG);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. Returns null when layoutId
   * is not one of the 75 layouts listed here. Throws RuntimeException when the view carries no
   * tag. Throws IllegalArgumentException when the tag does not match the layout, so the tag
   * decides which layout a view is bound as, not layoutId alone.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table gives 0, the SparseIntArray default. For example, a
    // layoutId for a layout absent from the static block yields 0, both guarded blocks are
    // skipped, and the method returns null without touching the view or its tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This is true for every known layout, ids 1 to 75. Ids above 50 pass through this block's
    // switch without a matching case and continue to the second block below.
    if(localizedLayoutId > 0) {
      // The tag is read before the switch. A known layout with an untagged root therefore fails
      // with RuntimeException whatever its id, while an unknown layout never reaches this read.
      final Object tag = view.getTag();
      // An untagged root raises RuntimeException, while a wrong tag raises
      // IllegalArgumentException in the cases below. The exception type alone tells the two
      // failures apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next.
      // Ids 51 to 75 match no case here and leave the switch normally.
      switch(localizedLayoutId) {
        // Trace for id 1: R.layout.android_version_dialog looks up to 1, the tag equals
        // layout/android_version_dialog_0, and a new AndroidVersionDialogBinding is built from the
        // component and view. Every call constructs a fresh binding; nothing is kept between
        // calls.
        case  LAYOUT_ANDROIDVERSIONDIALOG: {
          // The string literal is the receiver of equals, so a tag of any type can be passed in. A
          // non-String tag, such as an Integer, compares false and leads to the throw below rather
          // than to a ClassCastException.
          if ("layout/android_version_dialog_0".equals(tag)) {
            return new AndroidVersionDialogBinding(component, view);
          }
          // A mismatched tag is an error, not a fallback. A view tagged
          // layout/app_details_dialog_0 but passed with this layout's id throws here instead of
          // being bound as the app details layout. The message shows the received tag through
          // string concatenation.
          throw new IllegalArgumentException("The tag for android_version_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ANTIMEMORYTHRASHINGDIALOG: {
          if ("layout/anti_memory_thrashing_dialog_0".equals(tag)) {
            // The binding class is chosen per case and need not share the layout's name: this
            // layout gets OptionsPanelBinding. The tag string still uses the layout name
            // anti_memory_thrashing_dialog.
            return new OptionsPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for anti_memory_thrashing_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_APPDETAILSDIALOG: {
          if ("layout/app_details_dialog_0".equals(tag)) {
            return new DetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_details_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTOPRESSBUTTONSDIALOG: {
          if ("layout/auto_press_buttons_dialog_0".equals(tag)) {
            return new AutoPressButtonsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_press_buttons_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_AUTOROTATECONTROLSDIALOG: {
          if ("layout/auto_rotate_controls_dialog_0".equals(tag)) {
            return new AutoRotateControlsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for auto_rotate_controls_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BLOCKACTIVITIESDIALOG: {
          if ("layout/block_activities_dialog_0".equals(tag)) {
            return new TextAndCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for block_activities_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BLUETOOTHCONTROLSDIALOG: {
          if ("layout/bluetooth_controls_dialog_0".equals(tag)) {
            // bluetooth_controls_dialog, id 7, is bound with RadioGroupBinding. The return type is
            // ViewDataBinding, so the concrete class chosen in each case is what a caller holds
            // when it narrows the type.
            return new RadioGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bluetooth_controls_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BUILDPROPSDIALOG: {
          if ("layout/build_props_dialog_0".equals(tag)) {
            return new FormEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for build_props_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BUNDLEAPPDATADIALOG: {
          if ("layout/bundle_app_data_dialog_0".equals(tag)) {
            return new BundleAppDataDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bundle_app_data_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEANDROIDIDDIALOG: {
          if ("layout/change_android_id_dialog_0".equals(tag)) {
            return new ChangeAndroidIdDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_android_id_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEBLUETOOTHMACADDRESSDIALOG: {
          if ("layout/change_bluetooth_mac_address_dialog_0".equals(tag)) {
            return new ChangeBluetoothMacAddressDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_bluetooth_mac_address_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEICONCOLORDIALOG: {
          if ("layout/change_icon_color_dialog_0".equals(tag)) {
            return new ChangeIconColorDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_icon_color_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEIMEIIMSIDIALOG: {
          if ("layout/change_imei_imsi_dialog_0".equals(tag)) {
            return new ChangeImeiImsiDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_imei_imsi_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEWIFIMACADDRESSDIALOG: {
          if ("layout/change_wifi_mac_address_dialog_0".equals(tag)) {
            return new ChangeWifiMacAddressDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_wifi_mac_address_dialog is invalid. Received: " + tag);
        }
        // Trace for id 15: R.layout.clear_cache_dialog looks up to 15. With tag
        // layout/clear_cache_dialog_0 this case builds a SettingsFormBinding, and with any other
        // non-null tag it throws.
        case  LAYOUT_CLEARCACHEDIALOG: {
          if ("layout/clear_cache_dialog_0".equals(tag)) {
            return new SettingsFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clear_cache_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CLONENUMBERDIALOG: {
          if ("layout/clone_number_dialog_0".equals(tag)) {
            return new CloneSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for clone_number_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCERTIFICATEDIALOG: {
          if ("layout/custom_certificate_dialog_0".equals(tag)) {
            // Some binding classes share a base name with a numeric suffix:
            // CertificateDialogBinding2 here, and TextFieldBinding and TextFieldBinding2 for ids
            // 20 and 46. These are distinct classes, so the suffix matters when editing a case.
            return new CertificateDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_certificate_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMPACKAGENAMEDIALOG: {
          if ("layout/custom_package_name_dialog_0".equals(tag)) {
            return new CustomPackageNameDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_package_name_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMPERMISSIONSDIALOG: {
          if ("layout/custom_permissions_dialog_0".equals(tag)) {
            return new TextEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_permissions_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELOCKDIALOG: {
          if ("layout/device_lock_dialog_0".equals(tag)) {
            return new TextFieldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for device_lock_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DISABLEALLNETWORKINGDIALOG: {
          if ("layout/disable_all_networking_dialog_0".equals(tag)) {
            return new FormToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for disable_all_networking_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DISABLECLIPBOARDACCESSDIALOG: {
          if ("layout/disable_clipboard_access_dialog_0".equals(tag)) {
            return new CheckGroupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for disable_clipboard_access_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DISABLEUSBEVENTSDIALOG: {
          if ("layout/disable_usb_events_dialog_0".equals(tag)) {
            return new DisableUsbEventsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for disable_usb_events_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DISMISSABLEDIALOGSDIALOG: {
          if ("layout/dismissable_dialogs_dialog_0".equals(tag)) {
            return new DismissableDialogsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dismissable_dialogs_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DISPLAYSIZEDIALOG: {
          if ("layout/display_size_dialog_0".equals(tag)) {
            return new ProgressTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for display_size_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DONOTDISTURBCONTROLSDIALOG: {
          if ("layout/do_not_disturb_controls_dialog_0".equals(tag)) {
            return new TwoToggleBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for do_not_disturb_controls_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNGRADEREQUIREDDIALOG: {
          if ("layout/downgrade_required_dialog_0".equals(tag)) {
            return new ScrollCheckBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for downgrade_required_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DURATIONDIALOG: {
          if ("layout/duration_dialog_0".equals(tag)) {
            return new SearchFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for duration_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_EXECUTETASKERTASKSDIALOG: {
          if ("layout/execute_tasker_tasks_dialog_0".equals(tag)) {
            return new TextFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for execute_tasker_tasks_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_EXITAPPONSCREENOFFDIALOG: {
          if ("layout/exit_app_on_screen_off_dialog_0".equals(tag)) {
            return new SigningOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for exit_app_on_screen_off_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTRACTORIGINALAPPDIALOG: {
          if ("layout/extract_original_app_dialog_0".equals(tag)) {
            return new ExtractOriginalAppDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for extract_original_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FAKEBATTERYLEVELDIALOG: {
          if ("layout/fake_battery_level_dialog_0".equals(tag)) {
            return new SeekBarCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fake_battery_level_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FAKECALCULATORDIALOG: {
          if ("layout/fake_calculator_dialog_0".equals(tag)) {
            return new FormInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fake_calculator_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FLIPICONDIALOG: {
          if ("layout/flip_icon_dialog_0".equals(tag)) {
            return new FormCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for flip_icon_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGAPPDIALOG: {
          if ("layout/floating_app_dialog_0".equals(tag)) {
            return new PanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FLOATINGBACKBUTTONDIALOG: {
          if ("layout/floating_back_button_dialog_0".equals(tag)) {
            return new FloatingSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_back_button_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FONTSCALEDIALOG: {
          if ("layout/font_scale_dialog_0".equals(tag)) {
            return new FontScaleDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for font_scale_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GOOGLEMAPSAPIKEYDIALOG: {
          if ("layout/google_maps_api_key_dialog_0".equals(tag)) {
            return new ButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for google_maps_api_key_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GPSJOYSTICKDIALOG: {
          if ("layout/gps_joystick_dialog_0".equals(tag)) {
            // gps_joystick_dialog, id 39, gets CloneSettingsBinding2, while clone_number_dialog,
            // id 16, gets CloneSettingsBinding. Swapping them would hand each layout the other
            // layout's class.
            return new CloneSettingsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for gps_joystick_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADPHONESEVENTSDIALOG: {
          if ("layout/headphones_events_dialog_0".equals(tag)) {
            // headphones_events_dialog, id 40, builds StartExitRadioBinding. The second switch has
            // the similarly named StartExitActionBindingImpl for id 56 and StartExitBinding for id
            // 58, and each case constructs only its own class.
            return new StartExitRadioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for headphones_events_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_HOSTSBLOCKERDIALOG: {
          if ("layout/hosts_blocker_dialog_0".equals(tag)) {
            return new HostsBlockerDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hosts_blocker_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_IGNORECRASHESDIALOG: {
          if ("layout/ignore_crashes_dialog_0".equals(tag)) {
            return new CheckboxPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ignore_crashes_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_IMMERSIVEMODEDIALOG: {
          if ("layout/immersive_mode_dialog_0".equals(tag)) {
            // This is an Impl-suffixed class, like StartExitActionBindingImpl and
            // ActionDialogBindingImpl in the second switch. The case constructs exactly this
            // class, not a base type.
            return new SettingsToggleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for immersive_mode_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INCOGNITOMODEDIALOG: {
          if ("layout/incognito_mode_dialog_0".equals(tag)) {
            // incognito_mode_dialog, id 44, builds TwoToggleBinding. TwoToggleBinding2 serves id
            // 26 and TwoToggleSwappedBinding serves id 57; these are three separate classes.
            return new TwoToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for incognito_mode_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_JOYSTICKPOINTERDIALOG: {
          if ("layout/joystick_pointer_dialog_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for joystick_pointer_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAUNCHFROMBROWSERDIALOG: {
          if ("layout/launch_from_browser_dialog_0".equals(tag)) {
            return new TextFieldBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for launch_from_browser_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MASTERPASSWORDDIALOG: {
          if ("layout/master_password_dialog_0".equals(tag)) {
            return new MasterPasswordDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for master_password_dialog is invalid. Received: " + tag);
        }
        // modify_views_dialog_panel uses the same tag pattern as the dialog layouts: layout/ plus
        // the layout name plus _0.
        case  LAYOUT_MODIFYVIEWSDIALOGPANEL: {
          if ("layout/modify_views_dialog_panel_0".equals(tag)) {
            return new ModificationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for modify_views_dialog_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_MUTEFORTEXTONSCREENDIALOG: {
          if ("layout/mute_for_text_on_screen_dialog_0".equals(tag)) {
            return new TextInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mute_for_text_on_screen_dialog is invalid. Received: " + tag);
        }
        // This case is for id 50, the last one in this switch. Its throw is the final way out of
        // the first block for a known layout, because ids 1 to 50 always return or throw inside
        // the switch.
        case  LAYOUT_NOTIFICATIONFILTERDIALOG: {
          if ("layout/notification_filter_dialog_0".equals(tag)) {
            return new NotificationFilterDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_filter_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the first switch did not return, which holds for ids 51 to 75.
    if(localizedLayoutId > 50) {
      // Ids 51 to 75 arrive here with the tag already checked as non-null in the first block. The
      // tag is read from the view a second time here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases exist for ids 51 to 75. Each id from the constants appears in exactly one of the two
      // switches.
      switch(localizedLayoutId) {
        case  LAYOUT_NOTIFICATIONQUIETTIMEDIALOG: {
          if ("layout/notification_quiet_time_dialog_0".equals(tag)) {
            // Trace for id 51: the first switch had no case, the guard 51 > 50 holds, and a tag
            // equal to layout/notification_quiet_time_dialog_0 produces a TimePickerBinding.
            return new TimePickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_quiet_time_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PALMREJECTIONDIALOG: {
          if ("layout/palm_rejection_dialog_0".equals(tag)) {
            return new SeekBarPercentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for palm_rejection_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDPROTECTAPPDIALOG: {
          if ("layout/password_protect_app_dialog_0".equals(tag)) {
            return new ClonerEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for password_protect_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTEMAILDIALOG: {
          if ("layout/payment_email_dialog_0".equals(tag)) {
            return new PaymentEmailDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_email_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTMETHODDIALOG: {
          if ("layout/payment_method_dialog_0".equals(tag)) {
            return new PaymentMethodBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_method_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PENEVENTSDIALOG: {
          if ("layout/pen_events_dialog_0".equals(tag)) {
            // pen_events_dialog, id 56, builds StartExitActionBindingImpl, while
            // power_events_dialog, id 58, builds StartExitBinding. The names are similar but the
            // classes differ.
            return new StartExitActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pen_events_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSISTENTAPPDIALOG: {
          if ("layout/persistent_app_dialog_0".equals(tag)) {
            // persistent_app_dialog, id 57, is the only layout bound with TwoToggleSwappedBinding.
            return new TwoToggleSwappedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for persistent_app_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_POWEREVENTSDIALOG: {
          if ("layout/power_events_dialog_0".equals(tag)) {
            return new StartExitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for power_events_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVATEAPIWARNINGDIALOG: {
          if ("layout/private_api_warning_dialog_0".equals(tag)) {
            return new HintTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for private_api_warning_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_REDIRECTEXTERNALSTORAGEDIALOG: {
          if ("layout/redirect_external_storage_dialog_0".equals(tag)) {
            return new RedirectExternalStorageDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for redirect_external_storage_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTISSUEDIALOG: {
          if ("layout/report_issue_dialog_0".equals(tag)) {
            return new ReportIssueDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for report_issue_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ROTATIONLOCKDIALOG: {
          if ("layout/rotation_lock_dialog_0".equals(tag)) {
            return new RotationLockBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for rotation_lock_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SECRETDIALERCODEDIALOG: {
          if ("layout/secret_dialer_code_dialog_0".equals(tag)) {
            return new SecretDialerCodeDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for secret_dialer_code_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SETBRIGHTNESSONSTARTDIALOG: {
          if ("layout/set_brightness_on_start_dialog_0".equals(tag)) {
            return new ScrollSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for set_brightness_on_start_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWONSECONDARYDISPLAYDIALOG: {
          if ("layout/show_on_secondary_display_dialog_0".equals(tag)) {
            return new ShowOnSecondaryDisplayDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for show_on_secondary_display_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCKSPROXYDIALOG: {
          if ("layout/socks_proxy_dialog_0".equals(tag)) {
            return new SocksProxyDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for socks_proxy_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHSCREENDIALOG: {
          if ("layout/splash_screen_dialog_0".equals(tag)) {
            return new SettingsPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_screen_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SPOOFLOCATIONDIALOG: {
          if ("layout/spoof_location_dialog_0".equals(tag)) {
            return new FormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for spoof_location_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTFILTERDIALOG: {
          if ("layout/toast_filter_dialog_0".equals(tag)) {
            return new ToastFilterDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_filter_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTPOSITIONDIALOG: {
          if ("layout/toast_position_dialog_0".equals(tag)) {
            return new AlignmentOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_position_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VERIFICATIONCODEDIALOG: {
          if ("layout/verification_code_dialog_0".equals(tag)) {
            return new StatusTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for verification_code_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VOLUMECONTROLINDICATORDIALOG: {
          if ("layout/volume_control_indicator_dialog_0".equals(tag)) {
            return new VolumeControlBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for volume_control_indicator_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMEMESSAGEDIALOG: {
          if ("layout/welcome_message_dialog_0".equals(tag)) {
            return new WelcomeMessageDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_message_dialog is invalid. Received: " + tag);
        }
        // wifi_controls_dialog, id 74, is the last layout in alphabetical order and has the
        // second-highest id.
        case  LAYOUT_WIFICONTROLSDIALOG: {
          if ("layout/wifi_controls_dialog_0".equals(tag)) {
            return new WifiControlsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for wifi_controls_dialog is invalid. Received: " + tag);
        }
        // Although it sorts first by name, action_dialog has the highest id, 75, so its case sits
        // at the end of the second switch.
        case  LAYOUT_ACTIONDIALOG: {
          if ("layout/action_dialog_0".equals(tag)) {
            // Trace for id 75: R.layout.action_dialog looks up to 75 and passes both guards. With
            // tag layout/action_dialog_0 it builds an ActionDialogBindingImpl.
            return new ActionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for action_dialog is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when localizedLayoutId is 0, meaning layoutId is absent from the table.
    // Every id from 1 to 75 returns a binding or throws before this point.
    return null;
  }

  /**
   * This is the multi-root variant. It returns null in every case. For a layout in the table it
   * first requires views[0] to carry a tag and throws RuntimeException if it does not. Only the
   * first view is examined; the other roots are never read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return before any lookup, which keeps the views[0] read below from
    // indexing an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view method: an unknown layoutId gives 0 and
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is constructed on this path for any of the 75 layouts, whatever the tag holds.
    return null;
  }

  /**
   * This works in the opposite direction from getDataBinder: a tag such as layout/action_dialog_0
   * gives back R.layout.action_dialog. It returns 0 when the tag is null or not in
   * InnerLayoutIdLookup.sKeys, the same value INTERNAL_LAYOUT_ID_LOOKUP yields for a missing key.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the HashMap is consulted, so a null key never reaches
    // the lookup.
    if (tag == null) {
      return 0;
    }
    // Keys are compared by String equality, so the tag must match exactly, including the layout/
    // prefix and the _0 suffix. For example, layout/action_dialog without the suffix finds nothing
    // and ends as 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, which would otherwise throw NullPointerException for a
    // tag that is not in the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * This maps a binding variable id to its name through InnerBrLookup: 0 gives _all, 1 gives data,
   * and 2 gives selectedItemPosition.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0, 1 or 2 returns null, because SparseArray.get returns null for a missing
    // key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new one-element list holding a new base adapters DataBinderMapperImpl. The
   * framework can then also ask that mapper about layouts and ids not handled here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This is the table of binding variable ids to their names. Within this class only
   * convertBrIdToString reads it.
   */
  public static class InnerBrLookup {
    /**
     * It has room for four entries while three are put, so filling it never needs to grow the
     * arrays.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Key 0 is a real entry here, unlike in INTERNAL_LAYOUT_ID_LOOKUP, where 0 means absent.
      // _all is the name the data binding library gives id 0, which stands for every property at
      // once.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      // This is the highest id in the table, so convertBrIdToString returns null for 3 and above.
      sKeys.put(2, "selectedItemPosition");
    }
  }

  /**
   * This reverses the single-view path, mapping tag strings to R.layout ids for getLayoutId. Each
   * key is the exact literal that the matching case in getDataBinder compares against. Renaming a
   * layout therefore needs both places changed together, or getLayoutId and getDataBinder disagree
   * about that tag.
   */
  public static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 75 up to 128 buckets. At the default load factor of
     * 0.75 the resize threshold is 96, so the 75 entries fit without rehashing, and up to 96 would
     * still fit.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(75);

    static {
      // Entries follow the same order as INTERNAL_LAYOUT_ID_LOOKUP, but HashMap order has no
      // effect on lookup. Putting the same tag twice would keep the later resource id.
      sKeys.put("layout/android_version_dialog_0", R.layout.android_version_dialog);
      sKeys.put("layout/anti_memory_thrashing_dialog_0", R.layout.anti_memory_thrashing_dialog);
      sKeys.put("layout/app_details_dialog_0", R.layout.app_details_dialog);
      sKeys.put("layout/auto_press_buttons_dialog_0", R.layout.auto_press_buttons_dialog);
      sKeys.put("layout/auto_rotate_controls_dialog_0", R.layout.auto_rotate_controls_dialog);
      sKeys.put("layout/block_activities_dialog_0", R.layout.block_activities_dialog);
      sKeys.put("layout/bluetooth_controls_dialog_0", R.layout.bluetooth_controls_dialog);
      sKeys.put("layout/build_props_dialog_0", R.layout.build_props_dialog);
      sKeys.put("layout/bundle_app_data_dialog_0", R.layout.bundle_app_data_dialog);
      sKeys.put("layout/change_android_id_dialog_0", R.layout.change_android_id_dialog);
      sKeys.put("layout/change_bluetooth_mac_address_dialog_0", R.layout.change_bluetooth_mac_address_dialog);
      sKeys.put("layout/change_icon_color_dialog_0", R.layout.change_icon_color_dialog);
      sKeys.put("layout/change_imei_imsi_dialog_0", R.layout.change_imei_imsi_dialog);
      sKeys.put("layout/change_wifi_mac_address_dialog_0", R.layout.change_wifi_mac_address_dialog);
      sKeys.put("layout/clear_cache_dialog_0", R.layout.clear_cache_dialog);
      sKeys.put("layout/clone_number_dialog_0", R.layout.clone_number_dialog);
      sKeys.put("layout/custom_certificate_dialog_0", R.layout.custom_certificate_dialog);
      sKeys.put("layout/custom_package_name_dialog_0", R.layout.custom_package_name_dialog);
      sKeys.put("layout/custom_permissions_dialog_0", R.layout.custom_permissions_dialog);
      sKeys.put("layout/device_lock_dialog_0", R.layout.device_lock_dialog);
      sKeys.put("layout/disable_all_networking_dialog_0", R.layout.disable_all_networking_dialog);
      sKeys.put("layout/disable_clipboard_access_dialog_0", R.layout.disable_clipboard_access_dialog);
      sKeys.put("layout/disable_usb_events_dialog_0", R.layout.disable_usb_events_dialog);
      sKeys.put("layout/dismissable_dialogs_dialog_0", R.layout.dismissable_dialogs_dialog);
      sKeys.put("layout/display_size_dialog_0", R.layout.display_size_dialog);
      sKeys.put("layout/do_not_disturb_controls_dialog_0", R.layout.do_not_disturb_controls_dialog);
      sKeys.put("layout/downgrade_required_dialog_0", R.layout.downgrade_required_dialog);
      sKeys.put("layout/duration_dialog_0", R.layout.duration_dialog);
      sKeys.put("layout/execute_tasker_tasks_dialog_0", R.layout.execute_tasker_tasks_dialog);
      sKeys.put("layout/exit_app_on_screen_off_dialog_0", R.layout.exit_app_on_screen_off_dialog);
      sKeys.put("layout/extract_original_app_dialog_0", R.layout.extract_original_app_dialog);
      sKeys.put("layout/fake_battery_level_dialog_0", R.layout.fake_battery_level_dialog);
      sKeys.put("layout/fake_calculator_dialog_0", R.layout.fake_calculator_dialog);
      sKeys.put("layout/flip_icon_dialog_0", R.layout.flip_icon_dialog);
      sKeys.put("layout/floating_app_dialog_0", R.layout.floating_app_dialog);
      sKeys.put("layout/floating_back_button_dialog_0", R.layout.floating_back_button_dialog);
      sKeys.put("layout/font_scale_dialog_0", R.layout.font_scale_dialog);
      sKeys.put("layout/google_maps_api_key_dialog_0", R.layout.google_maps_api_key_dialog);
      sKeys.put("layout/gps_joystick_dialog_0", R.layout.gps_joystick_dialog);
      sKeys.put("layout/headphones_events_dialog_0", R.layout.headphones_events_dialog);
      sKeys.put("layout/hosts_blocker_dialog_0", R.layout.hosts_blocker_dialog);
      sKeys.put("layout/ignore_crashes_dialog_0", R.layout.ignore_crashes_dialog);
      sKeys.put("layout/immersive_mode_dialog_0", R.layout.immersive_mode_dialog);
      sKeys.put("layout/incognito_mode_dialog_0", R.layout.incognito_mode_dialog);
      sKeys.put("layout/joystick_pointer_dialog_0", R.layout.joystick_pointer_dialog);
      sKeys.put("layout/launch_from_browser_dialog_0", R.layout.launch_from_browser_dialog);
      sKeys.put("layout/master_password_dialog_0", R.layout.master_password_dialog);
      sKeys.put("layout/modify_views_dialog_panel_0", R.layout.modify_views_dialog_panel);
      sKeys.put("layout/mute_for_text_on_screen_dialog_0", R.layout.mute_for_text_on_screen_dialog);
      sKeys.put("layout/notification_filter_dialog_0", R.layout.notification_filter_dialog);
      // This is the first tag whose layout is bound in the second switch. getLayoutId treats it no
      // differently, since the 50 split exists only inside getDataBinder.
      sKeys.put("layout/notification_quiet_time_dialog_0", R.layout.notification_quiet_time_dialog);
      sKeys.put("layout/palm_rejection_dialog_0", R.layout.palm_rejection_dialog);
      sKeys.put("layout/password_protect_app_dialog_0", R.layout.password_protect_app_dialog);
      sKeys.put("layout/payment_email_dialog_0", R.layout.payment_email_dialog);
      sKeys.put("layout/payment_method_dialog_0", R.layout.payment_method_dialog);
      sKeys.put("layout/pen_events_dialog_0", R.layout.pen_events_dialog);
      sKeys.put("layout/persistent_app_dialog_0", R.layout.persistent_app_dialog);
      sKeys.put("layout/power_events_dialog_0", R.layout.power_events_dialog);
      sKeys.put("layout/private_api_warning_dialog_0", R.layout.private_api_warning_dialog);
      sKeys.put("layout/redirect_external_storage_dialog_0", R.layout.redirect_external_storage_dialog);
      sKeys.put("layout/report_issue_dialog_0", R.layout.report_issue_dialog);
      sKeys.put("layout/rotation_lock_dialog_0", R.layout.rotation_lock_dialog);
      sKeys.put("layout/secret_dialer_code_dialog_0", R.layout.secret_dialer_code_dialog);
      sKeys.put("layout/set_brightness_on_start_dialog_0", R.layout.set_brightness_on_start_dialog);
      sKeys.put("layout/show_on_secondary_display_dialog_0", R.layout.show_on_secondary_display_dialog);
      sKeys.put("layout/socks_proxy_dialog_0", R.layout.socks_proxy_dialog);
      sKeys.put("layout/splash_screen_dialog_0", R.layout.splash_screen_dialog);
      sKeys.put("layout/spoof_location_dialog_0", R.layout.spoof_location_dialog);
      sKeys.put("layout/toast_filter_dialog_0", R.layout.toast_filter_dialog);
      sKeys.put("layout/toast_position_dialog_0", R.layout.toast_position_dialog);
      sKeys.put("layout/verification_code_dialog_0", R.layout.verification_code_dialog);
      sKeys.put("layout/volume_control_indicator_dialog_0", R.layout.volume_control_indicator_dialog);
      sKeys.put("layout/welcome_message_dialog_0", R.layout.welcome_message_dialog);
      sKeys.put("layout/wifi_controls_dialog_0", R.layout.wifi_controls_dialog);
      // This is the last of the 75 tags, and it pairs with the action_dialog case that closes the
      // second switch.
      sKeys.put("layout/action_dialog_0", R.layout.action_dialog);
    }
  }
}
