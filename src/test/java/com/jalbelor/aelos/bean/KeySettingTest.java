/*
 * Checks that a KeySetting written to a Parcel and read back keeps its id, key, title and
 * titlestream.
 */
package com.jalbelor.aelos.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeySettingTest {

    @Test
    public void survivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new KeySetting(7, "C1", "立正", "0A31303030303030303031").writeToParcel(parcel, 0);
        // Rewinding to position zero is required; without it the CREATOR would read from past the
        // written data.
        parcel.setDataPosition(0);
        KeySetting back = KeySetting.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, back.id);
        assertEquals("C1", back.key);
        assertEquals("立正", back.title);
        assertEquals("0A31303030303030303031", back.titlestream);
    }
}
