package com.ixletia.appcloner.activity;

import static org.junit.Assert.assertEquals;

import app.testing.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    @Test
    public void launcherOpensMainActivity() {
        MainActivity main = Program.start().get();
        assertEquals(main.getString(com.ixletia.appcloner.R.string.app_name),
            main.getSupportActionBar().getTitle());
    }
}
