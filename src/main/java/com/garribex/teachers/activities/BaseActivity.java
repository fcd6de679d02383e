package com.garribex.teachers.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of every screen: keeps the language list for the title bar spinners, with the language in
 * force (the "LANG" preference, "en" by default) at position 0, since each spinner stores its
 * position 0 when the screen opens.
 */
public class BaseActivity extends AppCompatActivity {

    public static ArrayList<ListItemAddProg> allList = new ArrayList<>();

    static {
        fillList("en");
    }

    public static ArrayList<ListItemAddProg> getAllList() {
        return allList;
    }

    /** Applies the stored language before the screen inflates its layout, so its texts are in it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("LANG", MODE_PRIVATE);
        if (prefs.contains("LANG")) {
            Configuration config = new Configuration();
            config.locale = new Locale(prefs.getString("LANG", ""));
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        new APIClient(this);
        fillList(prefs.getString("LANG", "en"));
    }

    /**
     * The title bar's language spinner: a choice is stored under "LANG", and any position other
     * than 0 (the language in force) relaunches the screen, whose onCreate applies the stored language.
     */
    protected void setUpLanguageSpinner() {
        Spinner spinner = findViewById(R.id.spinner_item);
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_row, getAllList()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String lang = allList.get(parent.getSelectedItemPosition()).getLang();
                System.out.println("LOG:: Selected Item: " + lang);
                getSharedPreferences("LANG", MODE_PRIVATE).edit().putString("LANG", lang).apply();
                if (parent.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Refills the shared list in place, so spinners already holding it stay in step. */
    private static void fillList(String current) {
        ListItemAddProg english = new ListItemAddProg("English", R.drawable.flag_en, "en");
        ListItemAddProg hindi = new ListItemAddProg("\u0939\u093f\u0902\u0926\u0940", R.drawable.flag_hi, "hi");
        allList.clear();
        if ("hi".equals(current)) {
            allList.add(hindi);
            allList.add(english);
        } else {
            allList.add(english);
            allList.add(hindi);
        }
    }
}
