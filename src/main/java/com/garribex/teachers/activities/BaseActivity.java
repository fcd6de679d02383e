package com.garribex.teachers.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.R;
import com.garribex.teachers.Utils.APIClient;

import java.util.ArrayList;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new APIClient(this);
        fillList(getSharedPreferences("LANG", MODE_PRIVATE).getString("LANG", "en"));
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
