/*
 * Hosts the main navigation: a bottom navigation bar bound to the navigation host fragment, with
 * colored icons set on its four entries.
 */
package com.garribex.teachers.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.garribex.teachers.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Listing these four destinations marks each one as top-level for NavigationUI, rather
        // than as a child of the others.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,R.id.navigation_bell, R.id.navigation_settings, R.id.navigation_profile)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);

        // The icons are replaced after setupWithNavController, on the menu the bar already holds.
        // Each findItem id must exist in that menu, or setIcon is called on null.
        Menu menu = navView.getMenu();
        menu.findItem(R.id.navigation_home).setIcon(getResources().getDrawable(R.drawable.home_colored));
        menu.findItem(R.id.navigation_bell).setIcon(getResources().getDrawable(R.drawable.bell_colored));
        menu.findItem(R.id.navigation_settings).setIcon(getResources().getDrawable(R.drawable.setttings_colored));
        menu.findItem(R.id.navigation_profile).setIcon(getResources().getDrawable(R.drawable.profile_colored));
    }

}
