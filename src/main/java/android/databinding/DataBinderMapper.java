/*
 * Maps layout resources, root tags and binding classes to each other for DataBindingUtil.
 * getLayoutId turns a root view's tag into a layout id, getDataBinder turns that id into the
 * matching binding, and convertBrIdToString names a variable id. Unknown input gives 0 or null,
 * not an exception.
 */
package android.databinding;

import android.view.View;

import com.cymezo.YicunIDPhoto.databinding.ActivityMainBinding;
import com.cymezo.YicunIDPhoto.databinding.ActivityPayRuleBinding;
import com.cymezo.YicunIDPhoto.databinding.FragmentPrintPreviewBinding;
import com.cymezo.xe.R;

/**
 * Tells DataBindingUtil which binding class belongs to each of the app's bound layouts.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;
    /**
     * Indexed by variable id. 2 is handler, as in ActivityMainBinding.setVariable, and 3 is title,
     * as in ActivityPayRuleBinding.setVariable.
     */
    private static final String[] BR_NAMES = {"_all", "callback", "handler", "title"};

    /**
     * Each bind method checks the view's tag again and throws if it does not match. A layout with
     * no binding class gives null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return ActivityMainBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_payrule) {
            return ActivityPayRuleBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_print_preview) {
            return FragmentPrintPreviewBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No bound layout has more than one root view.
        return null;
    }

    /**
     * The tag must match exactly, including the _0 suffix that the bind methods also check. Null
     * or any other tag yields 0, which is never a valid resource id.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_payrule_0":
                return R.layout.activity_payrule;
            case "layout/fragment_print_preview_0":
                return R.layout.fragment_print_preview;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        // Example: id 3 gives title, while id 4 or -1 gives null.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
