/*
 * Robolectric tests that run the spec search and photo upload screens together against the mock
 * HTTP server held by the TestServer rule. A search lists the specs the server returns. Picking
 * one either opens IDPhotoSelectActivity or hands the spec back as a result, depending on how the
 * search screen was started. The photo screen then opens the system picker and uploads the picked
 * bytes as Base64. It opens PreviewActivity on success or shows a failure toast. Server answers
 * arrive asynchronously, so each step waits with await before asserting.
 */
package com.cymezo.YicunIDPhoto.activity;

import static com.cymezo.YicunIDPhoto.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.TestServer;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.xe.R;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndUploadTest {
    /**
     * Four bytes keep the expected Base64 "file" field cheap to compute in the assertion.
     */
    private static final byte[] PICTURE = {1, 2, 3, 4};
    /**
     * The rule's server answers the app's requests and records them; assertions read that record
     * through api.server.
     */
    @Rule
    public final TestServer api = new TestServer();

    /**
     * Only "/api/specs/passport" is routed, so a keyword that trims to "passport" finds one spec,
     * "护照" with id 12, and any other keyword finds none. The method returns right after the click,
     * before any answer, so callers must await the list. The start intent may be null, as in the
     * third test.
     */
    private SearchActivity searchAndList(Intent start, String keyword) throws Exception {
        api.route("/api/specs/passport", "{\"specs\":[{\"id\":\"12\",\"name\":\"护照\"}]}");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        return search;
    }

    private static ListView list(SearchActivity search) {
        return search.findViewById(R.id.lv_specs);
    }

    /** Picks the picture in the system picker and waits for the upload's answer. */
    private Intent pickAndUpload(IDPhotoSelectActivity photo) throws Exception {
        // With a spec already chosen, the click must start the system content picker for a result.
        photo.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // Clearing matters because the await below watches started activities, and a leftover
        // picker intent would end the wait at once.
        shadowOf(photo).clearNextStartedActivities();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picture goes to a temp file, and its file Uri comes back as the picker's result; the
        // upload sends the bytes read from it.
        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), PICTURE);
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final ShadowActivity shadowPhoto = shadowOf(photo);
        // The wait ends on a started activity or a toast. On a failed upload no activity starts,
        // so getNextStartedActivity returns null. A toast left from an earlier step would end the
        // wait early.
        await(() -> shadowPhoto.peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowPhoto.getNextStartedActivity();
    }

    @Test
    public void searchEntryPicksSpecPictureAndOpensPreview() throws Exception {
        // With this extra set to 1, clicking a spec starts IDPhotoSelectActivity. Started without
        // it, as in the second test, the click only sets a result.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(MainActivity.ACTIVITY_SWITCH_KEY, 1);
        // The surrounding spaces are trimmed away, so the request still hits the passport route.
        final SearchActivity search = searchAndList(start, " passport ");
        await(() -> list(search).getCount() == 1);
        assertEquals("护照", list(search).getItemAtPosition(0).toString());
        shadowOf(list(search)).performItemClick(0);
        Intent select = shadowOf(search).getNextStartedActivity();
        assertEquals(IDPhotoSelectActivity.class.getName(), select.getComponent().getClassName());

        // The select intent carries the chosen spec, which the screen shows by name.
        IDPhotoSelectActivity photo = Robolectric.buildActivity(IDPhotoSelectActivity.class, select).setup().get();
        assertEquals("护照", ((TextView) photo.findViewById(R.id.tv_spec)).getText().toString());
        // check 0 with is_print 1 leads to the preview, which carries the result (order o7) and
        // the spec (id 12) as extras.
        api.route("/api/upload_spec_pic", "{\"result\":{\"check\":0,\"is_print\":1,\"order_id\":\"o7\",\"url_print\":[\"p1\"]}}");
        Intent preview = pickAndUpload(photo);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("o7", ((UploadResultBean.Result) preview.getSerializableExtra("result")).getOrder_id());
        assertEquals("12", ((Spec) preview.getSerializableExtra("spec")).getId());

        // The first recorded request is the spec search, so it is dropped. The second is the
        // upload, which is a POST with version_number=1.0 in the query and a JSON body.
        api.server.takeRequest();
        RecordedRequest upload = api.server.takeRequest();
        assertEquals("POST", upload.getMethod());
        assertEquals("/api/upload_spec_pic?version_number=1.0", upload.getPath());
        JSONObject body = new JSONObject(upload.getBody().readUtf8());
        assertEquals("12", body.getString("spec_id"));
        // NO_WRAP because the expected field has no line breaks.
        assertEquals(Base64.encodeToString(PICTURE, Base64.NO_WRAP), body.getString("file"));
    }

    @Test
    public void photoEntryAsksForSpecThroughSearchThenUploads() throws Exception {
        // Started without a spec, the pick button shows a toast and opens SearchActivity for a
        // result instead of the picker.
        IDPhotoSelectActivity photo = Robolectric.buildActivity(IDPhotoSelectActivity.class).setup().get();
        photo.findViewById(R.id.btn_pick).performClick();
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        Intent searchIntent = shadowOf(photo).getNextStartedActivityForResult().intent;
        final SearchActivity search = searchAndList(searchIntent, "passport");
        await(() -> list(search).getCount() == 1);
        shadowOf(list(search)).performItemClick(0);
        // The item click only sets RESULT_OK with the spec; the result is then passed back to the
        // photo screen by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(photo).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("护照", ((TextView) photo.findViewById(R.id.tv_spec)).getText().toString());

        // The "请先选择规格" toast would otherwise end pickAndUpload's wait at once.
        ShadowToast.reset();
        // check 1 with is_print 0 still opens the preview.
        api.route("/api/upload_spec_pic", "{\"result\":{\"check\":1,\"is_print\":0}}");
        assertEquals(PreviewActivity.class.getName(), pickAndUpload(photo).getComponent().getClassName());
        // Once the route is set to null, the upload fails: nothing starts, pickAndUpload returns
        // null and "上传失败" shows.
        api.route("/api/upload_spec_pic", null);
        assertNull(pickAndUpload(photo));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyKeywordSendsNothingAndNoMatchIsSaid() throws Exception {
        // A keyword that is blank after trimming gets a toast, and no request reaches the server.
        searchAndList(null, "  ");
        assertEquals("请输入规格名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.server.getRequestCount());
        // No route exists for "nothing", so the no-match toast shows and the list stays empty.
        final SearchActivity search = searchAndList(null, "nothing");
        await(() -> "没有找到相关规格".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(search).getCount());
    }
}
