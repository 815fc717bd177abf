/*
 * Inflates an app layout that holds a RecyclerView under AppTheme, and checks that the androidx
 * view and a title view are found. The ContextThemeWrapper applies the theme, and attaching to the
 * LinearLayout makes the inflated views findable from it.
 */
package com.evnolia.cycle;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appLayoutWithAndroidxViewInflates() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LinearLayout row = new LinearLayout(context);
        LayoutInflater.from(context).inflate(R.layout.view_course_library_select, row, true);
        assertTrue(row.findViewById(R.id.rv_course_library_select) instanceof RecyclerView);
        assertTrue(row.findViewById(R.id.tv_course_library_title) != null);
    }
}
