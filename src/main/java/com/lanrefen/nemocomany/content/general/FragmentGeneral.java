/*
 * Shows the news of the current category in a grid. It starts from the items ServiceNews returns
 * for that category, then puts whatever a background fetch delivers at the front. onCreate fixes
 * the category and loads the list; onCreateView builds the RecyclerView around a NewsAdpater that
 * holds the same list object; onViewCreated starts GetNews, which, when online, hands this
 * fragment to CreateNewsAllPage so results arrive through success or failure. Tapping a card opens
 * a report fragment targeted back at this one, and edited items returned to onActivityResult
 * replace the originals in place.
 */
package com.lanrefen.nemocomany.content.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;
import com.lanrefen.nemocomany.content.general.adapter.NewsAdpater;
import com.lanrefen.nemocomany.content.general.callback.NewsClicked;
import com.lanrefen.nemocomany.content.general.callback.ResponseToNews;
import com.lanrefen.nemocomany.content.news.ViewReport;
import com.lanrefen.nemocomany.content.news.ViewReportOld;
import com.lanrefen.nemocomany.main.CreateNewsAllPage;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentGeneral extends Fragment implements NewsClicked, ResponseToNews {
    Context context;
    View view;
    RecyclerView recyclerView;
    private Button menu_left;
    boolean tabletSize;
    SharedPreferance sh;
    int idCategory;
    CheckInternetConnection ch;
    ArrayList<NewsReport> listNews;
    private NewsAdpater adapter;
    private SpotsDialog progressDialog;
    double timeStampLast = 1.0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceNews news = new ServiceNews(getContext());

        // The category is read once, at creation; later changes to Constant.curent_category do not
        // affect an existing instance.
        idCategory = Constant.curent_category;
        timeStampLast = news.getLastTimeStampCategory(idCategory);
        listNews = new ArrayList<>();
        // listNews is later given to the adapter by reference, so the fragment and the adapter
        // work on one list rather than on copies.
        listNews.addAll(news.getNewsSpecificCategory(idCategory));
        context = getContext();
        sh = new SharedPreferance();
        ch = new CheckInternetConnection(getContext());


    }

    /**
     * Rebuilds the view by hand for the new orientation while keeping the existing adapter and
     * list, so already loaded news is not lost.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup root = (ViewGroup) getView();
        populateViewForOrientation(inflater, root);

    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup root) {
        // The old views must be cleared first, because inflate with a root attaches the new layout
        // to it and both layouts would otherwise stack.
        root.removeAllViewsInLayout();

        /*
       Load the layout according to the orientation *
         */
        my_view(inflater.inflate(R.layout.general_content, root));

        number_colon();

    }

    private void my_view(View view) {
        menu_left = (Button) view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.news);

        // The adapter is created only on the first pass; a later orientation rebuild reaches this
        // point again and reattaches the same adapter to the new RecyclerView.
        if (adapter == null) {
            adapter = new NewsAdpater(getContext(), listNews);
            adapter.setIdCategory(idCategory);
            adapter.setResponse(this);

        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.general_content, container, false);

        my_view(view);

        number_colon();

        return view;
    }


    /**
     * Picks the grid column count from the tablet flag and the orientation, e.g. a phone in
     * portrait gets 2 columns and a tablet in landscape gets 4; any other orientation value keeps
     * the current layout manager.
     */
    private void number_colon() {
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }

        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts only once the view exists, so the progress dialog has an activity and
        // the adapter is ready to receive results.
        new GetNews().execute();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void itemClicked(int position) {
        Fragment someFragment = null;

        Bundle bundle = new Bundle();
        /*Here we create a new fragment and transfer them the object that we chose to selected*/
        if (sh.GetSharedPreferences_int(getContext(), "player_new") == 2) {
            someFragment = new ViewReport();
        } else {
            someFragment = new ViewReportOld();
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // position is an index into listNews, which is the same list the adapter draws from, so
        // the item passed is the one that was tapped.
        bundle.putSerializable("report", listNews.get(position));
        someFragment.setArguments(bundle);
        // Making this fragment the target with request code 200 lets the opened report reach it
        // through getTargetFragment and deliver an edited item to onActivityResult.
        someFragment.setTargetFragment(this, 200);
        transaction.replace(R.id.fragment, someFragment).addToBackStack("frag_home").commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data must then carry "itemOriginal" and "itemModify"; the
        // lookup depends on NewsReport equality, and an original that is not found is ignored.
        if (resultCode == Activity.RESULT_OK) {
            NewsReport itemOriginal = (NewsReport) data.getSerializableExtra("itemOriginal");
            NewsReport newsReport = (NewsReport) data.getSerializableExtra("itemModify");
            int index = listNews.indexOf(itemOriginal);
            if (index >= 0) {
                listNews.set(index, newsReport);
                adapter.modifyedItem(itemOriginal, newsReport);
            }
        }


    }

    /**
     * New reports go in at index 0 ahead of the existing ones: with 5 items already shown and 3
     * fetched, the new ones take positions 0 to 2 and the old ones move to 3 to 7.
     */
    @Override
    public void success(List<NewsReport> newsReports) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (newsReports != null && newsReports.size() > 0) {
            listNews.addAll(0, newsReports);
            adapter.setNewListNews(listNews);
        }

    }

    @Override
    public void failure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * onPreExecute shows the dialog on the UI thread and doInBackground only checks connectivity
     * and starts the fetch. When online, the dialog is left open for success or failure to
     * dismiss; when offline, onPostExecute dismisses it and shows a toast.
     */
    public class GetNews extends AsyncTask<Void, Void, Void> {
        /**
         * Starts true, and only the background step sets it to false when there is no connection.
         */
        boolean isHaveInternet = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(getActivity(), R.style.News);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (ch.isConnectingToInternet())
                new CreateNewsAllPage(getContext(), FragmentGeneral.this).isFirstRunnable();
            else
                isHaveInternet = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isHaveInternet) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.no_connect_check, Toast.LENGTH_LONG).show();
            }

        }
    }
}
