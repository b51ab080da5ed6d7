/*
 * Builds the app's main screen: a navigation drawer with an expandable category list, and a tab
 * host whose tabs are swapped as fragments inside one container. onCreate prepares the local
 * databases first. setItems then builds the drawer groups from stored dropdown and category rows,
 * and initTabs registers one tab per category id plus fixed screens. Clicking a drawer child
 * stores the chosen category in Constant and switches to the tab whose tag equals that id. Each
 * tab shows a TabRootFragment, and the back key pops its inner stack, then opens the drawer, then
 * asks to exit.
 */
package com.lanrefen.nemocomany;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sbstrm.appirater.Appirater;
import com.lanrefen.nemocomany.Database.DataBase;
import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.My_Fragment.Fragment_General_Content;
import com.lanrefen.nemocomany.My_Fragment.My_History_Favorits_report;
import com.lanrefen.nemocomany.My_Fragment.My_Settings_Share;
import com.lanrefen.nemocomany.My_Fragment.My_report_video_content_new;
import com.lanrefen.nemocomany.My_Fragment.My_search_report;
import com.lanrefen.nemocomany.My_Fragment.RadioLive;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.OneSignal.NotificationHandler;
import com.lanrefen.nemocomany.adapters.ExpandableListAdapter;
import com.lanrefen.nemocomany.advanced_class.ChildObject;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.Create_Category_list;
import com.lanrefen.nemocomany.advanced_class.HeaderObject;
import com.lanrefen.nemocomany.advanced_class.ParsingLiveUrl;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;
import com.lanrefen.nemocomany.advanced_class.Status_update;
import com.lanrefen.nemocomany.content.general.FragmentGeneral;
import com.lanrefen.nemocomany.main.CreateCategoryPost;
import com.lanrefen.nemocomany.main.CreateDropdownCategory;
import com.lanrefen.nemocomany.main.callback.CategoryPostFinished;
import com.lanrefen.nemocomany.main.callback.DropdownFinished;
import com.lanrefen.nemocomany.main.service.ServiceCategoryPost;
import com.lanrefen.nemocomany.main.service.ServiceDropdownCategory;
import com.lanrefen.nemocomany.model.CategoryPost;
import com.lanrefen.nemocomany.model.DropDownCategory;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainJurnalTV extends FragmentActivity
        implements TabHost.OnTabChangeListener, Status_update, CategoryPostFinished,DropdownFinished {

    /**
     * Tab currently attached in the content container; onTabChanged compares by identity against
     * it so reselecting the same tab does nothing.
     */
    private TabInfo mLastTabInfo;
    private TabHost mTabHost;
    /**
     * Keyed by tab tag, which for category tabs is the category id as a string; onTabChanged looks
     * tabs up here.
     */
    private Map<String, TabInfo> mMapTaInfo;
    public static DrawerLayout mDrawerLayout;
    private static ExpandableListView expandableListView;
    private static ExpandableListAdapter adapter;
    /**
     * Category rows keyed by getId(), rebuilt on every setItems call.
     */
    public HashMap<Integer, CategoryPost> mapCategoryPost;
    ArrayList<HeaderObject> header;

    /**
     * Drawer children per group id; setItems replaces it on each rebuild, and the drawer listener
     * hands the new one to onereceive.
     */
    HashMap<Integer, List<ChildObject>> hashMap;


    /**
     * Position of the last expanded drawer group; -1 until a group has been expanded.
     */
    int previousGroup = -1;
    /**
     * Last clicked child position, reapplied to the adapter by finishedUpdate after the list
     * changes.
     */
    int childPosition = 0;
    private ParsingLiveUrl parsingLiveUrl;


    SharedPreferance sh;
    NotificationHandler noty;
    ManipultionDbBagik onereceive;
    /**
     * Set by finishedUpdate so the drawer is rebuilt once, the next time it opens.
     */
    boolean to_update_bagik = false;

    /**
     * Configures the global ImageLoader singleton; it must run before any image is loaded through
     * ImageLoader.getInstance().
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        // LIFO makes the most recently requested image load first, which favours rows just
        // scrolled into view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_jurnal_tv);


        onereceive = new ManipultionDbBagik();
        parsingLiveUrl = new ParsingLiveUrl(getApplicationContext());
        parsingLiveUrl.getURLlive();


        DataBase myDbHelper = new DataBase(this);

        try {

            // createDataBase returns false when the database already exists, which is only logged;
            // an IOException is printed and startup continues.
            boolean created = myDbHelper.createDataBase();
            if (!created) {
                System.out.println("database exists");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // The helper is only needed to create the file, so it is closed straight away.
        myDbHelper.close();

        DataBaseApi myDbHelper2 = new DataBaseApi(this);

        try {

            boolean created = myDbHelper2.createDataBase();
            if (!created) {
                System.out.println("database exists");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        myDbHelper2.close();

        onereceive.create_if_not_exist_bagik_table(getApplicationContext());
        // Copies the main database into the app's files directory on each launch.
        exportDatabse("jurnaltvDB.sqlite");
        sh = new SharedPreferance();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
        // Only onDrawerOpened does work; the other callbacks are required by the interface.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View arg0, float arg1) {
            }

            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // Rebuilds the list and reapplies onereceive's data only after finishedUpdate has
                // flagged a change, then clears the flag so later openings reuse the current list.
                if (to_update_bagik) {
                    setItems();
                    onereceive.get_my_bagik(hashMap, onereceive.get_my_list_bagik(getApplicationContext()), adapter, header, MainJurnalTV.this);
                    to_update_bagik = false;
                }
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });

        // Removes the default expand arrow so group rows show only what the adapter draws.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.list_divider_child));


        setItems();
        setListener();
        initTabs();
        Appirater.appLaunched(this);

        // Store default settings on first launch
        int numb_smart = sh.GetSharedPreferences_int(getApplicationContext(), "sunet");
        if (numb_smart == 0)
            sh.SalveazaSharedPreferences_int("sunet", 2, getApplicationContext());

        int numb_smart_player = sh.GetSharedPreferences_int(getApplicationContext(), "player_new");
        if (numb_smart_player == 0)
            sh.SalveazaSharedPreferences_int("player_new", 1, getApplicationContext());

        Fabric.with(this, new Crashlytics());
        initImageLoader(getApplicationContext());
        // These requests run after initTabs, so the tabs are built only from categories already
        // stored when initTabs runs.
        CreateCategoryPost createCategoryPost = new CreateCategoryPost(getApplicationContext(), this);
        createCategoryPost.giveMeCategory();
        CreateDropdownCategory createDropdownCategory = new CreateDropdownCategory(getApplicationContext(), this);
        createDropdownCategory.giveMeDropDown();
    }

    /**
     * Copies the stored categories into a new ArrayList on each call, so callers can change the
     * list freely.
     */
    public ArrayList<CategoryPost> getAllCategory() {
        ArrayList<CategoryPost> listCategory = new ArrayList<>();
        ServiceCategoryPost serviceCategoryPost = new ServiceCategoryPost(getApplicationContext());
        List<CategoryPost> listCategoryPost = serviceCategoryPost.getAllCategory();
        listCategory.addAll(listCategoryPost);
        return listCategory;
    }


    /**
     * Rebuilds the drawer from scratch: dropdown rows become the first groups, and six fixed
     * groups follow them. A new adapter is set on the list each time, so expansion state depends
     * on the callers restoring it.
     */
    void setItems() {
        Create_Category_list to_create_cat = new Create_Category_list();
        ServiceDropdownCategory serviceDropdownCategory = new ServiceDropdownCategory(getApplicationContext());
        List<DropDownCategory> dropDownCategories = serviceDropdownCategory.getAllDropdownCategory();
        ArrayList<DropDownCategory> listDropDownCategory = new ArrayList<>();
        listDropDownCategory.addAll(dropDownCategories);
        ArrayList<CategoryPost> listCategory = new ArrayList<>();
        listCategory.addAll(getAllCategory());
        createMapCategory(listCategory);

        header = new ArrayList<>();
        // The header list must hold at least one entry per dropdown plus six more, because the
        // fixed groups below are read at indices size() to size() + 5.
        header = to_create_cat.create_category_Main(getApplicationContext(), listDropDownCategory);

        List<ChildObject> cat9 = new ArrayList<>();
        cat9 = to_create_cat.create_category_9(getApplicationContext());

        List<ChildObject> cat4 = new ArrayList<>();
        cat4 = to_create_cat.create_category_4(getApplicationContext());

        List<ChildObject> cat5 = new ArrayList<>();
        cat5 = to_create_cat.create_category_5(getApplicationContext());

        List<ChildObject> cat6 = new ArrayList<>();
        cat6 = to_create_cat.create_category_6(getApplicationContext());

        List<ChildObject> cat7 = new ArrayList<>();
        cat7 = to_create_cat.create_category_7(getApplicationContext());

        List<ChildObject> cat8 = new ArrayList<>();
        cat8 = to_create_cat.create_category_8(getApplicationContext());

        hashMap = new HashMap<>();
        List<ChildObject> catMain = new ArrayList<>();
        // getChild returns exactly one list per dropdown, in the same order, so index i here
        // matches listDropDownCategory.get(i).
        List<List<ChildObject>> listChild = getChild(listDropDownCategory, listCategory);
        List<ChildObject> list;
        for (int i = 0; i < listChild.size(); i++) {
            list = listChild.get(i);
            // The first group starts with the "latest news" entry
            if (i == 0) {
                // Prepends an entry with category 3610, the tag of the first tab, so choosing it
                // returns to the general tab. Nothing is added when there are no dropdowns.
                list.add(0, new ChildObject(1, getString(R.string.ult_lanrefen), 0, 3610));
            }
            hashMap.put(listDropDownCategory.get(i).idDropDown, list);
        }
        // Example: with 3 dropdowns, header positions 3 to 8 receive cat9, cat4, cat5, cat6, cat7
        // and cat8 in that order.
        hashMap.put(header.get(listDropDownCategory.size()).id_category, cat9);
        hashMap.put(header.get(listDropDownCategory.size() + 1).id_category, cat4);
        hashMap.put(header.get(listDropDownCategory.size() + 2).id_category, cat5);
        hashMap.put(header.get(listDropDownCategory.size() + 3).id_category, cat6);
        hashMap.put(header.get(listDropDownCategory.size() + 4).id_category, cat7);
        hashMap.put(header.get(listDropDownCategory.size() + 5).id_category, cat8);

        adapter = new ExpandableListAdapter(this, header, hashMap);
        expandableListView.setAdapter(adapter);
    }

    /**
     * Groups categories under dropdowns by matching idDropDown against each category's dropDown
     * field. A dropdown with no categories gets an empty list, and a category whose dropDown
     * matches no dropdown is left out. The cost is dropdowns × categories comparisons.
     */
    private List<List<ChildObject>> getChild(ArrayList<DropDownCategory> listDrop, ArrayList<CategoryPost> listCategory) {
        List<List<ChildObject>> listChild = new ArrayList<>();
        List<ChildObject> list = new ArrayList<>();
        for (DropDownCategory dropDownCategory : listDrop) {
            // A fresh list per dropdown; reusing one list would put every category into each
            // group.
            list = new ArrayList<>();
            for (CategoryPost categoryPost : listCategory) {
                if (dropDownCategory.idDropDown == categoryPost.dropDown) {
                    list.add(new ChildObject(dropDownCategory.idDropDown, categoryPost.name, 0, categoryPost.idCategory));
                }
            }
            listChild.add(list);
        }
        Log.e("SizeItem", "Size List ==>" + listChild.size());
        return listChild;
    }

    void setListener() {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // Returning false lets the list do its default expand and collapse on group taps.
                return false;
            }

        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding another group collapses the previous one
                // and passes -1 to the adapter. On the first expansion previousGroup is still -1.
                if (groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                    adapter.change_position(-1);
                }
                previousGroup = groupPosition;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int group,
                                        int position, long row) {
                // The chosen category id and name go into static Constant fields before the tab
                // switch. The id must equal a tag registered in initTabs, since onTabChanged looks
                // it up in mMapTaInfo.
                Constant.curent_category = adapter.getChild_category(group, position);
                Constant.curent_cat_string = adapter.getChild_name(group, position);
                childPosition = position;
                adapter.change_position(position);
                Handler handler = new Handler();
                // The switch is delayed 300 ms and runs on this thread's looper, after
                // closeDrawers below has started.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTabChanged(String.valueOf(Constant.curent_category));
                    }
                }, 300);


                mDrawerLayout.closeDrawers();
                // Returning false leaves the click otherwise unhandled by this listener.
                return false;
            }
        });

    }

    /**
     * Registers every tab before selecting one. Each tab's content view is a blank placeholder,
     * and the real screen is a fragment placed into realtabcontent by onTabChanged. Because map
     * entries are keyed by tag, a later tab with the same tag as an earlier one replaces it in
     * mMapTaInfo.
     */
    private void initTabs() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mMapTaInfo = new HashMap<String, TabInfo>();

        addTab(new TabInfo("3610", "TAB1", FragmentGeneral.class.getName()));
        ArrayList<CategoryPost> categoryPostArrayList = getAllCategory();
        for (CategoryPost categoryPost : categoryPostArrayList) {
            // Every category gets its own tab and its own fragment instance, all rooted in
            // FragmentGeneral.
            addTab(new TabInfo(String.valueOf(categoryPost.idCategory), "TAB1", FragmentGeneral.class.getName()));
        }
        addTab(new TabInfo("1111", "TAB2", My_report_video_content_new.class.getName()));
        addTab(new TabInfo("2222", "TAB3", My_search_report.class.getName()));
        addTab(new TabInfo("3333", "TAB2", My_History_Favorits_report.class.getName()));
        addTab(new TabInfo("4444", "TAB3", My_History_Favorits_report.class.getName()));
        addTab(new TabInfo("5555", "TAB2", My_Settings_Share.class.getName()));
        addTab(new TabInfo("10005158", "TAB1", RadioLive.class.getName()));
        addTab(new TabInfo("10000321", "TAB1", Fragment_General_Content.class.getName()));
        // The listener is set only after all tabs are added, so adding tabs does not trigger a
        // fragment switch.
        mTabHost.setOnTabChangedListener(this);


        // Shows the general tab and marks child 0, the entry added at the head of the first group,
        // as selected.
        onTabChanged("3610");
        adapter.change_position(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = this.mMapTaInfo.get(tabId);
        if (mLastTabInfo != newTab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (mLastTabInfo != null) {
                ft.detach(mLastTabInfo.fragment);
            }
            if (newTab.fragment == null) {
                newTab.fragment = createTabRootFragment(newTab);
                ft.add(R.id.realtabcontent, newTab.fragment);
            } else {
                ft.attach(newTab.fragment);
            }
            mLastTabInfo = newTab;
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            doExit();
        else {
            final TabRootFragment currentFragment = getCurrentFragment();

            if (!currentFragment.popBackStack())
                mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * If two categories share an id, the later one stays in the map.
     */
    public void createMapCategory(ArrayList<CategoryPost> listPostCat) {
        mapCategoryPost = new HashMap<>();
        for (CategoryPost categoryPost : listPostCat) {
            mapCategoryPost.put(categoryPost.getId(), categoryPost);
        }
    }

    private Fragment createTabRootFragment(TabInfo info) {
        final Bundle args = new Bundle();
        // TabRootFragment reads this "root" argument to build the tab's first screen.
        args.putString("root", info.className);
        final TabRootFragment fragment = new TabRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void finishedUpdate(boolean flag) {
        if (flag) {
            to_update_bagik = true;
            try {
                expandableListView.expandGroup(previousGroup);
                adapter.change_position(childPosition);
            } catch (Exception ex) {

            }
        }
    }

    private void addTab(TabInfo tabInfo) {
        mMapTaInfo.put(tabInfo.tag, tabInfo);
        // Tabs are registered under the same tag used as the map key, so onTabChanged(tag) and tab
        // selection resolve to the same TabInfo.
        final TabHost.TabSpec spec = mTabHost.newTabSpec(tabInfo.tag).setIndicator(tabInfo.label).setContent(new DummyTabFactory(this));
        mTabHost.addTab(spec);
    }

    /**
     * The cast holds because onTabChanged only puts TabRootFragment instances into realtabcontent.
     */
    private TabRootFragment getCurrentFragment() {
        return (TabRootFragment) getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /**
     * TabHost needs a content view for each tab; an empty View is returned because fragments
     * supply the real content.
     */
    private static class DummyTabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            return new View(mContext);
        }
    }

    private class TabInfo {
        private String tag;
        private String label;
        /**
         * Null until the tab is first shown, then kept for reattaching.
         */
        private Fragment fragment;
        private String className;

        TabInfo(String tag, String label, String className) {
            this.tag = tag;
            this.label = label;
            this.className = className;
        }
    }


    /**
     * Environment.getDataDirectory() is /data, and java.io.File collapses the doubled slashes, so
     * the source is /data/data/<package>/databases/<name>. The copy is only made when filesDir is
     * writable and the source exists, and it overwrites jurnal_export.sqlite each time. Any
     * exception is caught and ignored.
     */
    public void exportDatabse(String databaseName) {
        try {
            // The copy stays in the app's private files, not on shared storage.
            File filesDir = getFilesDir();
            File data = Environment.getDataDirectory();
            if (filesDir.canWrite()) {
                String currentDBPath = "//data//" + getPackageName() + "//databases//" + databaseName;
                File currentDB = new File(data, currentDBPath);
                File saveDB = new File(filesDir, "jurnal_export.sqlite");

                if (currentDB.exists()) {
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(saveDB).getChannel()) {
                        // Copies the whole file, from position 0 for src.size() bytes; the
                        // try-with-resources closes both channels.
                        dst.transferFrom(src, 0, src.size());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void doExit() {
        // The dialog cannot be cancelled by back or by touching outside, so only its two buttons
        // close it.
        final Dialog dialog = new Dialog(MainJurnalTV.this, R.style.ActivityDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView txt_info = (TextView) dialog.findViewById(R.id.footer_txt);

        Button bt_exit = (Button) dialog.findViewById(R.id.ok_exit);
        bt_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish leads to onDestroy, which clears the stored rows and ends the process.
                finish();
            }
        });

        Button close = (Button) dialog.findViewById(R.id.cancel_exit);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored rows before killing the process; nothing after killProcess runs, and
        // static fields start fresh on the next launch.
        onereceive.delete_all_bagik(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void isSuccessfulDropDown() {
        ArrayList<DropDownCategory> dropDownCategoryArrayList = new ArrayList<>();
        ServiceDropdownCategory service = new ServiceDropdownCategory(getApplicationContext());
        dropDownCategoryArrayList.addAll(service.getAllDropdownCategory());

        for (DropDownCategory dropDownCategory : dropDownCategoryArrayList){
            Log.e("ListDropDown", "idDropDown=>" + dropDownCategory.idDropDown);
            Log.e("ListDropDown", "name=>" + dropDownCategory.name);
            Log.e("ListDropDown", "========================================================================");
        }

    }

    @Override
    public void isSuccessfulCategoryPost() {
        ArrayList<CategoryPost> listCategory = new ArrayList<>();
        ServiceCategoryPost service = new ServiceCategoryPost(getApplicationContext());
        listCategory.addAll(service.getAllCategory());
        for (CategoryPost categoryPost : listCategory){
            Log.e("ListCategory", "name=>" + categoryPost.name);
            Log.e("ListCategory", "id category=>" + categoryPost.idCategory);
            Log.e("ListCategory", "id dropdown=>" + categoryPost.dropDown);
            Log.e("ListCategory", "======================================================================");
        }
    }
}
