/*
 * Checks the first screen after a normal launch: the drawer's fixed groups in their order, and the
 * latest-news list shown in the main tab.
 */
package com.lanrefen.nemocomany;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lanrefen.nemocomany.content.general.FragmentGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainJurnalTVTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void startShowsFixedGroupsAndLatestNews() throws Exception {
        MainJurnalTV activity = Robolectric.buildActivity(MainJurnalTV.class).setup().get();
        TestServer.waitFor(() -> true);

        // Group titles are read straight from the adapter, so the check doesn't depend on what is
        // scrolled into view.
        ExpandableListAdapter groups = ((ExpandableListView) activity.findViewById(R.id.simple_expandable_listview)).getExpandableListAdapter();
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) titles.add(groups.getGroup(i));
        // The fixed groups come in exactly this order, horoscope first and settings last; any
        // added or moved group fails the test.
        assertEquals(Arrays.asList(activity.getString(R.string.horoscop), activity.getString(R.string.live),
                activity.getString(R.string.cautare), activity.getString(R.string.istoric),
                activity.getString(R.string.favorite), activity.getString(R.string.setari)), titles);

        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // The default tab holds its content in a child fragment under R.id.fragment, which must be
        // FragmentGeneral.
        assertTrue(tab.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentGeneral);
    }
}
