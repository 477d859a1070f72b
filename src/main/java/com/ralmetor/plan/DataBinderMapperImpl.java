/*
 * Maps layout resource ids and root-view tags to generated binding classes for six activity
 * layouts. getDataBinder first turns a resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before it constructs the matching binding, and unknown ids yield null.
 * getLayoutId goes the other way, from tag string to resource id, through InnerLayoutIdLookup.
 * collectDependencies returns one more mapper, from the library's base adapters package.
 */
package com.ralmetor.plan;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ralmetor.plan.databinding.ActivityBackupBindingImpl;
import com.ralmetor.plan.databinding.ActivityMainBindingImpl;
import com.ralmetor.plan.databinding.ActivityMeiriyiwenBindingImpl;
import com.ralmetor.plan.databinding.ActivityRankPlanBindingImpl;
import com.ralmetor.plan.databinding.ActivitySettingBindingImpl;
import com.ralmetor.plan.databinding.ActivityTimeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats anything not above 0 as an unregistered layout.
     */
    private static final int LAYOUT_ACTIVITYBACKUP = 1;

    private static final int LAYOUT_ACTIVITYMAIN = 2;

    private static final int LAYOUT_ACTIVITYMEIRIYIWEN = 3;

    private static final int LAYOUT_ACTIVITYRANKPLAN = 4;

    private static final int LAYOUT_ACTIVITYSETTING = 5;

    private static final int LAYOUT_ACTIVITYTIME = 6;

    /**
     * Resource id to local constant; the capacity of 6 matches the six entries put in the static
     * block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_backup, LAYOUT_ACTIVITYBACKUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meiriyiwen, LAYOUT_ACTIVITYMEIRIYIWEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rank_plan, LAYOUT_ACTIVITYRANKPLAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time, LAYOUT_ACTIVITYTIME);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout not registered here gets 0 and skips straight to the null return; for example,
        // R.layout.activity_time yields 6 and reaches the last case.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A root without a tag cannot be matched to a layout variant, so a registered layout
            // with no tag fails with an exception instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the single "_0" tag variant; any other tag for a known layout
            // throws IllegalArgumentException naming the tag it received.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBACKUP: {
                    if ("layout/activity_backup_0".equals(tag)) {
                        return new ActivityBackupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_backup is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMEIRIYIWEN: {
                    if ("layout/activity_meiriyiwen_0".equals(tag)) {
                        return new ActivityMeiriyiwenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_meiriyiwen is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRANKPLAN: {
                    if ("layout/activity_rank_plan_0".equals(tag)) {
                        return new ActivityRankPlanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_rank_plan is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if ("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTIME: {
                    if ("layout/activity_time_0".equals(tag)) {
                        return new ActivityTimeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_time is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the resource id is not one of the six registered layouts.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup is made.
        if(views == null || views.length == 0) {
            return null;
        }
        // Only views[0]'s tag is checked; no case here builds a binding from several roots, so
        // even a registered layout with a tagged first view ends at the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unrecognized tag.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/activity_main_0" returns R.layout.activity_main, while
        // "layout/activity_main_1" is absent and returns 0; the null check keeps the unboxing from
        // throwing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The table holds only id 0, mapped to "_all", so any other id returns null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Because it is a nested holder, its static table is built on first access, which happens in
     * convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and built on first use by
     * getLayoutId; these keys must stay identical to the strings compared in getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/activity_backup_0", R.layout.activity_backup);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_meiriyiwen_0", R.layout.activity_meiriyiwen);
            sKeys.put("layout/activity_rank_plan_0", R.layout.activity_rank_plan);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_time_0", R.layout.activity_time);
        }
    }
}
