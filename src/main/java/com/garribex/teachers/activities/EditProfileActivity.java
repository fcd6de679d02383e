/*
 * Lets the teacher change name, phone and e-mail. The fields start from the values stored in the
 * session, and Save sends the trimmed input to editProfile together with the access token. Only a
 * body status of 200 stores the sent values under the same session keys and closes the screen. Any
 * other answer shows a message and leaves both the screen and the session as they were.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garribex.teachers.Models.ModelUpdateProfile;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;


import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the stored name, phone and e-mail with editProfile; on success stores them and returns to
 * the profile.
 */
public class EditProfileActivity extends BaseActivity {

    Button btnBack, btnSave;
    TextView tvActivityTitle;
    EditText etName, etPhone, etEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        setUpLanguageSpinner();

        getViews();
        tvActivityTitle.setText("Edit Profile");

        // These session keys are the ones updateProfile writes back after a successful save; a key
        // never stored gives an empty field.
        etName.setText(SessionManager.getStringPref("teacher_name", this));
        etPhone.setText(SessionManager.getStringPref("phone", this));
        etEmail.setText(SessionManager.getStringPref("teacher_email", this));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProfileFragment's HomeActivity stays below and re-reads the session in onResume.
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile(EditProfileActivity.this);
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        btnSave = findViewById(R.id.btnSave);
    }

    /**
     * Sends the typed values; the photo is changed on the profile screen, so no file name is sent.
     */
    public void updateProfile(final Activity context) {
        // The keyboard is hidden and the dialog shown before the fields are read.
        GlobalClass.hideKeyboard(context);
        GlobalClass.showLoading(context, getString(R.string.message_please_wait));
        // The values are held in finals, so the callback stores exactly what was sent, even if the
        // fields are edited while the request runs.
        final String name = etName.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        String token = SessionManager.getStringPref("access_token", context);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        // Arguments go in the order email, phone, name, then an empty file name.
        Call<ModelUpdateProfile> call = apiInterface.editProfile("YOUR_API_KEY", token, email, phone, name, "");
        // call.request() builds the request without sending it, so the URL can be logged before
        // enqueue.
        Log.d("response url", "URL==" + call.request().url());
        call.enqueue(new Callback<ModelUpdateProfile>() {
            @Override
            public void onResponse(Call<ModelUpdateProfile> call, Response<ModelUpdateProfile> response) {
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("response Success", new Gson().toJson(response.body()));
                    if (response.body().getStatus() == 200) {
                        // Prefixing "" turns a null message into the text "null" rather than
                        // passing null to the toast.
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        SessionManager.putStringPref("teacher_name", name, context);
                        SessionManager.putStringPref("phone", phone, context);
                        SessionManager.putStringPref("teacher_email", email, context);
                        // The session is written only after status 200, so it never holds values
                        // the server refused.
                        finish();
                    } else {
                        // A refused edit keeps the screen open with the typed values, so they can
                        // be corrected and saved again.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // For an HTTP error the toast shows the "message" field of the JSON error
                        // body; if that body is missing or not such JSON, the exception's text is
                        // shown instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String errorMsg = jObjError.getString("message");
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelUpdateProfile> call, Throwable t) {
                Log.e("Response", "onFailure" + t.toString());
                // On a network or conversion failure nothing is stored and the screen stays open.
                GlobalClass.dismissLoading();
                Toast.makeText(context, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
