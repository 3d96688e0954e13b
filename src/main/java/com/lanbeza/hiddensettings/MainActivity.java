/*
 * Runs the main screen: a left navigation drawer with five entries over a frame that shows
 * FragmentHome. onCreate binds the views, builds the drawer data, and starts loading two
 * interstitial ads and a banner. It then wires the drawer and header listeners and opens entry 0.
 * Drawer clicks go through ShowFrag, which swaps in the home fragment, shows an interstitial,
 * shares the app or opens a Play Store page. Several views are static so setTitle can be called
 * without an instance; they hold whatever the most recently created activity bound in find().
 */
package com.lanbeza.hiddensettings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Web Play Store address of this app, sent as text by ShareApp.
     */
    public static final String app_link = "https://play.google.com/store/apps/details?id=com.lanbeza.hiddensettings";
    /**
     * Static so setTitle can reach textTitle without an instance; find() reassigns these views
     * each time an activity is created.
     */
    static DrawerLayout drawerLayout;
    ListView lvDrawer;
    static ImageView imgDrawerControl;
    static RelativeLayout rlDrawerControl, menu, rlBack;
    static TextView textTitle;
    ListViewAdapter listViewAdapter;
    ArrayList<String> drawerList = new ArrayList<>();
    /**
     * Icons parallel to drawerList: index i holds the icon for entry i, which getView relies on.
     */
    int[] drawerImages;
    LinearLayout scode;
    int selectedPosition;
    InterstitialAd interstitialAds;
    InterstitialAd interstitialFullAds;
    AdRequest adr;
    AdRequest adrFull;
    /**
     * Filled in onCreate with the ComponentName of each activities entry that resolves on the
     * device, in array order.
     */
    public ArrayList componentNames = new ArrayList<>();

    /**
     * Requires find() to have run; before that textTitle is null and this throws
     * NullPointerException.
     */
    public static void setTitle(String title) {
        textTitle.setText(title);
    }

    /**
     * Positions follow the order from prepareDrawerList: 0 Home, 1 Sponsored Ads, 2 Share App, 3
     * Rate App, 4 More App. Any other value does nothing.
     */
    void ShowFrag(int position) {
        selectedPosition = position;

        switch (position) {
            case 0:
                // A new FragmentHome replaces whatever is in frame_container. There is no
                // addToBackStack, so this transaction leaves the back-stack count that
                // onBackPressed checks unchanged.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, new FragmentHome(this))
                        .commit();
                break;


            case 1:
                // Needs LoadInterestial to have run, since both ads are created there. If the
                // sponsored ad is ready, it is shown and both ads are requested again. Otherwise
                // the sponsored ad is re-requested and show is called on the other ad instead.
                if (interstitialAds.isLoaded()) {

                    interstitialAds.show();
                    interstitialAds.loadAd(adr);
                    interstitialFullAds.loadAd(adrFull);

                } else {
                    interstitialAds.loadAd(adr);
                    interstitialFullAds.show();
                    interstitialFullAds.loadAd(adrFull);
                }
                break;
            case 2:
                ShareApp();
                break;
            case 3:
                RateApp();
                break;
            case 4:
                // Opens a developer page on Google Play in whatever app handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en"))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            default:
                break;

        }

    }



    /**
     * Sends the app link as plain text through a chooser, so the user picks the sharing app.
     */
    public void ShareApp() {

        Intent localIntent = new Intent(Intent.ACTION_SEND);
        localIntent.setType("text/plain");
        localIntent.putExtra(Intent.EXTRA_TEXT, "Check Out This Amazing \"Android Hidden Settings\" App - \n" + app_link);
        startActivity(Intent.createChooser(localIntent, "Share using"));
    }


    /**
     * Tries the market: scheme first, which a store app handles. If no activity can take it,
     * ActivityNotFoundException leads to the same page over http.
     */
    private void RateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + "com.lanbeza.hiddensettings"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + "com.lanbeza.hiddensettings")));
        }
    }


    @Override
    public void onBackPressed() {

        // Pops a fragment first when the back stack has entries. Only with an empty back stack
        // does Back ask for confirmation before leaving.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getResources().getString(R.string.exit_app));
            // The negative slot carries the yes label and finishes the activity. The neutral slot
            // opens the rating page, and the positive slot carries the no label and only dismisses
            // the dialog.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.rate_us), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    RateApp();

                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }

    }

    /**
     * Creates both interstitials and starts their first loads; onCreate calls it before any drawer
     * click can reach ShowFrag. An exception is printed to standard output and stops the remaining
     * setup.
     */
    public void LoadInterestial() {
        try {
            adr = new AdRequest.Builder().build();

            interstitialAds = new InterstitialAd(this);
            interstitialAds.setAdUnitId(getResources().getString(R.string.spon_interestitial_id));
            interstitialAds.loadAd(adr);
            interstitialFullAds = new InterstitialAd(this);
            interstitialFullAds.setAdUnitId(getResources().getString(R.string.interestitial_id));

            adrFull = new AdRequest.Builder().build();

            interstitialFullAds.loadAd(adrFull);
            // Every completed load of this ad shows it at once, including the reloads that
            // ShowFrag requests after a click on Sponsored Ads.
            interstitialFullAds.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialFullAds.show();

                }
            });
        } catch (Exception e1) {
            System.out.println("Error " + e1);
        }

    }

    /**
     * Must run before the adapter is used, since getView reads both drawerList and drawerImages;
     * the five labels and five icons pair up by index. It appends, so a second call would list
     * each entry twice.
     */
    public void prepareDrawerList() {
        drawerList.add("Home");
        drawerList.add("Sponsored Ads");
        drawerList.add("Share App");
        drawerList.add("Rate App");
        drawerList.add("More App");

        drawerImages = new int[]{R.drawable.homegray, R.drawable.adsspon, R.drawable.sharegray, R.drawable.rateus, R.drawable.moreappgray};
    }


    /**
     * Caches a row's text and icon views so a recycled row skips findViewById.
     */
    public class ViewHolderDrawer {
        TextView tvDrawerItem;
        ImageView img;
    }


    /**
     * Backs the drawer list with drawerList; the row id is simply the position.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return drawerList.size();
        }

        @Override
        public Object getItem(int position) {
            return drawerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View child, ViewGroup parent) {
            final ViewHolderDrawer holder;

            // A new row is inflated without a parent view; a recycled row already carries its
            // holder in the tag.
            if (child == null) {
                child = getLayoutInflater().inflate(R.layout.drawer_list_raw, null);
                // Locate its parts
                holder = new ViewHolderDrawer();
                holder.tvDrawerItem = child.findViewById(R.id.text_category);
                holder.img = child.findViewById(R.id.imgDrawerItem);

                // Store the holder
                child.setTag(holder);

            } else {
                // Retrieve the holder with the data
                holder = (ViewHolderDrawer) child.getTag();
            }


            // drawerImages needs at least as many entries as drawerList, or this index throws
            // ArrayIndexOutOfBoundsException.
            holder.tvDrawerItem.setText(drawerList.get(position).toString());
            holder.img.setImageResource(drawerImages[position]);


            return child;
        }
    }

    public AdView adView;
    RelativeLayout rlads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // find() must come right after setContentView, since every later step uses the views it
        // binds. prepareDrawerList must precede the adapter, and LoadInterestial must precede
        // ShowFrag so the interstitials exist.
        find();
        prepareDrawerList();
        LoadInterestial();
        listViewAdapter = new ListViewAdapter();
        lvDrawer.setAdapter(listViewAdapter);
        // Same resolve loop as FragmentHome.onCreateView: each entry needs a period. Only
        // activities the package manager finds add a label and a ComponentName; missing ones are
        // logged as warnings.
        String[] activityList = getResources().getStringArray(R.array.activities);
        String className;
        ArrayList activityNames = new ArrayList();
        for (int i = 0; i < activityList.length; i++) {
            //Extract package name and class name from the one string
            int lastPeriod = activityList[i].lastIndexOf('.');
            final String packageName = activityList[i].substring(0, lastPeriod);
            className = activityList[i].substring(lastPeriod + 1);

            final ComponentName componentName = new ComponentName(packageName, activityList[i]);

            //Checks if the activity exists
            try {
                Lg.logInfo(getPackageManager().getActivityInfo(componentName, 0).permission);
                activityNames.add("  " + className);
                componentNames.add(componentName);
            }
            catch (PackageManager.NameNotFoundException e) {
                Lg.logWarning(activityList[i]);
            }

        }

        // The banner container starts hidden in find(). The listener shows it once an ad loads and
        // hides it again when a load fails. If setup throws, the exception is printed and the
        // container stays hidden.
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner));
            rlads.addView(adView);
            rlads.setGravity(Gravity.CENTER_HORIZONTAL);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    rlads.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    rlads.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            System.out.println("Error " + e);
        }


        // Swaps the control icon to track the drawer: the back icon while open, the control icon
        // once closed.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                imgDrawerControl.setImageResource(R.drawable.backdrawer);
            }

            @Override
            public void onDrawerClosed(View view) {
                imgDrawerControl.setImageResource(R.drawable.drawercontrol);
            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        // Each drawer click closes the drawer, then passes the row position unchanged to ShowFrag.
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                ShowFrag(position);
            }
        });

        // Toggles the left drawer from the header control.
        rlDrawerControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {

                    drawerLayout.openDrawer(Gravity.LEFT);

                }

            }
        });

        // The header back control behaves exactly like the system Back key.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header link closes the drawer and opens the store page of a separate app.
        scode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanbeza.secretcodes"))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // Shows the home list on every creation; after recreation this replaces any fragment the
        // system restored.
        ShowFrag(0);
    }

    /**
     * Binds every view by id from activity_main. The ad container is hidden here until the banner
     * listener shows it.
     */
    void find() {
        lvDrawer = findViewById(R.id.lvDrawer);
        drawerLayout = findViewById(R.id.drawerlayout);
        imgDrawerControl = findViewById(R.id.imgDrawerControl);
        rlDrawerControl = findViewById(R.id.rlDrawerControl);
        rlBack = findViewById(R.id.rlBack);
        textTitle = findViewById(R.id.text_title);
        menu = findViewById(R.id.menu_ground);
        scode = findViewById(R.id.linear_header);
        rlads = findViewById(R.id.rlAds);
        rlads.setVisibility(View.GONE);
    }
}
