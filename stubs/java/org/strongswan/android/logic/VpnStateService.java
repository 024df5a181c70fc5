// Stand-in for the strongSwan VPN engine's state service, which is not served here.
// A plain bound service that keeps the VPN state: connect() takes the stored
// profile by its UUID and goes CONNECTING, then CONNECTED; disconnect() goes
// DISABLED. No tunnel is built. Listeners are told of each change on the main thread.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() posts its CONNECTED step to the main looper, so that step runs only after the caller
 * returns, and it is skipped if a disconnect or a connect to another profile has changed the state
 * or profile first.
 */
public class VpnStateService extends Service {

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VpnStateListener> listeners = new ArrayList<>();
    private State state = State.DISABLED;
    private VpnProfile profile;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    public void connect(Bundle profileInfo, boolean fromScratch) {
        String uuid = profileInfo == null ? null : profileInfo.getString(VpnProfileDataSource.KEY_UUID);
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        final VpnProfile found = dataSource.getVpnProfile(uuid);
        dataSource.close();
        if (found == null) {
            setState(State.DISABLED);
            return;
        }
        profile = found;
        setState(State.CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == State.CONNECTING && profile == found) {
                    setState(State.CONNECTED);
                }
            }
        });
    }

    public void disconnect() {
        setState(State.DISABLED);
    }

    private void setState(final State newState) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            state = newState;
            notifyListeners();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    state = newState;
                    notifyListeners();
                }
            });
        }
    }

    private void notifyListeners() {
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
