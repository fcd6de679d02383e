/*
 * Signs a teacher in with e-mail and password through ApiInterface.login, with the logo saved for
 * the chosen school shown above the form. The button handler trims both fields and stops if either
 * is empty. login then posts them, and when the body's status is 200 it writes the returned token
 * and profile fields to SessionManager, opens HomeActivity and closes. The stored access_token is
 * what SplashActivity checks, and the other screens send it with their requests.
 */
package com.garribex.teachers.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garribex.teachers.Models.ModelLogin;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;


import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with e-mail and password against the chosen school's server; stores the session values
 * on success and opens HomeActivity.
 */
public class SignInActivity extends BaseActivity {

    Button btnBack, btnSignIn;
    TextView tvActivityTitle;
    ImageView ivSchoolLogo;
    EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        setUpLanguageSpinner();

        getViews();
        tvActivityTitle.setText("Sign In");

        // BaseUrlSelectionActivity stores the chosen school's logo under "logo".
        String logo = SessionManager.getStringPref("logo", this);
        // When no logo is stored, the Picasso load is skipped and the image view keeps whatever
        // the layout gives it.
        if (!logo.equals("")) {
            Picasso.get().load(logo).into(ivSchoolLogo);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the school selection, which stays below this screen.
                finish();
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so spaces around the password are not sent, and input
                // made only of spaces counts as empty.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Empty fields are rejected here, before any loading dialog or network call.
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(SignInActivity.this, "Please enter e-mail and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(SignInActivity.this, email, password);
            }
        });
    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        ivSchoolLogo = findViewById(R.id.ivSchoolLogo);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
    }

    public void login(final Activity activity, String email, String password) {
        // The keyboard is hidden and a loading dialog is shown. Every callback path dismisses the
        // dialog first.
        GlobalClass.hideKeyboard(activity);
        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));
        ApiInterface api = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelLogin> call = api.login("YOUR_API_KEY", email, password);
        call.enqueue(new Callback<ModelLogin>() {
            @Override
            public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                Log.d("response url", "" + call.request().url());
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    // HTTP success alone is not enough: the body's own status must be 200.
                    // Otherwise the body's message is toasted and the form stays open.
                    if (response.body().getStatus() == 200) {
                        Log.d("response success: ", new Gson().toJson(response.body()));
                        ModelLogin.Data data = response.body().getData();
                        // These values are saved before HomeActivity starts, so the screens it
                        // opens can read the token. A non-empty access_token also makes
                        // SplashActivity skip sign-in on the next launch.
                        SessionManager.putStringPref("access_token", data.getAccessToken(), activity);
                        SessionManager.putStringPref("user_id", data.getUserId(), activity);
                        SessionManager.putStringPref("teacher_name", data.getName(), activity);
                        SessionManager.putStringPref("phone", data.getPhone(), activity);
                        SessionManager.putStringPref("teacher_email", data.getEmail(), activity);
                        SessionManager.putStringPref("teacher_image", data.getImage(), activity);

                        // Finishing here removes the sign-in screen from the back stack, so back
                        // on the home screen does not return to the form.
                        Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Shows the server's explanation for a rejected sign-in. No session values
                        // are written on this path.
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error shows the server's "message". If the error body can't be read
                    // or parsed, the exception's text is shown instead.
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        String message = jObjError.getString("message");
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelLogin> call, Throwable t) {
                // Network failures keep the typed e-mail and password, so the teacher can try
                // again.
                Log.e("Response", "onFailure" + t.toString());
                GlobalClass.dismissLoading();
                Toast.makeText(SignInActivity.this, "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
