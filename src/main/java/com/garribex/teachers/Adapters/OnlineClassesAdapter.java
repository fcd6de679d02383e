/*
 * Lists online classes and opens the chosen one when its row is tapped. Binding fills each row
 * with subject, start and end, an optional description and a platform image loaded from a URL. A
 * tap first compares the class end time with the clock, then picks a path by meeting type. For
 * "ooocon" meetings, RequestTask requests the create link in the background and reads the
 * returncode element of the XML reply with parseXMLForTag. On SUCCESS it reports the meeting
 * through updateMeetingStatus and opens the join link; any other meeting opens its online link
 * directly.
 */
package com.garribex.teachers.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garribex.teachers.Models.ModelOnlineClasses;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.OnlineClassesActivity;
import com.google.gson.JsonElement;
import com.loopj.android.http.HttpGet;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineClassesAdapter extends RecyclerView.Adapter<OnlineClassesAdapter.MyViewHolder> {

    /**
     * Backing rows, held by reference from the constructor; binding, clicks and getItemCount all
     * index into this same list.
     */
    private List<ModelOnlineClasses.DataOnlineClasses> data;
    /**
     * Used for toasts, the progress dialog and starting the viewer intent, so it must be an
     * activity that is still alive while a join request runs.
     */
    Context context;

    public OnlineClassesAdapter(OnlineClassesActivity context, List<ModelOnlineClasses.DataOnlineClasses> data ) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_online_classes, parent, false);
        return new MyViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Row data for this position; getDescription and getPlatform are called on it without null
        // checks.
        final ModelOnlineClasses.DataOnlineClasses item = data.get(position);

        // Visibility is decided on the text returned by GlobalClass.htmlToText, while the view is
        // given the unconverted description.
        String desc = item.getDescription();
        desc = GlobalClass.htmlToText(desc) ;
        if (!desc.isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(item.getDescription());
        } else {
            holder.tvDescription.setVisibility(View.GONE);
        }

        // Date and time are joined with two spaces for display; the click handler joins the end
        // pair again with one space for parsing.
        holder.tvClassStartTime.setText(item.getStartdate()+"  "+item.getStartTime());
        holder.tvClassEndTime.setText(item.getEnddate()+"  "+item.getEndTime());
        holder.tvSubjectName.setText(item.getSubjectName());
        // The platform value is used as an image URL; an empty string skips the load and leaves
        // whatever image the view already holds.
        String imageUrl = item.getPlatform();
        if (!imageUrl.equals("")) {
            Picasso.get().load(imageUrl).into(holder.ivAction);
        }

        // The bound position is stored on the row so the click handler can find its item later,
        // after the bind call has returned.
        holder.rlOnlineClasses.setTag(position);
        holder.rlOnlineClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the position stored by setTag; the item fetched is the one at that
                // index in the list at click time.
                int taggedPosition = Integer.parseInt(holder.rlOnlineClasses.getTag().toString());
                ModelOnlineClasses.DataOnlineClasses itemClass = data.get(taggedPosition);

                // The end date and end time must join into exactly this pattern, with a 12-hour
                // clock and an English AM/PM marker, as the server sends it. Any other shape fails to
                // parse and leaves end_date null.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
                // Each part is trimmed before joining so stray spaces cannot break the pattern;
                // for example an end time of "04:30:00 PM" parses as 16:30 on the end date.
                String end_time = itemClass.getEnddate().trim() + " " + itemClass.getEndTime().trim();
                Date end_date = null;
                try {
                    end_date = sdf.parse(end_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A class is finished only when the current instant is strictly later than the
                // parsed end; at exactly the end time it can still be joined.
                long current_millis = System.currentTimeMillis();
                // An unparseable end time does not block joining the class
                if (end_date != null && current_millis > end_date.getTime()) {
                    Toast.makeText(context, "Sorry, Class Completed Already", Toast.LENGTH_LONG).show();
                } else {
                    // The null check comes first because equals is called on the meeting type; any
                    // type other than "ooocon", including null, takes the direct-link path.
                    if (itemClass.getMeetingType() != null && itemClass.getMeetingType().equals("ooocon")) {
                        String link = itemClass.getJoinLink();
                        if (!link.equals("")) {
                            OnlineClassesAdapter.RequestTask meeting = new OnlineClassesAdapter.RequestTask();
                            // Parameters in order: create link, join link, meeting type, meeting
                            // id. Every space is removed from both links before use, not only at
                            // the ends.
                            meeting.execute(itemClass.getCreateLink().replace(" ", "").trim(),
                                    link.replace(" ", "").trim(), itemClass.getMeetingType(), itemClass.getMeetingId());
                        } else {
                            Toast.makeText(context, "Class link not found!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Direct path: the online link, with all spaces stripped, is opened in
                        // whatever app handles ACTION_VIEW for it.
                        String link = itemClass.getClassOnlineLink().replace(" ", "").trim();
                        if (!link.equals("")) {
                            Uri weburi = Uri.parse("" + link);
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, weburi);
                            context.startActivity(webIntent);
                        } else {
                            Toast.makeText(context, "Class link not found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Background request for "ooocon" meetings: shows a progress dialog, calls the create link,
     * and opens the join link only when the reply reports SUCCESS.
     */
    class RequestTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        /**
         * The dialog is built here with the adapter's context, so the task must be created on the
         * main thread.
         */
        RequestTask() {
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("loading");
            progressDialog.show();
        }

        /**
         * Expects fullUrl[0] to be the create link, [1] the join link, [2] the meeting type and
         * [3] the meeting id. Returns the raw body only when the status is 200, otherwise null.
         */
        @Override
        protected String doInBackground(String... fullUrl) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            String responseString = null;
            try {

                HttpGet httpGet = new HttpGet(fullUrl[0]);
                response = httpclient.execute(httpGet);

                StatusLine statusLine = response.getStatusLine();

                // Only a 200 reply is read; any other status releases the connection and throws,
                // which the catch below absorbs so nothing is opened.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    response.getEntity().writeTo(out);
                    responseString = out.toString();
                    out.close();

                    Log.d("XML_RESPONSE", "is " + responseString);
                    String xmlTag = "returncode";

                    // Example: a body "<response><returncode>SUCCESS</returncode></response>"
                    // yields "SUCCESS"; the comparison ignores case.
                    String output = parseXMLForTag(responseString, xmlTag);
                    if (null != output && output.equalsIgnoreCase("SUCCESS")) {
                        // The status report is queued asynchronously, so the join link opens
                        // without waiting for it to finish.
                        updateMeetingStatus(fullUrl[2], fullUrl[3]);
                        Uri weburi = Uri.parse("" + fullUrl[1]);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, weburi);
                        context.startActivity(webIntent);

                    } else {
                        // Toasts must be shown from the main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Class link not found!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (IOException e) {

            }
            // Runs after both success and failure because the catch block does not rethrow, so the
            // connection manager is always released.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        /**
         * Runs on the main thread and dismisses the dialog whatever the request returned.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
        }
    }

    /**
     * Marks a meeting as hosted on the server using the stored access token; the reply or failure
     * is only written to the log.
     */
    private void updateMeetingStatus(String meetingType, String meetingID) {
        String tk = SessionManager.getStringPref("access_token", context);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<JsonElement> call = apiInterface.setmeetinghosted("YOUR_API_KEY",
                tk, meetingType, meetingID);
        // enqueue runs the call off the calling thread and delivers the callbacks later, so this
        // method returns at once.
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                Log.d("response url", "" + call.request().url());
                Log.d("RESPONSE", "" + response.body());
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
            }
        });
    }

    /**
     * Parse the response and return the content of the given tag, or null if it is not found.
     */
    public static String parseXMLForTag(String response, String tag) {
        // Set once the first opening of the wanted tag is seen; from then on, child tags and text
        // are copied into value.
        boolean insideTag = false;
        StringBuilder value = new StringBuilder();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            //Create a new pull parser
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(response));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only the first occurrence counts, because the method returns at that
                        // tag's closing event. For "<a><b>x</b></a>" with tag "a" the result is
                        // "<b>x</b>", rebuilt without attributes.
                        if (xpp.getName().equals(tag)) {
                            insideTag = true;
                        } else if (insideTag) {
                            value.append("<" + xpp.getName() + ">");
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals(tag)) {
                            // An element with no content returns an empty string rather than null.
                            return value.toString();
                        } else if (insideTag) {
                            value.append("</" + xpp.getName() + ">");
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (insideTag) {
                            value.append(xpp.getText());
                        }
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {

        }
        // Reached when the tag never closes, is absent, or the parser throws; callers must handle
        // null.
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvClassStartDate, tvClassEndDate, tvClassEndTime, tvClassStartTime, tvSubjectName,tvDescription;
        ImageView ivAction;
        RelativeLayout rlOnlineClasses;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvClassStartTime = itemView.findViewById(R.id.tvClassStartTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvClassEndTime = itemView.findViewById(R.id.tvClassEndTime);
            tvClassStartDate = itemView.findViewById(R.id.tvClassStartDate);
            tvClassEndDate = itemView.findViewById(R.id.tvClassEndDate);
            ivAction = itemView.findViewById(R.id.ivAction);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            rlOnlineClasses = itemView.findViewById(R.id.rlOnlineClasses);
        }
    }
}
