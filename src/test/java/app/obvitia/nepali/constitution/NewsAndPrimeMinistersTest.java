/*
 * Opens NewsPapper and PrimeMinister through their menu tiles and checks row counts and row text
 * drawn from the string arrays. It also checks that tapping a newspaper starts a view intent with
 * that paper's address.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.obvitia.nepali.constitution.searchplaces.NewsPapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsAndPrimeMinistersTest {

    @Test
    public void newspapersListedAndTapOpensThatPapersAddress() {
        NewsPapper news = Screens.tile(R.id.MenuItem4, NewsPapper.class);
        ListView list = (ListView) news.findViewById(R.id.newspaperList);
        assertEquals(8, list.getAdapter().getCount());
        // A newspaper row is the TextView itself, because the list uses a one-line item layout
        // with no inner ids.
        assertEquals("The Kathmandu Post", ((TextView) Screens.row(list, 1)).getText().toString());

        // performItemClick with position 1 reaches the listener, which indexes newspaper_urls by
        // that position. Row 1's name and address must therefore line up.
        list.performItemClick(Screens.row(list, 1), 1, 1);
        Intent browser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://kathmandupost.com", browser.getDataString());
    }

    @Test
    public void primeMinistersListedWithTheirTerms() {
        PrimeMinister ministers = Screens.tile(R.id.MenuItem5, PrimeMinister.class);
        ListView list = (ListView) ministers.findViewById(R.id.primeMinisterList);
        assertEquals(20, list.getAdapter().getCount());
        // Row 2 shows that the "name" key is bound to tv_heading and "term" to tv_desc.
        View row = Screens.row(list, 2);
        assertEquals("Man Mohan Adhikari", ((TextView) row.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals("1994 - 1995", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
    }
}
