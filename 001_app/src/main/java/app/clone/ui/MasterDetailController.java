/*
 * Fixes FragmentHolder's item type to AppEntry, leaving the master and detail fragment types
 * generic.
 */
package app.clone.ui;

import app.core.AppEntry;

import com.ixletia.appcloner.fragment.MyDetailFragment;
import com.ixletia.appcloner.fragment.MyMasterFragment;

import app.core2.FragmentHolder;

public class MasterDetailController<M extends MyMasterFragment, D extends MyDetailFragment> extends FragmentHolder<M, D, AppEntry> {
}
