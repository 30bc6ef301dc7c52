/*
 * Checks the message list screen under Robolectric, with no backend. The list should hold ten
 * rows. Row i shows a title numbered i, a time text built from i+1, and an icon picked from four
 * drawables by i modulo 4.
 */
package com.bradato.fitnessbicycle;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bradato.fitnessbicycle.Screens.row;
import static com.bradato.fitnessbicycle.Screens.rows;
import static com.bradato.fitnessbicycle.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionMessageActivityTest {

    @Test
    public void showsTenMessagesWithIconByTypeAndDate() {
        ActionMessageActivity activity = Robolectric.setupActivity(ActionMessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.loaddataview);
        // Order matters: row i expects icons[i % 4], so rows 0, 4 and 8 share the first icon.
        int[] icons = {R.drawable.image_action, R.drawable.image_info, R.drawable.image_jifen, R.drawable.image_ranking};

        assertEquals(10, rows(list));
        for (int i = 0; i < 10; i++) {
            View row = row(list, i);
            assertEquals("第" + i + "届冬季赛", text(row, R.id.txtMessageText));
            assertEquals("2015-" + (i + 1), text(row, R.id.txtMessageTime));
            // The icon is read from the view's background, and Robolectric's shadow reports the
            // resource id that drawable was created from.
            BitmapDrawable icon = (BitmapDrawable) row.findViewById(R.id.ivMessageIcon).getBackground();
            assertEquals(icons[i % 4], shadowOf(icon).getCreatedFromResId());
        }
    }
}
