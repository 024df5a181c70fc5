/*
 * Drives the main screen of a strongSwan-based VPN client. It fetches an encoded server list
 * through FeedbackSender broadcasts, decodes it with the native decoder into ServerConfig objects,
 * and connects to a chosen server through the bound VpnStateService. The UI moves among three
 * integer states (0 disconnected, 1 connected, 2 connecting) through setConnectionState, and a
 * state listener, a delayed sync in onStart and an 8-second watchdog keep that state in step with
 * the service. In "Automatic" mode the watchdog walks serverIndex through the list until a server
 * connects or the list runs out. vpnService is set only in onServiceConnected, so paths that use
 * it depend on the bind from onCreate having completed.
 */
package com.selvabex.vpnco;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selvabex.vpnco.c.ServerConfig;
import com.selvabex.vpnco.d.DisconnectDialog;
import com.selvabex.vpnco.d.FailureDialog;
import com.selvabex.vpnco.d.RateDialog;
import com.selvabex.vpnco.utils.KeyHasher;
import com.selvabex.vpnco.utils.MessageUtils;
import com.selvabex.vpnco.vpnsetup.VpnProfileInstaller;
import com.text.codec.ByteStringDecoder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;

public class MainActivity extends AppCompatActivity
{

	/**
	 * Filled from native M574 during field initialisation, so the native library has to be loaded
	 * before the activity is constructed, or the call throws UnsatisfiedLinkError. It is checked
	 * together with secret by Terms.isCodeValid before every connect.
	 */
	String licenseKey = M574();
	/**
	 * Intent extra key that handleDisconnect reads to find a stored VPN profile UUID. It is public
	 * static, so it is reachable from other classes.
	 */
	public static final String profileKey = ByteStringDecoder.decode( new byte[]{} );
	private static final String bundleKey = ByteStringDecoder.decode( new byte[]{} );
	/**
	 * Null until serviceConnection receives the binder, and null again after
	 * onServiceDisconnected.
	 */
	private VpnStateService vpnService;
	ImageView connectButton;
	TextView connectText, timerLabel, serverNameText, ipText, locationTitle;
	ImageView powerImage, locationLogo;
	private BroadcastReceiver locationReceiver, resetReceiver;
	CountDownTimer countDownTimer;
	ArrayList<ServerConfig> servers;
	Boolean pending = false;

	private final ArrayList<KeyStore> keyStores = new ArrayList<>();
	/**
	 * Native value passed to Terms.isCodeValid and into VpnProfileInstaller.createProfile when a
	 * profile is built.
	 */
	String secret = Z420();

	public native String Z420();

	/**
	 * selectedServer starts as a non-null empty ServerConfig, so selectServer can test its server
	 * name without a null check on the object. connectedShow starts true, so openConnectedScreen
	 * does nothing until the connect button sets it false.
	 */
	public MainActivity()
	{
		servers = new ArrayList<>();
		selectedServer = new ServerConfig();
		connectedShow = true;
	}

	/**
	 * Uses the same radius for all eight entries (an x and a y radius for each of the four
	 * corners) to get evenly rounded corners. colorKey is a color resource id resolved through
	 * getResources, and the border is 3 px white.
	 */
	private Drawable createRoundedDrawable( int colorKey, int radius )
	{
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadii( new float[]{radius, radius, radius, radius, radius, radius, radius, radius} );
		gradientDrawable.setColor( getResources().getColor( colorKey ) );
		gradientDrawable.setStroke( 3, Color.WHITE );
		return gradientDrawable;
	}

	@Override
	public void onActivityResult( int reqCode, int resCode, Intent data )
	{
		super.
				onActivityResult( reqCode, resCode, data );
		// Request 100 is the VPN consent screen started in connectToServer. On approval,
		// selectServer(false, 0) repeats the server choice and the connect.
		if( reqCode == 100 )
		{
			if( resCode == RESULT_OK )
			{
				selectServer( false, 0 );


			}
			else
			{
				MessageUtils.show( this, ByteStringDecoder.decode( new byte[]{} ) );
			}
		}
		else if( reqCode == 200 )
		{
			// Any non-OK result for request 200 only shows a decoded message.
			if( resCode != RESULT_OK )
			{
				MessageUtils.show( this, ByteStringDecoder.decode( new byte[]{} ) );
			}
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.
				onCreate( savedInstanceState );
		// The layout has to be set before initAds and bindViews look up views by id.
		setContentView( R.layout.activity_main );
		// Loads the strongSwan trusted certificate store before any profile can be created.
		TrustedCertificateManager.getInstance().load();
		// Status bar and navigation bar colours can only be set from API 21 on.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
		{
			this.getWindow().setStatusBarColor( this.getResources().getColor( R.color.color_background ) );
			this.getWindow().setNavigationBarColor( this.getResources().getColor( R.color.color_background2 ) );

		}
		initAds();

		// Any stored value other than "YES" opens AgreePolicy on top of this activity, and the
		// rest of onCreate still runs. onStart reads the same field to decide whether to show an
		// interstitial.
		policyStatus = PreferenceManager.getDefaultSharedPreferences( this ).getString( ByteStringDecoder.decode( new byte[]{} )
				, ByteStringDecoder.decode( new byte[]{} ) );
		if( policyStatus.equals( "YES" ) )
		{

		}
		else
		{
			Intent intent = new Intent( MainActivity.this, AgreePolicy.class );
			startActivity( intent );
		}
		// Views are bound first, so the view fields exist before any broadcast or state change
		// touches them.
		bindViews();
		requestServerList();
		// Handles a location-choice broadcast. An extra equal to "YES" selects automatic mode:
		// serverIndex is reset and decoded labels are used. Any other value reads an int index
		// into servers, which has to be within the list's bounds. Either way the flag drawable is
		// found by name, the views are updated, and resetConnection ends any current session so
		// the next connect uses the new choice.
		locationReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context c, Intent i )
			{
				// Also unregisters serverResponseReceiver, so a server-list response that arrives
				// after a location choice is no longer handled.
				LocalBroadcastManager.getInstance( c ).unregisterReceiver( serverResponseReceiver );
				String receiverString = i.getStringExtra( ByteStringDecoder.decode( new byte[]{} ) );
				String locationName = ByteStringDecoder.decode( new byte[]{} ), locationFlag = ByteStringDecoder.decode( new byte[]{} );
				Integer selectedPosition = 0;
				if( receiverString.equals( "YES" ) )
				{
					serverIndex = 0;
					locationName =
							ByteStringDecoder.decode( new byte[]{} );
					locationFlag = ByteStringDecoder.decode( new byte[]{} );
					selectedLocation = ByteStringDecoder.decode( new byte[]{} );
				}
				else
				{
					selectedPosition = i.getIntExtra( ByteStringDecoder.decode( new byte[]{} ), 0 );
					locationName = servers.get( selectedPosition ).getLocation();
					locationFlag = servers.get( selectedPosition ).getCountry();
					selectedLocation = servers.get( selectedPosition ).getLocation();

				}

				// The flag name is derived from the country value by a decoded string replacement.
				// getIdentifier then finds the drawable by that name, returning 0 when none
				// matches.
				String flagName =
						locationFlag.replace( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
				int id = c.getResources().getIdentifier( flagName, ByteStringDecoder.decode( new byte[]{} )
						, c.getPackageName() );

				locationLogo.setImageResource( id );
				locationTitle.setText( locationName );
				resetConnection();

			}
		};
		LocalBroadcastManager.getInstance( this ).registerReceiver( locationReceiver,
				new IntentFilter( ByteStringDecoder.decode( new byte[]{} ) ) );
		// Any broadcast on this action forces the disconnected UI and tears the session down.
		resetReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context c, Intent i )
			{
				setConnectionState( 0 );
				resetConnection();
			}
		};
		// LocalBroadcastManager ignores an unregister for an absent receiver. Unregistering first
		// keeps the receiver registered only once.
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( resetReceiver );
		LocalBroadcastManager.getInstance( this ).registerReceiver( resetReceiver,
				new IntentFilter( ByteStringDecoder.decode( new byte[]{} ) ) );
		// BIND_AUTO_CREATE starts VpnStateService if needed. vpnService is assigned asynchronously
		// in serviceConnection, so it is still null for the rest of onCreate.
		bindService( new Intent( this, VpnStateService.class ), this.serviceConnection, Context.BIND_AUTO_CREATE );


	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the registrations made in onCreate and requestServerList. The listener is removed
		// only when the service was ever bound.
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( locationReceiver );
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( resetReceiver );
		LocalBroadcastManager.getInstance( this ).unregisterReceiver( serverResponseReceiver );
		if( vpnService != null )
		{
			vpnService.unregisterListener( stateListener );
		}
		unbindService( serviceConnection );
	}

	/**
	 * Looks up the stored profile whose UUID is in the intent extra, opening and closing the data
	 * source around that single lookup. The service is told to disconnect in both branches
	 * whenever it is CONNECTED or CONNECTING. In any other state nothing happens.
	 */
	private void handleDisconnect( Intent intent, Context context )
	{
		String profileUUID = intent.getStringExtra( profileKey );
		VpnProfile vpnProfile = null;
		if( profileUUID != null )
		{
			VpnProfileDataSource vpnProfileDataSource = new VpnProfileDataSource( context );
			vpnProfileDataSource.open();
			vpnProfile = vpnProfileDataSource.getVpnProfile( profileUUID );
			vpnProfileDataSource.close();
		}
		if( vpnService != null && (vpnService.getState() == VpnStateService.State.CONNECTED
				|| vpnService.getState() == VpnStateService.State.CONNECTING) )
		{
			if( vpnProfile != null && vpnProfile.equals( vpnService.getProfile() ) )
			{
				vpnService.disconnect();
			}
			else
			{
				Bundle bundinfo = new Bundle();
				bundinfo.putBoolean( bundleKey, true );
				vpnService.disconnect();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super
				.onResume();

		// pendingAction is read and reset before acting, so a deferred connected screen opens at
		// most once. Example: connect is pressed while showInterstitial returns true, giving 1.
		// The VPN connects, and stateListener turns that into 2. On the next onResume the screen
		// opens and the value is back to 0.
		int action = pendingAction;
		pendingAction = 0;
		if( action == 2 )
		{
			openConnectedScreen();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The interstitial is only attempted after the policy was accepted.
		if( policyStatus.equals( "YES" ) )
		{
			Splash.showInterstitial( ConfigValues.getInterstitialAdId(), ByteStringDecoder.decode( new byte[]{} ), MainActivity.this );
		}
		// After 700 ms the UI is re-synced from the service state: DISABLED gives 0, CONNECTING
		// gives 2 and CONNECTED gives 1. The delay gives the bind time to finish. If vpnService is
		// still null, or the state is anything else, the UI is left as it is.
		Handler syncHandler = new Handler( Looper.getMainLooper() );
		Runnable syncState = new Runnable()
		{
			@Override
			public void run()
			{
				if( vpnService != null )
				{

					if( vpnService.getState() == VpnStateService.State.DISABLED )
					{
						setConnectionState( 0 );
					}
					if( vpnService.getState() == VpnStateService.State.CONNECTING )
					{
						setConnectionState( 2 );
					}
					if( vpnService.getState() == VpnStateService.State.CONNECTED )
					{
						setConnectionState( 1 );
					}
				}
			}
		};
		syncHandler.postDelayed( syncState, 700 );
	}

	/**
	 * Native routine that turns the encoded server-list bytes into JSON array text. Both the
	 * response receiver and loadServers use it.
	 */
	public native String decoder( byte[] key );

	ServerConfig selectedServer;
	/**
	 * selectedLocation is compared with the literal "Automatic" in the watchdog and in
	 * selectServer to choose the automatic path.
	 */
	String policyStatus = ByteStringDecoder.decode( new byte[]{} ), selectedLocation = ByteStringDecoder.decode( new byte[]{} );

	int pendingAction = 0;
	// 0 = open the connected screen as soon as the VPN connects
	// 1 = defer the connected screen
	// 2 = open the connected screen on resume

	private VpnStateService.VpnStateListener stateListener = new VpnStateService.VpnStateListener()
	{
		// Reacts only to CONNECTED. It saves the connected flag and start time through KeyHasher
		// so startTimer can resume the elapsed time, then reports a decoded event with the server
		// name. Moving 1 to 2 is checked before 0, so a deferred screen is left to onResume rather
		// than opened here.
		@Override
		public void stateChanged()
		{
			// This listener is only registered inside connectToServer after vpnService was used,
			// so vpnService is non-null when it fires.
			if( vpnService.getState() == VpnStateService.State.CONNECTED )
			{
				KeyHasher.setConnected( MainActivity.this, true );
				KeyHasher.saveStart( MainActivity.this, System.currentTimeMillis() );
				setConnectionState( 1 );
				reportEvent( ByteStringDecoder.decode( new byte[]{} ), selectedServer.getServerName() );
				if( pendingAction == 1 )
				{
					pendingAction = 2;
				}
				if( pendingAction == 0 )
				{
					openConnectedScreen();
				}
			}
		}
	};

	/**
	 * connectionState mirrors the UI state (0, 1 or 2). serverIndex is the position in servers
	 * currently being tried in Automatic mode.
	 */
	Integer connectionState = 0, serverIndex = 0;

	/**
	 * Sets state 2 without touching any view and restarts the shared timer of the given activity.
	 * connectToServer calls it when connecting throws.
	 */
	public void markConnecting( MainActivity connectActivity )
	{
		connectionState = 2;
		connectActivity.restartTimer();
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so it is purged and replaced by a fresh
	 * one. Any exception is swallowed.
	 */
	public void restartTimer()
	{
		try
		{
			if( timer != null )
			{
				timer.cancel();
				timer.purge();
			}

			timer = new Timer();

		}
		catch( Exception e )
		{

		}
	}

	/**
	 * Tears down a session in order. It cancels the timer and drops every handler callback,
	 * including a pending 8-second watchdog. It then zeroes the state and index, cancels the
	 * two-hour alarm and disconnects the service. Finally it reports the event, clears the saved
	 * start time and installs a fresh timer.
	 */
	public void resetConnection()
	{
		timer.cancel();
		handler.removeCallbacksAndMessages( null );
		connectionState = serverIndex = 0;
		AlarmManager am = (AlarmManager) getSystemService( ALARM_SERVICE );
		Intent alarmIntent = new Intent( MainActivity.this, AlarmReciever.class );
		alarmIntent.setAction( ByteStringDecoder.decode( new byte[]{} ) );
		// Same PendingIntent as the alarm scheduled in connectToServer, so it can be cancelled
		PendingIntent pi = PendingIntent.getBroadcast( MainActivity.this, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		try
		{
			// Cancelling a PendingIntent that is not scheduled has no effect. Exceptions here are
			// ignored.
			am.cancel( pi );
		}
		catch( Exception e )
		{

		}
		// Uses the activity's own launch intent for the profile lookup.
		handleDisconnect( getIntent(), this );
		reportEvent( ByteStringDecoder.decode( new byte[]{} ), selectedServer.getServerName() );
		// Clearing the saved start keeps a later startTimer from resuming the old session's
		// elapsed time.
		KeyHasher.clearStart( this, 0L );
		restartTimer();
	}

	/**
	 * Created on the thread that constructs the activity. It carries the watchdog, which
	 * removeCallbacksAndMessages(null) clears entirely.
	 */
	final Handler handler = new Handler();
	Integer retryCount = 0;
	/**
	 * Static, so one Timer is shared by every MainActivity instance.
	 */
	private static Timer timer = new Timer();


	/**
	 * First schedules an RTC_WAKEUP alarm 2*60*60*1000 = 7,200,000 ms ahead with request code 100,
	 * which resetConnection cancels. VpnService.prepare returns null when consent is already
	 * granted. Otherwise the consent screen is started, and onActivityResult resumes the flow.
	 */
	private void connectToServer( ServerConfig server )
	{
		Calendar cal = Calendar.getInstance();
		cal.add( Calendar.MILLISECOND, 2 * 60 * 60 * 1000 );

		Intent alarmIntent = new Intent( MainActivity.this, AlarmReciever.class );
		alarmIntent.setAction( ByteStringDecoder.decode( new byte[]{} ) );
		int requestID = 100;
		AlarmManager am = (AlarmManager) getSystemService( ALARM_SERVICE );
		PendingIntent pi = PendingIntent.getBroadcast( MainActivity.this, requestID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		am.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi );


		serverNameText.setText( countryLabel( server.getCountry() ) + ByteStringDecoder.decode( new byte[]{} ) + server.getLocation() );
		Intent vpnCheckIntent = VpnService.prepare( this );

		if( vpnCheckIntent == null )
		{
			try
			{
				// When the license check fails, neither a connect nor a watchdog is started.
				if( Terms.isCodeValid( licenseKey, secret, this ) )
				{
					// Removing before adding keeps the listener attached once, so stateChanged
					// does not fire twice per transition.
					vpnService.unregisterListener( stateListener );
					vpnService.registerListener( stateListener );
					vpnService.connect( VpnProfileInstaller.createProfile( this, server.getVpnUsername(), server.getVpnPassword(), server.getServerName()
							, server.getCertificate(), secret ), true );
					// Watchdog that fires 8000 ms after the connect and acts only if the state is
					// still 2. In Automatic mode it gives up when serverIndex + 1 equals the list
					// size; for example, with 3 servers, index 2 gives 3 == 3, so the state is
					// reset and a toast is shown. Otherwise it reports the failed server, advances
					// the index and connects to the next one, which posts a new watchdog. A manual
					// location gets one attempt.
					handler.
							postDelayed( new Runnable()
							{
								public void run()
								{
									if( connectionState == 2 )
									{
										if( selectedLocation.equals( "Automatic" ) )
										{
											if( serverIndex + 1 == servers.size() )
											{
												setConnectionState( 0 );
												resetConnection();
												Toast.makeText( MainActivity.this,
														ByteStringDecoder.decode( new byte[]{} ), Toast.LENGTH_LONG ).show();
											}
											else
											{
												// Reported before serverIndex moves, so
												// selectedServer is still the server that timed out.
												reportConnection( selectedServer.getServerName() );
												serverIndex += 1;
												selectServer( true, serverIndex );
											}
										}
										else
										{
											reportConnection( selectedServer.getServerName() );
											setConnectionState( 0 );
											resetConnection();
											Toast.makeText( MainActivity.this,
													ByteStringDecoder.decode( new byte[]{} ), Toast.LENGTH_LONG ).show();
										}
									}
								}
							}, 8000 ); // 8 seconds
				}
			}
			catch( Exception e )
			{
				// Any exception from the license check, the listener calls or the connect leaves
				// the state marked as connecting.
				markConnecting( this );
			}
		}
		else
		{
			startActivityForResult( vpnCheckIntent, 100 );
		}
	}

	/**
	 * Session clock shown in timerLabel. The countdown ticks advance it, and stopTimer zeroes it.
	 */
	Integer seconds = 0, minutes = 0, hours = 0;

	private void startTimer()
	{
		if( countDownTimer != null )
		{
			countDownTimer.cancel();
		}
		int hoursPerDay = 24;
		long start = KeyHasher.getStart( this );
		// Resumes from the saved start, minus 6000 ms. Example: a start 3,725,000 ms ago gives an
		// elapsed of 3,719,000, and 3719 s gives 59 seconds, 61 % 60 = 1 minute and 1 hour, shown
		// as 01:01:59. At 10 ms or less the fields keep their current values.
		long elapsed = System.currentTimeMillis() - 6000 - start;
		if( elapsed > 10 )
		{
			seconds = (int) (elapsed / 1000) % 60;
			minutes = (int) (elapsed / (1000 * 60) % 60);
			hours = (int) (elapsed / (1000 * 60 * 60) % hoursPerDay);
		}
		// Runs for 300,000,000 ms (about 83.3 hours) with one tick per second. onFinish is empty,
		// so the clock stops advancing after that.
		countDownTimer = new CountDownTimer( 300000000, 1000 )
		{

			public void onTick( long millisUntilFinished )
			{
				// Carries upward: at 00:59:59 the next tick makes seconds 60, which becomes 0 with
				// minutes 60, which becomes 0 with hours 1, giving 01:00:00. Hours wrap to 0 at
				// 24.
				seconds += 1;
				int rollOver = 60;
				if( seconds == rollOver )
				{
					minutes += 1;
					seconds = 0;
				}
				if( minutes == rollOver )
				{
					minutes = 0;
					hours += 1;
				}
				if( hours == hoursPerDay )
				{
					hours = 0;
				}
				// Each field below 10 gets the same decoded prefix, and the fields are joined with
				// decoded separators.
				int twoDigits = 10;
				String strS, strM, strH;
				strS = String.valueOf( seconds );
				if( seconds < twoDigits )
				{
					strS = ByteStringDecoder.decode( new byte[]{} ) + strS;
				}

				strM = String.valueOf( minutes );
				if( minutes < twoDigits )
				{
					strM = ByteStringDecoder.decode( new byte[]{} ) + strM;

				}

				strH = String.valueOf( hours );
				if( hours < twoDigits )
				{
					strH = ByteStringDecoder.decode( new byte[]{} ) + strH;

				}

				timerLabel.setText( strH + ByteStringDecoder.decode( new byte[]{} ) + strM + ByteStringDecoder.decode( new byte[]{} ) + strS );
			}

			public void onFinish()
			{

			}

		}.start();
	}


	/**
	 * Only zeroes the clock and label when a countdown was ever created. Before the first connect
	 * the call changes nothing.
	 */
	private void stopTimer()

	{
		if( countDownTimer != null )
		{
			countDownTimer.cancel();
			seconds = 0;
			minutes = 0;
			hours = 0;
			timerLabel.setText( ByteStringDecoder.decode( new byte[]{} )
			);
		}
	}

	/**
	 * Stores the state, then redraws for 0, 1 or 2. Any other value is stored with no view change.
	 * Views must be bound beforehand.
	 */
	private void setConnectionState( Integer connectionState )

	{
		this.connectionState = connectionState;
		if( connectionState == 0 )
		{
			stopTimer();
			connectButton.clearAnimation();
			connectButton.setImageDrawable( getResources().getDrawable( R.drawable.co_not_connected ) );
			connectText.setText( ByteStringDecoder.decode( new byte[]{} ) );
			connectText.setTextColor( getResources().getColor( R.color.checked ) );
			powerImage.setImageDrawable( getResources().getDrawable( R.drawable.black_power ) );
			ipText.setText( ByteStringDecoder.decode( new byte[]{} ) );
			serverNameText.setText( ByteStringDecoder.decode( new byte[]{} ) );


		}
		else if( connectionState == 1 )
		{
			connectButton.clearAnimation();
			connectButton.setImageDrawable( getResources().getDrawable( R.drawable.co_connected ) );
			connectText.setText( ByteStringDecoder.decode( new byte[]{} ) );
			connectText.setTextColor( getResources().getColor( R.color.colorText ) );
			powerImage.setImageDrawable( getResources().getDrawable( R.drawable.lock_black ) );


			if( servers.size() == 0 || servers == null )
			{
				if( servers == null )
				{
					servers = new ArrayList<>();
				}

				// An empty list is reloaded from the encoded response saved in preferences, so the
				// connected server can still be matched after the live fetch failed.
				String previousResponse = PreferenceManager.getDefaultSharedPreferences( this ).getString( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
				try
				{
					loadServers( previousResponse );
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
			}

			// selectedServer becomes the first server whose name equals the gateway of the
			// service's current profile. With no match it stays as it was. getProfile() must
			// return a profile, which holds when the service reports CONNECTED.
			for( int i = 0; i < servers.size(); i++ )
			{
				if( servers.get( i ).getServerName().equals( vpnService.getProfile().getGateway() ) )
				{
					selectedServer = servers.get( i );

					break;
				}
			}
			ipText.setText( selectedServer.getServerName() );
			serverNameText.setText( countryLabel( selectedServer.getCountry() ) + selectedServer.getLocation() );
			startTimer();
		}
		else if( connectionState == 2 )
		{

			connectButton.setImageDrawable( getResources().getDrawable( R.drawable.co_connecting ) );

			// Rotates around its own centre (0.5 on both relative axes), one full turn per 1000 ms
			// at constant speed, forever, until a later state clears the animation.
			RotateAnimation rotate = new RotateAnimation( 0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			rotate.setDuration( 1000 );
			rotate.setInterpolator( new LinearInterpolator() );
			rotate.setRepeatMode( -1 );
			rotate.setRepeatCount( Animation.INFINITE );
			connectButton.startAnimation( rotate );
			connectText.setText( ByteStringDecoder.decode( new byte[]{} ) );
			connectText.setTextColor( getResources().getColor( R.color.checked ) );
			powerImage.setImageDrawable( getResources().getDrawable( R.drawable.black_power ) );
			serverNameText.setText( ByteStringDecoder.decode( new byte[]{} ) );

		}

	}

	/**
	 * Native routine used by buildDeviceToken.
	 */
	public native String encoder( String key );

	/**
	 * Maps 13 lowercase, hyphenated country keys to decoded labels. Any other key gets the default
	 * decoded label. country must be non-null, because equals is called on it.
	 */
	private String countryLabel( String country )
	{
		String label = ByteStringDecoder.decode( new byte[]{} );
		if( country.equals( "germany" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "canada" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "netherlands" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "india" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "finland" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "singapore" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "united-kingdom" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "united-states" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "australia" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "poland" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "france" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}

		else if( country.equals( "turkey" ) )

		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}
		else if( country.equals( "united-arab-emirates" ) )
		{
			label = ByteStringDecoder.decode( new byte[]{} );
		}


		return label;
	}

	/**
	 * Set false by the connect button before each attempt and true once the connected screen
	 * opens. This limits it to one connected screen per connect press.
	 */
	Boolean connectedShow;

	/**
	 * Shows the connected-screen interstitial, then opens ConnectedActivity with the selected
	 * server's name, location and country as extras.
	 */
	public void openConnectedScreen()
	{

		if( !connectedShow )
		{
			Splash.showInterstitial( ConfigValues.getConnectedInterstitialAdId()
					, ByteStringDecoder.decode( new byte[]{} ), MainActivity.this );
			connectedShow = true;
			Intent intent = new Intent( MainActivity.this, ConnectedActivity.class );
			intent.putExtra( ByteStringDecoder.decode( new byte[]{} ), selectedServer.getServerName() );
			intent.putExtra( ByteStringDecoder.decode( new byte[]{} ), selectedServer.getLocation() );
			intent.putExtra( ByteStringDecoder.decode( new byte[]{} ), selectedServer.getCountry() );
			startActivity( intent );
		}
	}

	/**
	 * Unregisters itself first, so each request gets one response. requestServerList registers it
	 * again on each retry. With a non-null response and status "YES", the still-encoded response
	 * is saved for offline fallback, then decoded and parsed into servers. Other outcomes retry,
	 * fall back to the saved copy, or show a failure dialog.
	 */
	private BroadcastReceiver serverResponseReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context c, Intent i )
		{

			LocalBroadcastManager.getInstance( c ).unregisterReceiver( serverResponseReceiver );

			String response = i.getStringExtra( ByteStringDecoder.decode( new byte[]{} ) );
			String status = i.getStringExtra( ByteStringDecoder.decode( new byte[]{} ) );
			if( response != null )
			{
				// Decoding happens before the status check, so it runs for failed statuses too.
				String decodedServer = decoder( response
						.getBytes() );
				if( status
						.equals( "YES" ) )
				{
					PreferenceManager.getDefaultSharedPreferences( MainActivity.this ).edit().putString( ByteStringDecoder
							.decode( new byte[]{} ), response ).apply();
					try
					{
						JSONArray jsonResponse = new JSONArray(
								decodedServer );
						// The list is cleared only after the array parses. A JSONException
						// part-way through the loop leaves the entries added so far.
						servers.clear();

						for( int n = 0; n < jsonResponse.length(); n++ )
						{
							JSONObject object = jsonResponse.getJSONObject( n );


							ServerConfig serverConfig = new ServerConfig();
							// getString throws JSONException when a key is missing, which ends
							// parsing for the rest of the array.
							serverConfig.setCountry( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setLocation( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setProtocol( object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setVpnUsername( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setIpAddress( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setServerName( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setVpnPassword( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setUsername( object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setConfigKey( object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
							serverConfig.setCertificate( object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );

							servers.add( serverConfig );
						}
					}
					catch( JSONException e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					SharedPreferences prefs =
							PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
					String previousResponse = prefs.getString( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
					// retryCount starts at 0 and is never reset in this class. The initial request
					// plus three retries gives at most four requests per activity.
					if( retryCount < 3 )
					{
						retryCount+=1;
						requestServerList();
						return;
					}
					// When this is reached, retryCount is 3, so !(retryCount > 2) is false and
					// only the saved copy decides. For example, an empty saved value shows the
					// dialog, and a non-empty one is loaded.
					if( !(retryCount > 2) || previousResponse
							.equals( "" ) )
					{

						FailureDialog failureDialog =
								new FailureDialog();
						failureDialog.showFailure(
								ByteStringDecoder.decode( new byte[]{} ),

								ByteStringDecoder.decode( new byte[]{} ),

								MainActivity.this );
						failureDialog.okButton.setOnClickListener( new View.OnClickListener()
						{
							@Override
							public void onClick( View view )
							{

								// finishAffinity closes every activity in this task.
								finishAffinity();
							}
						} );
					}
					else
					{
						if( retryCount > 2 && !previousResponse.equals( "" ) )
						{
							try
							{
								loadServers(
										previousResponse );
							}
							catch( JSONException e )
							{
								e.printStackTrace();
							}
						}
					}
				}

			}
			else
			{
				SharedPreferences prefs =
						PreferenceManager
								.getDefaultSharedPreferences( MainActivity.this );
				// A null response follows the same retry and fallback rules as a failed status.
				String previousResponse = prefs.getString( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );

				if( retryCount < 3 )
				{
					retryCount+=1;
					requestServerList();
					return;
				}
				if(  retryCount > 2 && !previousResponse
						.equals( "" ) )
				{
					try
					{
						loadServers(
								previousResponse
						);
					}
					catch( JSONException e )
					{
						e.printStackTrace();
					}
				}
				else
				{
					FailureDialog failureDialog =
							new FailureDialog();
					failureDialog
							.showFailure(
									ByteStringDecoder.decode( new byte[]{} ),

									ByteStringDecoder.decode( new byte[]{} ),

									MainActivity.this );
					FailureDialog.okButton
							.setOnClickListener( new View.OnClickListener()
									{
										@Override
										public void onClick( View view )
										{

											finishAffinity();
										}
									}
							);
				}
			}

		}
	};

	/**
	 * Parses a saved encoded response exactly as the receiver does. Parse errors go to the caller
	 * as JSONException, and servers is cleared only after the array itself parses.
	 */
	private void loadServers( String previousResponse ) throws JSONException
	{


		String decodedServer = decoder( previousResponse.getBytes() );

		JSONArray jsonResponse = new JSONArray( decodedServer );
		servers.clear();
		for( int i = 0; i < jsonResponse.length(); i++ )
		{
			JSONObject object = jsonResponse.getJSONObject( i );


			ServerConfig serverConfig = new ServerConfig();
			serverConfig
					.setCountry(
							object
									.getString(
											ByteStringDecoder.decode( new byte[]{} ) ) );

			serverConfig
					.setLocation(
							object
									.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig.setProtocol( object
					.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig.setVpnUsername( object
					.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig
					.setIpAddress(
							object
									.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig.setServerName( object
					.getString( ByteStringDecoder.decode( new byte[]{} ) ) );

			serverConfig
					.setVpnPassword(
							object.getString(
									ByteStringDecoder.decode( new byte[]{} ) ) );

			serverConfig.setUsername( object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig
					.setConfigKey(
							object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );
			serverConfig.setCertificate( object.getString( ByteStringDecoder.decode( new byte[]{} ) ) );

			servers.add( serverConfig );
		}
	}

	/**
	 * Native source of licenseKey.
	 */
	public native String M574();

	/**
	 * Builds a parameter map from a decoded constant pair, a fresh device token, the server name
	 * and the event. It is sent through FeedbackSender under a decoded action. It runs on each
	 * connect and each reset.
	 */
	private void reportEvent( String event, String serverName )

	{
		Map<String, String> connectParameter = new HashMap<>();
		connectParameter.put( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
		connectParameter
				.put( ByteStringDecoder
						.decode( new byte[]{} ), buildDeviceToken() );
		connectParameter.put( ByteStringDecoder.decode( new byte[]{} ), serverName );

		connectParameter
				.put( ByteStringDecoder
						.decode( new byte[]{} ), event );
		FeedbackSender.fetchAndBroadcast( connectParameter, MainActivity.this, ByteStringDecoder.decode( new byte[]{} ) );
	}

	/**
	 * increase is true only from the watchdog, which picks servers.get(position) directly. A
	 * manual location picks the first server with that location and keeps the previous one when
	 * none matches. Automatic keeps the current server unless it has no name yet. In that case it
	 * takes the first server, or on an empty list shows a toast and returns to state 0 without
	 * connecting.
	 */
	private void selectServer( boolean increase, Integer position )
	{
		if( increase )
		{

			selectedServer = servers.get( position );
		}
		else if( !selectedLocation.equals( "Automatic" ) )
		{


			for( int i = 0; i < servers.size(); i++ )
			{
				if( selectedLocation.equals( servers.get( i ).getLocation() ) )
				{
					selectedServer = servers.get( i );
					break;
				}
			}
		}
		else
		{
			if( selectedServer.getServerName() == null )
			{
				if( servers.size() == 0 )
				{

					Toast.makeText( this,
							ByteStringDecoder.decode( new byte[]{} ), Toast.LENGTH_SHORT ).show();
					setConnectionState( 0 );
					return;
				}
				selectedServer = servers.get( 0 );
			}
		}
		this.connectToServer( selectedServer );
	}

	/**
	 * Same map as reportEvent without the event entry. The watchdog calls it for a server that
	 * failed to connect within 8 seconds.
	 */
	private void reportConnection( String serverName )
	{
		Map<String, String> connectParameter = new HashMap<>();

		connectParameter
				.put( ByteStringDecoder
						.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
		connectParameter
				.put( ByteStringDecoder
						.decode( new byte[]{} ), buildDeviceToken() );

		connectParameter.put( ByteStringDecoder.decode( new byte[]{} ), serverName );
		FeedbackSender.fetchAndBroadcast( connectParameter, MainActivity.this, ByteStringDecoder.decode( new byte[]{} ) );

	}

	/**
	 * Joins the current Unix time in whole seconds (for example 5,432 ms gives 5), a decoded
	 * separator and ANDROID_ID, then passes the result through the native encoder. The token
	 * therefore changes from one second to the next.
	 */
	private String buildDeviceToken()
	{
		String androidID = Settings.Secure.getString( getContentResolver(),
				Settings.Secure.ANDROID_ID );
		return encoder( String.valueOf( System.currentTimeMillis() / 1000 
				) + ByteStringDecoder.decode( new byte[]{} ) + androidID );
	}


	/**
	 * Adds a full-width banner AdView to blogLayout. The layout must already be inflated.
	 */
	private void initAds()
	{
		LinearLayout layout = findViewById( R.id.blogLayout );
		AdView adView = new AdView( this );
		adView.setAdSize( AdSize.BANNER );
		adView.setAdUnitId( ConfigValues.getBannerAdId() );
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd( adRequest );
		layout.addView( adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows a DisconnectDialog. Confirming it shows an interstitial, resets to state 0, tears the
	 * session down and increments a stored disconnect counter. The rating dialog appears only
	 * while the stored rating value is empty and the counter hits 3, 6, 11, 16, 23, 30, 50 or 100.
	 * For example, a count of 5 becomes 6 and the dialog shows.
	 */
	private void setupRateDialog()
	{
		DisconnectDialog disconnectDialog = new DisconnectDialog();
		disconnectDialog.show( this );
		disconnectDialog.okButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				Splash.showInterstitial( ConfigValues.getInterstitialAdId(), ByteStringDecoder.decode( new byte[]{} ), MainActivity.this );
				setConnectionState( 0 );
				resetConnection();
				KeyHasher.clearStart( MainActivity.this, 0L );
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( MainActivity.this );

				Integer connectCount = prefs.
						getInt( ByteStringDecoder.decode( new byte[]{} ), 0 ) + 1;
				PreferenceManager.getDefaultSharedPreferences( MainActivity.this )
						.edit().
						putInt( ByteStringDecoder.decode( new byte[]{} ),
								connectCount ).
						apply();
				DisconnectDialog.dismiss();
				String rateValue = prefs.getString( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );

				if( rateValue.equals( "" )
						&& (connectCount == 3 || connectCount == 6 || connectCount == 11 || connectCount == 16
						|| connectCount == 23 || connectCount == 30 || connectCount == 50 || connectCount == 100
				) )
				{
					RateDialog rateDialog = new RateDialog();
					rateDialog.show( MainActivity.this );
					rateDialog.
							okButton.setOnClickListener( new View.OnClickListener()
					{
						@Override
						public void onClick( View view )
						{
							RateDialog.dismiss();
						}
					} );
				}
			}
		} );
	}

	/**
	 * Wires the menu, share, location and connect controls, then looks up the remaining views.
	 */
	public void bindViews()
	{
		ImageView topMenu = findViewById( R.id.main_menu );
		topMenu.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				Intent intent = new Intent( MainActivity.this, Menu.class );
				startActivity( intent );
			}
		} );
		ImageView share = findViewById( R.id.main_share );
		share.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				shareApp();
			}
		} );

		LinearLayout locationLayout = findViewById( R.id.location_layout );
		locationLayout.setBackground( createRoundedDrawable( R.color.color_location_bg, 100 ) );
		locationLayout.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				Intent intent = new Intent( MainActivity.this, Locations.class );
				Bundle args = new Bundle();

				// Passes the whole server list as a Serializable inside a Bundle, plus the current
				// selectedLocation, to Locations.
				args.putSerializable( ByteStringDecoder.decode( new byte[]{} ), servers );
				intent.putExtra( ByteStringDecoder.decode( new byte[]{} ), args );
				intent.putExtra( ByteStringDecoder.decode( new byte[]{} ), selectedLocation );
				startActivity( intent );
			}
		} );
		connectButton = findViewById( R.id.connect_btn );

		connectButton.
				setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View view )
					{
						// When connected or connecting, a press asks to disconnect. The button is
						// disabled for 1000 ms to absorb a double tap.
						if( connectionState == 1 || connectionState == 2 )
						{

							Splash.showInterstitial( ConfigValues.getInterstitialAdId(), ByteStringDecoder.decode( new byte[]{} ), MainActivity.this );
							setupRateDialog();
							connectButton.setEnabled( false );
							Handler enableHandler = new Handler();
							enableHandler.postDelayed( new Runnable()
							{
								@Override
								public void run()
								{
									connectButton.setEnabled( true );
								}
							}, 1000 );
						}
						else
						{
							// On the first press, while the stored value is empty, a decoded value
							// is saved and no ad is shown. On later presses, an interstitial that
							// returns true defers the connected screen through pendingAction 1.
							if( PreferenceManager.getDefaultSharedPreferences( MainActivity.this ).getString( ByteStringDecoder.decode( new byte[]{} ),
									ByteStringDecoder.decode( new byte[]{} ) ).equals( "" ) )
							{
								PreferenceManager.getDefaultSharedPreferences( MainActivity.this ).edit().
										putString( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) ).
										apply();
							}
							else
							{
								boolean next = Splash.showInterstitial( ConfigValues.getInterstitialAdId(), "0", MainActivity.this );
								if( next )
								{
									pendingAction = 1;
								}
							}
							// Connects only with an active network: the screen is re-armed, the
							// connecting UI is shown and a server is chosen.
							if( isNetworkAvailable() )
							{
								connectedShow = false;
								setConnectionState( 2 );
								selectServer( false, 0 );
							}
							else
							{
								Toast.makeText( MainActivity.this,
										ByteStringDecoder.decode( new byte[]{} ), Toast.LENGTH_LONG ).show();
							}
						}

					}
				} );
		// These views are only bound here, so setConnectionState must not run before bindViews
		// finishes.
		powerImage = findViewById( R.id.connect_power_img );
		connectText = findViewById( R.id.connect_text );
		timerLabel = findViewById( R.id.timmer_lbl );
		serverNameText = findViewById( R.id.server_name_txt );
		ipText = findViewById( R.id.ip_txt );
		locationLogo = findViewById( R.id.location_logo );
		locationTitle = findViewById( R.id.location_title );
		locationTitle.setText( ByteStringDecoder.decode( new byte[]{} ) );
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
		// Connected only when an active network exists and reports itself connected.
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}

	private void shareApp()
	{
		// The message is built from decoded parts around the package name and sent through a
		// chooser, so the user picks the target app.
		String link =
				ByteStringDecoder.decode( new byte[]{} ) + getPackageName();
		String message = ByteStringDecoder.decode( new byte[]{} ) + link + ByteStringDecoder.decode( new byte[]{} );
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( ByteStringDecoder.decode( new byte[]{} ) );
		intent.putExtra( Intent.EXTRA_SUBJECT,
				ByteStringDecoder.decode( new byte[]{} ) );
		intent.putExtra( Intent.EXTRA_TEXT, message );

		startActivity( Intent.createChooser( intent, ByteStringDecoder.decode( new byte[]{} ) ) );

	}

	/**
	 * Sends a decoded request pair with a fresh device token. Unregistering before registering
	 * leaves the receiver registered once. The answer arrives as a local broadcast handled by
	 * serverResponseReceiver.
	 */
	private void requestServerList()
	{
		Map<String, String> getServerParameter = new HashMap<>();
		getServerParameter.put( ByteStringDecoder.decode( new byte[]{} ), ByteStringDecoder.decode( new byte[]{} ) );
		getServerParameter
				.put( ByteStringDecoder
						.decode( new byte[]{} ), buildDeviceToken() );

		LocalBroadcastManager.getInstance( this ).unregisterReceiver( serverResponseReceiver );
		LocalBroadcastManager.getInstance( this )
				.registerReceiver( serverResponseReceiver, new IntentFilter(
						ByteStringDecoder.decode( new byte[]{} ) ) );
		FeedbackSender
				.fetchAndBroadcast(getServerParameter, MainActivity.this,
						ByteStringDecoder.decode( new byte[]{} ) );

	}

	private final ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected( ComponentName name, IBinder service )
		{
			// Caches the bound service and also publishes it in VpnServiceHolder.service for other
			// classes. onServiceDisconnected clears only the local field.
			vpnService = ((VpnStateService.LocalBinder) service).
					getService();
			VpnServiceHolder.service = vpnService;
		}

		@Override
		public void onServiceDisconnected( ComponentName name )
		{
			vpnService = null;
		}
	};


}
