/*
 * Lists notices in a RecyclerView with swipe-to-refresh. getNotices fetches notices with the
 * stored access token and appends the result to data, which the adapter displays. The scroll
 * listener calls getNotices again when the last item is fully visible and currentPage does not
 * exceed totalPages. The refresh listener empties the list and reloads. The request carries no
 * page number; currentPage decides whether the list is cleared before a fetch and whether
 * scrolling triggers one.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.Adapters.NoticesAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelNotices;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticesActivity extends BaseActivity {

    Button btnBack;
    RecyclerView recyclerview;
    NoticesAdapter adapter;
    TextView tvNoData, tvActivityTitle;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * This list is shared with the adapter and changed only in place. getNotices clears it when
     * currentPage is 1, and each successful body is appended to it.
     */
    List<ModelNotices.DataNotices> data = new ArrayList<>();
    /**
     * currentPage gates both the clearing in getNotices and, together with totalPages, the
     * scroll-triggered reload.
     */
    int currentPage = 1, totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);
        final Spinner spinner = findViewById(R.id.spinner_item);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList());
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                SharedPreferences myPrefs = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = myPrefs.edit();
                int spinnerPosition = spinner.getSelectedItemPosition();
                String lang = BaseActivity.allList.get(spinnerPosition).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                prefsEditor.putString("LANG", lang);
                prefsEditor.apply();
                // Position 0 saves its language without a restart. Any other position recreates
                // the screen so the locale block below picks up the new value.
                if (spinner.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SharedPreferences myPrefs = getSharedPreferences("LANG", MODE_PRIVATE);

        if (myPrefs.contains("LANG")) {
            Locale locale = new Locale(myPrefs.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        getViews();
        tvActivityTitle.setText("Notices");
        // The fetch is enqueued before the adapter exists. Its callback runs on the main thread
        // after onCreate returns, so the adapter is ready by then.
        getNotices(this);
        setRecyclerView();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticesActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        recyclerview = findViewById(R.id.recyclerview);
        tvNoData = findViewById(R.id.tvNoData);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
    }

    public void setRecyclerView() {

        adapter = new NoticesAdapter(this, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        // This shows whatever data holds at this point. That is usually nothing yet, since the
        // first response is still pending.
        adapter.notifyDataSetChanged();

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                super.onScrolled(recyclerView, dx, dy);

                // load more once the last item is fully visible
                if (layoutManager != null) {
                    // On an empty list both sides can be -1, because
                    // findLastCompletelyVisibleItemPosition returns NO_POSITION when no item is
                    // fully visible.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (data.size() - 1)) {
                        // Only this comparison gates the call. With totalPages at 0, the check 1
                        // <= 0 fails and nothing is requested.
                        if (currentPage <= totalPages) {
                            getNotices(NoticesActivity.this);
                        }
                    }
                }
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;

                // The indicator stays on until onResponse switches it off.
                swipeToRefresh.setRefreshing(true);
                // getNotices would also clear the list, since currentPage is now 1. Clearing here
                // first lets notifyDataSetChanged empty the screen before the request goes out.
                if (data.size() > 0) {
                    data.clear();
                }
                adapter.notifyDataSetChanged();
                getNotices(NoticesActivity.this);
            }
        });
    }

    public void getNotices(final Activity context) {

        // Every callback path below calls dismissLoading for this dialog.
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));

        String token = SessionManager.getStringPref("access_token", NoticesActivity.this);

        ApiInterface apiService = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // Only the key and the token are sent; currentPage is not passed to the server.
        Call<ModelNotices> call = apiService.getNotices("YOUR_API_KEY", token);

        Log.d("response currentPage", ""+currentPage);

        // Clearing before enqueueing means a first-page load replaces the list rather than adding
        // to it.
        if (currentPage == 1) {
            data.clear();
        }
        call.enqueue(new Callback<ModelNotices>() {
            @Override
            public void onResponse(Call<ModelNotices> call, Response<ModelNotices> response) {
                Log.d("response url", "" + call.request().url());
                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + response.body());
                    GlobalClass.dismissLoading();
                    // The body's status field is checked apart from the HTTP code. Any other value
                    // adds nothing and shows the empty message only if the list is still empty.
                    if (response.body().getStatus() == 200) {

                        Log.d("response success: ", new Gson().toJson(response.body()));

                        // Because the list was emptied before a first-page request, after such a
                        // call it holds just this response's items.
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();

                        tvNoData.setVisibility(View.GONE);

                    } else {
                        if (data.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    GlobalClass.dismissLoading();

                    // An HTTP error with nothing listed shows the empty message. If items are
                    // already shown, it toasts the JSON error body's message field, or the
                    // exception's message if that fails.
                    if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            final String message = obj.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
               }
            }

            @Override
            public void onFailure(Call<ModelNotices> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(NoticesActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                // Notices already listed stay on screen, and the empty message appears only when
                // there are none.
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
