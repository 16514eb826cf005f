package com.tallatix.android.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.tallatix.fenshu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void buttonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = new MessageDialog(activity);
        final List<String> clicks = new ArrayList<String>();
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("confirm");
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("cancel");
            }
        });
        Button confirm = (Button) dialog.findViewById(R.id.dialog_textview_layout_btn_1);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_textview_layout_btn_2);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        cancel.performClick();
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
    }
}
