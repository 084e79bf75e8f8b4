/*
 * Made with withData, which stores the result and spec as arguments. onCreateView builds a
 * ViewPager in code, and its adapter creates one ImageView per preview URL and starts a
 * PictureLoader for it. The host asks getCurrentPosition which page is shown.
 */
package com.cymezo.YicunIDPhoto.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.util.PictureLoader;

import java.util.List;

/**
 * Shows the result's preview pictures, one page each.
 */
public class PreviewFragment extends Fragment {
    /**
     * Set in onCreateView, so getCurrentPosition needs the view to exist.
     */
    private ViewPager viewPager;

    /**
     * Returns this so that creating the fragment and giving it data chain into one expression.
     */
    public PreviewFragment withData(UploadResultBean.Result result, Spec spec) {
        setArguments(arguments(result, spec));
        return this;
    }

    /**
     * Shared with PrintPreviewFragment, so both read the same keys. The spec is stored, but
     * neither fragment reads it.
     */
    static Bundle arguments(UploadResultBean.Result result, Spec spec) {
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        args.putSerializable("spec", spec);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        UploadResultBean.Result result = (UploadResultBean.Result) getArguments().getSerializable("result");
        // May be null; getCount turns that into zero pages.
        final List<String> urls = result.getUrl_preview();
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so the test is identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                container.addView(page);
                // Each instantiation starts a fresh load, so a page that is destroyed and then
                // recreated on swiping back loads its picture again.
                new PictureLoader(page, null).execute(urls.get(position));
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view is enough, because nothing else is held per page.
                container.removeView((View) object);
            }
        });
        return viewPager;
    }

    public int getCurrentPosition() {
        // The index of the page in view, counting from 0.
        return viewPager.getCurrentItem();
    }
}
