/*
 * Shows student leave requests, one row each with the student's name, apply date, class and
 * section, reason and date range, plus accept and decline icons. Tapping an icon sends
 * leaveRequestAction for the row's leave id with action "2" or "3", along with the access token
 * stored by SessionManager. If the server answers with HTTP success and a body status of 200,
 * removeAt drops the row using the holder's position at that moment, and the server's message is
 * toasted. An HTTP error or network failure shows a toast, and a non-200 body status leaves the
 * row in place without a message.
 */
package com.garribex.teachers.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelGetLeaveRequests;
import com.garribex.teachers.Models.ModelLeaveRequestAction;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.GetallleavActivity;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveRequestsAdapter extends RecyclerView.Adapter<LeaveRequestsAdapter.MyViewHolder> {


    /**
     * The constructor stores the caller's list itself, so removeAt also removes the entry from the
     * caller's list.
     */
    private List<ModelGetLeaveRequests.Datum> data;

    Context context;

    /**
     * Takes GetallleavActivity specifically but keeps it only as a Context, which is used for
     * preferences, toasts and the loading dialog.
     */
    public LeaveRequestsAdapter(GetallleavActivity context, List<ModelGetLeaveRequests.Datum> data1) {
        super();
        this.context = context;
        this.data = data1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_request, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        final ModelGetLeaveRequests.Datum gt = data.get(position);

        // model is the same element as gt; the click listeners read its leave id at the moment of
        // the tap.
        final ModelGetLeaveRequests.Datum model = data.get(position);
        String first_name = model.getFirst_name();
        String last_name = model.getLast_name();
        // A null name part becomes the text "null", e.g. first name F with no last name shows "F
        // null".
        String studentfullname = first_name + " " + last_name;
        holder.tvStudentName.setText(studentfullname);
        // The view named for the roll number is filled with the request's apply date.
        holder.tvRollNumber.setText(gt.getApply_date());

        String class_name = gt.getClass_name();
        String section_name = gt.getSection_name();
        String classsection = class_name + " " + section_name;
        holder.tvClassSection.setText(classsection);

        holder.tvDescription.setText(gt.getReason());
        holder.tvFromDate.setText(gt.getStart_date());
        holder.tvToDate.setText(gt.getEnd_date());


        // Action "2" accepts the leave request
        holder.ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String leave_id = model.getLeaveId();
                // The token is read from preferences on each tap, so a token saved after the row
                // was bound is still the one sent.
                String token_id = SessionManager.getStringPref("access_token", context);
                // Sent as the first argument of leaveRequestAction, ahead of the user's access
                // token.
                String fix_token_id = "YOUR_API_KEY";

                ApiInterface apiInterface;
                // A new Retrofit service proxy is created on each tap from APIClient's Retrofit
                // instance.
                apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);

                Call<ModelLeaveRequestAction> call = apiInterface.leaveRequestAction(fix_token_id,token_id,leave_id,"2");
                // enqueue runs the request in the background, and Retrofit on Android delivers
                // these callbacks on the main thread, so they can update views and the adapter
                // directly.
                call.enqueue(new Callback<ModelLeaveRequestAction>() {
                    @Override
                    public void onResponse(Call<ModelLeaveRequestAction> call, Response<ModelLeaveRequestAction> response) {
                        Log.d("response url", "" + call.request().url());
                        if (response.isSuccessful()) {
                            Log.d("response main:", "" + String.valueOf(response.body()));
                            GlobalClass.dismissLoading();
                            // Only a body status of 200 removes the row; any other status keeps it
                            // and shows nothing.
                            if (response.body().getStatus() == 200) {
                                // The position is read when the answer arrives, not at bind,
                                // because earlier removals shift the rows below up by one.
                                removeAt(holder.getAdapterPosition());


                                Log.d("response success: ", new Gson().toJson(response.body()));
                                Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Shows the HTTP reason phrase from the response, e.g. "Not Found" for
                            // a 404.
                            Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        }


                    }


                    @Override
                    public void onFailure(Call<ModelLeaveRequestAction> call, Throwable t) {
                        Log.e("Response", "onFailure" + t.toString());
                        // Network and parsing failures land here and show a fixed message instead
                        // of server text.
                        Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                        GlobalClass.dismissLoading();
                    }
                });

            }
        });


        // Action "3" declines the leave request
        holder.ivDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String leave_id = model.getLeaveId();
                String token_id = SessionManager.getStringPref("access_token", context);
                String fix_token_id = "YOUR_API_KEY";
                ApiInterface apiInterface;
                apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
                // The loading dialog is shown before enqueueing and dismissed in every callback
                // branch.
                GlobalClass.showLoadingFragment(context, "Please wait!");
                // Same request as the accept icon, but action "3" declines the leave.
                Call<ModelLeaveRequestAction> call = apiInterface.leaveRequestAction(fix_token_id,token_id,leave_id,"3");
                call.enqueue(new Callback<ModelLeaveRequestAction>() {
                    @Override
                    public void onResponse(Call<ModelLeaveRequestAction> call, Response<ModelLeaveRequestAction> response) {
                        Log.d("response url", "" + call.request().url());
                        if (response.isSuccessful()) {
                            Log.d("response main:", "" + String.valueOf(response.body()));
                            GlobalClass.dismissLoading();
                            if (response.body().getStatus() == 200) {
                                removeAt(holder.getAdapterPosition());


                                Log.d("response success: ", new Gson().toJson(response.body()));
                                Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            GlobalClass.dismissLoading();
                            Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        }


                    }


                    @Override
                    public void onFailure(Call<ModelLeaveRequestAction> call, Throwable t) {
                        Log.e("Response", "onFailure" + t.toString());
                        Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                        GlobalClass.dismissLoading();
                    }
                });


            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A row already removed (position -1, e.g. a second tap's answer) is left alone. The removal
     * must happen before notifyItemRemoved, so getItemCount already reports the smaller size when
     * RecyclerView asks for it.
     */
    public void removeAt(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        // Removing by index shifts later entries down by one; e.g. removing position 1 from [a, b,
        // c] leaves [a, c], and only position 1 is reported as removed.
        data.remove(position);
        notifyItemRemoved(position);

    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // With a unique type per position, a holder is only rebound to its own position, so the
        // model captured by its click listeners matches the row it shows.
        return position;
    }


    /**
     * Keeps the row's text and icon views, looked up once per inflated row, for binding and for
     * attaching the accept and decline listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvStudentName, tvRollNumber, tvClassSection, tvDescription;
        ImageView ivAccept, ivDecline;
        TextView tvFromDate, tvToDate;

        public MyViewHolder(View view) {
            super(view);

            tvStudentName = view.findViewById(R.id.tvStudentName);
            tvRollNumber = view.findViewById(R.id.tvRollNumber);
            tvClassSection = view.findViewById(R.id.tvClassSection);
            tvDescription = view.findViewById(R.id.tvDescription);
            ivAccept = view.findViewById(R.id.ivAccept);
            ivDecline = view.findViewById(R.id.ivDecline);
            tvFromDate = view.findViewById(R.id.tvFromDate);
            tvToDate = view.findViewById(R.id.tvToDate);


        }
    }

}
