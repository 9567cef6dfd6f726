package com.dallevio.richtalk.agimis.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dallevio.richtalk.agimis.AppTest;
import com.dallevio.richtalk.agimis.R;
import com.dallevio.richtalk.agimis.ui.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

    @Test
    public void opensWithNameAndTel() {
        ViewPagerActivity main = Robolectric.buildActivity(ViewPagerActivity.class, signIn()).setup().get();
        assertEquals("张三", ((TextView) main.findViewById(R.id.name_text)).getText().toString());
        assertEquals("(" + TEL + ")", ((TextView) main.findViewById(R.id.tel_text)).getText().toString());
    }
}
