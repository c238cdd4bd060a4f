/*
 * Robolectric tests that drive SearchActivity over a database rewritten before each test, then
 * check the map's markers and camera, the dialogs and toasts shown, and the activities started.
 * Before each test, the signed-in email is reset and Barcelona is opened over three Barcelona
 * benches, one Madrid bench and a blocked user. Restarts must go through start, which keeps the
 * newest activity's map in the map field.
 */
package com.search.bench;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.*;
import android.widget.*;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.*;
import com.google.firebase.database.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchActivityTest.DeviceGeocoder.class)
public class SearchActivityTest {

    /** The device's geocoder: every city but Nowhere is at 41.4, 2.2. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double a, double b, double c, double d) {
            Address address = new Address(Locale.ROOT);
            address.setLatitude(41.4);
            address.setLongitude(2.2);
            return name.equals("Nowhere") ? List.of() : List.of(address);
        }
    }

    private SearchActivity activity;
    private GoogleMap map;

    @Before
    public void start() {
        // System properties outlive a test, so the email is reset here.
        System.setProperty("bench.email", "me@mail.example");
        // Writing the root replaces the whole tree, so deletes and bans from earlier tests never
        // leak in.
        FirebaseDatabase.getInstance().getReference().setValue(Map.of(
                "b1", bench("Barcelona,Plaza", false, false, "me"),
                "b2", bench("Barcelona,Park", true, false, "you"),
                "b3", bench("Barcelona,Gone", false, true, "me"),
                "m1", bench("Madrid,Retiro", false, false, "me"),
                "blockedUsers", Map.of("x@mail*example", true)));
        activity = start(new Intent().putExtra("city", "Barcelona"));
    }

    /**
     * Creator "me" matches the email set in start; "you" does not.
     */
    private static Map<String, Object> bench(String title, boolean secluded, boolean elim, String creator) {
        return Map.of("title", title, "desc", "shade", "secluded", secluded, "elim", elim, "creator", creator + "@mail.example");
    }

    private SearchActivity start(Intent intent) {
        // setup runs create, start and resume; the fragment returns its map synchronously, so map
        // is this activity's map once start returns.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        return activity;
    }

    private Menu menu() {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private Dialog tapOwnBench() {
        // Marker 1 is Plaza, created by me; marker 0 is Park, created by you.
        map.markerClickListener.onMarkerClick(map.markers.get(1));
        return ShadowDialog.getLatestDialog();
    }

    private String markers() {
        // Renders each marker as title, hue and snippet; hue 0.0 is red and 240.0 is blue.
        return map.markers.stream().map(m -> m.options.title + " " + m.options.icon + " " + m.options.snippet).toList().toString();
    }

    @Test
    public void theLauncherOpensTheFirstCity() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(login.isFinishing());
        start(shadowOf(login).getNextStartedActivity());
        // Only Madrid's bench shows, red with its prefix dropped, so the first place is Madrid.
        assertEquals("[Retiro 0.0 shade]", markers());
    }

    @Test
    public void theCitysOpenBenchesAreRedAndSecludedOnesBlue() {
        // Secluded Park is blue with its full title, and open Plaza is red without its prefix;
        // Gone is elim and Retiro is in Madrid, so neither shows.
        assertEquals("[Barcelona,Park 240.0 shade, Plaza 0.0 shade]", markers());
        assertEquals(41.4, map.camera.target.latitude, 0);
        assertEquals(17, map.camera.zoom, 0);
        start(new Intent().putExtra("city", "Nowhere"));
        // Nowhere geocodes to nothing, so the camera never moves.
        assertNull(map.camera);
    }

    @Test
    public void onlyYourBenchOpensTheDialog() {
        map.markerClickListener.onMarkerClick(map.markers.get(0));
        assertEquals("This bench is not yours", ShadowToast.getTextOfLatestToast());
        assertTrue(tapOwnBench().isShowing());
    }

    @Test
    public void acceptWritesTheBoxesAndRedraws() {
        Dialog dialog = tapOwnBench();
        ((EditText) dialog.findViewById(R.id.descbench)).setText("sunny");
        ((CheckBox) dialog.findViewById(R.id.checkbench)).setChecked(true);
        dialog.findViewById(R.id.create).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Bench modified", ShadowToast.getTextOfLatestToast());
        // The checked box made Plaza secluded: blue, with its full title and the new description.
        assertEquals("[Barcelona,Park 240.0 shade, Barcelona,Plaza 240.0 sunny]", markers());
        tapOwnBench().findViewById(R.id.create).performClick();
        // Accepting the reopened dialog untouched turns Plaza red again; the description stays
        // sunny.
        assertEquals("[Barcelona,Park 240.0 shade, Plaza 0.0 sunny]", markers());
    }

    @Test
    public void deleteEliminatesYourBench() {
        tapOwnBench().findViewById(R.id.nocreate).performClick();
        assertEquals("Bench deleted", ShadowToast.getTextOfLatestToast());
        // Restarting reloads the benches; only Park is left.
        start(activity.getIntent());
        assertEquals("[Barcelona,Park 240.0 shade]", markers());
    }

    @Test
    public void pickingAFilteredCityOpensIt() {
        LoginActivity.places = List.of("Madrid", "Barcelona");
        AutoCompleteTextView box = (AutoCompleteTextView) menu().findItem(R.id.search).getActionView();
        box.setText("Bar");
        // Filtering finishes on another thread and posts back, so the main looper is idled until
        // only Barcelona matches; otherwise the loop never ends.
        while (box.getAdapter().getCount() != 1) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Barcelona", shadowOf(activity).getNextStartedActivity().getStringExtra("city"));
        assertTrue(activity.isFinishing());
        box.getOnFocusChangeListener().onFocusChange(box, false);
        assertEquals("", box.getText().toString());
    }

    private Intent opens(int item) {
        // Restarts first, since each menu click finishes the activity; returns null when the item
        // starts nothing.
        activity = start(activity.getIntent());
        shadowOf(activity).clickMenuItem(item);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuLinksOpenTheirScreens() {
        assertEquals(".CreditsActivity", opens(R.id.info).getComponent().getShortClassName());
        assertEquals(".SettingActivity", opens(R.id.setting).getComponent().getShortClassName());
        assertNull(opens(android.R.id.home));
    }

    @Test
    public void onlyTheAdminBansAUser() {
        assertFalse(menu().findItem(R.id.ban).isVisible());
        System.setProperty("bench.email", "admin@mail.example");
        activity = start(activity.getIntent());
        assertTrue(menu().findItem(R.id.ban).isVisible());
        // The admin sees ban and loses logout.
        assertFalse(menu().findItem(R.id.logout).isVisible());
        shadowOf(activity).clickMenuItem(R.id.ban);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("bad.guy@mail.example");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Bans are stored under the email, with its dots written as asterisks.
        FirebaseDatabase.getInstance().getReference().child("blockedUsers/bad*guy@mail*example")
                .addListenerForSingleValueEvent(snapshot -> assertEquals(true, snapshot.getValue()));
    }

    @Test
    public void theBannerLoadsAndTheUserIsLogged() {
        // The banner was sent a request, and Crashlytics got the signed-in email.
        assertNotNull(((AdView) activity.findViewById(R.id.adbotm)).request);
        assertEquals("me@mail.example", Crashlytics.userEmail);
    }
}
