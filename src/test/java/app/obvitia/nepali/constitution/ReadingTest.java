/*
 * Robolectric tests of the reading screens: ContentList opened by tiles 1 and 7, the ContentPage
 * it opens, and AgreementList with AgreementContent from tile 2. They check rows after
 * asynchronous loading, which text becomes a page's heading, Nepali text sizes, and that each
 * screen holds one banner view.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int banners(Activity screen, int layoutId) {
        return ((LinearLayout) screen.findViewById(layoutId)).getChildCount();
    }

    private static ContentList listed(ContentList list, int expectedRows) throws InterruptedException {
        // The adapter is set only after loading finishes, so the test waits for it before counting
        // rows.
        Screens.await(() -> list.articleMenu.getAdapter() != null);
        assertEquals(expectedRows, list.articleMenu.getAdapter().getCount());
        return list;
    }

    /** Taps the row and returns the heading and the content of the page that it opens. */
    private static ContentPage open(ContentList list, int position) {
        // The tap goes to clickLayout inside the row, not to the ListView item, because the rows
        // handle their own clicks.
        Screens.row(list.articleMenu, position).findViewById(R.id.clickLayout).performClick();
        return Screens.next(list, ContentPage.class);
    }

    @Test
    public void interimEnglishListsEntriesAndOpensPageTitledByDescription() throws Exception {
        ContentList list = Screens.tile(R.id.MenuItem1, ContentList.class);
        // Tile 1 first shows the language choice and lists nothing until a language is picked.
        assertEquals(View.VISIBLE, list.optionLayout.getVisibility());
        list.engBtn.performClick();
        listed(list, 3);
        View row = Screens.row(list.articleMenu, 1);
        assertEquals("Part 1", text(row, R.id.tv_heading));
        assertEquals("Preliminary", text(row, R.id.tv_desc));

        // In English the page heading is the row's description, Preliminary, not its Part 1
        // heading.
        ContentPage page = open(list, 1);
        assertEquals("Preliminary", text(page.getWindow().getDecorView(), R.id.tv_constitution_heading));
        assertTrue(page.contentText.getText().toString().contains("Article 2. Sovereignty rests with the people."));
        // The list adds one banner view to its header layout and the page adds one to its footer
        // layout.
        assertEquals(1, banners(list, R.id.bannerHeaderLayout));
        assertEquals(1, banners(page, R.id.bannerFooterLayout));
    }

    /** At density 2 the Nepali sizes are 12dp and 10dp (list), 20sp and 16sp (page), scaled once. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void interimNepaliListsNepaliEntriesAndFirstPageTitledByHeading() throws Exception {
        ContentList list = Screens.tile(R.id.MenuItem1, ContentList.class);
        list.nepBtn.performClick();
        // The list heading size is set as soon as Nepali is chosen, before the entries have
        // loaded.
        assertEquals(24f, list.headingText.getTextSize(), 0.01f);
        listed(list, 3);
        View row = Screens.row(list.articleMenu, 2);
        assertEquals("Maulik Hak", text(row, R.id.tv_desc));
        assertEquals(24f, ((TextView) row.findViewById(R.id.tv_heading)).getTextSize(), 0.01f);
        assertEquals(20f, ((TextView) row.findViewById(R.id.tv_desc)).getTextSize(), 0.01f);
        ContentPage page = open(list, 0);
        // In Nepali the first page is titled by the entry's heading, Prastawana.
        assertEquals("Prastawana", page.headingText.getText().toString());
        // 40 and 32 px equal 20sp and 16sp at a factor of 2. Scaling twice would give 80 and 64.
        assertEquals(40f, page.headingText.getTextSize(), 0.01f);
        assertEquals(32f, page.contentText.getTextSize(), 0.01f);
    }

    @Test
    public void pageRestoredWithoutItsListClosesBackToTheList() {
        // Emptying the static articleList leaves index 1 pointing at nothing. A page built from
        // the Index and Mode string extras must then finish instead of showing content.
        ContentList.articleList.clear();
        Intent restored = new Intent().putExtra("Index", "1").putExtra("Mode", "English");
        assertTrue(Robolectric.buildActivity(ContentPage.class, restored).setup().get().isFinishing());
    }

    @Test
    public void newDraftListsAtOnceWithoutLanguageChoice() throws Exception {
        ContentList list = Screens.tile(R.id.MenuItem7, ContentList.class);
        // Tile 7 hides the language choice and loads the list at once.
        assertEquals(View.GONE, list.optionLayout.getVisibility());
        listed(list, 3);
        ContentPage page = open(list, 2);
        assertEquals("Nagarikta", page.headingText.getText().toString());
        assertTrue(page.contentText.getText().toString().startsWith("Dhara 10."));
    }

    @Test
    public void agreementsListHeadingsAndOpenTheTappedOne() throws Exception {
        AgreementList list = Screens.tile(R.id.MenuItem2, AgreementList.class);
        ListView rows = list.myList;
        // The agreements adapter also appears only after loading, so the test waits for it too.
        Screens.await(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        View row = Screens.row(rows, 1);
        assertEquals("Comprehensive Peace Accord", text(row, R.id.agreementTitle));

        row.findViewById(R.id.clickLayout).performClick();
        AgreementContent content = Screens.next(list, AgreementContent.class);
        // The content screen's heading repeats the tapped row's title.
        assertEquals("Comprehensive Peace Accord", content.headingText.getText().toString());
        assertTrue(content.contentText.getText().toString().startsWith("The sides agreed to end the armed conflict"));
        assertEquals(1, banners(content, R.id.bannerFooterLayout));
    }
}
