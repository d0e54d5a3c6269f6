/*
 * Plain holder for the build property text values, with no observables and no logic. Because the
 * fields are not observable, a bound view sees a change made after binding only if the binding is
 * refreshed.
 */
package app.clone.dialog;

/**
 * Holds the state of the build properties form (build_props_dialog, bound by FormEditBinding).
 * Nothing in the app opens this form, so only its state is here.
 */
public class BuildPropsDialog {

    /**
     * The values typed into the form; each default* is the device's own value, shown as the
     * field's hint.
     */
    public static class BuildPropsState {
        /**
         * All fields are public and mutable and start null; nothing here checks, trims or copies
         * them.
         */
        public String manufacturer;
        public String brand;
        public String model;
        public String device;
        public String board;
        public String hardware;
        public String bootloader;
        public String fingerprint;
        public String defaultManufacturer;
        public String defaultBrand;
        public String defaultModel;
        public String defaultDevice;
        public String defaultBoard;
        public String defaultHardware;
        public String defaultBootloader;
        public String defaultFingerprint;
    }
}
