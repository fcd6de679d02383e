/*
 * Lets the user pick a school from a list fetched from the server, then stores the chosen school's
 * base URL and logo and opens sign-in. onCreate wires the views, starts the asynchronous list
 * request, and builds the adapter over data. When the response arrives, the schools are appended
 * to data and copied into filteredList through filter(""). Typing in the search box re-runs
 * filter, and a tap reads from filteredList at the tapped position. proceedToLogin saves the
 * choice to preferences and clears the cached Retrofit instances before starting SignInActivity.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Adapters.Select_SchoolAdapter;
import com.garribex.teachers.Models.ModelSelectSchool;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.ClickListener;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.RecyclerTouchListener;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseUrlSelectionActivity extends BaseActivity {

    Button btnBack;
    RecyclerView recyclerview;
    TextView tvActivityTitle;
    TextView tvNoData;
    ModelSelectSchool.Datum modeldata;
    Select_SchoolAdapter select_schoolAdapter;
    /**
     * Full school list as received from the server; it only grows, and the adapter is constructed
     * over this list.
     */
    List<ModelSelectSchool.Datum> data = new ArrayList<>();

    EditText edittext_search;
    ImageView ivSearch;
    List<ModelSelectSchool.Datum> filteredList = new ArrayList<>();  //List will have filtered data.
    /**
     * Set together with selectedSchoolLogo on each row tap, just before proceedToLogin reads both.
     */
    String selectedSchoolUrl;
    String selectedSchoolLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectschool);

        getViews();
        tvActivityTitle.setText("Select School");
        // The request is enqueued asynchronously, so setRecyclerView on the next line has created
        // the adapter before any callback runs on the main thread.
        getSchoolsList(this);
        setRecyclerView();

        //click on back button
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Swaps the border drawable and tints both the text and the search icon blue while the
        // search box is focused, and gray when it is not.
        edittext_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.focus_border_style);
                edittext_search.setTextColor(getResources().getColor(R.color.et_text_color_blue));
                ivSearch.setColorFilter(getResources().getColor(R.color.et_text_color_blue));
            } else {
                v.setBackgroundResource(R.drawable.focus_lost_border_style);
                edittext_search.setTextColor(getResources().getColor(R.color.et_text_color_gray));
                ivSearch.setColorFilter(getResources().getColor(R.color.et_text_color_gray));
            }
        });


        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, so clearing the box runs filter("") and shows the
                // whole list again.
                filter(s.toString());
            }
        });

        recyclerview.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerview, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Indexes filteredList rather than data because the rows on screen are whatever
                // filter last handed to the adapter, so a position counts within the current
                // search result.
                modeldata = filteredList.get(position);
                selectedSchoolUrl = modeldata.getBase_url();
                selectedSchoolLogo = modeldata.getLogo();
                proceedToLogin();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Rebuilds filteredList in place with every school whose name contains text, ignoring case,
     * and passes it to the adapter. An empty text matches every item, so filter("") copies all of
     * data. For example, "green" keeps a school named "Greenwood High" but drops "Hillside
     * School".
     */
    private void filter(final String text) {
        // The same list object is reused, so it must be cleared first or earlier matches would
        // stay in the result.
        filteredList.clear();    // clearing the filtered list

        for (ModelSelectSchool.Datum item : data) {    // looping through the original list
            if (item.getSchool_name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }

        select_schoolAdapter.filterList(filteredList);

    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        recyclerview = findViewById(R.id.recyclerview);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvNoData = findViewById(R.id.tvNoData);
        edittext_search = findViewById(R.id.edittext_search);
        ivSearch = findViewById(R.id.ivSearch);
    }

    public void setRecyclerView() {
        // The adapter starts with data; filter later replaces what it shows through filterList.
        select_schoolAdapter = new Select_SchoolAdapter(this, data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(select_schoolAdapter);
        select_schoolAdapter.notifyDataSetChanged();
    }

    public void getSchoolsList(Activity mContext) {
        // The loading dialog is dismissed in every branch of both callbacks, so none of them
        // leaves it on screen.
        GlobalClass.showLoading(mContext, getString(R.string.message_please_wait));
        String apiKey = "YOUR_API_KEY";
        ApiInterface apiService = APIClient.getRetrofitInstanceForBaseUrl().create(ApiInterface.class);
        Call<ModelSelectSchool> call = apiService.getschoollist(apiKey);
        call.enqueue(new Callback<ModelSelectSchool>() {
                         @Override
                         public void onResponse(Call<ModelSelectSchool> call, Response<ModelSelectSchool> response) {

                             Log.d("response url", "" + call.request().url());
                             if (response.isSuccessful()) {
                                 GlobalClass.dismissLoading();
                                 // An HTTP success still carries its own status code; only 200
                                 // counts as a usable list.
                                 if (response.body().getStatus().intValue() == 200) {
                                     Gson gson = new Gson();
                                     String jsonString = gson.toJson(response.body());
                                     Log.d("response success: ", jsonString);
                                     data.addAll(response.body().getData());
                                     // Copies the new schools into filteredList and refreshes the
                                     // adapter, which keeps tap positions in step with the rows
                                     // shown.
                                     filter("");
                                     tvNoData.setVisibility(View.GONE);
                                 } else {
                                     // The empty-state text appears only when nothing has been
                                     // loaded, so a failed call does not hide a list already on
                                     // screen.
                                     if (data.size() == 0) {
                                         tvNoData.setVisibility(View.VISIBLE);
                                     }
                                 }
                             } else {
                                 GlobalClass.dismissLoading();
                                 if (data.size() == 0) {
                                     tvNoData.setVisibility(View.VISIBLE);
                                 } else {
                                     try {
                                         // On an HTTP error with data already present, the error
                                         // body is parsed as JSON and its "message" field is
                                         // shown; if parsing fails, the exception's own message is
                                         // shown instead.
                                         JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                         String toastMessage = jsonObject.getString("message");
                                         Toast.makeText(mContext, toastMessage, Toast.LENGTH_LONG).show();
                                     } catch (Exception e) {
                                         Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                     }
                                 }
                             }


                         }

                         @Override
                         public void onFailure(Call<ModelSelectSchool> call, Throwable t) {
                             Log.e("Response", "onFailure" + t.toString());
                             // Network or conversion failures reach onFailure instead of
                             // onResponse, so the user gets a generic toast here.
                             Toast.makeText(BaseUrlSelectionActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                             GlobalClass.dismissLoading();
                             if (data.size() == 0) {
                                 tvNoData.setVisibility(View.VISIBLE);
                             }
                         }
                     }
        );
    }

    private void proceedToLogin() {
        // Nothing is saved or started for an empty URL, so the tap is ignored.
        if (!selectedSchoolUrl.isEmpty()) {
            SessionManager.putStringPref("selected_school_url", selectedSchoolUrl, BaseUrlSelectionActivity.this);
            SessionManager.putStringPref("logo", selectedSchoolLogo, BaseUrlSelectionActivity.this);
            // Runs with the new URL already in preferences, since the two puts above come first.
            new APIClient(BaseUrlSelectionActivity.this);
            // reset cached Retrofit instances so the new school URL is used
            APIClient.retrofitBase = null;
            APIClient.retrofit = null;
            APIClient.retrofitCommon = null;
            startActivity(new Intent(BaseUrlSelectionActivity.this, SignInActivity.class));
        }
    }

}
