/*
 * Shows the news list of the current category in a grid with pull-to-refresh and load-more, and
 * opens a tapped item's report in the main fragment container. onCreate loads the stored items for
 * Constant.curent_category. The first view build then fetches the page through
 * Class_parse_content, which calls back process_page_return with the new list. That call starts
 * ManipultionDbBagik, whose result comes back in process_new_bagik. arrayList_news_DB is the one
 * list shared by the adapter, the click handler and every callback, so it is refilled in place
 * rather than replaced, and orientation changes rebuild the views into the existing root.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.OneSignal.ReturnNewBagik;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.adapters.Adapter_Home_Page;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Class_parse_content;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.Get_my_report;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.advanced_class.ReturnPage;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

import dmax.dialog.SpotsDialog;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_General_Content extends Fragment implements ReturnPage,OnRefreshListener,OnLoadMoreListener,AbsListView.OnScrollListener,ReturnNewBagik {

    public GridViewWithHeaderAndFooter listView;
    /**
     * arrayList_news_DB is the list the adapter shows and the click handler indexes;
     * my_list_report_final only carries stored items when the view is rebuilt.
     */
    ArrayList<My_Item_object> my_list_report_final,arrayList_news_DB;
    Get_my_report func,item;
    View view;
    TextView title;
    Adapter_Home_Page adapter_home_page;
    Class_parse_content get_content;
    ArrayList<Integer> my_favorite,my_history;
    SpotsDialog progressDialog;
    /**
     * Index of the last tapped item; process_page_return scrolls back to it, so returning from a
     * report keeps the place, and refresh or load-more set it back to 0.
     */
    int my_position_scrool=0;
    private LayoutInflater mInflater;
    /**
     * Time of the last item tap in whole seconds, passed to interstetial.
     */
    long seconds=0;
    CheckInternetConnection ch;
    SharedPreferance sh;
    Button menu_left;
    ReturnPage returnPage;
    private SwipeToLoadLayout swipeToLoadLayout;
    boolean tabletSize;
    ManipultionDbBagik func_bagik;
    /**
     * Map given to the adapter when it is created; process_new_bagik later hands the adapter a new
     * map from the badge check.
     */
    HashMap<String,Integer> list_new_repot;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This empty list is replaced a few lines below by the stored items of the current
        // category, and that list becomes the adapter's backing list.
        arrayList_news_DB = new ArrayList<>();
        get_content = new Class_parse_content();
        func = new Get_my_report();
        item = new Get_my_report();
        my_favorite = new ArrayList<>();
        my_history = new ArrayList<>();

        arrayList_news_DB = func.get_my_report(getActivity(),Constant.curent_category);
        ch = new CheckInternetConnection(getActivity());
        sh = new SharedPreferance();
        my_list_report_final = new ArrayList<>();
        func = new Get_my_report();
        // Self reference used in my_view to send stored items through the same path as a network
        // result.
        returnPage= this;

        func_bagik = new ManipultionDbBagik();
        list_new_repot = new HashMap<>();

    }

    /**
     * Rebuilds the views inside the current root when the configuration changes, then calls
     * orientation().
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView());
        orientation();

    }

    /**
     * Clears the root and inflates the portrait or landscape layout attached to it, so the
     * inflated view is the root itself; my_view and number_colon then run on it as on a fresh
     * build.
     */
    private void  populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();

        int current_orientation = getResources().getConfiguration().orientation;
        View subView = null;
        if(current_orientation == Configuration.ORIENTATION_PORTRAIT){
            subView = inflater.inflate(R.layout.fragment_general_content, viewGroup);
        }else if(current_orientation == Configuration.ORIENTATION_LANDSCAPE){
            subView = inflater.inflate(R.layout.fragment_general_content_land, viewGroup);
        }
        mInflater = inflater;
        my_view(subView);
        number_colon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Landscape has its own layout; it is inflated detached because the framework adds the
        // returned view to container itself.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            view = inflater.inflate(R.layout.fragment_general_content_land, container, false);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            view = inflater.inflate(R.layout.fragment_general_content, container, false);
        }
        mInflater = inflater;
        my_view(view);
        number_colon();
        return view;
    }

    /**
     * True only until the first my_view call, so only the first build goes to the network; later
     * rebuilds, such as an orientation change or a return from the back stack, reload stored items
     * instead.
     */
    boolean is_first_runnable=true;

    /**
     * Finds the swipe layout and grid in the given tree and attaches every listener; it runs on
     * each build, so whatever it sets must tolerate being set again on the same fragment.
     */
    private void my_view(View view) {

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        swipeToLoadLayout.setLoadingMore(true);

        listView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.swipe_target);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A tap is ignored while the list is empty or the item has no URL. The report
                // address is the site root plus the item's relative url_report, and the player_new
                // preference equal to 2 selects My_report_content_new over My_report_content.
                if(arrayList_news_DB.size()>0 && arrayList_news_DB.get(position).url_report.length()>0){

                Bundle mBundle = new Bundle();
                Fragment     fragment =(sh.GetSharedPreferences_int(getContext(),"player_new")==2) ? new My_report_content_new() : new My_report_content();



                FragmentTransaction transaction =  getFragmentManager().beginTransaction();
                mBundle.putString("url","http://jurnaltv.md/" +  arrayList_news_DB.get(position).url_report);
                fragment.setArguments(mBundle);
                transaction.replace(R.id.fragment, fragment).addToBackStack("frag_home").commit();
                // Remembered so the grid can scroll back here when this fragment's view is rebuilt
                // from the back stack.
                my_position_scrool = position;

                seconds = System.currentTimeMillis()/1000;
                interstetial(seconds);
                }

            }
        });

        title =(TextView)view.findViewById(R.id.title);
        title.setText(Constant.curent_cat_string);


        // The adapter is created once and kept across rebuilds; with an empty list none is set
        // here, and process_page_return creates it when data arrives.
        if(arrayList_news_DB.size()>0   )    {
            if(adapter_home_page==null){
                adapter_home_page = new Adapter_Home_Page(getActivity(), R.layout.item_post_home, arrayList_news_DB,list_new_repot);
                listView.setAdapter(adapter_home_page);


            }  else {
                listView.setAdapter(adapter_home_page);;
            }
        }

        if(is_first_runnable){
            is_first_runnable= false;
            parse_my_page(arrayList_news_DB);
        }
       else {
            // Rebuilds reload the category from storage and pass it to process_page_return, which
            // accepts it only when it has more than one item.
            my_list_report_final.clear();
            my_list_report_final = func.get_my_report(getActivity(), Constant.curent_category);
            if(my_list_report_final!=null && my_list_report_final.size()>0){
            returnPage.process_page_return(my_list_report_final);
        }}

        menu_left = (Button)view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);

        }});

        listView.setOnScrollListener(this);

    }



    /**
     * Starts an asynchronous page fetch for the current category with this fragment as the
     * callback, passing the current list along; offline it ends any refresh or load-more at once
     * and warns the user.
     */
    public void parse_my_page(ArrayList<My_Item_object> arrayList_news_DB){
        if (ch.isConnectingToInternet()) {
            // One spinner for the fetches of the first build and onLoadMore: only this one is dismissed.
            if (progressDialog == null) progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
            progressDialog.show();
            get_content.start_get_page(getActivity(), "Http://jurnaltv.md/page/ultima-ora",Constant.curent_category, System.currentTimeMillis(), this,arrayList_news_DB);
        }
        else{
            // No result will come to end the refresh or the load-more.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        // The spinner is dismissed after 500 ms, which also closes one left showing by an earlier
        // fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null)progressDialog.dismiss();}}, 500);
            Toast.makeText(getActivity(), R.string.no_connected, Toast.LENGTH_LONG).show();}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void process_page_return(ArrayList<My_Item_object> my_list_final) {
        // A result with zero or one item is dropped and the old list stays; for example, 5 items
        // replace the contents, but 1 item does not.
        if(my_list_final!=null  && my_list_final.size()>1   ){
            // Refilled in place because the adapter holds this same list object.
            arrayList_news_DB.clear();
            arrayList_news_DB.addAll(my_list_final);

            if(adapter_home_page==null){
                adapter_home_page = new Adapter_Home_Page(getActivity(), R.layout.item_post_home, arrayList_news_DB,list_new_repot);}

            // Setting the adapter again resets the grid's position, so the remembered selection is
            // restored right after.
            listView.setAdapter(adapter_home_page);
            listView.setSelection(my_position_scrool);
            // Requests the per-item badge data; it returns through process_new_bagik, which relies
            // on the adapter ensured just above.
            func_bagik.start_check_bagik(getActivity(), arrayList_news_DB,this);

        }
      if(progressDialog!=null)  progressDialog.dismiss();

        // Refreshing and loading more are always stopped, even when the result was rejected.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

    }

    @Override
    public void process_new_bagik(HashMap<String, Integer> hash_new_bagick) {
        // Reached from the badge check started in process_page_return, after the adapter has been
        // created.
        adapter_home_page.set_new_hash_map(hash_new_bagick);
        adapter_home_page.notifyDataSetChanged();
    }

    private void orientation() {

    }

    public void show_interstetial() {

    }

    /**
     * Time gate for show_interstetial: the interst preference holds the last show time in seconds.
     * With no stored value it shows and stores now; otherwise it shows only when more than
     * Constant.time_after_interstitial seconds have passed. For example, stored 1000 and now 1500
     * give elapsed 500: it shows and stores if the limit is below 500, else the stored time stays,
     * so the gap is measured from the last show.
     */
    public void interstetial(long seconds) {

        if (sh.GetSharedPreferences(getActivity(), "interst").length() != 0) {
            long time_elapsed = 0;
            time_elapsed = seconds - Integer.parseInt(sh.GetSharedPreferences(getActivity(), "interst"));

            if (time_elapsed >  Constant.time_after_interstitial) {
                sh.SalveazaSharedPreferences("interst",String.valueOf(seconds),getActivity());
                show_interstetial();}

        } else {
            sh.SalveazaSharedPreferences("interst",String.valueOf(seconds),getActivity());
            show_interstetial();
        }

    }

    /**
     * Tablets get 4 columns in landscape and 3 in portrait, phones 3 and 2; any other orientation
     * value leaves the column count unchanged.
     */
    private void number_colon(){

        tabletSize =   getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                listView.setNumColumns(4);
            }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                listView.setNumColumns(3);
            }
        } else {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                listView.setNumColumns(3);}

            else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                listView.setNumColumns(2);
            }}

        // The refresh header and swipe style are applied 500 ms later, on every build.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 500);
    }



    private void initView(){
        changeStyle();
        changeHeader();
    }

    private void changeHeader(){
        // Uses the inflater saved by the most recent build.
        View refreshHeaderView = mInflater.inflate(R.layout.layout_twitter_header,swipeToLoadLayout, false);
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);

    }

    private void changeStyle() {
        swipeToLoadLayout.setSwipeStyle(0);
    }


    /**
     * Refetches the same page; the 0 position makes process_page_return scroll to the top.
     */
    @Override
    public void onRefresh() {
        parse_my_page(arrayList_news_DB);
        my_position_scrool=0;
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);

    }

    @Override
    public void onLoadMore() {
        my_position_scrool=0;
        parse_my_page(arrayList_news_DB);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Fetches once more after 50 ms when the first visible index is -1 while a refresh is in
        // progress.
        if (firstVisibleItem == -1 && swipeToLoadLayout.isRefreshing()) {

            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parse_my_page(arrayList_news_DB);

                }
            }, 50);
        }
    }

}
