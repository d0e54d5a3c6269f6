/*
 * Shows a live, filterable list of file access log lines for the package named in the
 * "package_name" extra. A FileAccessMonitorConnection is opened in onCreate and closed in
 * onDestroy. Once mLogReader is set, a self-rescheduling runnable polls it on a background thread
 * for entries newer than the last timestamp seen. It then prepends them to mEntries on the UI
 * thread and rebuilds the filtered list shown by the adapter. Polling starts in onStart, is
 * cleared in onStop and onDestroy, and pausing from the menu keeps the loop alive without fetching
 * anything.
 */
package com.ixletia.appcloner.activity;

import app.remote.client.RemoteService;
import app.remote.client.RemoteServiceConnector;
import app.core.util.UiUtils;
import app.cloner.icon.LogUtils;
import app.ui.handlers.FileAccessMonitorConnection;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.appcloner.R;

import app.core2.AppContext;
import app.core2.ViewUtils;
import app.settings.RecyclerViewActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import np.IntegrityChecker;

public class FileAccessMonitorActivity extends RecyclerViewActivity {
    public static final String TAG = FileAccessMonitorActivity.class.getSimpleName();

    public String mPackageName;
    /**
     * Opened in onCreate and disconnected in onDestroy.
     */
    public RemoteServiceConnector mLogWatcher;
    /**
     * Remote log source; onStart starts polling only when this is non-null.
     */
    public RemoteService mLogReader;
    /**
     * Toggled from the menu; while true, the poll only reschedules itself every 500 ms and fetches
     * nothing.
     */
    public boolean mPaused;
    /**
     * Raw lines with the newest at index 0; each line is expected to read "<milliseconds>
     * <message>".
     */
    public final List<String> mEntries = new ArrayList<>();
    public EntryAdapter mAdapter;
    public EditText mIncludeFilter;
    public EditText mExcludeFilter;
    /**
     * Either the same list object as mEntries when both filters are empty, or a filtered copy of
     * it.
     */
    public List<String> mFilteredEntries = new ArrayList<>();
    /**
     * Key of the newest entry received so far, passed to getEntriesSince so each poll asks only
     * for newer lines.
     */
    public long mLastTimestamp;
    public boolean mHasPendingUpdate;
    public boolean mInitialScrollDone;
    public final Handler mHandler = new Handler();
    /**
     * One poll: the remote call runs on a new thread, and the next poll is scheduled only after
     * the results have been applied, so at most one fetch is in flight at a time.
     */
    public final Runnable mPingLogReader = new Runnable() {
        @Override
        public void run() {
            new Thread() {
                @Override
                public void run() {
                    try {
                        if (mPaused) {
                            mHandler.postDelayed(mPingLogReader, 500);

                            return;
                        }

                        // A null result ends polling and shows the snackbar below, whose OK action
                        // closes the screen.
                        Map<Long, String> entries = ((RemoteService.Stub.Proxy) mLogReader).getEntriesSince(mLastTimestamp);

                        if (entries != null) {
                            runOnUiThread(() -> {
                                try {
                                    // TreeMap sorts the keys ascending and each line is inserted
                                    // at index 0, so keys 100, 200 and 300 leave mEntries starting
                                    // with the lines for 300, 200 and 100, and mLastTimestamp ends
                                    // at 300.
                                    for (long timestamp : new TreeMap<>(entries).keySet()) {
                                        mEntries.add(0, entries.get(timestamp));

                                        mLastTimestamp = timestamp;
                                    }

                                    refreshEntries();

                                    // If anything in this block throws, no further poll is
                                    // scheduled until onStart posts one again.
                                    mHandler.postDelayed(mPingLogReader, 1000L);
                                } catch (Exception e) {
                                    LogUtils.logWarning(TAG, e);
                                }
                            });
                        } else {
                            runOnUiThread(() -> {
                                try {
                                    UiUtils.showSnackbar(FileAccessMonitorActivity.this, getString(R.string.dup_0x7f120453, getString(R.string.dup_0x7f12020c)), android.R.string.ok, FileAccessMonitorActivity.this::finish);
                                } catch (Exception e) {
                                    LogUtils.logWarning(TAG, e);
                                }
                            });
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(TAG, e);
                    }
                }
            }.start();
        }
    };

    public static void refreshEntriesOf(FileAccessMonitorActivity activity) {
        activity.refreshEntries();
    }

    public static List getFilteredEntriesOf(FileAccessMonitorActivity activity) {
        return activity.mFilteredEntries;
    }

    public static class EntryViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final TextView messageView;

        public EntryViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.dup_0x7f0a01a5);
            messageView = itemView.findViewById(R.id.dup_0x7f0a00a5);
        }
    }

    /**
     * Reads mFilteredEntries through the enclosing activity, so its count and contents follow
     * whichever list refreshEntries last assigned.
     */
    public class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @SuppressLint("SimpleDateFormat")
        public final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

        @Override
        public int getItemCount() {
            return mFilteredEntries.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EntryViewHolder entryHolder = (EntryViewHolder) holder;

            String message = mFilteredEntries.get(position);

            // The text before the first space is parsed as epoch milliseconds and shown as
            // HH:mm:ss.SSS, and the rest becomes the message. A line without a space, or with a
            // non-numeric prefix, leaves the recycled row's previous text in place.
            int index = message.indexOf(' ');

            if (index != -1) {
                try {
                    entryHolder.timeView.setText(timeFormat.format(new Date(Long.parseLong(message.substring(0, index)))));
                    entryHolder.messageView.setText(message.substring(index + 1));
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dup_0x7f0d0063, parent, false);

            return new EntryViewHolder(itemView);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        mPackageName = getIntent().getStringExtra("package_name");

        LinearLayoutManager layoutManager = getLayoutManager();

        // Reverse layout puts position 0, the newest line, at the bottom, so new lines appear
        // there.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        mAdapter = new EntryAdapter();

        RecyclerView recyclerView = getRecyclerView();

        recyclerView.setScrollbarFadingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // The filter header is inflated without a parent and attached through addToParent.
        View filterView = LayoutInflater.from(this).inflate(R.layout.dup_0x7f0d0062, null);

        addToParent(filterView);

        mIncludeFilter = filterView.findViewById(R.id.dup_0x7f0a00c8);
        mExcludeFilter = filterView.findViewById(R.id.dup_0x7f0a0099);

        // Any edit to either filter box rebuilds the filtered list straight away.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEntries();
            }
        };

        mIncludeFilter.addTextChangedListener(textWatcher);
        mExcludeFilter.addTextChangedListener(textWatcher);

        ViewUtils.addClearButton(mIncludeFilter);
        ViewUtils.addClearButton(mExcludeFilter);

        mLogWatcher = new FileAccessMonitorConnection(this, this, mPackageName, 2);

        mLogWatcher.connect();

        AppContext.init();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getToolbar().setTitle(R.string.dup_0x7f12020c);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Removing first keeps a single polling chain alive when the activity is restarted.
        if (mLogReader != null) {
            mHandler.removeCallbacks(mPingLogReader);
            mHandler.post(mPingLogReader);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops any queued poll so nothing is fetched while the screen is hidden.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every pending poll before the connection is closed.
        mHandler.removeCallbacksAndMessages(null);

        mLogWatcher.disconnect();
    }

    /**
     * Splits the filter on whitespace into distinct keywords and matches an entry if it contains
     * any one of them. Including removes entries with no match, excluding removes entries with a
     * match, and a blank filter changes nothing. For example, include "open read" keeps only lines
     * containing "open" or "read". It edits mFilteredEntries in place, so that list has to be a
     * copy.
     */
    public final void filterEntries(String filter, boolean include) {
        Set<String> keywords = new HashSet<>();

        for (String token : filter.split("\\s+")) {
            String s = token.trim();

            // A filter with leading whitespace yields an empty first token from split; it is
            // skipped here.
            if (!TextUtils.isEmpty(s)) {
                keywords.add(s);
            }
        }

        if (!keywords.isEmpty()) {
            for (Iterator<String> iterator = mFilteredEntries.iterator(); iterator.hasNext(); ) {
                String s = iterator.next();

                boolean contains = false;

                for (String keyword : keywords) {
                    if (s.contains(keyword)) {
                        contains = true;

                        break;
                    }
                }

                if (!contains && include) {
                    iterator.remove();
                } else if (contains && !include) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean handleMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.dup_0x7f0a0058: {
                // Clearing mEntries also empties mFilteredEntries when the two are the same list;
                // the refresh then rebuilds the view either way.
                mEntries.clear();

                refreshEntries();

                return true;
            }

            case R.id.dup_0x7f0a00b0: {
                // Position 0 is the newest entry, drawn at the bottom because of the reversed
                // layout.
                getRecyclerView().scrollToPosition(0);

                return true;
            }

            case R.id.dup_0x7f0a011d: {
                mPaused = !mPaused;

                // The checked state mirrors mPaused, so the menu shows whether polling is paused.
                menuItem.setChecked(mPaused);

                return true;
            }

            case R.id.dup_0x7f0a00b1: {
                // Jumps to the oldest visible entry, at the top of the reversed list.
                getRecyclerView().scrollToPosition(mFilteredEntries.size() - 1);

                return true;
            }
        }

        return false;
    }

    public final void refreshEntries() {
        String includeFilter = mIncludeFilter.getText().toString();
        String excludeFilter = mExcludeFilter.getText().toString();

        if (TextUtils.isEmpty(includeFilter) && TextUtils.isEmpty(excludeFilter)) {
            // Shares the list instead of copying it, so lines added to mEntries appear without
            // another copy.
            mFilteredEntries = mEntries;
        } else {
            // A copy is needed here because filterEntries removes items in place and must not
            // touch mEntries.
            mFilteredEntries = new ArrayList<>(mEntries);

            filterEntries(includeFilter, true);
            filterEntries(excludeFilter, false);
        }

        mAdapter.notifyDataSetChanged();

        // Only the first refresh scrolls to the newest line; later refreshes leave the user's
        // scroll position alone.
        if (!mInitialScrollDone) {
            getRecyclerView().scrollToPosition(0);

            mInitialScrollDone = true;
        }
    }
}
