/*
 * Robolectric tests of ConstituentMembers, opened from MenuItem3. A year button reveals that
 * year's member list, and the search box filters it by the field chosen in searchCategory.
 * Filtering publishes its result asynchronously, so the search helper waits for the adapter to
 * report a change before it reads the rows.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The list layout starts out GONE, and only the year button's click makes it VISIBLE. Both are
     * asserted, so later row reads run against a shown list.
     */
    private static ConstituentMembers year(int buttonId) {
        ConstituentMembers members = Screens.tile(R.id.MenuItem3, ConstituentMembers.class);
        assertEquals(View.GONE, members.listLayout.getVisibility());
        members.findViewById(buttonId).performClick();
        assertEquals(View.VISIBLE, members.listLayout.getVisibility());
        return members;
    }

    /** Chooses the category, types the text and returns the names then listed. */
    private static String search(ConstituentMembers members, int category, String typed) throws Exception {
        members.searchCategory.setSelection(category);
        // Idling the main looper runs whatever the selection posts to the main thread before the
        // text is typed, so the filter sees the new category.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] published = { false };
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                published[0] = true;
            }
        };
        // The observer is registered before setText so the change from this filtering cannot be
        // missed. It is removed afterwards so a later call's change cannot set this call's flag.
        members.membersAdapter.registerDataSetObserver(observer);
        members.searchBox.setText(typed);
        Screens.await(() -> published[0]);
        members.membersAdapter.unregisterDataSetObserver(observer);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.mylist.getAdapter().getCount(); i++) {
            names.append(names.length() == 0 ? "" : ", ").append(text(Screens.row(members.mylist, i), R.id.tv_member_name));
        }
        return names.toString();
    }

    @Test
    public void eachYearListsItsMembersWithNamePartyDistrictAndType() {
        ConstituentMembers members = year(R.id.btn_2064);
        assertEquals(5, members.mylist.getAdapter().getCount());
        View row = Screens.row(members.mylist, 1);
        assertEquals("Sita Kumari Shrestha", text(row, R.id.tv_member_name));
        assertEquals("CPN (UML)", text(row, R.id.tv_member_party));
        assertEquals("Lalitpur", text(row, R.id.tv_member_district));
        assertEquals("Proportional", text(row, R.id.tv_member_type));

        members = year(R.id.btn_2070);
        assertEquals(4, members.mylist.getAdapter().getCount());
        assertEquals("Maya Tamang", text(Screens.row(members.mylist, 0), R.id.tv_member_name));
    }

    @Test
    public void searchFiltersByTheChosenCategory() throws Exception {
        ConstituentMembers members = year(R.id.btn_2064);
        // Category 0 ignores case: "PRASAD" finds only Hari Prasad Adhikari.
        assertEquals("Hari Prasad Adhikari", search(members, 0, "PRASAD"));
        // The filtering step, as the filter's worker thread runs it, leaves the shown list alone.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        // This calls performFiltering with empty text but skips the publish step. The shown count
        // must stay at the single PRASAD match, because only publishing may change the list.
        filtering.invoke(members.filter, "");
        assertEquals(1, members.mylist.getAdapter().getCount());
        assertEquals("Ram Bahadur Thapa, Hari Prasad Adhikari", search(members, 1, "nepali"));
        assertEquals("Ram Bahadur Thapa, Krishna Raj Gurung", search(members, 2, "kath"));
        // "mandu" must find nobody in category 2, even though "kath" found two members there.
        assertEquals("", search(members, 2, "mandu"));
        // Category 3 matches the type field, which row 1 showed as Proportional for Sita Kumari
        // Shrestha.
        assertEquals("Sita Kumari Shrestha, Hari Prasad Adhikari", search(members, 3, "prop"));
        // Empty text restores all five members of 2064 in their original order.
        assertEquals("Ram Bahadur Thapa, Sita Kumari Shrestha, Hari Prasad Adhikari, Gita Devi Yadav, Krishna Raj Gurung",
                search(members, 3, ""));
        // A search with no match yields an empty list, not the unfiltered one.
        assertEquals("", search(members, 0, "nobody"));
    }
}
