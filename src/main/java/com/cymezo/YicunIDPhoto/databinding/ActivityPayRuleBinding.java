/*
 * Works like ActivityMainBinding. The constructor captures the title text, progress bar and web
 * view, then invalidateAll schedules a first pass. setTitle stores the text and marks it dirty.
 * executeBindings writes the current title whenever any flag is pending, so the first pass writes
 * it too, even while it is still null.
 */
package com.cymezo.YicunIDPhoto.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymezo.xe.R;

/**
 * Binds the web page layout: the title text (slot 1) follows the title variable. Dirty bit 0x1
 * marks a title change, 0x2 the first pass.
 */
public class ActivityPayRuleBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    /**
     * Private, so the title text is driven only through setTitle.
     */
    private final TextView titleText;
    public final ProgressBar progressBar;
    public final WebView webView;
    private String title;
    private long dirtyFlags = -1L;

    public ActivityPayRuleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 4 slots: 0 is the root, 1 is the tagged title text, and 2 and 3 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.webView = (WebView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 3 is title in DataBinderMapper's BR_NAMES. The cast throws ClassCastException if a value
        // that is not a String arrives.
        if (variableId == 3) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any set bit rewrites the text. Example: setTitle("Rules") sets 0x1, the rebind writes
        // Rules, and the flags go back to 0. A null title shows as empty text.
        if (dirtyFlags != 0) {
            titleText.setText(title);
        }
    }

    public static ActivityPayRuleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be the one that DataBinderMapper.getLayoutId maps to activity_payrule;
        // otherwise a RuntimeException is thrown.
        if (!"layout/activity_payrule_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayRuleBinding(bindingComponent, view);
    }
}
