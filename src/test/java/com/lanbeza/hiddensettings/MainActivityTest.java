/*
 * Robolectric tests that start MainActivity on a simulated device and check its header, drawer
 * menu, home list, exit dialog and ad handling. start() registers the named activity components
 * with the shadow package manager, builds the activity through its full lifecycle, then idles the
 * main looper so posted work has run before any assertion. Every other helper reads the controller
 * and activity fields that start() sets, so each test calls it first. Dialog and log checks read
 * Robolectric's global ShadowDialog and ShadowLog records, so dialog counts are taken against a
 * baseline read earlier in the same test.
 */
package com.lanbeza.hiddensettings;

import static android.view.Gravity.LEFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Names passed to start() to put an activity on the simulated device; component() takes the
     * package from the text before the last dot.
     */
    static final String RADIO_INFO = "com.android.settings.RadioInfo";
    static final String TESTING_SETTINGS = "com.android.settings.TestingSettings";
    /**
     * The URI that the rate actions are expected to start.
     */
    static final String MARKET = "market://details?id=com.lanbeza.hiddensettings";
    /**
     * Kept so a test can recreate the activity, as on rotation.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * Components are registered before setup() so they already resolve when the activity queries
     * them during creation.
     */
    void start(String... installed) {
        for (String name : installed) {
            // Adding the same name twice is harmless because existing components are left alone.
            packageManager().addActivityIfNotPresent(component(name));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The stub ad SDK reports loads through tasks posted to the main looper, so ad callbacks
        // have only run after this.
        idle();
    }

    static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    static ComponentName component(String name) {
        // For example, "com.android.settings.RadioInfo" gives the package "com.android.settings"
        // and keeps the full name as the class. A name without a dot gets -1 from lastIndexOf, and
        // substring then throws.
        return new ComponentName(name.substring(0, name.lastIndexOf('.')), name);
    }

    static void idle() {
        // Runs only the tasks that are due now; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric draws no frames: the drawer only moves while its scroller is driven. */
    static void settle() {
        // This gives 40 steps of 20 ms, which is 800 ms of looper time, and each step advances the
        // drawer's scroller once.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            MainActivity.drawerLayout.computeScroll();
        }
    }

    ListView list(int id) {
        return activity.findViewById(id);
    }

    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        // Collects the adapter's items rather than rendered views, in adapter order; an empty
        // adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    static int icon(View image) {
        // The view must be an ImageView, or the cast throws.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    Intent started() {
        // Each call takes the next intent off Robolectric's queue, so a second call sees a later
        // start, and null means nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    int dialogs() {
        // Counts every dialog shown since the test began, including the interstitial that appears
        // at startup.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void startShowsHeaderDrawerBannerSlotAndHome() {
        start();
        assertEquals("Hidden Settings", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.rlBack).isShown());
        // The drawer menu has five rows.
        assertEquals(5, list(R.id.lvDrawer).getCount());
        // The banner view must sit directly inside the rlAds container.
        assertSame(activity.findViewById(R.id.rlAds), activity.adView.getParent());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
    }

    @Test
    public void homeListsTheActivitiesThatResolveAndWarnsOfTheOthers() {
        start(TESTING_SETTINGS, RADIO_INFO);
        // The rows keep the activity's own order, not the order given to start(). The two leading
        // spaces are part of each row's text.
        assertEquals(List.of("  RadioInfo", "  TestingSettings"), rows(list(R.id.listCategory)));
        // The last "Lg" entry is a warning that names an activity that was not installed.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("Lg").get(ShadowLog.getLogsForTag("Lg").size() - 1);
        assertEquals(Log.WARN, last.type);
        assertEquals("com.android.settings.ProxySelector", last.msg);

        // Rotation: the system recreates FragmentHome with its no-argument constructor.
        activity = controller.recreate().get();
        // The recreated fragment's list work runs only after the looper is idled.
        idle();
        assertEquals(List.of("  RadioInfo", "  TestingSettings"), rows(list(R.id.listCategory)));
    }

    @Test
    public void homeRowStartsItsOwnActivity() {
        start(RADIO_INFO, TESTING_SETTINGS);
        // Position 1 is the second row, TestingSettings.
        list(R.id.listCategory).performItemClick(null, 1, 1);
        Intent intent = started();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals(component(TESTING_SETTINGS), intent.getComponent());
    }

    @Test
    public void homeRowThatCannotStartIsLoggedAndTheAppStaysUp() {
        start(RADIO_INFO);
        // The row is already in the list, but its activity no longer resolves.
        // checkActivities(true) makes Robolectric throw when such an intent is started, so the
        // click hits a failed start.
        packageManager().removeActivity(component(RADIO_INFO));
        shadowOf(activity.getApplication()).checkActivities(true);
        list(R.id.listCategory).performItemClick(null, 0, 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Lg");
        assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void drawerToggleOpensAndClosesTheDrawerAndSwapsItsIcon() {
        start();
        // The toggle icon starts as drawercontrol and switches to backdrawer while the drawer is
        // open.
        assertEquals(R.drawable.drawercontrol, icon(activity.findViewById(R.id.imgDrawerControl)));
        activity.findViewById(R.id.rlDrawerControl).performClick();
        settle();
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(LEFT));
        assertEquals(R.drawable.backdrawer, icon(activity.findViewById(R.id.imgDrawerControl)));
        activity.findViewById(R.id.rlDrawerControl).performClick();
        settle();
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(LEFT));
        assertEquals(R.drawable.drawercontrol, icon(activity.findViewById(R.id.imgDrawerControl)));
    }

    void tapDrawerRow(int position) {
        // Opens the drawer directly, not through the toggle, and lets it settle so the row is
        // tapped with the drawer fully open.
        MainActivity.drawerLayout.openDrawer(LEFT);
        settle();
        list(R.id.lvDrawer).performItemClick(null, position, position);
        settle();
        // Every drawer row must close the drawer as part of its action.
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(LEFT));
    }

    @Test
    public void drawerMenuRowsDoTheirJobsAfterClosingTheDrawer() {
        start();
        ListView drawer = list(R.id.lvDrawer);
        assertEquals(List.of("Home", "Sponsored Ads", "Share App", "Rate App", "More App"), rows(drawer));
        int[] icons = {R.drawable.homegray, R.drawable.adsspon, R.drawable.sharegray, R.drawable.rateus, R.drawable.moreappgray};
        for (int i = 0; i < icons.length; i++) {
            // getView with a null convertView inflates a fresh row, so its icon can be read
            // without laying out the list.
            assertEquals(icons[i], icon(drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.imgDrawerItem)));
        }

        Object home = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        tapDrawerRow(0);
        // Tapping Home replaces the fragment with a new instance even though Home is already
        // showing.
        assertNotSame(home, activity.getFragmentManager().findFragmentById(R.id.frame_container));

        int shown = dialogs();
        tapDrawerRow(1);
        // The sponsored ad, then the full one when its reload completes.
        assertEquals(shown + 2, dialogs());
        // show() clears the loaded flag, so true here means a new load was requested and completed
        // while settle() ran the looper.
        assertTrue(activity.interstitialAds.isLoaded());

        tapDrawerRow(2);
        // The share intent is wrapped in a chooser, and EXTRA_INTENT holds the actual send intent.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainActivity.app_link));

        tapDrawerRow(3);
        assertEquals(MARKET, started().getDataString());
        tapDrawerRow(4);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en", started().getDataString());
    }

    @Test
    public void sponsoredAdsShowsTheFullInterstitialWhenTheSponsoredOneIsNotLoaded() {
        start();
        // Neither replacement has a listener, so its load does not show itself. The sponsored ad
        // has no unit id and is never loaded. The full ad gets an id, so after idle() it is loaded
        // and waiting.
        activity.interstitialAds = new InterstitialAd(activity);
        activity.interstitialFullAds = new InterstitialAd(activity);
        activity.interstitialFullAds.setAdUnitId("full");
        activity.interstitialFullAds.loadAd(new AdRequest.Builder().build());
        idle();
        int shown = dialogs();
        // The row is clicked without opening the drawer, so no settle() is needed.
        list(R.id.lvDrawer).performItemClick(null, 1, 1);
        assertEquals(shown + 1, dialogs());
        // Exactly one dialog appears, and showing it used up the full ad's loaded state.
        assertFalse(activity.interstitialFullAds.isLoaded());
    }

    @Test
    public void rateAppOpensThePlayPageWhenNoAppHandlesMarket() {
        start();
        // Only an http VIEW handler is registered, so the market: URI resolves nowhere. With
        // checkActivities(true) that start throws, and the expected result is the http Play page.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = component("org.example.Browser");
        packageManager().addActivityIfNotPresent(browser);
        packageManager().addIntentFilterForActivity(browser, web);
        shadowOf(activity.getApplication()).checkActivities(true);
        list(R.id.lvDrawer).performItemClick(null, 3, 3);
        assertEquals("http://play.google.com/store/apps/details?id=com.lanbeza.hiddensettings", started().getDataString());
    }

    @Test
    public void headerPromoClosesTheDrawerAndOpensTheSecretCodesPage() {
        start();
        MainActivity.drawerLayout.openDrawer(LEFT);
        settle();
        activity.findViewById(R.id.linear_header).performClick();
        settle();
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(LEFT));
        assertEquals("https://play.google.com/store/apps/details?id=com.lanbeza.secretcodes", started().getDataString());
    }

    void tapExitDialog(int button) {
        // This is the most recently shown dialog, which is the exit dialog opened just before.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsDismissRateOrFinish() {
        start();
        activity.findViewById(R.id.rlBack).performClick();
        tapExitDialog(AlertDialog.BUTTON_POSITIVE);
        // The positive button only closes the dialog; it starts nothing and does not finish the
        // activity.
        assertNull(started());
        assertFalse(activity.isFinishing());

        // The system back key opens the same dialog as the rlBack view.
        activity.onBackPressed();
        tapExitDialog(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(MARKET, started().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        tapExitDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsWhenItsAdLoadsAndHidesWhenItFails() {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAds).getVisibility());
        // With no unit id the stub load fails, and the failure callback hides the banner
        // container.
        activity.adView.setAdUnitId(null);
        activity.adView.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.rlAds).getVisibility());
    }

    @Test
    public void fullInterstitialShowsEachTimeALoadCompletes() {
        start();
        // The full interstitial loaded during start() has already shown its dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int shown = dialogs();
        // Reloading with the unit id the activity already set completes and shows one more dialog.
        activity.interstitialFullAds.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(shown + 1, dialogs());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setTitleSetsTheHeaderTitle() {
        start();
        // A static call still updates the header of the activity that is currently running.
        MainActivity.setTitle("Radio");
        assertEquals("Radio", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
    }
}
