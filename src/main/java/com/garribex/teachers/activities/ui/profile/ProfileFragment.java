/*
 * Shows the teacher's profile from values kept in SessionManager and lets the user change the
 * profile photo and the app language. onCreateView and onResume fill name, phone, email and photo
 * from the stored values, so changes made in EditProfileActivity appear on return. The camera icon
 * opens ImagePicker. A successful result for request code 100 passes the picked file's path to
 * uploadfile, which sends it as multipart data. When the upload reply parses, uploadfile stores
 * the returned file name and URL and calls updateProfile, which sends the current profile values
 * with the new file name and, on status 200, writes the returned image, name and email back to
 * SessionManager.
 */
package com.garribex.teachers.activities.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.BuildConfig;
import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.Models.ModelUpdateProfile;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.EditProfileActivity;
import com.garribex.teachers.activities.HomeActivity;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    LinearLayout llEmail;
    private HomeActivity homeActivity;
    TextView tvParentName;
    TextView tvNumber;
    TextView tvActivityTitle;
    CircleImageView ivProfile;
    FrameLayout flProfile;
    ImageView iv_camera;
    /**
     * Set to the picked image's local path in onActivityResult, and later to the file_url from the
     * upload reply.
     */
    String filePath="";
    /**
     * Server file name from the upload reply, empty until an upload succeeds; updateProfile passes
     * it as the last argument of editProfile.
     */
    String file_name="";
    Button btnEditProfile;

    /**
     * Language entries from HomeActivity, indexed by spinner position to find the code to save.
     */
    ArrayList<ListItemAddProg> allList=new ArrayList<>();
    TextView tvEmail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        homeActivity=(HomeActivity)getActivity();
        TextView tv_version;
        final TextView textView = root.findViewById(R.id.text_dashboard);
        btnEditProfile=root.findViewById(R.id.btnEditProfile);
        tvActivityTitle=root.findViewById(R.id.tvActivityTitle);
        tvParentName=root.findViewById(R.id.tvParentName);
        tvNumber=root.findViewById(R.id.tvNumber);
        ivProfile=root.findViewById(R.id.ivProfile);
        iv_camera=root.findViewById(R.id.iv_camera);
        flProfile=root.findViewById(R.id.flProfile);
        llEmail=root.findViewById(R.id.llEmail);
        tvEmail=root.findViewById(R.id.tvEmail);
        tvActivityTitle.setText("Profile");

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

                int pos = parentView.getSelectedItemPosition();
                String selectedItem = allList.get(pos).getLang();

                System.out.println("LOG:: Selected Item: "+selectedItem);

                editor.putString("LANG", selectedItem);
                editor.apply();


                // Only positions other than 0 restart HomeActivity to apply the new locale, so the
                // spinner's first selection does not restart it on every view creation.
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


        // Applies any saved language code to the activity's base-context resources; with no LANG
        // key nothing changes.
        SharedPreferences prefs = homeActivity.getSharedPreferences("LANG", Context.MODE_PRIVATE);
        if(prefs.contains("LANG")){
            Locale locale = new Locale(prefs.getString("LANG",""));
            Configuration config = new Configuration();
            config.locale = locale;
            homeActivity.getBaseContext().getResources().updateConfiguration(config, homeActivity.getBaseContext().getResources().getDisplayMetrics());
        }





        String name=SessionManager.getStringPref("teacher_name",getContext());
        String phone=SessionManager.getStringPref("phone",getContext());


        tvParentName.setText(""+name);
        tvNumber.setText(phone);
        String image=SessionManager.getStringPref("teacher_image",getContext());
        Log.d("gettingupdatedimage",image);

        String email=SessionManager.getStringPref("teacher_email",getContext());
        // The email row is hidden when no email is stored. The photo is loaded only for a
        // non-empty value, since Picasso rejects an empty path.
        if (!email.equals(""))
        {
            tvEmail.setText(""+email);
        }
        else{
            llEmail.setVisibility(View.GONE);
        }

        if (!image.equals(""))
        {
            Picasso.get().load(image).into(ivProfile);
        }

        // Shows the build's version name from BuildConfig.
        tv_version = root.findViewById(R.id.tv_version);
        tv_version.setText("Version " + BuildConfig.VERSION_NAME);
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
            }
        });
        // Request code 100 is the one onActivityResult checks before uploading.
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog(100);
            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        String name=SessionManager.getStringPref("teacher_name",getContext());
        String phone=SessionManager.getStringPref("phone",getContext());


        tvParentName.setText(""+name);
        tvNumber.setText(phone);
        String image=SessionManager.getStringPref("teacher_image",getContext());
        String email=SessionManager.getStringPref("teacher_email",getContext());
        if (!email.equals(""))
        {
            llEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(""+email);
        }
        else{
            llEmail.setVisibility(View.GONE);
        }
        if (!image.equals(""))
        {
            Picasso.get().load(image).placeholder(getResources().getDrawable(R.drawable.profile_colored)).
                    error(getResources().getDrawable(R.drawable.profile_colored)).into(ivProfile);
        }
    }

    private void uploadfile(String fileurl, String filetype) {


        GlobalClass.showLoading(getActivity(), getString(R.string.message_please_wait));
        ApiInterface apiinterface = APIClient.getRetrofitInstanceCommon().create(ApiInterface.class);
        File file = new File(fileurl);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"),file);

// MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<ResponseBody> call= apiinterface.uploadfile("YOUR_UPLOAD_API_KEY",3,body);





        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // The toast appears only when status is the string "200", but data is read and
                // updateProfile called whatever the status. A missing data object or key throws a
                // JSONException that the catch takes, so updateProfile is skipped.
                if (response.isSuccessful()){
                    GlobalClass.dismissLoading();
                    String uploadedimage_response="";
                    try {
                        uploadedimage_response=response.body().string();
                        Log.d("uploadimageresponse",uploadedimage_response);
                        JSONObject responseobject = new JSONObject(uploadedimage_response);
                        if (responseobject.getString("status").equals("200")){

                            Toast.makeText(getActivity(), responseobject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        JSONObject objectdata=responseobject.getJSONObject("data");
                        file_name=objectdata.getString("file_name");
                        filePath=objectdata.getString("file_url");
                        // Runs only after file_name is assigned, because updateProfile sends that
                        // field.
                        updateProfile(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                else{
                    GlobalClass.dismissLoading();
                    // Removes FLAG_NOT_TOUCHABLE from the activity window so it takes touches
                    // again.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // Reads the whole error body line by line into one string, dropping line
                    // breaks, and toasts it as is.
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));

                    String line;
                    try {
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String error = sb.toString();

                    Log.e("TGED","ERORRRRRRR"+ error);

                    Toast.makeText(getContext(), ""+error, Toast.LENGTH_SHORT).show();

                }
            }

            // Network failure: dismisses the dialog and shows a generic toast; file_name and
            // filePath keep their earlier values.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GlobalClass.dismissLoading();
                Toast.makeText(getContext(), "Response Failure", Toast.LENGTH_SHORT).show();



            }
        });

    }

    /**
     * Sends the stored name, phone and email unchanged along with the new file_name, so the
     * request carries the current profile plus the new image. The access token comes from the
     * session, as in the other requests.
     */
    private void updateProfile(final Activity context) {
        String name=SessionManager.getStringPref("teacher_name",getContext());
        String phone=SessionManager.getStringPref("phone",getContext());
        String email=SessionManager.getStringPref("teacher_email",getContext());
        String token= SessionManager.getStringPref("access_token", context);
        Log.d("response file_name",""+file_name);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        Call<ModelUpdateProfile> call=apiInterface.editProfile("YOUR_API_KEY",token,email,phone,name,file_name);
        Log.d("response url","URL=="+call.request().url());
        call.enqueue(new Callback<ModelUpdateProfile>() {
            @Override
            public void onResponse(final Call<ModelUpdateProfile> call, final Response<ModelUpdateProfile> response) {
                // This logs before the success check; for an HTTP error the body is null and Gson
                // writes the text null.
                Log.d("response main", "apt " + new Gson().toJson(response.body()));
                GlobalClass.dismissLoading();
                if (response.isSuccessful()) {
                    Log.d("response Success", new Gson().toJson(response.body()));
                    if (response.body().getStatus() == 200) {
                        Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The returned image is saved first and read back, so the picture shown is
                        // whatever the session now holds; an empty returned image leaves the old
                        // picture in place.
                        SessionManager.putStringPref("teacher_image",response.body().getData().getImage(),getActivity());
                        String image=SessionManager.getStringPref("teacher_image",getContext());
                        if (!image.equals(""))
                        {
                            Picasso.get().load(image).into(ivProfile);
                        }
                        // Name and email are saved but not put on screen here; onResume shows them
                        // the next time the fragment resumes.
                        SessionManager.putStringPref("teacher_name",response.body().getData().getName(),getActivity());
                        SessionManager.putStringPref("teacher_email",response.body().getData().getEmail(),getActivity());
                        GlobalClass.dismissLoading();
                    } else {
                        GlobalClass.dismissLoading();
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // HTTP error: parses the error body as JSON and toasts its message field, or
                    // the exception text if that fails.
                    try {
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
                Log.e("Response","onFailure"+t.toString());
                Toast.makeText(getActivity(), "something went wrong, try again later.", Toast.LENGTH_SHORT).show();
                GlobalClass.dismissLoading();
            }
        });

    }


    /**
     * Starts ImagePicker with cropping, a compression limit of 1024 and a maximum size of 1080 by
     * 1080, saving into a folder named after the app in external storage. The result comes back
     * through onActivityResult with requestcode.
     */
    private void showPictureDialog(int requestcode) {
        ImagePicker
                .Companion.with(this)
                .crop()
                .saveDir(new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name)))
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start(requestcode);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 starts an upload; other successful results are ignored. The URI's
        // path is used directly as the file path for uploadfile.
        if (resultCode == Activity.RESULT_OK) {
            // Image Uri will not be null for RESULT_OK
            if (requestCode == 100) {
                Uri fileUri = Objects.requireNonNull(data.getData());
                filePath = fileUri.getPath();
                uploadfile(filePath, "file");
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // ImagePicker.RESULT_ERROR shows a short toast; any other non-OK code counts as a
            // cancel and is only logged.
            Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("response", "Task Cancelled: ");
        }
    }



}
