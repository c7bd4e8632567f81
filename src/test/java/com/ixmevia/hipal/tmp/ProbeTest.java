package com.ixmevia.hipal.tmp;

import android.content.Intent;
import android.view.View;

import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.person.DoubleNumberPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static Object f(Object o, String n) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try { Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        return null;
    }
    @Test
    public void probe() throws Exception {
        Host host = new Host(System.out);
        Intent i = new Intent(Host.app(), DoubleNumberPickerActivity.class);
        i.putExtra("tagg", false);
        i.putExtra("originvalue_weight", "0 lbs");
        host.start(i);
        View p = host.find("numberPicker");
        System.out.println("PROBE h=" + p.getHeight() + " w=" + p.getWidth() + " seh=" + f(p, "mSelectorElementHeight") + " state=" + f(p, "mScrollState") + " val=" + ((net.simonvt.numberpicker.NumberPicker) p).getValue());
        host.swipe("up", "numberPicker");
        System.out.println("PROBE after state=" + f(p, "mScrollState") + " val=" + ((net.simonvt.numberpicker.NumberPicker) p).getValue() + " fling=" + ((net.simonvt.numberpicker.Scroller) f(p, "mFlingScroller")).isFinished());
        host.settle(2000);
        System.out.println("PROBE later state=" + f(p, "mScrollState") + " val=" + ((net.simonvt.numberpicker.NumberPicker) p).getValue() + " fling=" + ((net.simonvt.numberpicker.Scroller) f(p, "mFlingScroller")).isFinished());
        System.out.println(host.show());
    }
}
