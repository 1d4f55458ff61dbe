/*
 * Robolectric tests of the Fragment_Digits pages in Main and of the thumbnail panel opened from
 * the flower. The helpers start on a page after pressing the title start button (startOnPage), get
 * a page's fragment from the adapter (page), and read an ImageView's bitmap (image). Images are
 * checked with assertSame against the DataDictionaries arrays, so pages must show those exact
 * Bitmap objects.
 */
package com.valnevan.normelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.normelia.utils.DataDictionaries;

import org.junit.Test;

/** Word pages, colours and mode, and the thumbnail panel. */
public class WordPagesTest extends AppTest {

    static Bitmap image(ImageView view) {
        // Returns null when the view has no drawable; any drawable other than a BitmapDrawable
        // would throw on the cast.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Fragment_Digits page(Main main, int position) {
        return (Fragment_Digits) main.madpter.getFragment(position);
    }

    private Main startOnPage(int position) {
        Main main = startMain();
        click(main.findViewById(R.id.title_start));
        main.pager.setCurrentItem(position, false);
        idle(100);
        return main;
    }

    @Test
    public void startShowsPageOneAndATapSaysItsWord() {
        Main main = startOnPage(1);
        assertEquals(1, main.pager.getCurrentItem());
        assertSame(DataDictionaries.cn_mixed_bitmap[1], image(page(main, 1).im1));

        main.pager.setCurrentItem(27, false);
        idle(100);
        Fragment_Digits page = page(main, 27);
        // In the default mode, page 27 shows cn_mixed_bitmap entries 2, 0 and 7 across its three
        // images.
        assertSame(DataDictionaries.cn_mixed_bitmap[2], image(page.im1));
        assertSame(DataDictionaries.cn_mixed_bitmap[0], image(page.im2));
        assertSame(DataDictionaries.cn_mixed_bitmap[7], image(page.im3));

        click(page.im2);
        assertTrue(main.Word_mp.isPlaying());
        // The clip for page 27 is sound_ella[26], one index below the page.
        assertArrayEquals(DataDictionaries.sound_ella[26], lastClip);
    }

    @Test
    public void digitSwitchShowsDigitImages() {
        Main main = startOnPage(27);
        click(main.digit_switch);
        Fragment_Digits page = page(main, 27);
        assertSame(DataDictionaries.mixed_bitmap[2], image(page.im1));
        assertSame(DataDictionaries.mixed_bitmap[7], image(page.im2));
        // After the switch, page 27 has only two images, mixed_bitmap 2 and 7, and im3 is empty.
        assertNull(image(page.im3));

        click(main.digit_switch);
        assertSame(DataDictionaries.cn_mixed_bitmap[0], image(page(main, 27).im2));
    }

    @Test
    public void blueThenSwapGivesThePageItsBackgroundColourAndSwapAgainRestoresBlue() {
        Main main = startOnPage(5);
        click(main.blue_button);
        assertSame(DataDictionaries.cn_blue_bitmap[5], image(page(main, 5).im1));

        click(main.white_button);
        Fragment_Digits page = page(main, 5);
        String[] colours = app.getResources().getStringArray(R.array.BackGroundColors);
        // Page 5 takes entry 5 of BackGroundColors as its background and changes to the white-set
        // images.
        assertEquals(Color.parseColor(colours[5]), ((ColorDrawable) page.v.getBackground()).getColor());
        assertSame(DataDictionaries.cn_white_bitmap[5], image(page.im1));

        // A second press goes back to a white background and the blue-set images.
        click(main.white_button);
        page = page(main, 5);
        assertEquals(Color.WHITE, ((ColorDrawable) page.v.getBackground()).getColor());
        assertSame(DataDictionaries.cn_blue_bitmap[5], image(page.im1));
    }

    @Test
    public void thumbnailPanelJumpsToAPageAndClosesFromThePageOrTheFlower() {
        Main main = startOnPage(1);
        click(main.flower);
        assertTrue(main.thumbnailActivityStart);
        Bitmap tile = image(main.thumbnails.get(9));
        assertTrue(tile != null && tile.getWidth() > 0);
        // Tiles differ between neighbours and change with the digit switch, so each tile follows
        // its page and the current mode.
        assertFalse(tile.sameAs(image(main.thumbnails.get(8))));
        click(main.digit_switch);
        assertFalse(tile.sameAs(image(main.thumbnails.get(9))));
        click(main.thumbnails.get(9));
        // Tile 9 jumps to page 10 and closes the panel.
        assertEquals(10, main.pager.getCurrentItem());
        assertFalse(main.thumbnailActivityStart);

        click(main.flower);
        assertTrue(main.thumbnailActivityStart);
        click(page(main, 10).ImageContainer);
        assertFalse(main.thumbnailActivityStart);

        // The second flower tap closes the panel that the first one opened.
        click(main.flower);
        click(main.flower);
        assertFalse(main.thumbnailActivityStart);

        click(main.Home);
        // idle(500) gives Home time to move the pager back to page 0.
        idle(500);
        assertEquals(0, main.pager.getCurrentItem());
    }
}
