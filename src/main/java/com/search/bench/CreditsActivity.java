/*
 * Shows the credits as a single TextView built in code and set as the whole content view, with no
 * layout resource or other behaviour.
 */
package com.search.bench;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView credits = new TextView(this);
        credits.setText("Benches, shared by their users.");
        setContentView(credits);
    }
}
