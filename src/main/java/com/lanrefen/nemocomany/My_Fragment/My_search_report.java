/*
 * Runs a keyword news search and shows the results in a grid. Pressing the keyboard's search
 * action records the query, clears the field, hides the keyboard and starts GetNewsSearch.
 * GetNewsSearch shows a progress dialog, checks connectivity in the background and, if online,
 * hands the keyword to SearchNewsAll with this fragment as its ResponseToNews callback. Results
 * arrive through success(), which replaces both the adapter's list and my_list_report; failure()
 * or a missing connection closes the dialog and shows a toast. Tapping a result opens ViewReport
 * for the report at that position, so my_list_report must stay in step with what the adapter
 * shows.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.adapters.AdapterSearch;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.content.general.callback.ResponseToNews;
import com.lanrefen.nemocomany.content.news.ViewReport;
import com.lanrefen.nemocomany.main.SearchNewsAll;
import com.lanrefen.nemocomany.model.NewsReport;

import dmax.dialog.SpotsDialog;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class My_search_report extends Fragment implements ResponseToNews {
    GridViewWithHeaderAndFooter listView;
    View view;
    ArrayList<NewsReport> my_list_report;
    HashMap<String, Integer> list_new_repot;
    CheckInternetConnection ch;
    EditText search;
    Button menu_left;
    AdapterSearch adapterSearch;
    TextView text_cautat;
    /**
     * Created anew for each search in onPreExecute; whichever of success(), failure() or
     * onPostExecute ends that search dismisses it.
     */
    SpotsDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs once per fragment instance, so the results outlive view
        // recreation when the fragment comes back from the back stack.
        my_list_report = new ArrayList<>();
        ch = new CheckInternetConnection(getActivity());
        list_new_repot = new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_search, container, false);
        listView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.my_list_url);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before any results have arrived; once results are present, position
                // indexes my_list_report directly.
                if (my_list_report.size() > 0) {

                    Bundle args = new Bundle();

                    Fragment mFrag = new ViewReport();

                    FragmentTransaction mFragTransaction = getFragmentManager().beginTransaction();
                    // The report travels as a Serializable argument, so NewsReport has to stay
                    // serializable.
                    args.putSerializable("report", my_list_report.get(position));
                    mFrag.setArguments(args);

                    mFrag.setTargetFragment(My_search_report.this, 200);
                    // The transaction goes on the back stack under "frag_home", so Back returns to
                    // this same fragment instance with its adapter and results still held in its
                    // fields.
                    mFragTransaction.replace(R.id.fragment, mFrag).addToBackStack("frag_home").commit();

                }

            }
        });
        search = (EditText) view.findViewById(R.id.search);
        search.requestFocus();

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Shows the label string followed by the raw query; typing "rain" gives the
                    // label text then "rain". text_cautat is only looked up further down, but it
                    // is in place before any key press can reach this listener.
                    text_cautat.setText(getString(R.string.cautati) + search.getText().toString());
                    my_search = search.getText().toString();
                    get_my_search(my_search);

                    hide_keyboard_from(getActivity(), view);
                    // Clearing happens after the query was copied into my_search, so the search
                    // already started is not affected.
                    search.setText("");

                    return true;
                }
                // Any other editor action is left to the default handling.
                return false;
            }
        });
        // The adapter is kept in a field and outlives the view, so a recreated view reattaches the
        // existing adapter and its last results instead of building an empty one.
        if (adapterSearch == null) {
            adapterSearch = new AdapterSearch(getActivity(), R.layout.item_post_home, my_list_report, list_new_repot);
            listView.setAdapter(adapterSearch);
        } else {
            listView.setAdapter(adapterSearch);
        }
        text_cautat = (TextView) view.findViewById(R.id.text_cautat);
        menu_left = (Button) view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        return view;
    }

    String my_search = "";
    boolean isLoading = false;
    int page = 0;


    private void get_my_search(String my_search) {
        // Each call starts a new task, and nothing here cancels or waits for a search that is
        // already running.
        new GetNewsSearch(my_search).execute();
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

    /**
     * Hides the soft keyboard for the window that holds the given view; the context must be
     * non-null to reach the input method service.
     */
    public static void hide_keyboard_from(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void success(List<NewsReport> list) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // A null or empty result leaves the previous results and the grid unchanged.
        if (list != null && list.size() > 0) {
            // The adapter gets the new list and my_list_report is refilled with the same items,
            // which keeps click positions aligned with what is displayed.
            my_list_report.clear();
            adapterSearch.setNewListNews((ArrayList<NewsReport>) list);
            adapterSearch.notifyDataSetChanged();
            my_list_report.addAll(list);
        }
    }


    /**
     * A failed request closes the progress dialog and asks the user to check the connection.
     */
    @Override
    public void failure() {
        if (progressDialog != null)
            progressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.no_connect_check, Toast.LENGTH_LONG).show();
    }

    public class GetNewsSearch extends AsyncTask<Void, Void, Void> {

        String keyword;
        boolean isHaveInternet = true;

        public GetNewsSearch(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole search.
            progressDialog = new SpotsDialog(getActivity(), R.style.News);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The connectivity result is stored in a field so onPostExecute can tell whether a
            // callback from SearchNewsAll is still expected.
            isHaveInternet = ch.isConnectingToInternet();

            if (isHaveInternet) {
                // SearchNewsAll receives this fragment as its callback, so the outcome of the
                // search arrives through success() or failure().
                SearchNewsAll searchNewsAll = new SearchNewsAll(getContext(), My_search_report.this);
                searchNewsAll.start(keyword);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without a connection no callback will come, so the dialog must be dismissed here.
            // With a connection, dismissal is left to success() or failure().
            if (!isHaveInternet) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.no_connect_check, Toast.LENGTH_LONG).show();
            }
        }
    }

}
