/*
 * Lists the saved history or favorite reports from local storage in a swipe-to-dismiss list with
 * undo; onCreate picks which one from Constant.curent_category. Tapping an item opens it in
 * ViewReport with the report object as an argument, and swiping removes it through
 * Adapter_history. On the history screen a button deletes the whole table. my_delete_buton keeps
 * the delete button and the empty-list message in step with the list after each of these changes.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;
import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.adapters.Adapter_history;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.content.news.ViewReport;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import java.util.ArrayList;

public class My_History_Favorits_report extends Fragment {

    DynamicListView listView;
    ArrayList<NewsReport> my_hystory_or_favorite;
    FavoriteHistory func;
    View view;
    Adapter_history adapter_history;
    /**
     * Table name passed to FavoriteHistory and Adapter_history: either history or favorite.
     */
    String tabel="";
    Button menu_left,sterge_istoria;
    TextView title,history_empty;
    String my_name_cat="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A category value of 3333 selects the history table and its title; every other value
        // selects favorites.
        if(Constant.curent_category==3333){ tabel ="history";  my_name_cat = "Istorie";}
        else { tabel="favorite";   my_name_cat = "Favorite";}

        func = new FavoriteHistory(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_history_favorite, container,false);

        // Items are read each time the view is built, so coming back to this screen shows the
        // table's current contents.
        my_hystory_or_favorite = func.getAllFavoriteHistory(tabel);
        title =(TextView)view.findViewById(R.id.title);
        title.setText(my_name_cat);
        listView = (DynamicListView)view.findViewById(R.id.my_list_url);
        adapter_history = new Adapter_history(getActivity(), R.layout.item_post_home, my_hystory_or_favorite,tabel);
        listView.setAdapter(adapter_history);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Bundle mBundle = new Bundle();
                Fragment fragment = new ViewReport();
                FragmentTransaction transaction =  getFragmentManager().beginTransaction();

                // The item is passed as a Serializable, and this fragment is set as the target
                // with request code 200.
                mBundle.putSerializable("report",my_hystory_or_favorite.get(position));
                fragment.setArguments(mBundle);
                fragment.setTargetFragment(My_History_Favorits_report.this,200);

                transaction.replace(R.id.fragment, fragment).addToBackStack("frag_home").commit();
            }
        });

        // Wraps the plain adapter so swipes can be undone; the wrapper is then set on the list in
        // place of adapter_history.
        SimpleSwipeUndoAdapter simpleSwipeUndoAdapter = new SimpleSwipeUndoAdapter(adapter_history,
                getActivity(),
                new OnDismissCallback() {

                    @Override
                    public void onDismiss(final ViewGroup listView,
                                          final int[] reverseSortedPositions) {
                        // Positions arrive in descending order, so removing the higher ones first
                        // leaves the lower indices valid.
                        for (int position : reverseSortedPositions) {
                            adapter_history.remover(position);
                            adapter_history.notifyDataSetChanged();
                        }
                        my_delete_buton();
                    }

                });
        simpleSwipeUndoAdapter.setAbsListView(listView);
        listView.setAdapter(simpleSwipeUndoAdapter);
        listView.enableSimpleSwipeUndo();



        menu_left = (Button)view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);

        }});


        sterge_istoria = (Button)view.findViewById(R.id.delete_istoric);
        sterge_istoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every row of the table, then empties the in-memory list and shows it
                // with a fresh adapter.
                func.deleteAllFavoriteHistory(tabel);
                my_hystory_or_favorite.clear();
                adapter_history = new Adapter_history(getActivity(), R.layout.item_post_home,my_hystory_or_favorite,tabel);
                listView.setAdapter(adapter_history);
                adapter_history.notifyDataSetChanged();
                my_delete_buton();
            }
        });

       history_empty = (TextView) view.findViewById(R.id.history_empty);

        // Runs after sterge_istoria and history_empty have been found, since my_delete_buton uses
        // both.
        my_delete_buton();
        return view;
    }

    /**
     * Only the history screen shows the delete button, and only while it has items. An empty list
     * shows no_view_recent on history and apasa_steaua on favorites; otherwise the message is
     * hidden.
     */
    private void my_delete_buton() {
        if(tabel.equals("history")){
            if(my_hystory_or_favorite.size()!=0){ sterge_istoria.setVisibility(View.VISIBLE); history_empty.setVisibility(View.INVISIBLE); }
            else                                { sterge_istoria.setVisibility(View.INVISIBLE);
                history_empty.setText(R.string.no_view_recent) ;
                history_empty.setVisibility(View.VISIBLE);
            } }
        else  {sterge_istoria.setVisibility(View.INVISIBLE);
            if(my_hystory_or_favorite.size()!=0){   history_empty.setVisibility(View.INVISIBLE);  }
            else  {history_empty.setVisibility(View.VISIBLE);
                history_empty.setText(R.string.apasa_steaua) ;}
        }

    }

 public   class My_searching extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            get_result();
            return null;
        }

    }

    private void get_result() {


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
}
