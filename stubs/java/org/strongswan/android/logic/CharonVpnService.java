// Stand-in for the strongSwan VPN engine's VPN service, which is not served here.
// No device tunnel is built. Started with any action (the disconnect request;
// its hidden name is "" at run time) it binds to VpnStateService, which then
// goes DISABLED, unbinds and stops itself.
package org.strongswan.android.logic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.IBinder;

public class CharonVpnService extends VpnService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any action disconnects; strongSwan's service connects unless the action is its
        // disconnect request.
        if (intent != null && intent.getAction() != null) {
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ((VpnStateService.LocalBinder) service).getService().disconnect();
                    unbindService(this);
                    stopSelf();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            if (!bindService(new Intent(this, VpnStateService.class), connection, BIND_AUTO_CREATE)) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }
}
