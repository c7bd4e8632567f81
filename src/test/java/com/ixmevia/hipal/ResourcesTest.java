/*
 * Inflates two app layouts under Robolectric from the application's own resources. The first test
 * only checks that the loading layout inflates; the second checks that the circle row's iv_circle
 * view is a RoundedImageView, so a list adapter casting that view to the rounded type does not
 * fail.
 */
package com.ixmevia.hipal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.ixmevia.hipal.widgets.roundedimage.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appLayoutInflatesFromTheAppsResources() {
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_loading, null);
        assertNotNull(v);
    }

    /** The other version's circle list (GroupAdapter) rounds the logo: its row's iv_circle is a RoundedImageView. */
    @Test
    public void circleRowLogoIsTheRoundedViewTheListCastsItTo() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.circle_my_item, null);
        assertTrue(row.findViewById(R.id.iv_circle) instanceof RoundedImageView);
    }
}
