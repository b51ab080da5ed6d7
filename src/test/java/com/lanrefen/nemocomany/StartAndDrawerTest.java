/*
 * Robolectric tests of the main activity's navigation drawer and back handling, run against the
 * local server that TestServer starts before each test. Each test launches MainJurnalTV, reads the
 * drawer's ExpandableListAdapter for its groups and children, and may tap a child through
 * TestServer.openFromDrawer to reach a tab's screen. The two helpers at the end turn adapter
 * contents into plain lists and strings for the assertions.
 */
package com.lanrefen.nemocomany;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrefen.nemocomany.My_Fragment.My_search_report;
import com.lanrefen.nemocomany.adapters.ExpandableListAdapter;
import com.lanrefen.nemocomany.content.general.FragmentGeneral;
import com.lanrefen.nemocomany.main.service.ServiceDropdownCategory;
import com.lanrefen.nemocomany.model.DropDownCategory;
import com.lanrefen.nemocomany.model.NewsReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndDrawerTest {

    @Before
    public void server() throws Exception {
        // TestServer.start also resets the static Constant fields and pauses the choreographer, so
        // each test starts with the state a fresh process would have.
        TestServer.start();
    }

    @Test
    public void nextStartShowsTheStoredDropdownsWithTheirCategoriesAndATabPerCategory() throws Exception {
        // The first start only stores the dropdowns, categories and news. The drawer shows them
        // from the second start, which is the one returned.
        MainJurnalTV activity = TestServer.launchSynced();

        ExpandableListAdapter drawer = (ExpandableListAdapter) ((ExpandableListView) activity.findViewById(R.id.simple_expandable_listview)).getExpandableListAdapter();
        assertEquals(9, drawer.getGroupCount());
        assertEquals(Arrays.asList("Stiri", "Emisiuni", "Sport", activity.getString(R.string.horoscop)),
                Arrays.asList(drawer.getGroup(0), drawer.getGroup(1), drawer.getGroup(2), drawer.getGroup(3)));
        // Group 0's first child is the string resource, followed by the stored categories.
        assertEquals(Arrays.asList(activity.getString(R.string.ult_lanrefen), "Politic", "Social", "Ultima ora"), children(drawer, 0));
        assertEquals(Arrays.asList("Interviuri"), children(drawer, 1));

        // The category's own tab lists its stored news, newest first.
        FragmentGeneral politic = (FragmentGeneral) TestServer.openFromDrawer(activity, 5);
        RecyclerView list = politic.getView().findViewById(R.id.news);
        // The news arrive from background threads. waitFor steps the main looper 16 ms at a time
        // and fails after a minute.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Presedintele a semnat decretul de promulgare", title(list, 0));
        assertEquals("Parlamentul a votat bugetul pentru anul viitor", title(list, 2));
    }

    @Test
    public void drawerSwitchesScreensKeepsOneGroupOpenAndBackAsksToExit() throws Exception {
        MainJurnalTV activity = TestServer.launch();
        ExpandableListView list = activity.findViewById(R.id.simple_expandable_listview);

        // The number is a category id matched against getChild_category. The child's group is
        // expanded first when it is closed.
        assertTrue(TestServer.openFromDrawer(activity, 2222) instanceof My_search_report);
        TestServer.openFromDrawer(activity, 3333);
        // Opening a child in group 3 must leave group 2 collapsed.
        assertTrue(list.isGroupExpanded(3));
        assertFalse(list.isGroupExpanded(2));

        // Back on a screen with nothing stacked opens the drawer; Back with the drawer open asks to exit.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        activity.onBackPressed();
        // The choreographer is paused, so the slide only advances as the clock moves. Sixty steps
        // of 16 ms give the drawer about a second to finish opening.
        for (int frame = 0; frame < 60; frame++) { // the drawer slides as frames are drawn
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawerLayout.computeScroll();
        }
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        activity.onBackPressed();
        // getLatestDialog returns the most recently created dialog, here the exit prompt opened by
        // the second Back.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.ok_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredDropdownWithoutCategoriesIsAnEmptyGroup() throws Exception {
        // Stored before launch, dropdown 9 has no categories, so its group is empty. Group 0 keeps
        // only the resource child.
        new ServiceDropdownCategory(RuntimeEnvironment.getApplication()).insertDropdownCategory(
                Arrays.asList(new DropDownCategory(1, "Stiri"), new DropDownCategory(9, "Meteo")));
        MainJurnalTV activity = TestServer.launch();

        ExpandableListAdapter drawer = (ExpandableListAdapter) ((ExpandableListView) activity.findViewById(R.id.simple_expandable_listview)).getExpandableListAdapter();
        assertEquals("Meteo", drawer.getGroup(1));
        assertEquals(0, drawer.getChildrenCount(1));
        assertEquals(Arrays.asList(activity.getString(R.string.ult_lanrefen)), children(drawer, 0));
    }

    /**
     * Returns the group's children in adapter order, or an empty list for a group without
     * children.
     */
    private static List<Object> children(ExpandableListAdapter drawer, int group) {
        List<Object> titles = new ArrayList<>();
        for (int c = 0; c < drawer.getChildrenCount(group); c++) titles.add(drawer.getChild(group, c));
        return titles;
    }

    static String title(RecyclerView list, int position) {
        // Creates a holder of view type 0 and binds the position into it, so a title can be read
        // even when its row is not laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }
}
