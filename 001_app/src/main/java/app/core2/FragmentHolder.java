/*
 * Manages two child fragments inside one parent fragment and decides which of their containers are
 * visible. onCreate finds or creates the master by tag, onCreateView builds the two containers
 * with fixed ids, and showDetail, showMaster and reset change selectedItem and masterShown before
 * updatePanes applies them. updatePanes acts only while the view exists, since the container
 * fields are set in onCreateView and cleared in onDestroyView. The fragment classes come from the
 * subclass's generic superclass by reflection.
 */
package app.core2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixletia.appcloner.activity.MainActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A fragment that holds a master list fragment (M) and a detail fragment (D) for the selected item
 * (T). On a wide screen (landscape, or an extra large screen) both panes show side by side; else
 * one pane shows at a time. The fragment classes are read from the type arguments that a subclass
 * gives, e.g. {@code class AppsTab extends FragmentHolder<AppsMaster, AppsDetail, Entry>} or
 * through an intermediate generic class; they need public no-argument constructors. The detail
 * fragment finds its holder with getParentFragment() and reads selectedItem.
 */
public class FragmentHolder<M extends Fragment, D extends Fragment, T> extends Fragment {
    /**
     * Container ids, fixed so that restored child fragments find their containers again. They
     * only need to be unique within this fragment's view.
     */
    public static final int MASTER_CONTAINER_ID = 0x00FFFF01;
    public static final int DETAIL_CONTAINER_ID = 0x00FFFF02;
    public static final String MASTER_TAG = "master";
    public static final String DETAIL_TAG = "detail";

    public M masterFragment;
    /**
     * Set by showDetail and cleared by reset; a detail restored from saved state is removed in
     * onCreate, so this stays null until the first showDetail.
     */
    public D detailFragment;
    /**
     * Kept only in memory, never saved with the fragment's state.
     */
    public T selectedItem;
    /**
     * Which pane a narrow screen shows.
     */
    public boolean masterShown = true;
    public FrameLayout masterContainer;
    public FrameLayout detailContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // A master restored with the saved state is reused; adding another here would leave two
        // masters under one tag.
        masterFragment = (M) fm.findFragmentByTag(MASTER_TAG);
        if (masterFragment == null) {
            masterFragment = (M) instantiate(getFragmentClass(0));
            // commitNow adds the master before onCreate returns, so findFragmentByTag and refresh
            // see it at once.
            fm.beginTransaction().add(MASTER_CONTAINER_ID, masterFragment, MASTER_TAG).commitNow();
        }
        // A detail restored with the saved state has lost its item, which is not saved, so it is
        // dropped and the master shows.
        Fragment restoredDetail = fm.findFragmentByTag(DETAIL_TAG);
        if (restoredDetail != null && selectedItem == null) {
            fm.beginTransaction().remove(restoredDetail).commitNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        masterContainer = new FrameLayout(context);
        masterContainer.setId(MASTER_CONTAINER_ID);
        // With two panes the weights 2 and 3 give the master 2/5 and the detail 3/5 of the width;
        // a GONE pane takes no width, so the one shown fills it all.
        layout.addView(masterContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));

        detailContainer = new FrameLayout(context);
        detailContainer.setId(DETAIL_CONTAINER_ID);
        layout.addView(detailContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.0f));

        // Applies masterShown now, since changes made while there was no view were only stored in
        // the field.
        updatePanes();
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view, so updatePanes does nothing until onCreateView builds new
        // containers.
        masterContainer = null;
        detailContainer = null;
        super.onDestroyView();
    }

    public boolean isTwoPane() {
        Context context = getContext();
        // False while detached, when there is no context; the one-pane rules then apply.
        return context != null && (ViewUtils2.isLandscape(context) || ViewUtils2.isXLargeScreen(context));
    }

    /**
     * Always true with two panes.
     */
    public boolean isMasterShown() {
        return masterShown || isTwoPane();
    }

    /**
     * Opens a new detail fragment for item, replacing any earlier one. A narrow screen switches
     * to the detail pane.
     */
    public void showDetail(T item) {
        selectedItem = item;
        // A new instance per item; replace removes the earlier detail in the same transaction.
        D detail = (D) instantiate(getFragmentClass(1));
        // commit runs later, but detailFragment is set at once and names the fragment that will be
        // added.
        getChildFragmentManager().beginTransaction().replace(DETAIL_CONTAINER_ID, detail, DETAIL_TAG).commit();
        detailFragment = detail;
        // With two panes this changes nothing visible, but it decides which pane shows if the
        // screen turns narrow.
        masterShown = false;
        updatePanes();
        updateActionBarTitle();
    }

    /**
     * Switches a narrow screen back to the list. The selection and its detail fragment stay.
     */
    public void showMaster() {
        masterShown = true;
        updatePanes();
        updateActionBarTitle();
    }

    /**
     * Lets the main screen show the detail's title and up arrow, or the list's title and drawer.
     */
    private void updateActionBarTitle() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateActionBarTitle();
        }
    }

    /**
     * Clears the selection, removes the detail fragment and shows the list.
     */
    public void reset() {
        selectedItem = null;
        Fragment detail = getChildFragmentManager().findFragmentByTag(DETAIL_TAG);
        if (detail != null) {
            // The removal runs later through commit; detailFragment is cleared now.
            getChildFragmentManager().beginTransaction().remove(detail).commit();
        }
        detailFragment = null;
        showMaster();
    }

    /**
     * Builds the master fragment's view again, so it reloads what it shows.
     */
    public void refresh() {
        if (masterFragment != null && masterFragment.isAdded()) {
            // Detaching destroys the master's view and attaching builds it again; each commitNow
            // finishes before the next step begins.
            getChildFragmentManager().beginTransaction().detach(masterFragment).commitNow();
            getChildFragmentManager().beginTransaction().attach(masterFragment).commitNow();
        }
    }

    public void updatePanes() {
        if (masterContainer == null || detailContainer == null) {
            return;
        }
        boolean twoPane = isTwoPane();
        // E.g. one pane with masterShown false gives master GONE and detail VISIBLE; two panes
        // show both.
        masterContainer.setVisibility(twoPane || masterShown ? View.VISIBLE : View.GONE);
        detailContainer.setVisibility(twoPane || !masterShown ? View.VISIBLE : View.GONE);
    }

    public Fragment instantiate(Class<?> fragmentClass) {
        // Creates the fragment by class name through the manager's fragment factory, the same way
        // the manager creates fragments when restoring.
        return getChildFragmentManager().getFragmentFactory()
                .instantiate(requireContext().getClassLoader(), fragmentClass.getName());
    }

    /**
     * The index-th type argument (0 master, 1 detail) of the nearest generic superclass that
     * names both fragment classes.
     */
    public Class<?> getFragmentClass(int index) {
        Class<?> c = getClass();
        // Walks up from the runtime class and stops at FragmentHolder itself, whose own type
        // arguments are variables.
        while (c != null && c != FragmentHolder.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                // E.g. for Tab extends Base<Entry> and Base<T> extends FragmentHolder<AM, AD, T>,
                // Tab's superclass has one argument and fails, so the loop moves to Base and
                // returns AM or AD. A type variable in the first two places is not a Class and is
                // skipped.
                if (args.length >= 2 && args[0] instanceof Class && args[1] instanceof Class
                        && Fragment.class.isAssignableFrom((Class<?>) args[0])
                        && Fragment.class.isAssignableFrom((Class<?>) args[1])) {
                    return (Class<?>) args[index];
                }
            }
            c = c.getSuperclass();
        }
        // Reached when no superclass on the way names two concrete fragment classes, e.g. a raw
        // FragmentHolder subclass.
        throw new IllegalStateException(getClass().getName() + " names no master and detail fragment classes");
    }
}
