/*
 * Drives one upload. onCreate shows the spec passed in, if there is one. The pick button either
 * sends the user to SearchActivity for a spec or opens the system picker. The picked picture is
 * read whole, Base64-encoded into a JSON body and sent with the app's version name. A good answer
 * opens PreviewActivity with its result and the spec, and every failure ends in the same toast.
 * The spec field must be set before upload runs, and pickPicture ensures this.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.UploadResultBean;
import com.cymezo.YicunIDPhoto.network.ApiService;
import com.cymezo.YicunIDPhoto.network.RetrofitClient;
import com.cymezo.YicunIDPhoto.util.MessageUtil;
import com.cymezo.xe.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a picture for the chosen spec, uploads it and opens its preview.
 */
public class IDPhotoSelectActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which of the two launches returned.
     */
    private static final int REQUEST_SPEC = 1;
    private static final int REQUEST_PICTURE = 2;
    private TextView specText;
    /**
     * Set only by showSpec. It stays null until a spec arrives by intent or from SearchActivity.
     */
    private Spec spec;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_photo_select);
        specText = findViewById(R.id.tv_spec);
        // The extra may be missing. In that case the spec text keeps its layout default and spec
        // stays null.
        showSpec((Spec) getIntent().getSerializableExtra("spec"));
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
    }

    private void showSpec(Spec spec) {
        this.spec = spec;
        if (spec != null) {
            specText.setText(spec.getName());
        }
    }

    private void pickPicture() {
        // Without a spec the user chooses one in SearchActivity first.
        if (spec == null) {
            MessageUtil.showToast("请先选择规格");
            // SearchActivity is started without ACTIVITY_SWITCH_KEY, so it hands the spec back
            // here instead of opening a new select screen. Choosing a spec does not start the
            // picker by itself; the user taps pick again.
            startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_SPEC);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled launch or an empty result changes nothing, so a spec already shown is kept.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SPEC) {
            showSpec((Spec) data.getSerializableExtra("spec"));
        } else if (requestCode == REQUEST_PICTURE) {
            upload(data.getData());
        }
    }

    private void upload(Uri picture) {
        String json;
        String versionName;
        // try-with-resources closes the stream on every path, including the failure toast.
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream. The whole
            // picture is held in memory before encoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the Base64 text free of line breaks. The body has exactly two keys,
            // spec_id and file.
            json = new JSONObject()
                    .put("spec_id", spec.getId())
                    .put("file", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                    .toString();
            // The installed version name is sent as the second argument of uploadSpecPic.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            MessageUtil.showToast("上传失败");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitClient.getInstance().create(ApiService.class).uploadSpecPic(body, versionName)
                .enqueue(new Callback<UploadResultBean>() {
                    @Override
                    public void onResponse(@NonNull Call<UploadResultBean> call,
                                           @NonNull Response<UploadResultBean> response) {
                        UploadResultBean uploadResult = response.body();
                        // Retrofit gives a null body for non-2xx answers. HTTP errors and answers
                        // without a result both end in the toast.
                        if (uploadResult == null || uploadResult.getResult() == null) {
                            MessageUtil.showToast("上传失败");
                            return;
                        }
                        Intent intent = new Intent(IDPhotoSelectActivity.this, PreviewActivity.class);
                        // Result is Serializable, so it travels as an extra next to the spec.
                        intent.putExtra("result", uploadResult.getResult());
                        intent.putExtra("spec", spec);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UploadResultBean> call, @NonNull Throwable t) {
                        // Network errors and failures to convert the answer arrive here.
                        MessageUtil.showToast("上传失败");
                    }
                });
    }
}
