/*
 * Robolectric tests for PreviewActivity in its two modes, and for the ComposingActivity it opens.
 * With check 0 it shows a paged preview; with check 1 it shows a print preview fragment with a
 * cover. Each test builds the activity from an upload result parsed from JSON plus a fixed spec.
 * It serves small PNGs from TestServer under /pic/ so PictureLoader has real images to decode, and
 * any picture left unserved gets a 404 and takes the failure path.
 */
package com.cymezo.YicunIDPhoto.activity;

import static com.cymezo.YicunIDPhoto.TestServer.await;
import static com.cymezo.YicunIDPhoto.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.TestServer;
import com.cymezo.YicunIDPhoto.databinding.FragmentPrintPreviewBinding;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.fragment.PrintPreviewFragment;
import com.cymezo.xe.R;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Must use the port TestServer listens on, because these URLs are fetched exactly as given.
     */
    private static final String PICTURES = "http://127.0.0.1:18080/pic/";
    @Rule
    public final TestServer api = new TestServer();

    private void servePicture(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO encodes a blank 4×4 image as PNG so BitmapFactory can decode the body. routes is
        // written directly because route() only takes text bodies.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        api.routes.put("/pic/" + name, new MockResponse().setBody(new Buffer().write(png.toByteArray())));
    }

    /** Starts the preview as IDPhotoSelectActivity does, with the answer's result and the spec. */
    private static PreviewActivity start(String result) {
        // Gson builds the beans the activity reads from its extras. The spec's name is what the
        // title views are later expected to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("result", new Gson().fromJson(result, UploadResultBean.Result.class))
                .putExtra("spec", new Gson().fromJson("{\"id\":\"12\",\"name\":\"护照\"}", Spec.class));
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private static Intent composeAndCheck(PreviewActivity preview, View entry, String url, int position) {
        entry.performClick();
        // The started intent must target ComposingActivity, carry the print URL for the chosen
        // page, and give the page position as back_number. The default of -1 keeps a missing extra
        // from passing as 0.
        Intent composing = shadowOf(preview).getNextStartedActivity();
        assertEquals(ComposingActivity.class.getName(), composing.getComponent().getClassName());
        assertEquals(PICTURES + url, composing.getStringExtra("composingUrl"));
        assertEquals(position, composing.getIntExtra("back_number", -1));
        return composing;
    }

    @Test
    public void previewPagesShowAndComposingOpensThePageShown() throws Exception {
        // print-a.png is left unserved because only page 1 is composed.
        servePicture("a.png");
        servePicture("b.png");
        servePicture("print-b.png");
        final PreviewActivity preview = start("{\"check\":0,\"is_print\":0,\"serial_number\":\"S-9\",\"url_preview\":[\""
                + PICTURES + "a.png\",\"" + PICTURES + "b.png\"],\"url_print\":[\"" + PICTURES + "print-a.png\",\"" + PICTURES + "print-b.png\"]}");
        assertEquals("护照", ((TextView) preview.findViewById(R.id.spec_info_title)).getText().toString());
        final ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.fragment_container_preview)).getChildAt(0);
        // The pager's children 0 and 1 are taken as the two pages, and both must have drawables
        // before the switch.
        await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        // Showing page 1 must make composing use the second print URL, with back_number 1.
        pager.setCurrentItem(1, false);
        Intent composing = composeAndCheck(preview, preview.findViewById(R.id.composing_title), "print-b.png", 1);

        // The composing intent is fed straight into a new ComposingActivity. It must show the spec
        // name and serial number and load the print picture.
        final ComposingActivity composingActivity = Robolectric.buildActivity(ComposingActivity.class, composing).setup().get();
        assertEquals("护照", ((TextView) composingActivity.findViewById(R.id.tv_spec_name)).getText().toString());
        assertEquals("S-9", ((TextView) composingActivity.findViewById(R.id.tv_serial_number)).getText().toString());
        await(() -> ((ImageView) composingActivity.findViewById(R.id.iv_composing)).getDrawable() != null);
    }

    @Test
    public void withoutPrintPicturesComposingOnlyToasts() {
        // An empty url_print leaves nothing to compose, so the click must toast and start no
        // activity.
        PreviewActivity preview = start("{\"check\":0,\"is_print\":0,\"url_preview\":[],\"url_print\":[]}");
        preview.findViewById(R.id.composing_title).performClick();
        assertEquals("您选的规格不支持冲印", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void printPreviewShowsCoverAndItsClicksDoTheirJobs() throws Exception {
        servePicture("p2.png");
        // check 1 hides the composing entry and shows the print preview. Only p2 is served, so
        // p1's first load fails.
        final PreviewActivity preview = start("{\"check\":1,\"is_print\":1,\"url_print\":[\""
                + PICTURES + "p1.png\",\"" + PICTURES + "p2.png\"]}");
        assertEquals(View.GONE, preview.findViewById(R.id.composing_title).getVisibility());
        final View cover = preview.findViewById(R.id.fl_cover);
        // Fresh preferences leave isCoverShown at its default of true, so the cover shows. A touch
        // down at the centre of the exit view's rectangle must hide it.
        assertEquals(View.VISIBLE, cover.getVisibility());
        RectF exit = preview.getViewRect(preview.findViewById(R.id.tv_cover_exit));
        cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, exit.centerX(), exit.centerY(), 0));
        assertEquals(View.GONE, cover.getVisibility());

        final PrintPreviewFragment fragment = (PrintPreviewFragment) preview.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_preview);
        final FragmentPrintPreviewBinding binding = DataBindingUtil.getBinding(fragment.getView());
        // p1's 404 must show the failure layout. After p1 is served, retry hides the layout at
        // once, the image loads, and settle checks that no late answer brings the layout back.
        await(() -> binding.previewFailedLayout.getVisibility() == View.VISIBLE);
        servePicture("p1.png");
        binding.retryButton.performClick();
        assertEquals(View.GONE, binding.previewFailedLayout.getVisibility());
        await(() -> ((ImageView) binding.rvPreviewPrint.getChildAt(0)).getDrawable() != null);
        settle();
        assertEquals(View.GONE, binding.previewFailedLayout.getVisibility());

        // The tip reopens the cover, back then hides the cover instead of finishing, and the close
        // image hides the tip.
        binding.tipLayout.performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        preview.onBackPressed();
        assertEquals(View.GONE, cover.getVisibility());
        assertFalse(preview.isFinishing());
        binding.closeImage.performClick();
        assertEquals(View.GONE, binding.tipLayout.getVisibility());

        // Clicking the view after qualifiedLayout in its parent must move the fragment to position
        // 1. Composing then uses p2 with back_number 1, and cancel finishes the activity.
        ViewGroup column = (ViewGroup) binding.qualifiedLayout.getParent();
        column.getChildAt(column.indexOfChild(binding.qualifiedLayout) + 1).performClick();
        await(() -> fragment.getCurrentPosition() == 1);
        composeAndCheck(preview, binding.primaryButton, "p2.png", 1);
        binding.cancelButton.performClick();
        assertTrue(preview.isFinishing());
    }
}
