/*
 * Loads the places array into a shared static list, then starts the search screen on its first
 * place and finishes at once, so nothing is shown here.
 */
package com.search.bench;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    public static List<String> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        places = Arrays.asList(getResources().getStringArray(R.array.places));

        Intent miIntent = new Intent(getBaseContext(), SearchActivity.class);
        // An empty places array makes get(0) throw here.
        miIntent.putExtra("city", places.get(0));
        startActivity(miIntent);
        finish();
    }
}
