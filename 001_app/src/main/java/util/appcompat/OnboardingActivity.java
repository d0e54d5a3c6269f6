/*
 * Shows a paged walkthrough whose pages are configured entirely by this activity's manifest
 * meta-data. onCreate reads the labels, pageCount and numbered per-page keys into parallel arrays;
 * the pager adapter turns each index into a page fragment through an argument bundle, and the
 * fragment loads its image from assets or from a drawable resource. A page-change listener blends
 * the background between page colors, moves the dot indicators and swaps the next button for the
 * finish button on the last page. Skip and finish both store the shared-preference flag that
 * isOnboardingShown reads, then close the activity.
 */
package util.appcompat;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixletia.appcloner.R;

import app.core2.ViewUtils2;

import java.io.InputStream;

import np.IntegrityChecker;

import org.apache.commons.io.IOUtils;

@TargetApi(11)
public class OnboardingActivity extends AppCompatActivity {

    public static final String TAG = OnboardingActivity.class.getSimpleName();

    public ViewPager viewPager;
    public ImageButton nextButton;
    public Button skipButton;
    public Button finishButton;
    /**
     * One dot per page, built in onCreate, so updateIndicators assumes its length equals
     * pageCount.
     */
    public ImageView[] indicators;

    /**
     * Index of the shown page, starting at 0; the next button advances it and onPageSelected keeps
     * it in sync with swipes.
     */
    public int currentPage;

    /**
     * Parallel arrays, each pageCount long and indexed from 0, while their meta-data keys are
     * numbered from 1.
     */
    public String[] pageImages;
    public CharSequence[] pageTitles;
    public CharSequence[] pageTexts;
    public CharSequence[] pageSubTexts;
    public int[] pageColors;

    /**
     * Stays 0 when the meta-data bundle is missing, because the read then throws and is only
     * logged, which leaves an empty pager.
     */
    public int pageCount;
    public boolean hideSkip;
    public String skipLabel = "Skip";
    public String finishLabel = "Finish";


    /**
     * Marks the onboarding as shown.
     */
    public static void setOnboardingShown(Context context) {
        // Writes the same "onboarding_shown" key that isOnboardingShown reads; apply stores it
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onboarding_shown", true).apply();
    }

    public static boolean isOnboardingShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("onboarding_shown", false);
    }

    /**
     * Reads a string using [ and ] for tags and turns it into HTML text.
     */
    public final CharSequence getHtmlText(Bundle bundle, String key) {
        // A missing key yields null, which the fragment shows as empty text or, for the sub-text,
        // hides.
        String htmlText = bundle.getString(key);
        if (htmlText == null) return null;

        try {
            // Every bracket becomes an angle bracket, so the text cannot hold a literal [ or ].
            // Example: "[b]Hi[/b]\nthere" becomes "<b>Hi</b><br/>there", rendered as a bold Hi
            // followed by a line break.
            String html = htmlText.replace('[', '<');
            html = html.replace(']', '>');
            html = html.replaceAll("\n", "<br/>"); // retain line breaks

            return Html.fromHtml(html);
        } catch (Exception e) {
            // fall back to the plain text
        }

        return htmlText;
    }

    public OnboardingPageFragment createPageFragment(int index) {
        Bundle arguments = new Bundle();
        // Data travels in an arguments bundle rather than fields, so the framework can rebuild the
        // fragment later; index must be below pageCount.
        arguments.putString(OnboardingPageFragment.PAGE_IMAGE, pageImages[index]);
        arguments.putCharSequence(OnboardingPageFragment.PAGE_TITLE, pageTitles[index]);
        arguments.putCharSequence(OnboardingPageFragment.PAGE_TEXT, pageTexts[index]);
        arguments.putCharSequence(OnboardingPageFragment.PAGE_TEXT2, pageSubTexts[index]);

        OnboardingPageFragment fragment = new OnboardingPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void updateIndicators(int page) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == page ? R.drawable.indicator_selected : R.drawable.indicator_unselected);
        }
    }

    /**
     * Left empty so the back button does nothing; the walkthrough closes only through skip, finish
     * or a setup failure.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Use the following meta data items in your manifest:
     *
     * hideSkip
     * skipLabel
     * finishLabel
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When IntegrityChecker.verify returns false, System.exit ends the process before
        // super.onCreate or any layout setup runs.
        if (! IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // fullscreen
        try {
            // Lays out behind a hidden status bar; a failure here is only logged and setup
            // continues.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // stable layout insets
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // lay out behind the status bar
              | View.SYSTEM_UI_FLAG_FULLSCREEN // status bar hidden
            );
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // Any failure while building the screen is logged and closes the activity instead of
        // leaving it half set up.
        try {
            setContentView(R.layout.activity_onboarding);

            // additional configuration
            try {
                Bundle metadata = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
                // getBoolean returns false for a missing key, so skip shows by default.
                hideSkip = metadata.getBoolean("hideSkip");
                // A missing label key keeps the default "Skip" or "Finish".
                skipLabel = metadata.getString("skipLabel", skipLabel);
                finishLabel = metadata.getString("finishLabel", finishLabel);

                pageCount = metadata.getInt("pageCount");
                pageColors = new int[pageCount];
                pageImages = new String[pageCount];
                pageTitles = new CharSequence[pageCount];
                pageTexts = new CharSequence[pageCount];
                pageSubTexts = new CharSequence[pageCount];
                // Example: pageCount 3 reads color.1 to color.3 into indices 0 to 2. A missing
                // color reads as 0, which is fully transparent.
                for (int i = 1; i <= pageCount; i++) {
                    pageColors[i - 1] = metadata.getInt("color." + i);
                    pageImages[i - 1] = metadata.getString("image." + i);
                    pageTitles[i - 1] = getHtmlText(metadata, "title." + i);
                    pageTexts[i - 1] = getHtmlText(metadata, "text." + i);
                    pageSubTexts[i - 1] = getHtmlText(metadata, "subText." + i);
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            OnboardingPagerAdapter pagerAdapter = new OnboardingPagerAdapter(fragmentManager);

            // buttons
            skipButton = (Button) findViewById(R.id.button_skip);
            skipButton.setText(skipLabel);
            if (hideSkip) {
                skipButton.setVisibility(View.INVISIBLE);
            }

            nextButton = (ImageButton) findViewById(R.id.button_next);

            // fix icon colors
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                ImageView iv = nextButton;
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.next);
                try {
                    icon = DrawableCompat.wrap(icon);
                    DrawableCompat.setTint(icon, Color.WHITE);
                    DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                iv.setImageDrawable(icon);
            }

            finishButton = (Button) findViewById(R.id.button_finish);
            finishButton.setText(finishLabel);

            // indicators
            ViewGroup indicatorsVG = (ViewGroup) findViewById(R.id.indicators_container);
            // Each dot is an 8dp square with an 8dp right margin on every dot except the last, so
            // the row ends without a trailing gap.
            indicators = new ImageView[pageCount];
            int indicatorSize = ViewUtils2.dpToPx(this, 8.0F);
            for (int i = 0; i < pageCount; i++) {
                ImageView indicator = new ImageView(this);
                indicator.setLayoutParams(new LinearLayout.LayoutParams(indicatorSize, indicatorSize));
                if (i < pageCount - 1) {
                    ViewUtils2.setRightMarginDp(indicator, 8.0F);
                }
                indicator.setBackgroundResource(R.drawable.indicator_unselected);
                indicators[i] = indicator;
                indicatorsVG.addView(indicator);
            }

            viewPager = (ViewPager) findViewById(R.id.container);
            viewPager.setAdapter(pagerAdapter);
            // The listener is not attached yet, so the first dot is marked directly instead of
            // through onPageSelected.
            viewPager.setCurrentItem(currentPage);
            updateIndicators(currentPage);

            // convert position offset to smooth transition between colors
            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page on the left and positionOffset runs from 0 to 1 toward
                    // the next page. Example: red to blue at offset 0.5 gives the midway blend. On
                    // the last page the target is clamped to the same color so no index past the
                    // end is read.
                    int colorFrom = pageColors[position];
                    int colorTo = pageColors[position == pageCount - 1 ? position : position + 1];
                    int color = ((Integer) argbEvaluator.evaluate(positionOffset, colorFrom, colorTo));
                    viewPager.setBackgroundColor(color);
                }
                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    updateIndicators(currentPage);
                    // Snaps to the exact page color once the page is settled, whatever the last
                    // blend step was.
                    viewPager.setBackgroundColor(pageColors[position]);
                    // buttons
                    nextButton.setVisibility(position == pageCount - 1 ? View.GONE : View.VISIBLE);
                    finishButton.setVisibility(position == pageCount - 1 ? View.VISIBLE : View.GONE);
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentPage is incremented before the smooth scroll; onPageSelected later
                    // writes the same index back.
                    viewPager.setCurrentItem(++currentPage, true);
                }
            });
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip and finish behave the same way: mark the walkthrough shown, then close
                    // it.
                    setOnboardingShown(OnboardingActivity.this);
                    finish();
                }
            });
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnboardingShown(OnboardingActivity.this);
                    finish();
                }
            });
        } catch (Exception e) {
            Log.w(TAG, e);
            finish();
        }
    }

    /**
     * Inner, not static, because it reads pageCount and the page arrays of the enclosing activity.
     * FragmentPagerAdapter keeps the created fragments in the fragment manager, so getItem runs
     * only for positions without a stored fragment.
     */
    public class OnboardingPagerAdapter extends FragmentPagerAdapter {

        public OnboardingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }

    /**
     * Static with the default constructor so the framework can recreate it and give back its
     * arguments bundle.
     */
    public static class OnboardingPageFragment extends Fragment {

        private static final String PAGE_IMAGE = "page_image";
        private static final String PAGE_TITLE = "page_title";
        private static final String PAGE_TEXT = "page_text";
        private static final String PAGE_TEXT2 = "page_text2";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);
            ImageView background = (ImageView) rootView.findViewById(R.id.page_image);
            TextView titleLabel = (TextView) rootView.findViewById(R.id.page_title);
            TextView textLabel = (TextView) rootView.findViewById(R.id.page_text);
            TextView text2Label = (TextView) rootView.findViewById(R.id.page_sub_text);

            Bundle extras = getArguments();
            Resources rs = getResources();

            String imageName = extras.getString(PAGE_IMAGE);
            if (imageName != null) {
                // An "assets/" prefix loads a file from the app's assets: "assets/intro/one.png"
                // opens "intro/one.png". The stream is closed in the finally block even when
                // decoding fails, and any error is only logged.
                if (imageName.startsWith("assets/")) {
                    try {
                        String fileName = imageName.substring("assets/".length());
                        Log.i(TAG, "onCreateView; name: " + fileName);
                        InputStream is = rs.getAssets().open(fileName);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            Drawable d = new BitmapDrawable(rs, bitmap);
                            background.setBackgroundDrawable(d);
                        } finally {
                            IOUtils.closeQuietly(is);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                } else {
                    // strip any path and extension
                    String name = imageName;
                    int i = imageName.lastIndexOf('/');
                    if (i != -1) {
                        name = name.substring(i + 1);
                    }
                    int li = name.indexOf('.');
                    if (li != -1) {
                        name = name.substring(0, li);
                    }

                    int resourceId = rs.getIdentifier(name, "drawable", getActivity().getPackageName());
                    background.setBackgroundResource(resourceId);
                }
            }

            CharSequence titleText = extras.getCharSequence(PAGE_TITLE);
            CharSequence bodyText = extras.getCharSequence(PAGE_TEXT);
            CharSequence subText = extras.getCharSequence(PAGE_TEXT2);

            titleLabel.setText(titleText);
            textLabel.setText(bodyText);

            // Hidden when null or empty. Otherwise LinkMovementMethod makes links written with the
            // bracket markup clickable.
            if (TextUtils.isEmpty(subText)) {
                text2Label.setVisibility(View.GONE);
            } else {
                try {
                    text2Label.setVisibility(View.VISIBLE);
                    text2Label.setMovementMethod(LinkMovementMethod.getInstance());
                    text2Label.setText(subText);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }

            return rootView;
        }

    }
}
