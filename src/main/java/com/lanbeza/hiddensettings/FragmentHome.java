/*
 * Builds a list of the activities named in the activities string array that exist on the device,
 * and starts the one the user taps. onCreateView resolves each entry through the package manager.
 * For each entry that resolves, it adds a short label to the list and the ComponentName to
 * componentNames in the same step, so a row's position is also its index in componentNames.
 */
package com.lanbeza.hiddensettings;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FragmentHome extends Fragment {
    View rootView;
    ListView listCategory;
    ArrayList<String> categoryArray;
    Context context;
    /**
     * One ComponentName per visible row, in row order; onCreateView appends to it.
     */
    public ArrayList componentNames = new ArrayList();

    public FragmentHome() {
        super();
    }

    /**
     * onCreateView takes the host activity as context, so a fragment that the system recreates
     * with the no-argument constructor works too.
     */
    public FragmentHome(Context context) {
        this.context = context;
        componentNames=new ArrayList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        listCategory = rootView.findViewById(R.id.listCategory);
        String[] activityList = getResources().getStringArray(R.array.activities);
        String className;
        ArrayList activityNames = new ArrayList();
        for (int i = 0; i < activityList.length; i++) {
            //Extract package name and class name from the one string
            int lastPeriod = activityList[i].lastIndexOf('.');
            // Each entry must contain a period, or substring(0, -1) throws. For an entry a.b.C the
            // package is a.b and the label is C, while the whole entry stays the class name of the
            // ComponentName.
            final String packageName = activityList[i].substring(0, lastPeriod);
            className = activityList[i].substring(lastPeriod + 1);

            final ComponentName componentName = new ComponentName(packageName, activityList[i]);

            //Checks if the activity exists
            try {
                // getActivityInfo throws NameNotFoundException when the activity is not installed,
                // which skips the entry. Only on success are the label and component added
                // together, keeping both lists the same length and order. A null permission is
                // logged as the text "null".
                Lg.logInfo(context.getPackageManager().getActivityInfo(componentName, 0).permission);
                activityNames.add("  " + className);
                componentNames.add(componentName);
            }
            catch (PackageManager.NameNotFoundException e) {
                Lg.logWarning(activityList[i]);
            }

        }


        // Rows use the list_item layout and show each label in its txtCatName view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.list_item, R.id.txtCatName, activityNames);
        listCategory.setAdapter(adapter);
        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The clicked position indexes componentNames directly because rows and
                    // components were added in pairs. Any Throwable from starting the activity is
                    // logged rather than crashing the app.
                    ComponentName componentName=(ComponentName)componentNames.get(position);
                    Intent launchIntent=new Intent(Intent.ACTION_MAIN);
                    launchIntent.setComponent(componentName);
                    startActivity(launchIntent);
                } catch (Throwable e) {
                    Lg.logError(e);
                }


            }
        });

        return rootView;
    }
}
