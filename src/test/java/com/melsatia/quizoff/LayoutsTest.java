/*
 * Inflates every layout file the app itself defines, under the app theme, and collects the
 * resource entry names of all ids in each tree. Any layout ending in "_tv" must contain every id
 * of its phone twin. The final checks require that each file in the layout folder was either
 * inflated or recorded as a fault, and that there are no faults.
 */
package com.melsatia.quizoff;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Walks the tree depth first and skips views without an id. Entry names, not int ids, are
     * stored, so sets from different layouts compare by name.
     */
    private static void collectIds(View view, Set<String> ids) {
        if (view.getId() != View.NO_ID) {
            ids.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIds(((ViewGroup) view).getChildAt(i), ids);
            }
        }
    }

    @Test
    public void everyLayoutInflatesAndEachTvTwinHoldsThePhoneIds() throws Exception {
        // The theme wrapper supplies the attributes that the layouts' styles resolve against.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        Map<String, Set<String>> idsByLayout = new HashMap<>();
        List<String> faults = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            // R.layout also names the libraries' layouts; only the app's own are checked.
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                Set<String> ids = new TreeSet<>();
                // Passing a parent with attachToRoot false gives the root view layout params
                // without adding it to the parent.
                collectIds(inflater.inflate(field.getInt(null), new FrameLayout(context), false), ids);
                idsByLayout.put(field.getName(), ids);
            } catch (RuntimeException e) {
                // A layout that fails to inflate is recorded instead of ending the loop, so one
                // run reports every failing layout.
                faults.add(field.getName() + ": " + e);
            }
        }
        // The code looks a screen's views up by the same ids in the phone and the TV layout.
        for (String name : idsByLayout.keySet()) {
            // For example, "menu_tv" is compared with "menu": the ids of "menu" minus those of
            // "menu_tv" must be empty. Extra ids in the TV layout are allowed.
            if (name.endsWith("_tv") && idsByLayout.containsKey(name.substring(0, name.length() - 3))) {
                Set<String> missing = new TreeSet<>(idsByLayout.get(name.substring(0, name.length() - 3)));
                missing.removeAll(idsByLayout.get(name));
                if (!missing.isEmpty()) {
                    faults.add(name + " lacks " + missing);
                }
            }
        }
        // Together with the empty-faults check below, this means every file in the folder was
        // reached through R.layout and inflated.
        assertEquals(new File("src/main/res/layout").list().length, idsByLayout.size() + faults.size());
        assertEquals(new ArrayList<String>(), faults);
    }
}
