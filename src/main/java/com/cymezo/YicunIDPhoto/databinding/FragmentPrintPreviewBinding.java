/*
 * Binds the print preview layout. bind() checks the root view's tag, and the constructor pulls
 * sixteen views out of the tree by slot index. Six of them each get a click listener carrying a
 * source id from 1 to 6. Every click comes back to _internalCallbackOnClick, which reads the
 * current callback and calls the matching PrintPreviewListener method. dirtyFlags is guarded by
 * locking on this object. invalidateAll sets bit 0x2 and setCallback ORs in bit 0x1.
 * executeBindings clears the flags and attaches the listeners only when 0x2 was set.
 */
package com.cymezo.YicunIDPhoto.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.fragment.PrintPreviewFragment;
import com.cymezo.xe.R;

public class FragmentPrintPreviewBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No other layouts are included, so mapBindings has nothing extra to resolve for includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for slots 7 to 15. The views in slots 0 to 6
     * are the ones the constructor later clears tags on.
     */
    private static final SparseIntArray sViewsWithIds =  new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_preview_print, 7);
        sViewsWithIds.put(R.id.print_preview_tip_tv, 8);
        sViewsWithIds.put(R.id.print_preview_eight_face_image, 9);
        sViewsWithIds.put(R.id.print_preview_eight_tip, 10);
        sViewsWithIds.put(R.id.print_preview_qualified_layout, 11);
        sViewsWithIds.put(R.id.preview_failed_layout, 12);
        sViewsWithIds.put(R.id.print_preview_tip, 13);
        sViewsWithIds.put(R.id.print_preview_tip_ignore, 14);
        sViewsWithIds.put(R.id.print_tip_text, 15);
    }

    private final FrameLayout rootLayout;
    private final LinearLayout loadMoreLayout;
    public final LinearLayout previewFailedLayout;
    public final Button cancelButton;
    public final Button primaryButton;
    public final ImageView eightFaceImage;
    public final TextView eightTip;
    public final LinearLayout qualifiedLayout;
    public final TextView printPreviewTip;
    public final TextView printPreviewTipIgnore;
    public final ImageView closeImage;
    public final TextView printPreviewTipTv;
    public final Button retryButton;
    public final RelativeLayout tipLayout;
    public final TextView printTipText;
    public final RecyclerView rvPreviewPrint;
    /**
     * Read at click time by every listener. While it is null, clicks on the six views do nothing.
     */
    private PrintPreviewFragment.PrintPreviewListener callback;
    /**
     * Each listener wraps this binding with the source id that _internalCallbackOnClick switches
     * on: close is 1, load more 2, retry 3, cancel 4, primary 5 and tip 6.
     */
    private final android.view.View.OnClickListener primaryButtonListener;
    private final android.view.View.OnClickListener cancelButtonListener;
    private final android.view.View.OnClickListener retryButtonListener;
    private final android.view.View.OnClickListener loadMoreListener;
    private final android.view.View.OnClickListener closeListener;
    private final android.view.View.OnClickListener tipClickListener;
    /**
     * Starts with all bits set until the constructor's invalidateAll() assigns 0x2. Bit 0x1 marks
     * a callback change and bit 0x2 a full rebind, as the flag mapping at the end of the class
     * records.
     */
    private long dirtyFlags = -1L;

    public FragmentPrintPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 16-entry array, one slot per view in the layout. The casts below depend on each
        // slot holding the view type named there.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the views in slots 0 to 6 have their tags cleared. The views found through
        // sViewsWithIds (slots 7 to 15) keep theirs.
        this.rootLayout.setTag(null);
        this.loadMoreLayout = (LinearLayout) bindings[2];
        this.loadMoreLayout.setTag(null);
        this.previewFailedLayout = (LinearLayout) bindings[12];
        this.cancelButton = (Button) bindings[4];
        this.cancelButton.setTag(null);
        this.primaryButton = (Button) bindings[5];
        this.primaryButton.setTag(null);
        this.eightFaceImage = (ImageView) bindings[9];
        this.eightTip = (TextView) bindings[10];
        this.qualifiedLayout = (LinearLayout) bindings[11];
        this.printPreviewTip = (TextView) bindings[13];
        this.printPreviewTipIgnore = (TextView) bindings[14];
        this.closeImage = (ImageView) bindings[1];
        this.closeImage.setTag(null);
        this.printPreviewTipTv = (TextView) bindings[8];
        this.retryButton = (Button) bindings[3];
        this.retryButton.setTag(null);
        this.tipLayout = (RelativeLayout) bindings[6];
        this.tipLayout.setTag(null);
        this.printTipText = (TextView) bindings[15];
        this.rvPreviewPrint = (RecyclerView) bindings[7];
        // Stores this binding on the root view, so DataBindingUtil can look it up from the view
        // later.
        setRootTag(root);
        // listeners
        this.primaryButtonListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.cancelButtonListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.retryButtonListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.loadMoreListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.closeListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.tipClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Must run after the listener fields are assigned, because executeBindings() hands them to
        // the views once bit 0x2 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as setCallback, hasPendingBindings and executeBindings, so flag
        // updates and the read-and-clear in executeBindings cannot interleave.
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped. Nothing is lost,
                // because executeBindings() and the click handlers read the callback field
                // directly.
                dirtyFlags = 0x2L;
        }
        // Schedules executeBindings() rather than running it now. The listeners are only attached
        // once that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll or setCallback until the next executeBindings clears the
            // flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Variable id 1 is the callback. Any other id returns false so the caller can tell the
        // variable is not part of this layout. A value of the wrong type for id 1 fails the cast
        // with ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setCallback((PrintPreviewFragment.PrintPreviewListener) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCallback(PrintPreviewFragment.PrintPreviewListener callback) {
        // The field is written before the flag is raised, so a click after this line already
        // reaches the new callback even before any rebind.
        this.callback = callback;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id setVariable accepts for the callback.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public PrintPreviewFragment.PrintPreviewListener getCallback() {
        return callback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A setCallback or invalidateAll that
        // arrives during this pass therefore raises new flags and triggers another pass instead of
        // being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Listeners are attached only on a pass with bit 0x2, which is set only by invalidateAll().
        // A callback change alone (0x1) touches no view, because the listeners read the callback
        // at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            // Re-attaching the same listener objects is harmless, so repeated invalidateAll calls
            // leave exactly one listener per view.
            this.loadMoreLayout.setOnClickListener(loadMoreListener);
            this.cancelButton.setOnClickListener(cancelButtonListener);
            this.primaryButton.setOnClickListener(primaryButtonListener);
            this.closeImage.setOnClickListener(closeListener);
            this.retryButton.setOnClickListener(retryButtonListener);
            this.tipLayout.setOnClickListener(tipClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Example: tapping the retry button (source id 3) calls onRetryClick on the callback held
        // at that moment. An id outside 1 to 6 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onCloseClick();
                }
                break;
            }
            // Source id 2 comes from the load-more layout, not a button, and maps to loadMore().
            case 2: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.loadMore();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onRetryClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onCancelClick();
                }
                break;
            }
            // Source id 5 is the primary button. Like every case, it silently does nothing when no
            // callback is set.
            case 5: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onPrimaryClick();
                }
                break;
            }
            // Source id 6 comes from the tip RelativeLayout in slot 6, and maps to onTipClick().
            case 6: {
                // localize variables for thread safety
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // callback
                PrintPreviewFragment.PrintPreviewListener callback = this.callback;
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onTipClick();
                }
                break;
            }
        }
    }

    public static FragmentPrintPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPrintPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root. Whether the result is attached depends on
        // attachToRoot.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_print_preview, root, attachToRoot, bindingComponent);
    }
    public static FragmentPrintPreviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPrintPreviewBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through bind(), so the root tag
        // check below applies to the new view.
        return bind(inflater.inflate(R.layout.fragment_print_preview, null, false), bindingComponent);
    }
    public static FragmentPrintPreviewBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPrintPreviewBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_print_preview_0. A view from any other
        // layout, or with no tag, throws a RuntimeException that shows the tag it found.
        if (!"layout/fragment_print_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPrintPreviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): callback
        flag 1 (0x2L): null
    flag mapping end*/
}
