/*
 * Checks that ApiService, built from RetrofitClient, sends its calls to the local mock server with
 * the expected paths. searchSpecs puts the keyword into the path as a segment, and its JSON answer
 * maps onto SpecBean. getFinalPicByVersion puts the order id in the path and the version in the
 * version_number query.
 */
package com.cymezo.YicunIDPhoto.network;

import static org.junit.Assert.assertEquals;

import com.cymezo.YicunIDPhoto.TestServer;
import com.cymezo.YicunIDPhoto.domain.bean.SpecBean;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public final TestServer api = new TestServer();

    @Test
    public void routeQueryAndBodyReachTheLocalServer() throws Exception {
        // The route is registered in percent-encoded UTF-8 form, because that is how the keyword
        // appears in the request path.
        api.route("/api/specs/%E8%BA%AB%E4%BB%BD%E8%AF%81", "{\"specs\":[{\"id\":\"7\",\"name\":\"身份证\"}]}");
        Response<SpecBean> response = RetrofitClient.getInstance().create(ApiService.class)
                .searchSpecs("身份证").execute();
        assertEquals("身份证", response.body().getSpecs().get(0).getName());
        assertEquals("7", response.body().getSpecs().get(0).getId());

        RetrofitClient.getInstance().create(ApiService.class).getFinalPicByVersion("o1", "1.0").execute();
        // The first recorded request is the search, so it is dropped before the final-picture
        // request is checked.
        api.server.takeRequest();
        RecordedRequest request = api.server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/api/get_final_pic/o1?version_number=1.0", request.getPath());
    }
}
