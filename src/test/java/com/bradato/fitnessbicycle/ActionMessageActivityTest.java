package com.bradato.fitnessbicycle;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionMessageActivityTest {

    @Test
    public void showsTenMessagesWithIconByTypeAndDate() {
        ActionMessageActivity activity = Robolectric.setupActivity(ActionMessageActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.loaddataview);
        int[] icons = {R.drawable.image_action, R.drawable.image_info, R.drawable.image_jifen, R.drawable.image_ranking};

        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        for (int i = 0; i < 10; i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            assertEquals("第" + i + "届冬季赛", ((TextView) row.findViewById(R.id.txtMessageText)).getText().toString());
            assertEquals("2015-" + (i + 1), ((TextView) row.findViewById(R.id.txtMessageTime)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) row.findViewById(R.id.ivMessageIcon).getBackground();
            assertEquals(icons[i % 4], shadowOf(icon).getCreatedFromResId());
        }
    }
}
