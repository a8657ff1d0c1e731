/*
 * Bound Android service that tracks a trip while a client is bound: onBind builds a high-accuracy
 * fused location request, connects a GoogleApiClient and starts a one-second Handler tick. Once
 * connected, fixes arrive in onLocationChanged, which records each one, converts speed to km/h and
 * calls updateUI to add the hop distance and post a LocationChangeEvent on the bus. The tick posts
 * a TimeChangeEvent with elapsed time minus paused time. Static paused and connection state let
 * other code check or toggle tracking without a binding, and onUnbind stops updates, disconnects
 * and resets the distance and the anchor points.
 */
package com.live.streetview.GPS.tracker.app.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.live.streetview.GPS.tracker.app.data.model.Connection;
import com.live.streetview.GPS.tracker.app.event.LocationChangeEvent;
import com.live.streetview.GPS.tracker.app.event.TimeChangeEvent;
import com.live.streetview.GPS.tracker.app.utils.BusProvider;

import java.util.ArrayList;

import timber.log.Timber;

public class LocationService extends Service implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient mGoogleApiClient;

    LocationRequest mLocationRequest;

    /**
     * Requested update interval in ms; the 1 s fastest interval lets fixes arrive sooner when
     * another app's request triggers them.
     */
    private static final long INTERVAL = 2000;
    private static final long FASTEST_INTERVAL = 1000;

    /**
     * lStart is the previous fix and lEnd the latest; updateUI measures the hop between them and
     * then moves lStart up, so each pair is counted once.
     */
    Location lStart;
    Location lEnd;

    private long startTime;
    private long endTime;

    /**
     * Static, so the values outlive a single service instance; stopLocationUpdates and onUnbind
     * reset distance to zero.
     */
    static double speed;
    static double distance = 0;

    Location mCurrentLocation;

    /**
     * Static pause flag read by both updateUI and the timer, and set through setPaused without
     * needing a binding.
     */
    private static boolean paused = false;
    public static Connection connection = Connection.DISCONNECTED;

    //ADDED FOR STOPWATCH
    private Handler customHandler;
    /**
     * updatedTime is the last posted running time; pausedTime is wall time since the tick's start
     * minus that, and is recomputed only while paused.
     */
    long updatedTime = 0;
    long pausedTime = 0;

    ArrayList<Location> locationList = new ArrayList<>();

    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The request must exist before connect, because onConnected passes mLocationRequest to
        // requestLocationUpdates.
        createLocationRequest();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        // Anchors the total time in LocationChangeEvent; unlike the timer's count, it is not
        // adjusted for pauses.
        startTime = System.currentTimeMillis();
        connection = Connection.CONNECTED;
        paused = false;

        //ADDED FOR STOPWATCH
        customHandler = new Handler();
        // First tick after one second; each run then reposts itself until onUnbind removes the
        // callback.
        customHandler.postDelayed(updateTimerThread, 1000);

        return mBinder;
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.e("onConnected %s", bundle);
        // Location permission may be missing at runtime; the SecurityException is only logged, so
        // no fixes and no distance follow.
        try {
            //noinspection MissingPermission
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            Timber.e(e, "onConnected ");
        }
    }


    /**
     * Calls removeLocationUpdates only when connected, since the client may still be connecting or
     * may have failed.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        distance = 0;
    }

    @Override
    public void onConnectionSuspended(int i) {
        Timber.e("onConnectionSuspended: %s", "" + i);
    }


    @Override
    public void onLocationChanged(Location location) {
        Timber.e("onLocationChanged : %s %s ", "" + location.getLatitude(), "" + location.getLongitude());
        mCurrentLocation = location;
        // The first fix sets both ends to the same point, so its hop adds 0 km.
        if (lStart == null) {
            lStart = mCurrentLocation;
            lEnd = mCurrentLocation;
        } else
            lEnd = mCurrentLocation;

        //SPEED
        speed = location.getSpeed() * 18 / 5;

        // The speed above comes from getSpeed in m/s, and 18/5 converts it to km/h, so 5 m/s gives
        // 18 km/h; updateUI runs before this fix is appended to locationList.
        updateUI();
        locationList.add(location);
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed: " + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
        Timber.e("onConnectionFailed: %s", connectionResult.getErrorMessage());
    }

    /**
     * Called once per fix; it posts the cumulative values only while not paused.
     */
    private void updateUI() {
        // Distance accumulates in km (metres / 1000, so 250 m adds 0.25). While paused, lStart still
        // advances, so what is moved during the pause is not added after resuming.
        if (!paused) {
            //DISTANCE
            distance = (distance + (lStart.distanceTo(lEnd) / 1000.00));

            //TIME
            endTime = System.currentTimeMillis();

            // Wall time since binding, pauses included: bound at 10 000 ms with a fix at 70 000 ms
            // gives 60 000.
            long totalTime = endTime - startTime;

            BusProvider.getInstance().post(new LocationChangeEvent(totalTime, speed, distance));
        }

        lStart = lEnd;
    }

    /**
     * Its own startTime is captured when the service object is constructed, not in onBind, so it
     * can differ from the outer startTime.
     */
    private Runnable updateTimerThread = new Runnable() {
        long startTime = System.currentTimeMillis();

        @Override
        public void run() {
            // While paused, pausedTime is recomputed so that updatedTime stays frozen, and on
            // resume the subtraction continues from that value; 30 s since start with 5 s spent
            // paused posts 25 000 ms.
            if (!paused) {
                updatedTime = (System.currentTimeMillis() - startTime) - pausedTime;
                Timber.e("totalTime " + updatedTime);
                BusProvider.getInstance().post(new TimeChangeEvent(updatedTime));
            } else
                pausedTime = (System.currentTimeMillis() - startTime) - updatedTime;

            // Reposting even while paused keeps pausedTime growing.
            customHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Lets a client in the same process get the service object straight from the IBinder that
     * onBind returns.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onDestroy() {
        // -1 for every value signals to subscribers that tracking has ended; onUnbind posts the
        // same.
        BusProvider.getInstance().post(new LocationChangeEvent(-1,-1,-1));
        Timber.e("Service onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connection = Connection.DISCONNECTED;

        BusProvider.getInstance().post(new LocationChangeEvent(-1,-1,-1));

        stopLocationUpdates();

        // Disconnects after removing updates, because removeLocationUpdates needs a connected
        // client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        // Clearing the anchors makes the next session's first fix start at zero distance.
        lStart = null;
        lEnd = null;
        distance = 0;

        // Stops the one-second tick, so no TimeChangeEvent is posted after unbinding.
        customHandler.removeCallbacks(updateTimerThread);

        return super.onUnbind(intent);
    }

    //ADDED FOR PAUSE FUNCTION
    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

}
