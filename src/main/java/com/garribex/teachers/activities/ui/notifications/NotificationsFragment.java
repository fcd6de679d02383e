/*
 * Shows a paged list of notifications loaded through Retrofit, plus a spinner that switches the
 * app language. onCreateView wires the views and the language spinner, applies any saved locale,
 * starts the first page request and then sets up the RecyclerView. getNotifications asks for page
 * currentPage with the stored access token. A status-200 reply adds that page to the shared data
 * list, raises currentPage and records totalPages. Scrolling to the last row asks for the next
 * page while pages remain and no request is pending, and pull-to-refresh resets paging and reloads
 * from page 1.
 */
package com.garribex.teachers.activities.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garribex.teachers.Adapters.NotificationsAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.Models.ModelgetNotifications;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.HomeActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment {

    RecyclerView recyclerview;
    NotificationsAdapter adapter;
    TextView tvNoData;

    private HomeActivity homeActivity;
    TextView tvActivityTitle;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Stays 0 until a response with status 200 sets it; a refresh sets it back to 0. Until then
     * the scroll check `currentPage <= totalPages` (1 <= 0) blocks any scroll-triggered load.
     */
    int totalPages;
    /**
     * Backing list handed to NotificationsAdapter; the fragment only changes it in place (clear,
     * addAll) and then notifies the adapter.
     */
    List<ModelgetNotifications.DataNotifications> data = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and raised by one after each status-200 reply. Example:
     * with 3 pages in total it reaches 4 after page 3 arrives, so 4 <= 3 fails and scrolling stops
     * loading.
     */
    int currentPage = 1;
    /** True while a page request is answered, so more scroll events at the bottom ask no page twice. */
    boolean loading;

    /**
     * Language entries from HomeActivity; the spinner position indexes this list to find the
     * language code to save.
     */
    ArrayList<ListItemAddProg> allList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        homeActivity=(HomeActivity)getActivity();

        tvActivityTitle=root.findViewById(R.id.tvActivityTitle);
        recyclerview = root.findViewById(R.id.recyclerview);
        tvActivityTitle=root.findViewById(R.id.tvActivityTitle);
        tvNoData=root.findViewById(R.id.tvNoData);
        swipeToRefresh = root.findViewById(R.id.swipeToRefresh);
        tvActivityTitle.setText("Notifications");




        allList = HomeActivity.getAllList();

        Spinner spin=root.findViewById(R.id.spinner_item);
        SpinnerAdapter spinAdapter=new SpinnerAdapter(homeActivity, R.layout.spinner_row, HomeActivity.getAllList());
        spin.setAdapter(spinAdapter);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {

                SharedPreferences prefs = homeActivity.getSharedPreferences("LANG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                // The spinner's adapter was built from the same HomeActivity.getAllList(), so a
                // spinner position matches an index in allList.
                int pos = parentView.getSelectedItemPosition();
                String selectedItem = allList.get(pos).getLang();

                System.out.println("LOG:: Selected Item: "+selectedItem);

                editor.putString("LANG", selectedItem);
                editor.apply();


                // Position 0 only saves the value; any other position restarts HomeActivity and
                // finishes the current one, so views are built again under the new locale. Without
                // this check, the callback a Spinner sends for its first selection would restart
                // the activity every time this view is created.
                if(parentView.getSelectedItemPosition()!=0){
                    Intent intent=new Intent(homeActivity, HomeActivity.class);
                    startActivity(intent);
                    homeActivity.finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // When a language code has been saved, it becomes the locale of the activity's
        // base-context resources; with no LANG key nothing changes.
        SharedPreferences prefs = homeActivity.getSharedPreferences("LANG", Context.MODE_PRIVATE);
        if(prefs.contains("LANG")){
            Locale locale = new Locale(prefs.getString("LANG",""));
            Configuration config = new Configuration();
            config.locale = locale;
            homeActivity.getBaseContext().getResources().updateConfiguration(config, homeActivity.getBaseContext().getResources().getDisplayMetrics());
        }

        // The request is only enqueued here, and its callback runs later on the main thread, after
        // setRecyclerView has created the adapter that onResponse notifies.
        getNotifications(getContext());
        setRecyclerView();
        return root;
    }

    public void setRecyclerView(){
        adapter = new NotificationsAdapter(getContext(), data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event. With an empty list, data.size() - 1 is -1, the same
                // value (NO_POSITION) the layout manager gives when no item is fully visible.
                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == data.size() - 1) {

                    //bottom of list!
                    if (currentPage <= totalPages && !loading) {

                        getNotifications(getContext());
                    }
                }
            }
        });
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over from page 1, which also makes getNotifications clear the list.
                // Clearing and notifying here removes the old rows before the reply arrives.
                currentPage=1;
                totalPages=0;
                swipeToRefresh.setRefreshing(true);
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                getNotifications(getContext());
            }
        });
    }
    /**
     * Shows the loading dialog, sets loading and, for page 1, empties data, all before the reply.
     * The callback then fills or reports.
     */
    public void getNotifications(Context context){
        GlobalClass.showLoadingFragment(context,getString(R.string.message_please_wait));

        String token= SessionManager.getStringPref("access_token", context);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelgetNotifications> call=apiInterface.getNotifications("YOUR_API_KEY",token,currentPage);
        loading = true;
        // The adapter is not notified here; the cleared list is redrawn only after a later
        // status-200 reply.
        if (currentPage == 1) {
            data.clear();
        }

        call.enqueue(new Callback<ModelgetNotifications>() {
            @Override
            public void onResponse(Call<ModelgetNotifications> call, Response<ModelgetNotifications> response) {
                Log.d("response url",""+call.request().url());
                // Cleared whatever the outcome, as onFailure also does, so a later scroll can ask
                // again.
                loading = false;
                GlobalClass.dismissLoading();
                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);
                }
                if (response.isSuccessful()) {
                    Log.d("response main:",""+response.body());
                    // Only a body status of 200 advances paging. Any other status leaves
                    // currentPage and totalPages as they were, so the same page is asked for next
                    // time.
                    if (response.body().getStatus()==200)
                    {
                        Log.d("response success: ",new Gson().toJson(response.body()));
                        totalPages=response.body().getTotalPages();
                        currentPage++;
                        data.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(View.GONE);
                    }
                    else{
                        // The empty message appears only when nothing is listed, so a failed later
                        // page keeps the rows already shown.
                        if (data.size()==0)
                        {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // HTTP error: with an empty list only the empty message shows. Otherwise the
                    // error body is parsed as JSON and its message field is toasted, or the
                    // exception text if reading or parsing throws.
                    if (data.size()==0)
                    {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            String errorMsg = jObjError.getString("message");
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }

            // Network or conversion failure: always shows a generic toast, and shows the empty
            // message only when no rows are listed.
            @Override
            public void onFailure(Call<ModelgetNotifications> call, Throwable t) {
                Log.e("Response","onFailure"+t.toString());
                loading = false;
                GlobalClass.dismissLoading();
                Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                if (data.size()==0)
                {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
