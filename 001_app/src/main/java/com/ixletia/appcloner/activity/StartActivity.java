package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import np.IntegrityChecker;

public class StartActivity extends Activity {
    public static final String TAG = StartActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check integrity
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        try {
            intent.setAction(getIntent().getAction());
            intent.setDataAndType(getIntent().getData(), getIntent().getType());
            intent.putExtras(getIntent());
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }

        // MainActivity opens after a 700 ms delay and carries this intent's action, data and
        // extras. This activity finishes, so Back does not return to it.
        new Handler().postDelayed(() -> {
            startActivity(intent);
            finish();
        }, 700);
    }
}
