package app.settings;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * A fragment class that displays an empty view if the list is empty.
 * It is hosted in an activity.
 */
public class EmptyListFragment extends ListFragment
{
    public static final String TAG = EmptyListFragment.class.getSimpleName();

    /**
     * Empty view currently added to the list's parent, or null before the first resume and after a
     * hidden one has been dropped.
     */
    public View mEmptyView;

    /**
     * Creates an empty view.
     *
     * @return the inflated empty view, or null if there is no layout for it.
     */
    public View createEmptyView()
    {
        Context context;
        int viewResId;
        View view;

        viewResId = getEmptyViewResId();
        context = getContext();
        view = null;

        // A res id of 0 means there is no layout, so nothing is inflated and null is returned.
        if (viewResId != 0)
            view = LayoutInflater.from(context).inflate(viewResId, null);

        return view;
    }

    /**
     * Returns the empty view res id.
     *
     * @return        the empty view res id (0 for null view).
     */
    public int getEmptyViewResId()
    {
        // Subclasses override this to supply a layout; 0 means no empty view.
        return 0;
    }

    /**
     * This method is called when an activity hosting this fragment becomes
     * visible again.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Any failure, such as the list view not being available yet, is only logged, and the list
        // is left without an empty view.
        try
        {
            ViewGroup viewGroup;
            ListView listView;

            listView = getListView();
            viewGroup = (ViewGroup) listView.getParent();

            // A view set to GONE, or one left from an earlier view hierarchy, is removed and
            // replaced by a new one that fades in again; a visible one is kept across resumes.
            if (mEmptyView != null && (mEmptyView.getVisibility() == View.GONE
                    || mEmptyView.getParent() != viewGroup))
            {
                viewGroup.removeView(mEmptyView);

                mEmptyView = null;
            }

            if (mEmptyView == null)
            {
                mEmptyView = createEmptyView();

                if (mEmptyView != null)
                {
                    int sdk;

                    viewGroup.addView(mEmptyView);

                    sdk = Build.VERSION.SDK_INT;

                    try
                    {
                        ObjectAnimator animator;

                        // Starts fully transparent, waits 500 ms, then fades to opaque over 500
                        // ms, so it is fully shown one second after resume.
                        mEmptyView.setAlpha(0f);

                        animator = ObjectAnimator.ofFloat(mEmptyView, "alpha", 0f, 1f);
                        animator.setDuration(500);
                        animator.setStartDelay(500);
                        animator.start();
                    }
                    catch(Exception ignore)
                    {
                        Log.w(TAG, ignore);
                    }

                    // The list then switches between itself and this view as its adapter empties
                    // and fills.
                    listView.setEmptyView(mEmptyView);
                }
            }
        }
        catch(Exception ignore)
        {
            Log.w(TAG, ignore);
        }
    }
}
