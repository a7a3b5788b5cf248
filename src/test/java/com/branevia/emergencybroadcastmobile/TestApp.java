package com.branevia.emergencybroadcastmobile;

import android.widget.EditText;

import com.branevia.emergencybroadcastmobile.activity.LoginActivity;
import com.branevia.emergencybroadcastmobile.activity.MainActivity;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;
import com.branevia.emergencybroadcastmobile.greendaoUtil.TerminalGreenDaoUtil;

import com.branevia.emergencybroadcastmobile.channels.websocket.Md5Tool;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.rules.ExternalResource;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import broadcastserver.BroadcastServer;

/**
 * The app under test with the stand-in broadcast server in-process on 127.0.0.1 and a free port:
 * start it from the launcher, log in as a user does, and end both after the test.
 */
public class TestApp extends ExternalResource {

    public final AppHost host = new AppHost();
    public BroadcastServer server;

    @Override
    protected void before() throws Throwable {
        server = new BroadcastServer("127.0.0.1", 0);
        server.start();
    }

    @Override
    protected void after() {
        host.close();
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Logs the user in from another client, as a second phone would; returns what that client receives. */
    public List<String> loginElsewhere(String user, String password, boolean force) throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        WebSocketClient other = new WebSocketClient(new URI("ws://127.0.0.1:" + server.getPort() + "/")) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { received.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        other.connectBlocking();
        other.send("{\"actioncode\":\"c2ls_user_login\",\"token\":\"\",\"data\":{\"UserName\":\"" + user
                + "\",\"Password\":\"" + Md5Tool.getMD5(Md5Tool.getMD5(password)) + "\",\"ForceLogin\":" + force + "}}");
        return received;
    }

    /** Starts the app from the launcher on a later run (the guide seen) and returns the login screen. */
    public LoginActivity openLogin() {
        AppDataCache.getInstance().putBoolean("isFirstEnter", true);
        host.launch();
        return host.await(LoginActivity.class, 5000);
    }

    /** Types the server's address and the account into the login screen and taps Login. */
    public void typeAndLogin(LoginActivity login, String user, String password) {
        type(login, user, password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** Types the server's address and the account into the login screen. */
    public void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_ip_address)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.et_port)).setText(String.valueOf(server.getPort()));
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    /** Logs in from the app's start and waits until the main screen has synced the terminals. */
    public MainActivity login(String user, String password) {
        typeAndLogin(openLogin(), user, password);
        MainActivity main = host.await(MainActivity.class, 10000);
        host.until("the terminals synced", 10000,
                () -> !TerminalGreenDaoUtil.getInstance().queryAllTerminal().isEmpty());
        return main;
    }
}
