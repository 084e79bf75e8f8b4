/*
 * Runs a keyword search. The search button sends the trimmed text to searchSpecs, the answer fills
 * the list adapter, and tapping a row hands that Spec to pickSpec. The starting intent alone
 * decides which way pickSpec goes, so one screen serves both kinds of launch.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.domain.Spec;
import com.cymezo.YicunIDPhoto.domain.bean.SpecBean;
import com.cymezo.YicunIDPhoto.network.ApiService;
import com.cymezo.YicunIDPhoto.network.RetrofitClient;
import com.cymezo.YicunIDPhoto.util.MessageUtil;
import com.cymezo.xe.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds specs by keyword. A picked spec goes on to IDPhotoSelectActivity when started with
 * MainActivity.ACTIVITY_SWITCH_KEY 1, else it is handed back to the caller as the result.
 */
public class SearchActivity extends BaseActivity {
    private EditText keywordEdit;
    /**
     * Rows show Spec.toString, which is the spec's name.
     */
    private ArrayAdapter<Spec> specAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordEdit = findViewById(R.id.et_keyword);
        specAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView specList = findViewById(R.id.lv_specs);
        specList.setAdapter(specAdapter);
        specList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the Spec at the tapped row, the same object the answer
                // delivered.
                pickSpec(specAdapter.getItem(position));
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a keyword of only spaces count as empty.
                search(keywordEdit.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // An empty keyword shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast("请输入规格名称");
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class).searchSpecs(keyword)
                .enqueue(new Callback<SpecBean>() {
                    @Override
                    public void onResponse(@NonNull Call<SpecBean> call, @NonNull Response<SpecBean> response) {
                        SpecBean specBean = response.body();
                        // Clearing before the check removes the old results even when the new
                        // search finds nothing.
                        specAdapter.clear();
                        // A null body, a missing list and an empty list all give the same toast.
                        if (specBean == null || specBean.getSpecs() == null || specBean.getSpecs().isEmpty()) {
                            MessageUtil.showToast("没有找到相关规格");
                            return;
                        }
                        // addAll notifies the ListView, so the rows update at once.
                        specAdapter.addAll(specBean.getSpecs());
                    }

                    @Override
                    public void onFailure(@NonNull Call<SpecBean> call, @NonNull Throwable t) {
                        // The old rows stay in place on a network failure, because clear only runs
                        // when a response arrives.
                        MessageUtil.showToast("搜索失败，请检查网络");
                    }
                });
    }

    private void pickSpec(Spec spec) {
        // A missing extra reads as 0 and takes the result branch. Example: IDPhotoSelectActivity
        // starts this screen without the key, so the picked spec goes back to it.
        if (getIntent().getIntExtra(MainActivity.ACTIVITY_SWITCH_KEY, 0) == 1) {
            Intent intent = new Intent(this, IDPhotoSelectActivity.class);
            intent.putExtra("spec", spec);
            // This screen is not finished, so it stays on the back stack under
            // IDPhotoSelectActivity.
            startActivity(intent);
        } else {
            // The caller reads the spec from the spec extra in onActivityResult.
            setResult(RESULT_OK, new Intent().putExtra("spec", spec));
            finish();
        }
    }
}
