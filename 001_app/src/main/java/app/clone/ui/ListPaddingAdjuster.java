/*
 * Centers a payment settings ListView on wide screens by padding both sides so the content is at
 * most 720 dp wide. The fragment posts it to its handler from onResume, and run reads the screen
 * bounds of two activity views, computes equal side padding, and logs any failure instead of
 * throwing.
 */
package app.clone.ui;

import app.cloner.icon.LogUtils;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils2;

public class ListPaddingAdjuster implements Runnable {
    public final PaymentSettingsFragment fragment;

    public ListPaddingAdjuster(PaymentSettingsFragment paymentSettingsFragment) {
        this.fragment = paymentSettingsFragment;
    }

    @NonNull
    public final Rect getAnchorBounds() {
        // Both views are looked up in the fragment's activity, so this needs an attached fragment;
        // otherwise getActivity() is null, and run's catch block logs the resulting exception.
        View coordinatorLayout = fragment.getActivity().findViewById(R.id.dup_0x7f0a018e);
        View contentLayout = fragment.getActivity().findViewById(R.id.dup_0x7f0a01c2);

        int[] location = new int[2];
        contentLayout.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1] - coordinatorLayout.getHeight();
        int right = left + contentLayout.getWidth();
        // The rectangle starts at the content view's screen position, is pulled up by the
        // coordinator's height and is grown by the same amount, so its width is the content view's
        // width.
        int bottom = top + contentLayout.getHeight() + coordinatorLayout.getHeight();

        return new Rect(left, top, right, bottom);
    }

    @Override
    public void run() {
        try {
            ListView listView = fragment.getListView();

            Rect rect = getAnchorBounds();

            int marginLeftRight = ViewUtils2.dpToPx(listView.getContext(), 720.0f);

            // Example: a 2560 px wide area at density 2 gives 1440 px for 720 dp, so each side
            // gets (2560 - 1440) / 2 = 560 px; a 1080 px area gives a negative value, which is
            // clamped to 0.
            int paddingLeftRight = (rect.width() - marginLeftRight) / 2;
            if (paddingLeftRight < 0) {
                paddingLeftRight = 0;
            }

            listView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);

            // Outside-overlay scrollbars are drawn at the view's edge rather than inside the added
            // padding.
            listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

        } catch (Exception e) {
            LogUtils.logWarning(PaymentSettingsFragment.TAG, e);
        }
    }
}
