/*
 * Built once per inflated main layout. The constructor captures the views found by mapBindings,
 * marks the wiring as pending and requests a rebind. The first executeBindings then attaches an
 * OnClickListener with slots 1 to 4 to each entry. Each click comes back to
 * _internalCallbackOnClick, which reads the handler at that moment. So setHandler needs no view
 * work, and a handler set after wiring still takes effect.
 */
package com.cymezo.YicunIDPhoto.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.cymezo.YicunIDPhoto.activity.MainActivity;
import com.cymezo.xe.R;

/**
 * Binds the main layout and routes the clicks of its four entries (slots 1 to 4) to the handler.
 * Dirty bit 0x1 marks a handler change. Bit 0x2 marks the one-time wiring of the listeners.
 */
public class ActivityMainBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Maps each view found by id to the binding slot it fills. Slots 0 to 4 come from the root and
     * from tagged views instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.navigationView, 6);
        sViewsWithIds.put(R.id.businessButton, 7);
    }

    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final NavigationView navigationView;
    public final Button businessButton;
    /**
     * Entries are kept in slot order: index i holds slot i + 1.
     */
    private final View[] entries = new View[4];
    private MainActivity.ClickHandler handler;
    /**
     * The constructor's invalidateAll replaces this with 0x2 before the first rebind it requests.
     */
    private long dirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 8 slots: 0 is the root, 1 to 4 are the entries, and 5 to 7 are the views in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.toolbar = (Toolbar) bindings[5];
        this.navigationView = (NavigationView) bindings[6];
        this.businessButton = (Button) bindings[7];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = (View) bindings[i + 1];
            // Clears the binding tag that marked the entry for mapBindings, once its view has been
            // captured.
            entries[i].setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ors, so only the wiring bit is left set.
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
        // 2 is handler in DataBinderMapper's BR_NAMES. Any other id returns false, telling the
        // caller that the variable is unknown here.
        if (variableId == 2) {
            setHandler((MainActivity.ClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setHandler(MainActivity.ClickHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x1 has no work in executeBindings. It only makes hasPendingBindings report true
            // until the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        // Runs only on the first pass or after invalidateAll, so listeners are not recreated on
        // every handler change. Example: setHandler after wiring leaves flags at 0x1, and this
        // block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            for (int i = 0; i < entries.length; i++) {
                // Slot i + 1 sends entry 0 to openSearch, entry 1 to openApiDoc, entry 2 to
                // openPayRule and entry 3 to openIdPhotoSelect.
                entries[i].setOnClickListener(new android.databinding.generated.callback.OnClickListener(this, i + 1));
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Copied to a local so that a setHandler on another thread cannot change it between the
        // null check and the call. Clicks that come before any handler is set are dropped.
        MainActivity.ClickHandler handler = this.handler;
        if (handler == null) {
            return;
        }
        // Example: a tap on the third entry arrives with sourceId 3 and calls openPayRule. Ids
        // outside 1 to 4 do nothing.
        switch (sourceId) {
            case 1:
                handler.openSearch();
                break;
            case 2:
                handler.openApiDoc();
                break;
            case 3:
                handler.openPayRule();
                break;
            case 4:
                handler.openIdPhotoSelect();
                break;
        }
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the same tag that DataBinderMapper.getLayoutId maps to
        // activity_main. Any other tag, null included, throws.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
