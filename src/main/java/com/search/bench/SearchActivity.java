/*
 * Shows a map of benches stored in Firebase for the city passed in the launching intent, and lets
 * the user edit, soft-delete, search and ban. onCreate sets up ads, Firebase and crash reporting,
 * geocodes the city synchronously, then asks for the map; onMapReady centres the camera and calls
 * query, which redraws one marker per live bench. Each marker's tag holds its database key, which
 * the marker-click handler uses to load that bench and, if the current user created it, open an
 * edit/delete dialog. Every edit ends with query again so the markers reflect the write.
 */
package com.search.bench;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SearchActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady, so query must not run before the map callback.
     */
    private GoogleMap mMap;
    /**
     * Root of the database; benches sit directly under it by key, next to the blockedUsers node.
     */
    private DatabaseReference myRef;
    private FirebaseAuth mAuth;
    /**
     * Null if geocoding failed or found nothing, in which case the camera is left where it is.
     */
    private LatLng latLng;

    public static String EncodeString(String string) {
        return string.replace(".", "*");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //Random number
        if ((new Random().nextInt(100)) <= 15) {
            InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_page));

            AdRequest interRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(interRequest);
        }

        // Database
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference();
        // mAuth must be set before logUser, which reads the current user's email from it.
        mAuth = FirebaseAuth.getInstance();

        Fabric.with(this, new Crashlytics());
        logUser();

        //Action bar
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Geocode the city name
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
            // Asks for at most one match and uses only the first; an empty list or an IOException
            // leaves latLng null.
            List<Address> addresses = geocoder.getFromLocationName(getIntent().getStringExtra("city"), 1);
            if (!addresses.isEmpty()) {
                latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
            } catch (IOException e) {
            e.printStackTrace();
        }
        //Banner Adds
        AdView adbot = findViewById(R.id.adbotm);
        AdRequest adRequest = new AdRequest.Builder().build();
        adbot.loadAd(adRequest);

        // Requested after geocoding so that latLng is already known when onMapReady runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        if (latLng != null) {
            // Zoom level 17 frames a few streets around the geocoded point.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
        query(getIntent().getStringExtra("city"));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // The tag is the bench's database key, set in query when the marker was added.
                final String id = (String) marker.getTag();
                Query query = myRef.child(id);
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {

                        mAuth.getCurrentUser().getEmail();
                        if (dataSnapshot.exists()) {
                            // Only the bench's creator, compared by email, gets the edit dialog;
                            // everyone else gets a toast.
                            if (dataSnapshot.child("creator").getValue().toString().equals(mAuth.getCurrentUser().getEmail())) {

                                final Dialog dialog = new Dialog(SearchActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setContentView(R.layout.delete_edit);

                                final EditText descriptionBox = dialog.findViewById(R.id.descbench);
                                final CheckBox checkBox = dialog.findViewById(R.id.checkbench);

                                Button deleteButton = dialog.findViewById(R.id.nocreate);
                                Button acceptButton = dialog.findViewById(R.id.create);

                                dialog.show();

                                deleteButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deletion only sets the elim flag, and query skips
                                        // flagged benches, so the record stays but its marker
                                        // disappears after the redraw below.
                                        myRef.child(id).child("elim").setValue(true);
                                        dialog.dismiss();
                                        Toast.makeText(SearchActivity.this, R.string.bench_deleted, Toast.LENGTH_SHORT).show();
                                        query(getIntent().getStringExtra("city"));
                                    }
                                });
                                acceptButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty box keeps the old description, while the
                                        // checkbox state is always written, so secluded can be
                                        // cleared but desc cannot.
                                        if (!descriptionBox.getText().toString().equals("")) {
                                            myRef.child(id).child("desc").setValue(descriptionBox.getText().toString());
                                        }
                                        myRef.child(id).child("secluded").setValue(checkBox.isChecked());
                                        dialog.dismiss();
                                        Toast.makeText(SearchActivity.this, R.string.bench_modified, Toast.LENGTH_SHORT).show();
                                        //Update markers
                                        query(getIntent().getStringExtra("city"));
                                    }
                                });
                            } else {
                                Toast.makeText(SearchActivity.this, R.string.not_yours, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // Returning false keeps the map's default marker behaviour, so the info window
                // still opens while the database read runs.
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

        // The ban entry is shown only when the signed-in email equals one fixed account; logout is
        // always hidden on this screen.
        menu.findItem(R.id.ban).setVisible(mAuth.getCurrentUser().getEmail().equals("admin@mail.example"));
        menu.findItem(R.id.logout).setVisible(false);

        final AutoCompleteTextView searchView = (AutoCompleteTextView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropmenu, LoginActivity.places);

        searchView.setAdapter(adapter);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Sets the minimum width to the full screen width, so the search field fills the action
        // bar.
        searchView.setMinWidth(screenWidth);

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Opens the suggestion list on any touch, even before typing; returning false lets
                // the field still handle the touch normally.
                searchView.showDropDown();
                searchView.requestFocus();
                return false;
            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Clearing on focus loss means a half-typed city does not stay in the field.
                    searchView.setText("");
                }
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a fresh SearchActivity for the chosen city and finishes this one, so the
                // back stack does not grow with each search.
                Intent miIntent = new Intent(getBaseContext(), SearchActivity.class);
                miIntent.putExtra("city", adapter.getItem(position));
                startActivity(miIntent);
                finish();
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.info:
                Intent miIntent = new Intent(getBaseContext(), CreditsActivity.class);
                startActivity(miIntent);
                finish();
                break;
            case R.id.setting:
                Intent miIntent2 = new Intent(getBaseContext(), SettingActivity.class);
                startActivity(miIntent2);
                finish();
                break;
            case R.id.ban:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.ban));

                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);

                final EditText ban = new EditText(this);
                layout.addView(ban);

                dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the typed email as blocked under its encoded key; the text is
                        // written as entered, empty included.
                        myRef.child("blockedUsers").child(EncodeString(ban.getText().toString())).setValue(true);
                    }

                });
                dialog.setView(layout);
                dialog.show();
                break;
            // Any other item, including the home/up arrow enabled in onCreate, closes this screen.
            default:
                finish();
                break;
        }
        return true;
    }


    private void query(String city) {
        // Removes every marker first, so repeated calls after edits do not leave stale or
        // duplicate markers.
        mMap.clear();
        Query query = myRef.orderByChild("title").startAt(city).endAt(city + "\uf8ff");
        query.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                        Bench bench = childSnapshot.getValue(Bench.class);

                        // Soft-deleted benches are skipped, which is how a delete from the dialog
                        // leaves the map.
                        if (!bench.getElim()) {
                            Marker marker;

                            if (!bench.getSecluded()) {
                                // Non-secluded benches get red markers titled with the text after
                                // the first comma, so "X,Park" shows as "Park".
                                marker = mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(bench.getLat(), bench.getLon()))
                                        .title(bench.getTitle().split(",")[1])
                                        .snippet(bench.getDesc())
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                            } else {
                                // Secluded benches get blue markers and keep the full title.
                                marker = mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(bench.getLat(), bench.getLon()))
                                        .title(bench.getTitle())
                                        .snippet(bench.getDesc())
                                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                            }
                            // Stores the key that the marker-click handler later reads to load
                            // this bench.
                            marker.setTag(childSnapshot.getKey());
                        }


                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    private void logUser() {
        // Reports a fixed user name plus the current email, so crash reports from this screen can
        // be traced to an account.
        Crashlytics.setUserName("Search");
        Crashlytics.setUserEmail(mAuth.getCurrentUser().getEmail());
    }
}
