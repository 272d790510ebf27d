/*
 * Manages sign-in to Google Play services clients and real-time multiplayer rooms for the game,
 * and routes room messages into the ZumaCover, ZumaScene and Static game state. setup builds the
 * requested clients. onStart or beginUserInitiatedSignIn then connects them one at a time: each
 * onConnected callback adds a bit to connectedClients and calls connectNextClient, until the
 * requested mask is satisfied and the listener hears onSignInSucceeded. Failures are kept in
 * connectionResult so that a later user-started sign-in can resolve them through an activity
 * result. Room callbacks fill mRoomId, mMyId and mParticipants, which sendMessage and
 * setupCompetitor read to address the other player.
 */
package com.brivavan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.zuma1.Zuma1Activity;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnSignOutCompleteListener;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.PlusClient;
import com.my.game.gpgs.Command;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaScene;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the single callback target for connection, sign-out, invitation, room status, room
 * update and message events, so all sign-in and room state lives in the fields below.
 */
public class GameHelper
implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, OnSignOutCompleteListener, OnInvitationReceivedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener
{
  private String logTag = "GameHelper";
  /**
   * Only the clients whose CLIENT_* bit was passed to setup are built; the others stay null, and
   * the checked getters throw if they are asked for.
   */
  public GamesClient mGamesClient = null;
  public PlusClient mPlusClient = null;
  public AppStateClient mAppStateClient = null;
  public String mMyId;
  public String mRoomId;
  public ArrayList mParticipants;
  /**
   * Bit masks of CLIENT_* flags: requestedClients is fixed by setup, and connectedClients gains
   * the bit of currentClient in onConnected. It loses bits in killConnections, reconnectClients
   * and onDisconnected.
   */
  int requestedClients = 0;
  int connectedClients = 0;
  /**
   * Holds the one client whose connect is in flight. onConnected credits its connection to this
   * value, which is why clients are connected strictly one after another.
   */
  int currentClient = 0;
  ProgressDialog progressDialog = null;
  private boolean stopped;
  String[] scopes;
  /**
   * Cleared by giveUp, signOut and onDisconnected so that onStart stops connecting on its own. Set
   * again only by beginUserInitiatedSignIn and by a completed sign-in.
   */
  boolean signInAllowed = true;
  /**
   * Once true, connection failures are resolved through a resolution activity instead of being
   * reported straight to the listener.
   */
  boolean signInByUser = false;
  /**
   * Last failure from onConnectionFailed; a non-null value makes beginUserInitiatedSignIn resume
   * resolution instead of starting over.
   */
  ConnectionResult connectionResult = null;
  boolean signInFailed = false;
  /**
   * True while the resolution activity is open, so that onStart does not begin a competing
   * connect.
   */
  boolean awaitingActivityResult = false;
  boolean signedIn = false;
  /**
   * pendingInvitation comes from a live invitation callback, while pendingInvitationId comes from
   * the connection hint at startup; each one feeds a different accept method.
   */
  private Invitation pendingInvitation;
  String pendingInvitationId;
  String debugTag = "BaseGameActivity";
  String signingInMessage = "";
  String signingOutMessage = "";
  String unknownErrorMessage = "Unknown error";
  public byte[] myIconBitmap;
  public byte[] competitorIconBitmap;
  GameHelperListener listener = null;
  public static final int REQUEST_ACHIEVEMENTS = 0;
  public static final int REQUEST_LEADERBOARD = 1;
  public static final int CLIENT_NONE = 0;
  public static final int CLIENT_GAMES = 1;
  public static final int CLIENT_PLUS = 2;
  public static final int CLIENT_APPSTATE = 4;
  /**
   * Union of the three client bits, 1 | 2 | 4.
   */
  public static final int CLIENT_ALL = 7;

  public interface GameHelperListener
  {
    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
  }

  /**
   * Resets the connected mask so that every requested client is connected again, and drops any
   * invitation id from a previous session before the new connection hint can set it.
   */
  private void startSignIn()
  {
    this.connectedClients = 0;
    this.pendingInvitationId = null;
    connectNextClient();
  }

  private void updateParticipants(Room room)
  {
    this.mParticipants = room.getParticipants();
  }

  private void debugLog(String message)
  {
    System.out.println("=========================================================GameHelper.debugLog()" + message);
    Log.d(this.debugTag, message);
  }

  /**
   * Builds an OAuth scope string: the first scope gets an "oauth2:" prefix and later ones are
   * joined with single spaces, e.g. "oauth2:A B".
   */
  private static void appendScope(StringBuilder builder, String scope)
  {
    if (builder.length() == 0)
      builder.append("oauth2:");
    else
      builder.append(" ");
    builder.append(scope);
  }

  /**
   * Reuses one dialog across calls and returns silently when there is no activity instance to
   * attach a new one to. A null message is shown as an empty string.
   */
  private void showProgressDialog(boolean isSignIn)
  {
    String message = isSignIn ? this.signingInMessage : this.signingOutMessage;
    if (this.progressDialog == null)
    {
      if (Zuma1Activity.getInstance() == null)
        return;
      this.progressDialog = new ProgressDialog(Zuma1Activity.getInstance());
    }
    ProgressDialog dialog = this.progressDialog;
    if (message == null)
      message = "";
    dialog.setMessage(message);
    this.progressDialog.setIndeterminate(true);
    this.progressDialog.show();
  }

  private void dismissProgressDialog()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    // Nulled even when dismiss was called, so the next show builds a fresh dialog bound to the
    // current activity instance.
    this.progressDialog = null;
  }

  // Connects the next requested client that is not yet connected, or finishes sign-in when none is left.
  private void connectNextClient()
  {
    // Pending clients are requested bits not yet connected; e.g. requested 7 and connected 1 gives
    // 7 & ~1 = 6, so PlusClient is connected next. The order is always Games, then Plus, then
    // AppState.
    int pendingClients = this.requestedClients & (this.connectedClients ^ 0xFFFFFFFF);
    if (pendingClients == 0)
    {
      debugLog("All clients now connected. Sign-in successful.");
      debugLog("All requested clients connected. Sign-in succeeded!");
      this.signedIn = true;
      this.signInFailed = false;
      this.signInAllowed = true;
      dismissProgressDialog();
      if (this.listener != null)
        this.listener.onSignInSucceeded();
      // getGamesClient throws IllegalStateException here when CLIENT_GAMES was not requested in
      // setup.
      getGamesClient().registerInvitationListener(this);
    }
    else
    {
      showProgressDialog(true);
      if ((this.mGamesClient != null) && ((pendingClients & CLIENT_GAMES) != 0))
      {
        debugLog("Connecting GamesClient.");
        this.currentClient = CLIENT_GAMES;
        connectCurrentClient();
      }
      else if ((this.mPlusClient != null) && ((pendingClients & CLIENT_PLUS) != 0))
      {
        debugLog("Connecting PlusClient.");
        this.currentClient = CLIENT_PLUS;
        connectCurrentClient();
      }
      else if ((this.mAppStateClient != null) && ((pendingClients & CLIENT_APPSTATE) != 0))
      {
        debugLog("Connecting AppStateClient.");
        this.currentClient = CLIENT_APPSTATE;
        connectCurrentClient();
      }
      else
        throw new AssertionError("Not all clients connected, yet no one is next. R=" + this.requestedClients + ", C=" + this.connectedClients);
    }
  }

  /**
   * Renders any drawable into a fixed 64 by 64 ARGB bitmap by setting its bounds to that square,
   * so the source is scaled rather than cropped.
   */
  public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable)
  {
    Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, 64, 64);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * The CLIENT_APPSTATE case falls out of the switch to the connect call below it; any other
   * value, including CLIENT_NONE, connects nothing.
   */
  private void connectCurrentClient()
  {
    switch (this.currentClient)
    {
    default:
      return;
    case CLIENT_GAMES:
      this.mGamesClient.connect();
      return;
    case CLIENT_PLUS:
      this.mPlusClient.connect();
      return;
    case CLIENT_APPSTATE:
    }
    this.mAppStateClient.connect();
  }

  /**
   * Requires connectionResult to be non-null. A resolution starts an activity whose result returns
   * through onActivityResult under the same request code, where RESULT_OK retries the current
   * client.
   */
  private void resolveConnectionResult()
  {
    debugLog("resolveConnectionResult: trying to resolve result: " + this.connectionResult);
    if (this.connectionResult.hasResolution())
    {
      debugLog("result has resolution. Starting it.");
      try
      {
        this.awaitingActivityResult = true;
        this.connectionResult.startResolutionForResult(Zuma1Activity.getInstance(), 9001);
      }
      catch (IntentSender.SendIntentException e)
      {
        debugLog("SendIntentException.");
        // When the resolution intent cannot be sent, the current client is simply asked to connect
        // again.
        connectCurrentClient();
      }
    }
    else
    {
      debugLog("resolveConnectionResult: result has no resolution. Giving up.");
      giveUp();
    }
  }

  /**
   * Blocks automatic sign-in on later onStart calls and keeps connectionResult, so getSignInError
   * can return it.
   */
  private void giveUp()
  {
    this.signInFailed = true;
    this.signInAllowed = false;
    dismissProgressDialog();
    debugLog("giveUp: giving up on connection. " + (this.connectionResult == null ? "(no connection result)" : new StringBuilder("Status code: ").append(this.connectionResult.getErrorCode()).toString()));
  }

  /**
   * Relies on mMyId from onConnectedToRoom to tell the local participant apart from the others.
   * Only the local participant triggers work, and the loop stops once it is handled.
   */
  private void setupCompetitor()
  {
    Iterator i = this.mParticipants.iterator();
    while (i.hasNext())
    {
      Participant p = (Participant)i.next();
      if (!p.getParticipantId().equals(this.mMyId))
      {
        System.out.println("GameHelper.onRoomConnected() competitor = " + p.getDisplayName());
      }
      else
      {
        Player me = p.getPlayer();
        ZumaCover.myName = me.getDisplayName();
        try
        {
          Uri imageUri = me.getIconImageUri();
          if (imageUri != null) {
            System.out.println("===========================uri=" + imageUri.toString());
            // The icon is loaded asynchronously, and IconImageLoadedListener receives the result
            // instead of this branch.
            ImageManager.create(Zuma1Activity.getInstance()).loadImage(new IconImageLoadedListener(this), imageUri);
          } else {
            // With no icon URI, a 16-byte placeholder is sent in place of image data; the receiver
            // treats a 16-byte payload as "no icon". The owner also pushes its level, with the
            // force flag set to true.
            sendMessage(Command.getCommand_CompetitorInfo(ZumaCover.myName, new StringBuilder(String.valueOf(ZumaCover.win)).append("/").append(ZumaCover.lose).toString(), new byte[16]), true);
            if (ZumaCover.instance.roomOwner) {
              sendMessage(Command.getCommand_SetLevel(ZumaCover.instance.multiSelectedLevel, true), true);
            }
            SoundPlayer.play("proppop");
            ZumaCover.instance.setState(ZumaCover.MULTI_ROOM);
            Zuma1Activity.getInstance().hideMatchWaitDialog();
            ZumaCover.instance.roomFull = true;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        break;
      }
    }
  }

  /**
   * Requires pendingInvitation to be set by onInvitationReceived. It joins the room with this
   * object as the room, message and status listener, then drops the invitation.
   */
  public void acceptInvite()
  {
    String invId = this.pendingInvitation.getInvitationId();
    Log.d(this.logTag, "Accepting invitation: " + invId);
    RoomConfig roomConfig = RoomConfig.builder(this).setInvitationIdToAccept(invId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this).build();
    Zuma1Activity.getInstance().showMatchWaitDialog();
    ZumaCover.instance.randomRoom = false;
    getGamesClient().joinRoom(roomConfig);

    this.pendingInvitation = null;
  }

  /**
   * Joins from the invitation id found in the startup connection hint, and forces this player to
   * be a non-owner in a non-random room.
   */
  public void acceptInviteOnStart()
  {
    Log.d(this.logTag, "Accepting invitation: " + this.pendingInvitationId);
    RoomConfig roomConfig = RoomConfig.builder(this).setInvitationIdToAccept(this.pendingInvitationId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this).build();
    Zuma1Activity.getInstance().showMatchWaitDialog();
    ZumaCover.instance.randomRoom = false;
    ZumaCover.instance.roomOwner = false;
    getGamesClient().joinRoom(roomConfig);

    this.pendingInvitation = null;
  }

  /**
   * A second call while signed in does nothing. If an earlier automatic attempt failed, this
   * resumes resolving that stored failure instead of reconnecting from scratch.
   */
  public void beginUserInitiatedSignIn()
  {
    if (this.signedIn)
    {
      return;
    }
    this.signInAllowed = true;

    int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Zuma1Activity.getInstance());
    debugLog("isGooglePlayServicesAvailable returned " + result);
    if (result != ConnectionResult.SUCCESS)
    {
      debugLog("Google Play services not available. Show error dialog.");
      debugLog("Making error dialog for error: " + result);
      // The platform error dialog can be null for some result codes, so a plain alert with
      // unknownErrorMessage is used in its place.
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result, Zuma1Activity.getInstance(), 9002, null);
      if (errorDialog == null)
      {
        errorDialog = new AlertDialog.Builder(Zuma1Activity.getInstance()).setMessage(this.unknownErrorMessage).setNeutralButton(android.R.string.ok, null).create();
      }
      errorDialog.show();
      if (this.listener != null)
      {
        this.listener.onSignInFailed();
      }
    }
    else
    {
      this.signInByUser = true;

      if (this.connectionResult != null)
      {
        debugLog("beginUserInitiatedSignIn: continuing pending sign-in flow.");
        showProgressDialog(true);
        resolveConnectionResult();
      }
      else
      {
        debugLog("beginUserInitiatedSignIn: starting new sign-in flow.");
        startSignIn();
      }
    }
  }

  public void declineInvite()
  {
    getGamesClient().declineRoomInvitation(this.pendingInvitation.getInvitationId());
    this.pendingInvitation = null;
  }

  /**
   * Opens the achievements screen. onActivityResult ignores its request code, and any failure,
   * such as a disconnected client, is only printed.
   */
  public void displayAchievement(String achievementId)
  {
    try
    {
      Intent intent = this.mGamesClient.getAchievementsIntent();
      Zuma1Activity.getInstance().startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void displayLeaderboard(String id)
  {
    try
    {
      Intent intent = this.mGamesClient.getLeaderboardIntent(id);
      Zuma1Activity.getInstance().startActivityForResult(intent, REQUEST_LEADERBOARD);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public AppStateClient getAppStateClient()
  {
    if (this.mAppStateClient == null) {
      throw new IllegalStateException("No AppStateClient. Did you request it at setup?");
    }
    return this.mAppStateClient;
  }

  public GamesClient getGamesClient()
  {
    if (this.mGamesClient == null) {
      throw new IllegalStateException("No GamesClient. Did you request it at setup?");
    }
    return this.mGamesClient;
  }

  public String getInvitationId()
  {
    return this.pendingInvitationId;
  }

  public PlusClient getPlusClient()
  {
    if (this.mPlusClient == null) {
      throw new IllegalStateException("No PlusClient. Did you request it at setup?");
    }
    return this.mPlusClient;
  }

  /**
   * Built from requestedClients in the same order setup uses, e.g. a mask of 3 yields "oauth2:"
   * followed by the games and plus.login scopes separated by a space.
   */
  public String getScopes()
  {
    StringBuilder scopeStringBuilder = new StringBuilder();
    int clients = this.requestedClients;
    if ((clients & CLIENT_GAMES) != 0) {
      appendScope(scopeStringBuilder, "https://www.googleapis.com/auth/games");
    }
    if ((clients & CLIENT_PLUS) != 0) {
      appendScope(scopeStringBuilder, "https://www.googleapis.com/auth/plus.login");
    }
    if ((clients & CLIENT_APPSTATE) != 0) {
      appendScope(scopeStringBuilder, "https://www.googleapis.com/auth/appstate");
    }
    return scopeStringBuilder.toString();
  }

  /**
   * Returns the stored failure only after giveUp has marked sign-in as failed; during a resolution
   * that is still running, it returns null.
   */
  public ConnectionResult getSignInError()
  {
    return this.signInFailed ? this.connectionResult : null;
  }

  public boolean hasSignInError()
  {
    return this.signInFailed;
  }

  public void incrementAchievement(String achievementId, int numSteps)
  {
    try
    {
      this.mGamesClient.incrementAchievement(achievementId, numSteps);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean isSignedIn()
  {
    return this.signedIn;
  }

  /**
   * Each bit is cleared before its disconnect and only for a client that is currently connected,
   * so a later connectNextClient sees it as pending again.
   */
  public void killConnections(int clients)
  {
    if (((clients & CLIENT_GAMES) != 0) && (this.mGamesClient != null) && (this.mGamesClient.isConnected()))
    {
      this.connectedClients = (0xFFFFFFFE & this.connectedClients);
      this.mGamesClient.disconnect();
    }
    if (((clients & CLIENT_PLUS) != 0) && (this.mPlusClient != null) && (this.mPlusClient.isConnected()))
    {
      this.connectedClients = (0xFFFFFFFD & this.connectedClients);
      this.mPlusClient.disconnect();
    }
    if (((clients & CLIENT_APPSTATE) != 0) && (this.mAppStateClient != null) && (this.mAppStateClient.isConnected()))
    {
      this.connectedClients = (0xFFFFFFFB & this.connectedClients);
      this.mAppStateClient.disconnect();
    }
  }

  public void onActivityResult(int requestCode, int responseCode, Intent intent)
  {
    // Only the resolution request code matters here; achievement, leaderboard and other results
    // are ignored.
    if (requestCode != 9001)
    {
      return;
    }
    this.awaitingActivityResult = false;
    debugLog("onActivityResult, req " + requestCode + " response " + responseCode);
    if (responseCode == Activity.RESULT_OK)
    {
      debugLog("responseCode == RESULT_OK. So connecting.");
      connectCurrentClient();
    }
    else
    {
      debugLog("responseCode != RESULT_OK, so not reconnecting.");
      giveUp();
    }
  }

  public void onConnected(Bundle connectionHint)
  {
    debugLog("onConnected: connected! client=" + this.currentClient);
    // The connecting client is identified by currentClient, not by the callback, which is why only
    // one connect may be in flight at a time.
    this.connectedClients |= this.currentClient;
    if (this.currentClient == CLIENT_GAMES)
      if (connectionHint != null)
      {
        debugLog("onConnected: connection hint provided. Checking for invite.");
        // An invitation in the GamesClient connection hint is stored as an id for
        // acceptInviteOnStart and flags ZumaCover to go straight to the room.
        Invitation inv = (Invitation)connectionHint.getParcelable("invitation");
        if ((inv != null) && (inv.getInvitationId() != null))
        {
          debugLog("onConnected: connection hint has a room invite!");
          this.pendingInvitationId = inv.getInvitationId();
          debugLog("Invitation ID: " + this.pendingInvitationId);
          ZumaCover.enterRoomDirectly = true;
        }

      }


    connectNextClient();
  }

  public void onConnectedToRoom(Room room)
  {
    Log.d(this.logTag, "onConnectedToRoom.");
    this.mRoomId = room.getRoomId();
    this.mParticipants = room.getParticipants();
    // mMyId maps the signed-in player to this room's participant id, which sendMessage and
    // setupCompetitor compare against to skip the local player.
    this.mMyId = room.getParticipantId(getGamesClient().getCurrentPlayerId());
    Log.d(this.logTag, "Room ID: " + this.mRoomId);
    Log.d(this.logTag, "My ID " + this.mMyId);
    Log.d(this.logTag, "<< CONNECTED TO ROOM>>");
  }

  public void onConnectionFailed(ConnectionResult result)
  {
    System.out.println("======================================================GameHelper.onConnectionFailed()");
    // Kept so that a later beginUserInitiatedSignIn can resolve it when the attempt was automatic.
    this.connectionResult = result;
    debugLog("onConnectionFailed: result " + result.getErrorCode());
    dismissProgressDialog();
    if (!this.signInByUser)
    {
      debugLog("onConnectionFailed: since user didn't initiate sign-in, failing now.");
      this.connectionResult = result;
      if (this.listener != null)
        this.listener.onSignInFailed();
    }
    else
    {
      debugLog("onConnectionFailed: since user initiated sign-in, trying to resolve problem.");
      resolveConnectionResult();
    }
  }

  /**
   * Resets all sign-in state, including signInAllowed, so onStart will not reconnect until the
   * user starts sign-in again.
   */
  public void onDisconnected()
  {
    System.out.println("==========================================================GameHelper.onDisconnected()");
    this.connectionResult = null;
    this.signInAllowed = false;
    this.signedIn = false;
    this.signInFailed = false;

    this.pendingInvitationId = null;
    this.connectedClients = 0;
    if (this.listener != null)
      this.listener.onSignInFailed();
  }

  public void onDisconnectedFromRoom(Room room)
  {
    this.mRoomId = null;
    System.out.println("==========================================================GameHelper.onDisconnectedFromRoom()");
  }

  public void onInvitationReceived(Invitation invitation)
  {
    System.out.println("==================================================GameHelper.onInvitationReceived()");
    this.pendingInvitation = invitation;
    // Only the most recent invitation is kept; a new one replaces any that has not been answered.
    Zuma1Activity.getInstance().showMsgReceiveAlert(invitation.getInviter().getDisplayName());
  }

  public void onJoinedRoom(int statusCode, Room room)
  {
    Log.d(this.logTag, "onJoinedRoom(" + statusCode + ", " + room + ")");
    if (statusCode != GamesClient.STATUS_OK)
    {
      Log.e(this.logTag, "*** Error: onRoomConnected, status " + statusCode);
      return;
    }
  }

  public void onLeftRoom(int statusCode, String externalRoomId)
  {
    System.out.println("==========================================================GameHelper.onLeftRoom()");
  }

  public void onPeerDeclined(Room room, List peerIds)
  {
    updateParticipants(room);
  }

  public void onPeerInvitedToRoom(Room room, List peerIds)
  {
    updateParticipants(room);
  }

  public void onPeerJoined(Room room, List peerIds)
  {
    updateParticipants(room);
  }

  public void onPeerLeft(Room room, List peerIds)
  {
    System.out.println("==========================================================GameHelper.onPeerLeft()");
    updateParticipants(room);
    ZumaCover.instance.roomFull = false;
    // The UI reaction runs on the Android UI thread, because room callbacks are not guaranteed to
    // arrive on it.
    Zuma1Activity.getInstance().runOnUiThread(new PeerLeftRunnable(this));
  }

  public void onPeersConnected(Room room, List peers)
  {
    updateParticipants(room);
  }

  public void onPeersDisconnected(Room room, List peers)
  {
    System.out.println("======================================================GameHelper.onPeersDisconnected()");
    updateParticipants(room);
  }

  // Each message starts with an int command id followed by that command's payload.
  public void onRealTimeMessageReceived(RealTimeMessage rtm)
  {
    byte[] buf = rtm.getMessageData();
    String sender = rtm.getSenderParticipantId();
    Log.d(this.logTag, "Message received: [from " + sender + "]" + (char)buf[0] + "/" + (int)buf[1]);
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
      int commandId = in.readInt();
      switch (commandId)
      {
      case Command.SET_LEVEL:
        int level = in.readInt();
        boolean force_this = in.readBoolean();
        // Only non-owners accept a level, and only in the range 0 to 89. Unforced levels are kept
        // only if lower or if no level is set, e.g. current 5, received 3 gives 3, then received 7
        // keeps 3. A forced level always replaces the current one.
        if ((level >= 0) && (level < 90) && (!ZumaCover.instance.roomOwner)) {
          if (ZumaCover.instance.randomRoom) {
            if (!force_this)
            {
              if ((ZumaCover.instance.multiSelectedLevel == 0) || (ZumaCover.instance.multiSelectedLevel > level)) {
                ZumaCover.instance.multiSelectedLevel = level;
              }
            } else {
              ZumaCover.instance.multiSelectedLevel = level;
            }
          }
          else if ((force_this) || (ZumaCover.instance.multiSelectedLevel == 0) || (ZumaCover.instance.multiSelectedLevel > level)) {
            ZumaCover.instance.multiSelectedLevel = level;
          }
        }
        // Marked as set even when the level was rejected, so the receipt of this command counts
        // rather than the value it carried.
        ZumaCover.instance.levelSetted = true;
        break;
      case Command.GAME_PROGRESS:
        Static.multiCompetitorGameScore = in.readInt();
        // A competitor score of exactly 100 ends the local game.
        if (Static.multiCompetitorGameScore == 100) {
          ZumaScene.instance.gameOver();
        }
        break;
      case Command.USE_PROP:
        int propType = in.readInt();

        ZumaScene.instance.useProp(propType, false);

        break;
      case Command.COMPETITOR_INFO:
        // Payload is the name, the win/lose text, an int length, then that many icon bytes; the
        // length is checked against the remaining bytes so that readFully cannot run past the
        // message.
        ZumaCover.lastCompetitorName = ZumaCover.competitorName = in.readUTF();
        ZumaCover.competitorWinlose = in.readUTF();
        int bytesLength = in.readInt();
        if ((bytesLength < 0) || (bytesLength > in.available())) {
          throw new IOException("Invalid icon length: " + bytesLength);
        }
        this.competitorIconBitmap = new byte[bytesLength];
        ZumaCover.instance.addTxt(ZumaCover.TXT_SYS, "System", new StringBuilder(String.valueOf(ZumaCover.competitorName)).append(" has joined the room.").toString());
        in.readFully(this.competitorIconBitmap);
        // A 16-byte payload matches the placeholder from setupCompetitor and means the competitor
        // has no icon. The owner, or either side in a random room, answers with its level, and
        // LevelSentListener tracks its delivery.
        if (bytesLength == 16) {
          this.competitorIconBitmap = null;

          if ((ZumaCover.instance.roomOwner) || (ZumaCover.instance.randomRoom)) {
            System.out.println("===================================== I'm owner.");
            sendMessage(Command.getCommand_SetLevel(ZumaCover.instance.multiSelectedLevel, ZumaCover.instance.roomOwner), true, new LevelSentListener(this));
          }
        } else {
          BitmapFactory.decodeStream(in);
          // Icon handling is moved to the Gdx render thread.
          Gdx.app.postRunnable(new CompetitorIconRunnable(this));
        }

        break;
      case Command.SEND_MESSAGE:
        String msg = in.readUTF();
        ZumaCover.instance.addTxt(ZumaCover.TXT_CP, ZumaCover.competitorName, msg);

        break;
      case Command.GAME_READY:
        // Either answer marks the local side as owner, since only the joiner sends readiness.
        if (in.readBoolean()) {
          ZumaCover.instance.joinerReady = true;
          ZumaCover.instance.roomOwner = true;
          ZumaCover.instance.addTxt(ZumaCover.TXT_CP, ZumaCover.competitorName, "I'm Ready! Please start game!");
        } else {
          ZumaCover.instance.joinerReady = false;
          ZumaCover.instance.roomOwner = true;
          ZumaCover.instance.addTxt(ZumaCover.TXT_CP, ZumaCover.competitorName, "I'm not Ready!");
        }

        break;
      case Command.START_GAME:
        Zuma1Activity.getInstance().notifyEvents("start_multigame", "" + ZumaCover.instance.multiSelectedLevel);
        ZumaCover.instance.startGame(ZumaCover.instance.multiSelectedLevel, 0);
        break;
      case Command.HURRY_UP:
        ZumaCover.instance.addTxt(ZumaCover.TXT_CP, ZumaCover.competitorName, new StringBuilder(String.valueOf(ZumaCover.myName)).append(", please hurry up!").toString());
        int lvl = in.readInt();

        // When both sides believe they own the room, receiving this demotes the local side and
        // adopts the sender's level, so the first player to press start wins ownership.
        if (ZumaCover.instance.roomOwner) {
          ZumaCover.instance.roomOwner = false;
          ZumaCover.instance.multiSelectedLevel = lvl;
          ZumaCover.instance.addTxt(ZumaCover.TXT_SYS, "System", "When there are two room creator in one room, who press start first will be the owner.");
        }
        break;
      case Command.SEND_MY_SCORE:
        Static.getInstance().competitorMaxChain = in.readInt();
        Static.getInstance().competitorMaxCombo = in.readInt();
        Static.getInstance().competitorGap = in.readInt();
        break;
      case Command.SEND_VOICE:
        // All bytes after the command id are taken as audio, written to a single temporary file
        // that each new message overwrites, and played from there.
        byte[] bf = new byte[in.available()];
        in.readFully(bf);
        ZumaCover.instance.addTxt(ZumaCover.TXT_CP, ZumaCover.competitorName, "Receive voice message.");
        try {
          File file = new File("/sdcard/brivavan/zuma1/");
          file.mkdirs();
          try {
            file = new File("/sdcard/brivavan/zuma1/tempVoice_reveive");
            file.createNewFile();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
          try (FileOutputStream fos = new FileOutputStream(new File("/sdcard/brivavan/zuma1/tempVoice_reveive"))) {
            fos.write(bf, 0, bf.length);
            fos.flush();
          }
          MediaPlayer mediaPlayer = new MediaPlayer();
          mediaPlayer.setDataSource("/sdcard/brivavan/zuma1/tempVoice_reveive");
          mediaPlayer.prepare();
          // Each player releases itself when playback ends, so every message gets its own
          // short-lived MediaPlayer.
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
              mp.release();
            }
          });
          mediaPlayer.start();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case Command.YOUWIN:
        ZumaScene.instance.gameWin();
        break;
      case Command.ENABLE_PROPS:
        ZumaCover.instance.enableProps = in.readBoolean();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onResume()
  {
    // Resume work is posted to the Gdx render thread rather than run on the caller's thread.
    Gdx.app.postRunnable(new ResumeRunnable(this));
  }

  public void onRoomAutoMatching(Room room)
  {
    updateParticipants(room);
  }

  public void onRoomConnected(int statusCode, Room room)
  {
    Log.d(this.logTag, "onRoomConnected(" + statusCode + ", " + room + ")");
    if (statusCode != GamesClient.STATUS_OK)
    {
      Log.e(this.logTag, "*** Error: onRoomConnected, status " + statusCode);
      return;
    }
    updateParticipants(room);

    // Runs only after a successful status, and the room is marked full once the competitor has
    // been set up.
    setupCompetitor();
    ZumaCover.instance.roomFull = true;
  }

  public void onRoomConnecting(Room room)
  {
    updateParticipants(room);
  }

  public void onRoomCreated(int statusCode, Room room)
  {
    Log.d(this.logTag, "onRoomCreated(" + statusCode + ", " + room + ")");
    if (statusCode != GamesClient.STATUS_OK)
    {
      Log.e(this.logTag, "*** Error: onRoomCreated, status " + statusCode);
      return;
    }
  }

  /**
   * Reached through the listener passed to GamesClient.signOut in signOut; the GamesClient is
   * disconnected only after the sign-out has finished.
   */
  public void onSignOutComplete()
  {
    dismissProgressDialog();
    if (this.mGamesClient.isConnected())
      this.mGamesClient.disconnect();
  }

  public void onStart()
  {
    debugLog("onStart.");
    // Sign-in starts automatically only when no resolution activity is open and neither signOut,
    // giveUp nor a disconnect has turned it off.
    if (this.awaitingActivityResult)
      debugLog("onStart: won't connect because we're expecting activity result.");
    else if (!this.signInAllowed)
      debugLog("onStart: not signing in because user specifically signed out.");
    else {
      debugLog("onStart: connecting clients.");
      startSignIn();
    }
  }

  public void onStop()
  {
    debugLog("onStop: disconnecting clients.");
    // Drops every connection and the dialog, which would otherwise keep a reference to a stopped
    // activity.
    killConnections(CLIENT_ALL);
    this.signedIn = false;
    this.signInFailed = false;
    dismissProgressDialog();
    this.progressDialog = null;
    this.stopped = true;
  }

  /**
   * Clears each chosen client's bit before reconnecting it. PlusClient is reconnected by
   * disconnect followed by connect rather than a reconnect call.
   */
  public void reconnectClients(int whichClients)
  {
    showProgressDialog(true);
    if (((whichClients & CLIENT_GAMES) != 0) && (this.mGamesClient != null) && (this.mGamesClient.isConnected()))
    {
      this.connectedClients &= 0xFFFFFFFE;
      this.mGamesClient.reconnect();
    }
    if (((whichClients & CLIENT_APPSTATE) != 0) && (this.mAppStateClient != null) && (this.mAppStateClient.isConnected()))
    {
      this.connectedClients &= 0xFFFFFFFB;
      this.mAppStateClient.reconnect();
    }
    if (((whichClients & CLIENT_PLUS) != 0) && (this.mPlusClient != null) && (this.mPlusClient.isConnected()))
    {
      this.connectedClients &= 0xFFFFFFFD;
      this.mPlusClient.disconnect();
      this.mPlusClient.connect();
    }
  }

  /**
   * Sends to every joined participant except the local player, using mParticipants, mMyId and
   * mRoomId from the room callbacks. Any failure, including a room that has not been set up, is
   * printed and swallowed.
   */
  public void sendMessage(byte[] msg, boolean reliable)
  {
    try {
      Iterator i = this.mParticipants.iterator();
      while (i.hasNext())
      {
        Participant p = (Participant)i.next();
        if ((p.getParticipantId().equals(this.mMyId)) || (p.getStatus() != Participant.STATUS_JOINED)) continue;
        if (reliable) {
          getGamesClient().sendReliableRealTimeMessage(null, msg, this.mRoomId, p.getParticipantId());
        }
        else
          getGamesClient().sendUnreliableRealTimeMessage(msg, this.mRoomId, p.getParticipantId());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

	/**
	 * Same addressing as the two-argument form, but the given listener receives the reliable
	 * delivery results, and exceptions reach the caller.
	 */
	public void sendMessage(byte[] msg, boolean reliable, RealTimeReliableMessageSentListener listener) {
	Iterator i = this.mParticipants.iterator();
	while (i.hasNext())
	{
	Participant p = (Participant)i.next();
	if ((p.getParticipantId().equals(this.mMyId)) || (p.getStatus() != Participant.STATUS_JOINED)) continue;
	if (reliable) {
	getGamesClient().sendReliableRealTimeMessage(listener, msg, this.mRoomId, p.getParticipantId());
	}
	else
	getGamesClient().sendUnreliableRealTimeMessage(msg, this.mRoomId, p.getParticipantId());
	}
	}

  public void setSigningInMessage(String signingInMessage)
  {
    this.signingInMessage = signingInMessage;
  }

  public void setSigningOutMessage(String signingOutMessage)
  {
    this.signingOutMessage = signingOutMessage;
  }

  public void setUnknownErrorMessage(String unknownErrorMessage)
  {
    this.unknownErrorMessage = unknownErrorMessage;
  }

  public void setup(GameHelperListener listener)
  {
    setup(listener, CLIENT_GAMES);
  }

  /**
   * Must run before onStart or any getter. The scopes array follows Games, Plus, AppState order,
   * and each client gets this object as both connection and failure callback.
   */
  public void setup(GameHelperListener listener, int whichClients)
  {
    this.listener = listener;
    this.requestedClients = whichClients;
    Vector scopesVector = new Vector();
    if ((whichClients & CLIENT_GAMES) != 0)
      scopesVector.add("https://www.googleapis.com/auth/games");
    if ((whichClients & CLIENT_PLUS) != 0)
      scopesVector.add("https://www.googleapis.com/auth/plus.login");
    if ((whichClients & CLIENT_APPSTATE) != 0)
      scopesVector.add("https://www.googleapis.com/auth/appstate");
    this.scopes = new String[scopesVector.size()];
    scopesVector.copyInto(this.scopes);
    if ((whichClients & CLIENT_GAMES) != 0)
    {
      debugLog("onCreate: creating GamesClient");
      this.mGamesClient = new GamesClient.Builder(Zuma1Activity.getInstance(), this, this).setGravityForPopups(49).setScopes(this.scopes).create();
    }
    if ((whichClients & CLIENT_PLUS) != 0)
    {
      debugLog("onCreate: creating GamesPlusClient");
      this.mPlusClient = new PlusClient.Builder(Zuma1Activity.getInstance(), this, this).setScopes(this.scopes).build();
    }

    if ((whichClients & CLIENT_APPSTATE) != 0)
    {
      debugLog("onCreate: creating AppStateClient");
      this.mAppStateClient = new AppStateClient.Builder(Zuma1Activity.getInstance(), this, this).setScopes(this.scopes).create();
    }
  }

  public void showAlert(String message)
  {
    new AlertDialog.Builder(Zuma1Activity.getInstance()).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
  }

  public void showAlert(String title, String message)
  {
    new AlertDialog.Builder(Zuma1Activity.getInstance()).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
  }

  /**
   * Turning off signInAllowed keeps onStart from reconnecting. GamesClient finishes asynchronously
   * through onSignOutComplete, while Plus and AppState are dropped at once.
   */
  public void signOut()
  {
    this.connectionResult = null;
    this.signInAllowed = false;
    this.signedIn = false;
    this.signInFailed = false;

    if ((this.mPlusClient != null) && (this.mPlusClient.isConnected()))
    {
      this.mPlusClient.clearDefaultAccount();
    }

    if ((this.mGamesClient != null) && (this.mGamesClient.isConnected()))
    {
      showProgressDialog(false);
      this.mGamesClient.signOut(this);
    }

    killConnections(CLIENT_PLUS | CLIENT_APPSTATE);
  }

  /**
   * Fire-and-forget: a failure, such as a missing or disconnected client, is only printed.
   */
  public void submitScore(String id, int score)
  {
    try
    {
      this.mGamesClient.submitScore(id, score);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void unlockAchievement(String id)
  {
    try
    {
      this.mGamesClient.unlockAchievement(id);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
