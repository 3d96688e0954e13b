package com.lanbeza.hiddensettings;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on Robolectric's device, with the activities named in -Dinstalled on it, and
 * prints what the screen shows. Run: mvn test -Dtest=Start -Dinstalled=a.b.C,a.b.D
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Without -Dinstalled no activities are added. Names are split on commas with no trimming,
        // so list them without spaces.
        String installed = System.getProperty("installed", "");
        // This works outside its own runner because this class also runs under Robolectric.
        MainActivityTest app = new MainActivityTest();
        app.start(installed.isEmpty() ? new String[0] : installed.split(","));
        System.out.println("Title: " + ((TextView) app.activity.findViewById(R.id.text_title)).getText());
        System.out.println("Drawer: " + MainActivityTest.rows(app.list(R.id.lvDrawer)));
        System.out.println("Home: " + MainActivityTest.rows(app.list(R.id.listCategory)));
        System.out.println("Banner shows: " + (app.activity.findViewById(R.id.rlAds).getVisibility() == View.VISIBLE));
        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("Interstitial showing: " + (ad != null && ad.isShowing()));
    }
}
