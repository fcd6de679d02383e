/*
 * Base of the calendar tabs: each instance loads the meetings and events of one date with
 * getMeetingsEvents and shows its own kind of item in a vertical list. A subclass supplies the
 * adapter through newAdapter and picks its items out of the answer through itemsOf. onCreateView
 * builds the list and then starts the request, whose callback refills the list and toggles
 * tvNoData. The date and token are read from the session each time the view is created.
 */
package com.garribex.teachers.activities.CalendarFragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelMeetingsEvents;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A calendar tab: one kind of item (events or meetings) of the date CalendarActivity stored under
 * "date".
 */
public abstract class CalendarTabFragment<T> extends Fragment {

    RecyclerView recyclerview;
    TextView tvNoData;
    RecyclerView.Adapter<?> adapter;
    /**
     * The list the current adapter was built over; onCreateView replaces it together with the
     * adapter, and the callback only clears and refills it.
     */
    List<T> data = new ArrayList<>();

    /** The adapter that shows this tab's items. */
    abstract RecyclerView.Adapter<?> newAdapter(List<T> items);

    /** This tab's items of the date's answer, or null. */
    abstract List<T> itemsOf(ModelMeetingsEvents.Data dateData);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_tab, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        tvNoData = view.findViewById(R.id.tvNoData);

        // A fresh list each time the view is made; the date is read again, since the pager
        // reattaches this fragment after a new date is picked.
        data = new ArrayList<>();
        adapter = newAdapter(data);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);

        // The request starts last, after the adapter is set, so the callback always finds one.
        getMeetingsEvents(getActivity());
        return view;
    }

    private void getMeetingsEvents(final Activity activity) {
        // GlobalClass keeps a single dialog, so tabs created together share it, and the first
        // answer to arrive dismisses it for all of them.
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        String token = SessionManager.getStringPref("access_token", activity);
        // Gives "" when no date was ever stored.
        String date = SessionManager.getStringPref("date", activity);
        Call<ModelMeetingsEvents> call = APIClient.getRetrofitInstance().create(ApiInterface.class)
                .getMeetingsEvents("YOUR_API_KEY", token, date);
        call.enqueue(new Callback<ModelMeetingsEvents>() {
            @Override
            public void onResponse(Call<ModelMeetingsEvents> call, Response<ModelMeetingsEvents> response) {
                Log.d("response url", "" + call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    // The body carries its own status; only 200 there counts as data.
                    if (response.body().getStatus() == 200 && response.body().getData() != null
                            && itemsOf(response.body().getData()) != null) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        data.clear();
                        data.addAll(itemsOf(response.body().getData()));
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an HTTP error tvNoData appears for an empty list, and the error is shown
                    // either way: the "message" field of the JSON error body, or the exception's
                    // text if that cannot be read.
                    if (data.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(activity, obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelMeetingsEvents> call, Throwable t) {
                // A network or conversion failure keeps any items already shown and gives a
                // generic toast.
                Log.e("Response", "onFailure" + t.toString());
                Toast.makeText(activity, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
