/*
 * Builds a teacher's home screen with four parts: a grid of enabled modules, the school's name and
 * logo, a language picker, and class and section pickers. onCreateView first restores the saved
 * class, section, school and language from SessionManager preferences. getHome then fetches the
 * home data, fills the grid and the class spinner, and selects the saved class. Selecting a class
 * stores it and calls getSections, whose result fills the section spinner and selects the saved
 * section, so the requests run as a chain. The class and section ids are kept both in fields and
 * in preferences. Without a network connection, a blocking dialog closes the activity.
 */
package com.garribex.teachers.activities.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garribex.teachers.Adapters.HomeAdapter;
import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.Home.MainData;
import com.garribex.teachers.Models.Home.ModelHome;
import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.Models.ModelGetClassBySectionID;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;
import com.garribex.teachers.Utils.ApiInterface;
import com.garribex.teachers.Utils.GlobalClass;
import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.HomeActivity;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by HomeActivity, because onCreateView casts its activity to that class and takes
 * the language list from it.
 */
public class HomeFragment extends Fragment {

    /**
     * Id of the selected section. It is set from the saved preference on creation and then updated
     * by the section spinner listener.
     */
    private String secion_id;
    TextView tvSchoolName;
    ImageView ivSchoolLogo;
    /**
     * Hold the values last shown in the header, either restored from preferences or taken from the
     * latest home response.
     */
    private String school_name;
    private String school_logo;

    private HomeAdapter homeAdapter;
    private GridView gv_home;
    /**
     * Each list is replaced by the list from the latest server response. The spinner listeners
     * index these lists by position, so they must match what the spinners show.
     */
    private List<MainData.DataHome> dataHome = new ArrayList<>();
    private List<MainData.DataTeacherClass> dataTeacherClasses = new ArrayList<>();
    private List<ModelGetClassBySectionID.Datum> dataSections = new ArrayList<>();
    private RelativeLayout rlHomeWork, rlClass, rlSection;
    private Spinner spTeacherClasses, spSections;
    private HomeActivity homeActivity;

    private String class_id;
    /**
     * Shared by both spinner listeners. The first onItemSelected from either spinner takes the
     * first-selection branch and sets this flag, so every later selection in either spinner takes
     * the other branch.
     */
    private boolean isCalled = false;
    /**
     * Language entries taken from HomeActivity; the language spinner's positions index into this
     * list.
     */
    ArrayList<ListItemAddProg> allList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The dialog can only be left through Close, which finishes the hosting activity. Showing
        // it does not block, so the rest of onCreateView still runs and getHome is still requested
        // behind it.
        if(!isNetworkAvailable()) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert!")
                    .setMessage("No Internet Connection,check your settings")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).show();

        }

        // Throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = (HomeActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        gv_home = view.findViewById(R.id.gv_home);
        rlHomeWork = view.findViewById(R.id.rlHomeWork);
        rlClass = view.findViewById(R.id.rlClass);
        rlSection = view.findViewById(R.id.rlSection);
        spTeacherClasses = view.findViewById(R.id.spTeacherClasses);
        spSections = view.findViewById(R.id.spSections);
        tvSchoolName = view.findViewById(R.id.tvSchoolName);
        ivSchoolLogo = view.findViewById(R.id.ivSchoolLogo);

        // An empty string means no class was saved; class_id then keeps its previous value until
        // the class spinner sets it.
        class_id_present = SessionManager.getStringPref("teacher_class_id", getActivity());
        Log.d("response classidpresent",class_id_present+":id");
        if (!class_id_present.equals("")){
            class_id  = class_id_present;
        }

        // The saved section id, as the section listener writes it.
        section_id_present = SessionManager.getStringPref("teacher_section_id", getActivity());
        Log.d("response sectnidpresent",section_id_present+":id");
        if (!section_id_present.equals("")){
            secion_id  = section_id_present;
        }

        // The cached school name and logo are shown at once. getHome refreshes them later if the
        // server sends different values.
        school_name = SessionManager.getStringPref("school_name", getActivity());
        if (!school_name.equals("")){
        tvSchoolName.setText(school_name);}

         school_logo = SessionManager.getStringPref("school_logo", getActivity());
         if (!school_logo.equals("")){
         Picasso.get().load(school_logo).into(ivSchoolLogo);}



        allList= homeActivity.getAllList();
        Spinner spinner = view.findViewById(R.id.spinner_item);
        // The adapter and allList both come from homeActivity.getAllList(), so a spinner position
        // indexes the entry it shows.
        SpinnerAdapter adapter = new SpinnerAdapter(homeActivity, R.layout.spinner_row, homeActivity.getAllList());
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen language code is saved under LANG in its own preference file, which
                // the block below reads on each creation of this view.
                SharedPreferences prefs = homeActivity.getSharedPreferences("LANG", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                int selectedPosition = parent.getSelectedItemPosition();
                String lang = allList.get(selectedPosition).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                editor.putString("LANG", lang);
                editor.apply();

                // Position 0 only saves the choice. Any other position starts a new HomeActivity
                // so the new locale takes effect, and finishing the current one keeps it off the
                // back stack.
                if (parent.getSelectedItemPosition() != 0) {
                    startActivity(new Intent(homeActivity, HomeActivity.class));
                    homeActivity.finish();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        //--------- APPLY SAVED LANGUAGE ---------
        SharedPreferences prefs = homeActivity.getSharedPreferences("LANG", Context.MODE_PRIVATE);

        // Applies the saved language code to the activity's base context resources. Only resources
        // looked up after this call see the new locale.
        if (prefs.contains("LANG")) {
            String language = prefs.getString("LANG", "");
            Locale locale = new Locale(language);
            Configuration config = new Configuration();
            config.locale = locale;
            homeActivity.getBaseContext().getResources().updateConfiguration(config, homeActivity.getBaseContext().getResources().getDisplayMetrics());
        }

        // Starts the request chain. The class listener below is registered before the asynchronous
        // response arrives, so the selection made in the callback reaches it.
        getHome(getActivity());

        spTeacherClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long l) {
                // Writes the current class_id to preferences before reading it back, so
                // class_id_present reflects the field rather than only the value restored on
                // creation.
                SessionManager.putStringPref("teacher_class_id", class_id, getContext());
                class_id_present = SessionManager.getStringPref("teacher_class_id", getActivity());
                // The first selection keeps the saved class if there is one
                if (!isCalled){
                    isCalled = true;
                    SessionManager.putStringPref("teacher_class", spTeacherClasses.getSelectedItem().toString(), getContext());
                    SessionManager.putStringPref("teacher_class_id", class_id, getContext());
                    Log.d("response classidprsent1",class_id_present+":id");
                    // The saved class counts only while the spinner shows it, i.e. the server still lists it.
                    if (class_id_present.equals(dataTeacherClasses.get(position).getId())){
                        class_id =  class_id_present;
                        Log.d("response classidshard",class_id+":id"); }
                    else {
                        class_id = dataTeacherClasses.get(position).getId();
                        Log.d("response classidspinner",class_id+":id");
                        SessionManager.putStringPref("teacher_class_id", class_id, getContext());}
                    // Sections always depend on the class just settled, so this branch fetches
                    // them only after class_id is final.
                    getSections(getActivity());
                }
                else {
                    // Later selections always take the id at the chosen position, and store both
                    // the visible class name and its id.
                    class_id = dataTeacherClasses.get(position).getId();
                    SessionManager.putStringPref("teacher_class", spTeacherClasses.getSelectedItem().toString(), getContext());
                    SessionManager.putStringPref("teacher_class_id", class_id, getContext());
                    getSections(getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spSections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long l) {
                // Writes the current secion_id to preferences before reading it back, mirroring
                // the class listener.
                SessionManager.putStringPref("teacher_section_id", secion_id, getContext());
                section_id_present = SessionManager.getStringPref("teacher_section_id", getActivity());
                if (!isCalled){
                    isCalled = true;
                    Log.d("response sectnidpresnt1",section_id_present+":id");
                    SessionManager.putStringPref("teacher_section_id", secion_id, getContext());
                    SessionManager.putStringPref("teacher_section", spSections.getSelectedItem().toString(), getContext());
                    // On the first selection, a non-empty saved id wins over the row at position.
                    // Unlike the class listener, it does not check that the saved id appears in
                    // the list.
                    if (!section_id_present.equals("")){
                        secion_id =  section_id_present;

                       }

                    else {
                        secion_id = dataSections.get(position).getId();
                    }
                }
                else {
                    // Later selections take the id at the chosen position, and teacher_section
                    // stores the visible name beside that id.
                    secion_id = dataSections.get(position).getId();
                    Log.d("response sectnid1",secion_id+":id");
                    SessionManager.putStringPref("teacher_section", spSections.getSelectedItem().toString(), getContext());
                    SessionManager.putStringPref("teacher_section_id", secion_id, getContext());
                    SessionManager.putStringPref("teacher_section", spSections.getSelectedItem().toString(), getContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return view;
    }

    /**
     * Shows a loading indicator and requests the home data with the stored access token. On body
     * status 200 it refreshes the school header, the class spinner and the module grid. Every
     * callback path dismisses the loading indicator.
     */
    public void getHome(Activity activity) {

        GlobalClass.showLoading(activity, getString(R.string.message_please_wait));

        String accesstoken = SessionManager.getStringPref("access_token", activity);


        ApiInterface apiInterface = APIClient.getRetrofitInstance()
                .create(ApiInterface.class);

        // The request is authenticated with the access token read above, and its url is logged
        // before the call is queued.
        Call call = apiInterface.getHome("YOUR_API_KEY",accesstoken);
        Log.d("response hit ", "url: " + call.request().url());
        call.enqueue(new Callback<ModelHome>() {
            @Override
            public void onResponse(Call<ModelHome> call, Response<ModelHome> response) {

                GlobalClass.dismissLoading();
                // A screen already left (e.g. restarted in another language) has nothing to fill.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // A successful HTTP response whose body status is not 200 is ignored silently,
                    // leaving the screen as it was restored from preferences.
                    if (response.body().getStatus() == 200) {

                        getLayoutInflater();
                        List<MainData.DataHome> dataHomeList = response.body().getData().getHome();

                        // A null module list skips everything below and only shows the no-class
                        // toast.
                        if (dataHomeList != null) {
                            MainData.DataSchool dataSchool= response.body().getData().getSchool();

                            school_name = dataSchool.getSchoolName();
                            school_logo = dataSchool.getSchoolLogo();
                            // Saved values are read before any write, so the comparisons below use
                            // what was stored before this response.
                            String pref_name = SessionManager.getStringPref("school_name", getContext());
                            String pref_logo = SessionManager.getStringPref("school_logo", getContext());
                            // When either value is missing, both are stored together from the
                            // server data.
                            if (pref_logo.equals("") || pref_name.equals("")) {
                                SessionManager.putStringPref("school_name", school_name, getContext());
                                SessionManager.putStringPref("school_logo", school_logo, getContext());
                            }


                            // A non-empty server value that differs from the saved one is stored
                            // and shown. An unchanged value is already on screen from
                            // onCreateView.
                            if (!school_name.equals("")) {
                                if (pref_name.equals("") || !pref_name.equals(school_name)) {
                                    SessionManager.putStringPref("school_name", school_name, getContext());
                                    tvSchoolName.setText(school_name);
                                }
                            }

                            if (!school_logo.equals("")) {
                                if (pref_logo.equals("") || !pref_logo.equals(school_logo)) {
                                    SessionManager.putStringPref("school_logo", school_logo, getContext());
                                    Picasso.get().load(school_logo).into(ivSchoolLogo);
                                }
                            }

                            dataHome = response.body().getData().getHome();
                            dataTeacherClasses = response.body().getData().getDataTeacherClasses();

                            // The saved class's index becomes the selection. If no id matches, the
                            // first class is selected; with duplicate ids, the last match wins.
                            if (dataTeacherClasses.size() > 0) {
                                int tempPosition = 0;
                                String[] spinnerArrayClass = new String[dataTeacherClasses.size()];
                                for (int i = 0; i < dataTeacherClasses.size(); i++) {
                                    spinnerArrayClass[i] = dataTeacherClasses.get(i).getClassName();
                                    if (SessionManager.getStringPref("teacher_class_id", getContext()).equals(dataTeacherClasses.get(i).getId())) {
                                        tempPosition = i;
                                    }
                                    // Each pass builds a new adapter over the same array. The one
                                    // set on the last pass, with every name filled in, is the one
                                    // the spinner keeps.
                                    ArrayAdapter<String> adapterClasses = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArrayClass);

                                    adapterClasses.setDropDownViewResource
                                            (android.R.layout.simple_spinner_dropdown_item);
                                    spTeacherClasses.setAdapter(adapterClasses);
                                }
                                // Moving the selection leads the class listener to store the class
                                // and fetch its sections.
                                spTeacherClasses.setSelection(tempPosition);
                            } else {
                                // With no classes, the saved class id is cleared, so a later run
                                // does not restore a class the server no longer lists.
                                SessionManager.putStringPref("teacher_class_id", "", activity);
                                Toast.makeText(getContext(), "No Class Found!", Toast.LENGTH_SHORT).show();

                                }
                            // Inactive modules leave null slots in both arrays, and the loops
                            // below drop null and empty entries. For example, modules A (active),
                            // B (inactive) and C (active) give list_string [A, null, C], and the
                            // grid names become [A, C].
                            String[] list_string = new String[dataHome.size()];

                            int size_in_length = dataHome.size();

                            String[] list_s = new String[dataHome.size()];
                            for (int i = 0; i < dataHome.size(); i++) {
                                if (dataHome.get(i).getIsActive()) {
                                    list_string[i] = dataHome.get(i).getModuleName();
                                    list_s[i] = dataHome.get(i).getIcon();
                                }
                            }

                            List<String> stringList = new ArrayList<String>();
                            for (int i = 0; i < size_in_length; i++) {
                                String returnString = list_string[i];
                                if(returnString!=null && returnString.length()>0){
                                    stringList.add(returnString);
                                }
                            }

                            String[] list_s_name = stringList.toArray(new String[stringList.size()]);

                            // Icons are filtered separately from names, so names and icons line up
                            // by index only while each active module has both a non-empty name and
                            // a non-empty icon.
                            List<String> stringList2 = new ArrayList<String>();
                            for (int k = 0; k < size_in_length; k++) {
                                String returnString2 = list_s[k];
                                if(returnString2!=null && returnString2.length()>0){
                                    stringList2.add(returnString2);
                                }
                            }
                            String[] list_s_Icon = stringList2.toArray(new String[stringList.size()]);

                            Log.d("response list_s: ", ""+list_s_Icon);
                            Log.d("response list_s: ", ""+list_s_name);


                            // The grid shows name i with icon i.
                            homeAdapter = new HomeAdapter(activity, list_s_name, list_s_Icon);
                            gv_home.setAdapter(homeAdapter);

                        } else {
                            Toast.makeText(getContext(), "No Class Found!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // For a non-2xx response, the message comes from the JSON error body; if that
                    // cannot be read or parsed, the exception's own message is shown instead.
                    GlobalClass.dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String msg = jsonObject.getString("message");
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelHome> call, Throwable t) {
                // A network failure only dismisses the loader and logs the error, so the screen
                // keeps its restored values.
                GlobalClass.dismissLoading();
                Log.e("Response", "onFailure" + t.getMessage());
            }
        });
    }

    /**
     * The ids last read back from preferences by onCreateView and the spinner listeners. They are
     * compared against the server lists on the first selection.
     */
    private String class_id_present, section_id_present;

    /**
     * Requests the sections of class_id and fills the section spinner, selecting the saved section
     * if the server still lists it. No request is sent when class_id is empty.
     */
    public void getSections(Activity context) {
        String accesstoken = SessionManager.getStringPref("access_token", context);
        ApiInterface apiInterface = APIClient.getRetrofitInstance().create(ApiInterface.class);
        if (class_id.equals("")) {
            Toast.makeText(context, "No Class Found!", Toast.LENGTH_SHORT).show();
        } else {
            Call call = apiInterface.getSectionsByClassId("YOUR_API_KEY",accesstoken,class_id);
            Log.d("response hit ", "url: " + call.request().url());
            call.enqueue(new Callback<ModelGetClassBySectionID>() {
                @Override
                public void onResponse(Call<ModelGetClassBySectionID> call, Response<ModelGetClassBySectionID> response) {

                    Log.d("response body",""+response.body());

                    if (response.isSuccessful()) {

                        if (response.body().getStatus() == 200) {
                            Log.d("response success",""+new Gson().toJson(response.body().getData()));
                            dataSections = response.body().getData();

                            // With no sections, the spinner is emptied and the saved section id is
                            // cleared; the loop below then runs zero times.
                            if (dataSections.size() == 0) {
                                spSections.setAdapter(null);
                                SessionManager.putStringPref("teacher_section_id", "", context);
                                Toast.makeText(context, "No Section Found!", Toast.LENGTH_SHORT).show();
                            }

                            String[] spinnerArraySection = new String[dataSections.size()];
                            int tempPosition = 0;
                            for (int i = 0; i < dataSections.size(); i++) {
                                spinnerArraySection[i] = dataSections.get(i).getSectionName();
                                // As with classes, the last section whose id matches the saved id
                                // sets the position; otherwise position 0 is used.
                                if (SessionManager.getStringPref("teacher_section_id", getContext()).equals(dataSections.get(i).getId())){
                                    tempPosition = i;
                                }
                                ArrayAdapter<String> adapterSections = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArraySection);
                                adapterSections.setDropDownViewResource
                                        (android.R.layout.simple_spinner_dropdown_item);
                                spSections.setAdapter(adapterSections);
                            }
                            // Moving the selection leads the section listener to store the chosen
                            // section.
                            spSections.setSelection(tempPosition);
                        } else {
                            // A body status other than 200 clears the spinner and the saved
                            // section id, and shows the server's message.
                            spSections.setAdapter(null);
                            SessionManager.putStringPref("teacher_section_id", "", context);
                            Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The error body's JSON message is shown; any read or parse exception
                        // shows its own message instead.
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            String msg = jsonObject.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ModelGetClassBySectionID> call, Throwable t) {

                }
            });
        }
    }

    /**
     * True only when an active network exists and reports itself connected. It does not check that
     * the server can be reached.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager cm=(ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * Repeats the connectivity check each time the fragment resumes, so losing the network while
     * the screen was away is caught on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isNetworkAvailable()) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert!")
                    .setMessage("No Internet Connection,check your settings")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).show();

        }
    }

    /**
     * Runs the same check whenever a result returns to this fragment, whatever its request or
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(!isNetworkAvailable()){
            new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert!")
                    .setMessage("No Internet Connection,check your settings")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).show();

        }
    }

}
