/*
 * Declares only the catch-all property id that change notifications use.
 */
package androidx.databinding.library.baseAdapters;

/**
 * Property ids of the binding adapters library (the data-binding compiler would write this
 * class). Id 0 stands for a change of every property at once.
 */
public class BR {
    public static final int _all = 0;
}
