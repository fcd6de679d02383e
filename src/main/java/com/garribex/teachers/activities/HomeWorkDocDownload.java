/*
 * Shows a document in a WebView, with the link and title both taken from the launching Intent.
 * Like the other screens, it has a language spinner that saves a code and may relaunch the screen,
 * and it applies any saved locale before looking up views. Links ending in pdf or docx are wrapped
 * in an online viewer URL, and other links load directly.
 */
package com.garribex.teachers.activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garribex.teachers.Adapters.SpinnerAdapter;
import com.garribex.teachers.R;

import java.util.Locale;

public class HomeWorkDocDownload extends BaseActivity {

    Button btnBack;
    WebView webView;
    TextView tvActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeworkdocumentview);

        Spinner spinner = findViewById(R.id.spinner_item);
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_row, HomeActivity.getAllList()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SharedPreferences pref = getSharedPreferences("LANG", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int pos = parentView.getSelectedItemPosition();
                String item = BaseActivity.allList.get(pos).getLang();
                System.out.println("LOG:: Selected Item: " + item);
                editor.putString("LANG", item);
                editor.apply();
                // Restart the activity so the newly chosen language is applied
                if (parentView.getSelectedItemPosition() != 0) {
                    startActivity(getIntent());
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        SharedPreferences preferences = getSharedPreferences("LANG", MODE_PRIVATE);
        if (preferences.contains("LANG")) {
            Locale locale = new Locale(preferences.getString("LANG", ""));
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        getViews();

        // Both extras come from the screen that starts this one; for example, HomeWorkListActivity
        // passes the title HomeWork and the homework's document link. A missing title shows as the
        // text null because of the string concatenation below.
        String title = getIntent().getStringExtra("title");
        String downloadurl = getIntent().getStringExtra("document");
        Log.d("documentlink****", downloadurl);

        tvActivityTitle.setText("" + title);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever screen launched this one, unlike the list screens,
                // which start HomeActivity.
                finish();
            }
        });

        // Both viewer URLs end with the encoded downloadurl, whose letters are kept, so the endsWith
        // checks below test the document link's own ending.
        String docs = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(downloadurl);
        String pdf = "https://docs.google.com/viewer?url=" + Uri.encode(downloadurl);


        // For example, a link ending in report.pdf takes this branch and one ending in notes.docx
        // takes the next. One ending in notes.doc or REPORT.PDF takes the last, because endsWith
        // is case-sensitive and has to match docx in full.
        if (pdf.endsWith("pdf")) {
            webView.loadUrl(pdf);
            // Each branch applies the same four settings after loadUrl: JavaScript for the viewer
            // page, overview mode with a wide viewport so the page fits the screen width, and
            // built-in zoom.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        } else if (docs.endsWith("docx")) {
            webView.loadUrl(docs);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        } else {
            // Any other link is handed to the WebView unchanged, with no viewer wrapper.
            webView.loadUrl(downloadurl);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }

    }

    public void getViews() {
        btnBack = findViewById(R.id.btnBack);
        tvActivityTitle = findViewById(R.id.tvActivityTitle);
        webView = findViewById(R.id.webview);
    }
}
