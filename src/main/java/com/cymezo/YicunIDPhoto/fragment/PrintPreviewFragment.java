/*
 * Created with withData, like PreviewFragment, and reads the same result argument. onCreateView
 * inflates the binding, sets the click listener, and fills a horizontal RecyclerView. Its
 * PagerSnapHelper settles each swipe on one full-size picture. Each bind starts a PictureLoader
 * that shows the failed layout on error. Clicks from the binding land in the listener field, which
 * scrolls, hides the tips, retries, leaves, or hands over to PreviewActivity. The fragment assumes
 * PreviewActivity is its host.
 */
package com.cymezo.YicunIDPhoto.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymezo.YicunIDPhoto.activity.PreviewActivity;
import com.cymezo.YicunIDPhoto.databinding.FragmentPrintPreviewBinding;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.util.PhoneHelper;
import com.cymezo.YicunIDPhoto.util.PictureLoader;
import com.cymezo.xe.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the result's print pictures, one in view at a time, with the print tips, and shows the
 * activity's cover over them.
 */
public class PrintPreviewFragment extends Fragment {
    /**
     * Set in onCreateView, and every listener method reaches the views through it.
     */
    private FragmentPrintPreviewBinding binding;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> pictureAdapter;
    /**
     * Never null after onCreateView, because a missing url_print list becomes an empty list.
     */
    private List<String> urls;

    public PrintPreviewFragment withData(UploadResultBean.Result result, Spec spec) {
        setArguments(PreviewFragment.arguments(result, spec));
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPrintPreviewBinding.inflate(inflater, container, false);
        // listener is a field set when the fragment is constructed, so it is ready here even
        // though it is written further down.
        binding.setCallback(listener);
        UploadResultBean.Result result = (UploadResultBean.Result) getArguments().getSerializable("result");
        // Example: a null url_print gives size 0, so no pictures are shown and loadMore never
        // scrolls.
        urls = result.getUrl_print() != null ? result.getUrl_print() : Collections.<String>emptyList();
        layoutManager = new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.rvPreviewPrint.setLayoutManager(layoutManager);
        // Snapping settles each swipe on a single picture, which keeps
        // findFirstVisibleItemPosition on the picture in view.
        new PagerSnapHelper().attachToRecyclerView(binding.rvPreviewPrint);
        // One Runnable is shared by all picture loads, so a single failure is enough to show the
        // failed layout.
        final Runnable showFailed = new Runnable() {
            @Override
            public void run() {
                binding.previewFailedLayout.setVisibility(View.VISIBLE);
            }
        };
        pictureAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView picture = new ImageView(parent.getContext());
                // Full-size items, so exactly one fills the list at a time.
                picture.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(picture) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each bind starts a new load, so rebinding restarts the load for that item.
                new PictureLoader((ImageView) holder.itemView, showFailed).execute(urls.get(position));
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        };
        binding.rvPreviewPrint.setAdapter(pictureAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The cast in the next call requires the host to be PreviewActivity.
        super.onViewCreated(view, savedInstanceState);
        ((PreviewActivity) getActivity()).showCover();
    }

    /** The position of the picture in view. */
    public int getCurrentPosition() {
        // findFirstVisibleItemPosition gives -1 when nothing is laid out, and max turns that into
        // 0. Example: an empty list still reports 0.
        return Math.max(0, layoutManager.findFirstVisibleItemPosition());
    }

    /** Receives the clicks that FragmentPrintPreviewBinding routes. */
    private final PrintPreviewListener listener = new PrintPreviewListener() {
        @Override
        public void onCloseClick() {
            // Hides the tip layout; nothing in this fragment shows it again.
            binding.tipLayout.setVisibility(View.GONE);
        }

        @Override
        public void loadMore() {
            int next = getCurrentPosition() + 1;
            // Example: with 3 pictures and position 2 in view, next is 3 and nothing happens.
            // scrollToPosition jumps without animation.
            if (next < urls.size()) {
                binding.rvPreviewPrint.scrollToPosition(next);
            }
        }

        @Override
        public void onRetryClick() {
            binding.previewFailedLayout.setVisibility(View.GONE);
            // Rebinding every item starts each PictureLoader again, and a new failure shows the
            // layout again.
            pictureAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancelClick() {
            // Finishes the whole host activity, not just the fragment.
            getActivity().finish();
        }

        /** Goes on to composing as PreviewActivity's composing entry does. */
        @Override
        public void onPrimaryClick() {
            // The host layout must contain composing_title. performClick runs its listener as a
            // tap would.
            getActivity().findViewById(R.id.composing_title).performClick();
        }

        @Override
        public void onTipClick() {
            // Stores the flag through PhoneHelper first, then calls showCover just as
            // onViewCreated does.
            new PhoneHelper(getActivity()).setCoverShown(true);
            ((PreviewActivity) getActivity()).showCover();
        }
    };

    /** The print preview's clicks, routed by FragmentPrintPreviewBinding. */
    public interface PrintPreviewListener {
        void onCloseClick();

        void loadMore();

        void onRetryClick();

        void onCancelClick();

        void onPrimaryClick();

        void onTipClick();
    }
}
