/*
 * Shows a paged news feed in a RecyclerView. It loads the next page when the last item becomes
 * fully visible and starts over on swipe-to-refresh. getNewsfeed is the single loader: it requests
 * page currentPage with the stored access token, and its callback appends the results to
 * newsFeedData, advances currentPage and records totalPages. The scroll and refresh listeners use
 * these counters and the loading flag to decide when another request may go out. Language
 * selection and locale setup work as in the meetings screen.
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

import com.garribex.teachers.Adapters.NewsFeedAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ModelNewsfeed;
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

public class NewsFeedActivity extends BaseActivity {

    Button btnBack;
    TextView tvActivityTitle, tvNoNewsFound;
    RecyclerView rvNewsFeed;
    NewsFeedAdapter newsFeedAdapter;
    /**
     * This backing list is shared with newsFeedAdapter. It is only cleared or appended to in
     * place, followed by a notify, and is never replaced, so the adapter always reads the current
     * contents.
     */
    List<ModelNewsfeed.NewsFeedData> newsFeedData = new ArrayList<>();
    /**
     * currentPage is the next page to request and advances only after a successful page.
     * totalPages comes from the last successful response and is 0 until then. Example: page 1
     * reports 3 pages, so currentPage becomes 2 and scrolling fetches pages 2 and 3; after that,
     * currentPage 4 exceeds 3 and no further page is requested.
     */
    int currentPage = 1, totalPages;
    /** True while a page request is answered, so more scroll events at the end ask no page twice. */
    boolean loading;
    SwipeRefreshLayout swipeToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);

        final Spinner spinner = findViewById(R.id.spinner_item);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(NewsFeedActivity.this, R.layout.spinner_row, HomeActivity.getAllList());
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

                // As in the other screens, position 0 saves its language without a restart, and
                // any other position recreates this screen so the saved locale is applied.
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
        // The request is enqueued before setRecyclerView creates the adapter. This works because
        // Retrofit delivers the callback on the main thread after onCreate returns, when
        // newsFeedAdapter already exists.
        getNewsfeed(this);
        setRecyclerView();

        tvActivityTitle.setText("News Feed");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsFeedActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        rvNewsFeed = findViewById(R.id.rvNewsFeed);
        tvNoNewsFound = findViewById(R.id.tvNoData);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);

    }

    public void setRecyclerView() {

        newsFeedAdapter = new NewsFeedAdapter(this, newsFeedData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNewsFeed.setLayoutManager(layoutManager);
        rvNewsFeed.setAdapter(newsFeedAdapter);

        rvNewsFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the last item is fully visible
                if (layoutManager != null) {
                    // With an empty list both sides can be -1, because
                    // findLastCompletelyVisibleItemPosition returns NO_POSITION when no item is
                    // fully shown. In that case only the page check and the loading check below
                    // hold back a request.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (newsFeedData.size() - 1)) {
                        if (currentPage <= totalPages && !loading) {
                            getNewsfeed(NewsFeedActivity.this);
                        }
                    }
                }
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                // Unknown until page 1 answers, so the emptied list's scroll asks for no 2nd page 1.
                totalPages = 0;
                // The swipe indicator is switched off at once. Progress for the reload is shown by
                // the dialog that getNewsfeed opens.
                swipeToRefresh.setRefreshing(true);
                if (newsFeedData.size() > 0) {
                    newsFeedData.clear();
                }
                // Notifying right after the clear keeps the adapter's item count matched to the
                // emptied list until the new page arrives.
                newsFeedAdapter.notifyDataSetChanged();
                swipeToRefresh.setRefreshing(false);
                getNewsfeed(NewsFeedActivity.this);
            }
        });

    }

    public void getNewsfeed(final Activity context) {

        // The dialog opens on every call, including scroll-triggered pages, and each callback path
        // below dismisses it.
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));

        String token = SessionManager.getStringPref("access_token", NewsFeedActivity.this);
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelNewsfeed> call = api.getNewsfeed("YOUR_API_KEY", token, currentPage);
        // Set just before enqueueing and cleared at the start of both callbacks, so it covers
        // exactly the request in flight.
        loading = true;
        call.enqueue(new Callback<ModelNewsfeed>() {
            @Override
            public void onResponse(Call<ModelNewsfeed> call, Response<ModelNewsfeed> response) {
                Log.d("response url", "" + call.request().url());
                loading = false;
                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    Log.d("response main:", "" + response.body());
                    GlobalClass.dismissLoading();
                    // The body's own status field is checked apart from the HTTP code. A body with
                    // any other status adds nothing and shows the empty message only if no items
                    // are listed yet.
                    if (response.body().getStatus() == 200) {

                        Log.d("response success: ", new Gson().toJson(response.body()));
                        // Advanced only here, so a failed or non-200 response leaves currentPage
                        // at the same page.
                        totalPages = response.body().getTotalPages();
                        currentPage++;
                        newsFeedData.addAll(response.body().getData());
                        newsFeedAdapter.notifyDataSetChanged();
                        tvNoNewsFound.setVisibility(View.GONE);

                    } else {
                        if (newsFeedData.size() == 0) {
                            tvNoNewsFound.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    GlobalClass.dismissLoading();
                    // An HTTP error with nothing listed just shows the empty message. If items are
                    // already shown, it toasts the message field of the JSON error body, or the
                    // exception's message if that body cannot be read or parsed.
                    if (newsFeedData.size() == 0) {
                        tvNoNewsFound.setVisibility(View.VISIBLE);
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
            public void onFailure(Call<ModelNewsfeed> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                // Clearing the flag lets a later scroll ask for the same page again, since
                // currentPage was not advanced.
                loading = false;
                Toast.makeText(NewsFeedActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (newsFeedData.size() == 0) {
                    tvNoNewsFound.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
