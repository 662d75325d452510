package com.calletro.util.facebook.xmpp;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

/**
 * This class manages xmpp facebook chat protocol - it gives access the various api calls
 * and notifies the FacebookChatListeners of API responses.
 * In practice listen to onTaskComplete for when log in is successful.
 * 
 */
public class FacebookChatManager implements AsyncTaskListener<XMPPResponse> , ChatManagerListener,
ChatMessageListener, RosterListener{
	/**
	 * Server name and port used for both the host and the XMPP service name in the configuration
	 * below.
	 */
	private final String SERVER = "chat.facebook.com";
	private final String HOST = System.getProperty("calletro.fbchat.host", SERVER);
	private final int PORT = Integer.getInteger("calletro.fbchat.port", 5222);
	/**
	 * Public and mutable so other classes can read the same marker string.
	 */
	public static String COMPOSING_STRING = "~~~";
	
	private static String FBCHAT_LOG_TAG = "FBChat";
	private Presence.Type desiredPresence = Presence.Type.available;
	ArrayList<String> friendsWatchingIds = new ArrayList<String>();


	/**
	 * All calls that require a response of type XMPPResponse provide the 
	 * AsyncTaskListener with a FBChatAsyncTask, this is used as common parent
	 * to reduce code duplication.
	 */
	public abstract class FBChatAsyncTask extends AsyncTask<Void, Void, XMPPResponse>{
		Exception exception = null;
		XMPPResponse response;
		XMPPTCPConnection connection;
		AsyncTaskListener<XMPPResponse> listener;


		public FBChatAsyncTask(XMPPTCPConnection connection,
				AsyncTaskListener<XMPPResponse> listener) {
			super();
			this.connection = connection;
			this.listener = listener;
		}


		@Override
		protected XMPPResponse doInBackground(Void... params){
			return run();
		}


		/**
		 * Subclasses implement this method to do their work in the background.
		 */
		abstract XMPPResponse run();

		@Override
		protected void onPostExecute(XMPPResponse response) {
			// A recorded exception means failure unless the task still marked itself successful.
			if(response.exception != null && !response.didSucceed) // an error occured
				listener.handleException(response.exception);
			else
				listener.onTaskComplete(response);
		}
	}

	public class FBChatConnect extends FBChatAsyncTask{

		public FBChatConnect(XMPPTCPConnection connection,
				AsyncTaskListener<XMPPResponse> listener) {
			super(connection, listener);
			response = new XMPPResponse();
			response.requestType = XMPPResponse.RequestType.CONNECT;
		}

		@Override
		XMPPResponse run(){
			try {
				connection.connect();
				response.didSucceed = true;
			}  catch (XMPPException e) {
				response.exception = e;
				response.didSucceed = false;
			} catch (Exception e) {
				response.exception = e;
				response.didSucceed = false;
			}
			return response;
		}
	}
	
	public class FBChatLogin extends FBChatAsyncTask{

		public FBChatLogin(XMPPTCPConnection connection,
				AsyncTaskListener<XMPPResponse> listener, String apiKey, 
				String accessToken) {
			super(connection, listener);
			setAuthentication(apiKey, accessToken);
			response = new XMPPResponse();
			response.requestType = XMPPResponse.RequestType.LOGIN;
		}
		@Override
		XMPPResponse run(){
			try {
				// apiKey and accessToken here are the outer manager's fields, which the constructor
				// sets from its arguments.
				connection.login(apiKey, accessToken);
				response.didSucceed = true;
			}  catch (XMPPException e) {
				response.exception = e;
				response.didSucceed = false;
			} catch (IllegalStateException e) {
				response.exception = e;
				// An "Already logged in" state counts as success, but exception stays set;
				// onTaskComplete uses that to fall back to the stored userId.
				if(e.getLocalizedMessage().contains("Already logged in"))
				{
					Log.e(FBCHAT_LOG_TAG, "ALREADY LOGGED IN");
					response.didSucceed = true;
				}
				else
					response.didSucceed = false;
				
						
			} catch (Exception e) {
				response.exception = e;
				response.didSucceed = false;
			}
			// Runs on the background thread: sends the desired presence and attaches every
			// registered roster listener only after a successful login.
			if(response.didSucceed)
			{
				setPresenceState(desiredPresence,"");
				for(RosterListener listener : rosterListeners){
					try{
						Roster.getInstanceFor(this.connection).addRosterListener(listener);
					}catch(Exception e)
					{
					}
				}
			}
			return response;
		}
	}

	private XMPPTCPConnection connection;
	private XMPPTCPConnectionConfiguration connectionConfiguration;

	private static FacebookChatManager chatManager;
	private String apiKey;
	private String accessToken;
	private HashMap<String, Chat> openChats;
	private HashMap<String, Boolean> friendsOnlineStatus;
	private String userId;
	private ArrayList<RosterListener> rosterListeners;
	private ArrayList<ChatMessageListener> messageListeners;
	private ArrayList<FacebookChatListener> facebookChatListeners = new ArrayList<FacebookChatListener>();
	private HashMap<Chat, ArrayList<FacebookMessage>> openChatsMessages;
	private Handler handler = new Handler();
	/**
	 * Re-sends the desired presence every 1500 ms while connected, and stops rescheduling itself
	 * once the connection is gone or closed.
	 */
	private Runnable chatPresenceNotifier = new Runnable(){
		@Override
		public void run() {
			if (connection!= null && connection.isConnected()){
				setPresenceState(desiredPresence,"");
				handler.postDelayed(this, 1500L);
			}
		}
	};
	/**
	 * Sets up the default connection configuration
	 * for using the facebook chat protocol.
	 */
	private FacebookChatManager() {
		//Sets up the server connection configuration: TLS when the server offers it, the
		//platform's CA store, SASL
		connectionConfiguration = XMPPTCPConnectionConfiguration.builder()
				.setHostAddressByNameOrIp(HOST).setPort(PORT)
				.setXmppDomain(JidCreate.domainBareFromOrThrowUnchecked(SERVER))
				.setSecurityMode(SecurityMode.ifpossible).build();
		ReconnectionManager.setEnabledPerDefault(true);

		// Registers the custom SASL mechanism; its priority puts it first during login.
		SASLAuthentication.registerSASLMechanism(new SASLXFacebookPlatformMechanism());

		openChats = new HashMap<String, Chat>();
		friendsOnlineStatus = new HashMap<String, Boolean>();

	}

	/**
	 * Sets up the class listeners
	 */
	private void initListeners(){
		//Add default listeners - this class becomes a listener for these
		//events.
		registerNewIncomingChatListner(this);
		addRosterListener(this);
		addMessageListener(this);
	}

	public void setAuthentication(String apiKey, String accessToken){

		this.apiKey = apiKey;
		this.accessToken = accessToken; 
	}

	public void addRosterListener(RosterListener listener){
		if(rosterListeners == null)
			rosterListeners = new ArrayList<RosterListener>();
		if(!rosterListeners.contains(listener))
			rosterListeners.add(listener);
	}

	public void addMessageListener(ChatMessageListener listener){
		if(messageListeners == null)
			messageListeners = new ArrayList<ChatMessageListener>();
		if(!messageListeners.contains(listener))
			messageListeners.add(listener);
	}

	public void addFacebookChatListener(FacebookChatListener listener){
		if(facebookChatListeners == null)
			facebookChatListeners =new ArrayList<FacebookChatListener>(); 

		facebookChatListeners.add(listener);
	}
	/**
	 * Singleton pattern
	 * @return returns an instance of the facebook chat manager
	 */
	public static FacebookChatManager getInstance(){
		// Lazy creation with no synchronisation, so it should only be called from one thread, such
		// as the UI thread.
		if(chatManager==null){
			chatManager = new FacebookChatManager();
		}
		return chatManager;
	}

	public void connect(){
		// A new connection is built on every call, and initListeners needs it to exist because
		// registerNewIncomingChatListner uses its chat manager.
		disconnect();
		connection = new XMPPTCPConnection(connectionConfiguration);
		initListeners();
		// Login is chained from onTaskComplete once this connect task succeeds.
		new FBChatConnect(connection, this).execute();
	}

	public void disconnect(){
		if(connection!=null){
			connection.disconnect();
			connection = null;
		}
	}


	public boolean isConnected(){
		if(connection != null)
			return connection.isConnected();
		else
			return false;
	}
	
	/**
	 * Stops the currently running presence notifier that notifies the server
	 * periodically to indicate that this user is available.
	 * Note - this should be done in order to go offline.
	 */
	public void stopPresenceNotifier(){
		handler.removeCallbacks(chatPresenceNotifier);	
	}
	
	/**
	 * Starts running the presence notifier that notifies the server
	 * periodically that this user is in fact available.
	 */
	public void startPresenceNotifier(){
		//Make sure we are indicating that this account is still connected
		handler.postDelayed(chatPresenceNotifier, 1500L);

	}

	public void logIn(String apiKey, String accessToken){
		new FBChatLogin(connection, this, apiKey, accessToken).execute();
	}

	/**
	 * This should be called after getting the XMPPResponse of the callwith the rosterListener.
	 * That will be notified when a roster change occurs - i.e friend offline/online updates.
	 */
	public Roster getRoster(){
		// Throws if connect() has not yet run or disconnect() has cleared the connection.
		return Roster.getInstanceFor(connection);
	}
	public Chat getChatWithFriend(String friendId, boolean shouldCreateNewChat){
		Chat chat = openChats.get(friendId); 
		if(shouldCreateNewChat && (chat == null))
			chat = createNewChat(friendId, null);
		return chat;
	}
	/**
	 * 
	 * @return returns a list of strings of facebook ids of online facebook friends
	 */
	public ArrayList<String> getOnlineFriends(){
		ArrayList<String> onlineFriends = new ArrayList<String>();
		synchronized(friendsOnlineStatus){
			for (String s : friendsOnlineStatus.keySet())
				if (friendsOnlineStatus.get(s))
					onlineFriends.add(s);
		}

		return onlineFriends;


	}

	public synchronized ArrayList<FacebookMessage> getMessagesFromFriend(String friendId){
		if(openChatsMessages == null)
			openChatsMessages = new HashMap<Chat, ArrayList<FacebookMessage>>();
		Chat chat =getChatWithFriend(friendId, true);
		ArrayList<FacebookMessage> messages = openChatsMessages.get(chat);
		if (messages != null)
			messages = new ArrayList<FacebookMessage>(messages);
		return messages;
	}


	public void sendMessage(String friendId, String message,ChatState state){
		Chat chat = openChats.get(friendId);
		if (chat == null){
			chat = createNewChat(friendId, null);
		} 
		
		// An empty message sends nothing, and the state argument is not used; a send that fails
		// while disconnected is reported through handleException.
		if(!message.equals("")){
			try{
				Log.d(FBCHAT_LOG_TAG, "sending active to " + chat.getParticipant());
				chat.sendMessage(message);
				addMessageToLog(chat, message);
			}catch (SmackException.NotConnectedException | InterruptedException e) {
				handleException(e);
			}catch(IllegalStateException e){
				
			}
		}
	}


	public Chat createNewChat(String friendId, ChatMessageListener messageListener){
		Chat chat = ChatManager.getInstanceFor(connection).createChat(JidCreate.entityBareFromOrThrowUnchecked(friendId), messageListener);

		return chat;
	}
	/**
	 * Gives us notifications when a new chat is received
	 */
	public void registerNewIncomingChatListner(ChatManagerListener listener){
		ChatManager.getInstanceFor(connection).addChatListener(listener);
	}
	
	
	public void setPresenceState(Presence.Type type,String status){
		Presence presence = new Presence(type);
		presence.setStatus(status);
		// The desired type is stored even when offline so later logins and the presence notifier
		// reapply it.
		if(isConnected()){
			try {
				connection.sendStanza(presence);
			} catch (SmackException.NotConnectedException | InterruptedException e) {
				Log.e(FBCHAT_LOG_TAG, "presence not sent: " + e);
			}
		}
		desiredPresence = type;
	}

	public Presence getUserPresence(String friendId){
		return Roster.getInstanceFor(connection).getPresence(JidCreate.entityBareFromOrThrowUnchecked(friendId));
	}

	/**
	 * Gives us the chat with the opposite participant that would sends the
	 * Chat, and defines if we are the creators, 
	 */
	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		for(ChatMessageListener listener: messageListeners)
			chat.addMessageListener(listener);
		// Keyed by the full participant address, whereas friendsOnlineStatus uses the shortened id
		// from cleanUserId.
		openChats.put(chat.getParticipant().toString(), chat);

	}

	@Override
	public void processMessage(Chat chat, Message message) {
		Log.d(FBCHAT_LOG_TAG,"processMessage");
		// A message with an empty or missing body is treated as a typing notice and reported as
		// composing.
		if(message!=null && message.getBody() != null && !message.getBody().equals("")){
			// Any incoming message marks the sender as online.
			synchronized(friendsOnlineStatus){
				if(!Boolean.TRUE.equals(friendsOnlineStatus.get(cleanUserId(chat.getParticipant().toString()))))
					friendsOnlineStatus.put(cleanUserId(chat.getParticipant().toString()), true);
			}

			Log.d(FBCHAT_LOG_TAG, "Received message from: " + chat.getParticipant() + "with body: " + message.getBody());
			//Add the message to the chat's log
			addMessageToLog(chat, message);
			//Notify all listeners that a message was received 
			for(FacebookChatListener listener : facebookChatListeners)
				listener.didReceiveMessageFromFriend(chat.getParticipant().toString(),
						message.getBody());
		}
		else
		{
			if(chat != null){
				for(FacebookChatListener listener : facebookChatListeners)
					listener.chatStatusDidChange(chat, ChatState.composing);
				
			}
		}

	}
	private void addMessageToLog(Chat chat, String body){
		Message message = new Message(chat.getParticipant(), Message.Type.chat);
		message.setBody(body);
		message.setFrom(connection.getUser());
		addMessageToLog(chat, message);
	}
	
	private synchronized void addMessageToLog(Chat chat, Message message){
		Log.d(FBCHAT_LOG_TAG, "LOGGING MESSAGE" + message.toString());
		if(openChatsMessages == null)
			openChatsMessages = new HashMap<Chat, ArrayList<FacebookMessage>>();
		if(!openChatsMessages.containsKey(chat))
			openChatsMessages.put(chat, new ArrayList<FacebookMessage>());
		FacebookMessage newMessage = new FacebookMessage(message); 
		//Set the time the message was received
		Calendar calendar = Calendar.getInstance();
		//set the timereceived as a string
		newMessage.setTimeReceived(String.format("%02d:%02d ", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
		newMessage.setRead(false);
		openChatsMessages.get(chat).add(newMessage);
	}

	public XMPPTCPConnection getConnection() {
		return connection;
	}

	public enum ChatStatus{
		Offline,Online,Typing 
	}
	
	
	@Override
	public void onTaskStart() {
	}

	@Override
	public void handleException(Exception e) {
		Log.d(FBCHAT_LOG_TAG, "FAILED " + e.getCause() + " " + e.getClass());
		e.printStackTrace();
		for(FacebookChatListener listener : facebookChatListeners)
			listener.failedRequest(e);
	}

	/**
	 * Receives the chat events reported by this manager.
	 */
	public interface FacebookChatListener{

		public void didLogin(String userId);
		public void chatStatusDidChange(Chat chat, ChatState status);
		/**
		 * Multiple users will be listening for this -need to discern based on chat.
		 */
		public void didReceiveMessageFromFriend(String userId, String message);

		public void failedRequest(Exception error);

		public void presenceDidChange(Presence presence);

	}

	@Override
	public void entriesAdded(Collection<Jid> arg0) {
		for (Iterator i = arg0.iterator(); i.hasNext();)
			Log.d("FBChat-Roster", "Entry Added "+i.next());
	}

	@Override
	public void entriesDeleted(Collection<Jid> arg0) {
		for (Iterator i = arg0.iterator(); i.hasNext();)
			Log.d("FBChat-Roster", "Entry Deleted"+i.next());
		
	}

	@Override
	public void entriesUpdated(Collection<Jid> arg0) {
		for (Iterator i = arg0.iterator(); i.hasNext();)
			Log.d("FBChat-Roster", "Entry updated "+i.next());
		
		
	}

	@Override
	public void presenceChanged(Presence presence) {
		Log.d(FBCHAT_LOG_TAG, "Notifying of presence change of "+ presence.getFrom());
		synchronized(friendsOnlineStatus){
			friendsOnlineStatus.put(cleanUserId(presence.getFrom().toString()), presence.isAvailable());
		}

		Chat chat = getChatWithFriend(presence.getFrom().toString(), false);
		for(FacebookChatListener listener : facebookChatListeners)
		{
			listener.presenceDidChange(presence);
			if(chat != null)
			{
				Log.d(FBCHAT_LOG_TAG, "presence change - chat!= null");
				// Only available maps to active; every other presence type is reported as gone.
				listener.chatStatusDidChange(chat, ((presence.getType() == Presence.Type.available) ? 
						ChatState.active:
						ChatState.gone));
			}
				
		}
	}

	public String cleanUserId(String noOfId) {
		// Keeps the text between the first "-" and the first "@". If there is no "-", the
		// substring starts at 0; if there is no "@", it throws.
		return noOfId.substring(noOfId.indexOf("-")+1, noOfId.indexOf("@"));
	}


	@Override
	public void onTaskComplete(XMPPResponse response) {
		Log.d(FBCHAT_LOG_TAG, "Finished "+response.requestType+" with success "+response.didSucceed);
		if(response.requestType == XMPPResponse.RequestType.CONNECT && response.didSucceed){
			try{
			connection.addConnectionListener(new AbstractConnectionListener() {
				
				public void reconnectionSuccessful() {
				}
				
				public void reconnectionFailed(Exception arg0) {
				}
				
				public void reconnectingIn(int arg0) {
				}
				
				@Override
				public void connectionClosedOnError(Exception arg0) {
				}
				
				@Override
				public void connectionClosed() {
				}
			});

				}catch(Exception e)
				{
					Log.e(FBCHAT_LOG_TAG,(StringUtil.isEmpty(e.getMessage())? "Bad exception":e.getMessage()));
				}
				// Login starts even if adding the connection listener failed, because that failure
				// is only logged.
				logIn(apiKey, accessToken);
		}else if(response.requestType == XMPPResponse.RequestType.LOGIN && response.didSucceed ){
			String userIdS = null;
			try{
				userIdS = connection.getUser() == null ? null : connection.getUser().toString();
				// When the server reports "Already logged in", getUser may be null, so the id
				// saved from the previous login is reused.
				if(connection.getUser() == null && response.exception!= null &&
					response.exception.getLocalizedMessage().contains("Already logged in"))
					userIdS = this.userId;
				this.userId = userIdS;
				for(FacebookChatListener listener : facebookChatListeners){
					if(userId != null)
						listener.didLogin(userId);
					else
						listener.failedRequest(new Exception("Failed getting user ID"));
				}
				// The periodic presence notifier starts only after a login that reaches this point
				// without throwing.
				startPresenceNotifier();
			}catch(Exception e){
				
			}


		}

	}

	public ArrayList<String> getFriendsWatchingIds() {
		return friendsWatchingIds;
	}


	public void setFriendsWatchingIds(ArrayList<String> friendsWatchingIds) {
		this.friendsWatchingIds = friendsWatchingIds;
	}


	public void stateChanged(Chat chat, ChatState state) {
		Log.v(FBCHAT_LOG_TAG,"stateChanges- new State of "+chat.getParticipant()+" is "+state);
		// The check comes after chat was already dereferenced in the log line above, so a null
		// chat throws there first.
		if(chat != null)
		{
			for(FacebookChatListener listener : facebookChatListeners)
				listener.chatStatusDidChange(chat, state);
		}
	}

}
